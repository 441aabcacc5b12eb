/*
 * Adapts LatestModel items to latest_list rows showing a date-time, a bold title, a Picasso
 * thumbnail and a check mark for seen items. Views are inflated and cached in a ViewHolder tag
 * only when no recycled row is passed, and every field is rebound on each getView call. Ids are
 * positions.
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
import com.velrito.dailypost_punjabi.models.LatestModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LatestAdapter extends BaseAdapter {
    /**
     * The empty list created here is replaced by the constructor argument.
     */
    List<LatestModel> latest_list = new ArrayList<LatestModel>();
    Context context;
    Typeface typeface;

    public LatestAdapter(Context context, List<LatestModel> latest_list) {
        this.context = context;
        this.latest_list = latest_list;
        // The bold face is built once here and applied to the title of each newly inflated row.
        typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold), Typeface.BOLD);

    }

    @Override
    public int getCount() {
        return latest_list.size();
    }

    @Override
    public Object getItem(int position) {
        return latest_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final ViewHolder viewholder;
        // Only a new row is inflated and styled; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.latest_list, null);
            viewholder.time = (TextView) convertView.findViewById(R.id.time);
            viewholder.text = (TextView) convertView.findViewById(R.id.text);
            viewholder.img = (ImageView) convertView.findViewById(R.id.img);
            viewholder.seen = (ImageView) convertView.findViewById(R.id.check);
            viewholder.text.setTypeface(typeface);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call so recycled rows show the current item.
        viewholder.time.setText(latest_list.get(position).getDate_time());
        viewholder.text.setText(latest_list.get(position).getPost_title());

        // The thumbnail is resized to 200 by 120, with demo_image while loading and the launcher
        // icon if loading fails.
        Picasso.with(context)
                .load(latest_list.get(position).getPost_image())
                .resize(200, 120)
                .placeholder(R.mipmap.demo_image)
                .error(R.mipmap.ic_launcher)
                .into(viewholder.img);

        // Both branches set visibility because a recycled row may carry the other state.
        if (latest_list.get(position).isSeen()) {
            if (viewholder.seen.getVisibility() == View.GONE) {
                viewholder.seen.setVisibility(View.VISIBLE);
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
        ImageView popmenu;
        ImageView seen;
    }
}
