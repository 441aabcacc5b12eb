/*
 * Adapts CommonNewsListModel items to common_list_news_design rows showing each item's date-time,
 * title, a Picasso thumbnail and a check mark when the item is seen. getView inflates a row and
 * caches its views in a ViewHolder tag only when no recycled row is passed, then rebinds every
 * field on each call. Item ids are simply positions.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.CommonNewsListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommonNewsListAdapter extends BaseAdapter {
    Context context;
    List<CommonNewsListModel> commonNewsList;
    Typeface typeface;

    public CommonNewsListAdapter(Context context, List<CommonNewsListModel> commonNewsListModels) {
        this.context = context;
        commonNewsList = commonNewsListModels;
// The bold face is loaded once and applied to the title view of each newly inflated row.
typeface = Typeface.createFromAsset(context.getAssets(),Constants.RaaviBold);
    }

    @Override
    public int getCount() {
        return commonNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return commonNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final ViewHolder viewholder;
        // New rows are inflated and styled here; recycled rows keep their face and only have their
        // data replaced below.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.common_list_news_design, null);
            viewholder.time = (TextView) convertView.findViewById(R.id.time);
            viewholder.text = (TextView) convertView.findViewById(R.id.text);
            viewholder.text.setTypeface(typeface);
            viewholder.img = (ImageView) convertView.findViewById(R.id.img);
            viewholder.seen = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Both text fields are set on every call so recycled rows show the current item.
        viewholder.time.setText(commonNewsList.get(position).getDate_time());
        viewholder.text.setText(commonNewsList.get(position).getPost_title());

        // The image is resized to 200 by 120; demo_image shows while loading and the launcher icon
        // shows if loading fails.
        Picasso.with(context)
                .load(commonNewsList.get(position).getPost_image())
                .resize(200, 120)
                .placeholder(R.mipmap.demo_image)
                .error(R.mipmap.ic_launcher)
                .into(viewholder.img);

        // Visibility is set in both branches because the row may be recycled from a seen or an
        // unseen item.
        if (commonNewsList.get(position).isSeen()) {
            {
                if (viewholder.seen.getVisibility() == View.GONE) {
                    viewholder.seen.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewholder.seen.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Child views of one row, cached as the row's tag.
     */
    public class ViewHolder {
        TextView time;
        TextView text;
        ImageView img;
        ImageView seen;
    }

}
