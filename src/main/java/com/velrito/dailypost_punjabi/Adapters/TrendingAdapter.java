/*
 * Feeds a ListView from a list of TrendingModel items, using one row layout for all positions that
 * shows a date, a title, a thumbnail and a seen marker. getView inflates trending_list only when
 * no recycled view is passed, caches the child views in a ViewHolder kept as the view's tag, then
 * rebinds every field for the current position. Thumbnails load through Picasso at 200x120, with
 * the demo image as placeholder and the launcher icon on error.
 */
package com.velrito.dailypost_punjabi.Adapters;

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
import com.velrito.dailypost_punjabi.models.TrendingModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TrendingAdapter extends BaseAdapter {
    Context context;
    /**
     * The empty initial list is replaced by the constructor argument, which is held by reference.
     */
    List<TrendingModel> trending_list = new ArrayList<>();
    Typeface typeface;
    public TrendingAdapter(Context ctx, List<TrendingModel> data) {
        this.context = ctx;
        trending_list = data;
        // Plain RaaviBold face, loaded once per adapter.
        typeface = Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold);
    }
    @Override
    public int getCount() {
        return trending_list.size();
    }
    @Override
    public Object getItem(int position) {
        return trending_list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only new rows are inflated; a recycled row brings its holder back through getTag.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.trending_list, null);
            viewholder.time = (TextView) convertView.findViewById(R.id.time);
            viewholder.text = (TextView) convertView.findViewById(R.id.text);
            viewholder.img = (ImageView) convertView.findViewById(R.id.img);
            viewholder.seen = (ImageView) convertView.findViewById(R.id.seen);
            // The title gets a bold RaaviBold face created at inflation time, once per new row.
            viewholder.text.setTypeface(Typeface.create(Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold), Typeface.BOLD));
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every call so that recycled rows drop the previous item's values.
        viewholder.time.setText(trending_list.get(position).getDate_time());
        viewholder.text.setText(trending_list.get(position).getPost_title());

        Picasso.with(context).load(trending_list.get(position).getPost_image()).resize(200, 120).
                placeholder(R.mipmap.demo_image).error(R.mipmap.ic_launcher).into(viewholder.img);

        // A seen item shows the marker; any other row hides it, as a recycled row may still show it.
        if (trending_list.get(position).isSeen()) {
            // Only a GONE marker is switched to VISIBLE; other states are left as they are.
            if(viewholder.seen.getVisibility() == View.GONE) {
                viewholder.seen.setVisibility(View.VISIBLE);

            }
        } else {
            viewholder.seen.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Holds one row's views so recycled rows skip the lookups.
     */
    public class ViewHolder {
        TextView time, text;
        ImageView img;
        ImageView seen;
    }
}
