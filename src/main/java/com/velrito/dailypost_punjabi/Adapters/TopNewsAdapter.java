/*
 * Feeds a ListView from a list of TopNewsModel items, showing each item's date, title and image.
 * Positions 0 and 7 are drawn as large header rows, and every other position is a compact row that
 * can carry a seen marker. getViewTypeCount and getItemViewType tell the list about the two
 * layouts, so a recycled row always arrives with the layout that matches its position. getView
 * inflates a layout only when no recycled view is passed, keeps the child views in a ViewHolder
 * stored as the view's tag, and then rebinds every field. Images load through Picasso, with a demo
 * image while loading and on error.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.TopNewsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopNewsAdapter extends BaseAdapter{
    /**
     * Held by reference, not copied, so changes the caller makes show after notifyDataSetChanged.
     * getCount calls size() on it, so it must not be null.
     */
    List<TopNewsModel> news;
    Context context;
    Typeface typeface;
    public TopNewsAdapter(Context ctx, List<TopNewsModel> data) {
        this.context = ctx;
        this.news = data;
        // Bold BULARA face, built once per adapter from the app's assets.
        typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), Constants.BULARA), Typeface.BOLD);
    }
    @Override
    public int getCount() {
        return news.size();
    }
    @Override
    public Object getItem(int position) {
        return news.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }
    // Header rows and normal rows use different layouts, so they must not be recycled into each other
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header layout and type 1 the normal one. For example, position 7 gives 0
        // and position 8 gives 1. getView repeats the same test twice, so moving the header
        // positions means changing all three checks.
        return (position == 0 || position == 7) ? 0 : 1;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view already holds its ViewHolder in its tag, so inflating and finding views
        // happens only for new rows.
        if (convertView == null) {
            viewholder = new ViewHolder();
            if (position == 0 || position == 7) { //header rows
                // The header layout has no seen view, so seen stays null in header holders; the
                // bind step below never reads it for positions 0 and 7.
                convertView = inflater.inflate(R.layout.homeheader_layout, null);
                viewholder.news_date_time = (TextView) convertView.findViewById(R.id.news_date_time);
                viewholder.news_txt = (TextView) convertView.findViewById(R.id.news_txt);
                // A new typeface is created from the asset on every inflation.
                viewholder.news_txt.setTypeface(Typeface.create(Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold), Typeface.BOLD));
                viewholder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
                convertView.setTag(viewholder);
            } else { // normal list
                convertView = inflater.inflate(R.layout.home_list_layout, null);
                viewholder.news_date_time = (TextView) convertView.findViewById(R.id.news_date_time);
                viewholder.news_txt = (TextView) convertView.findViewById(R.id.news_txt);
                viewholder.news_txt.setTypeface(Typeface.create(Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold), Typeface.BOLD));
                viewholder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
                viewholder.seen = (ImageView) convertView.findViewById(R.id.seen);
                convertView.setTag(viewholder);
            }
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Texts are set on every call because a recycled holder still shows the previous item's
        // values.
        viewholder.news_date_time.setText(news.get(position).getDate_time());
        viewholder.news_txt.setText(news.get(position).getPost_title());
        if (position == 0 || position == 7) {
            // Headers are resized to 400x250 and normal rows to 150x100.
            Picasso.with(context).load(news.get(position).getPost_image()).resize(400,250).
                    placeholder(R.mipmap.demo_image).error(R.mipmap.demo_image).into(viewholder.news_img);
        } else {
            Picasso.with(context).load(news.get(position).getPost_image()).resize(150, 100).
                    placeholder(R.mipmap.demo_image).error(R.mipmap.demo_image).into(viewholder.news_img);
            // A seen item shows the marker; any other row hides it, as a recycled row may still show it.
            if (news.get(position).isSeen()) {
                // Only a GONE marker is switched to VISIBLE; any other state is left unchanged.
                if(viewholder.seen.getVisibility() == View.GONE) {
                    viewholder.seen.setVisibility(View.VISIBLE);
                }
            } else {
                viewholder.seen.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    /**
     * Caches the child views of one row so getView skips findViewById on recycled rows.
     */
    public class ViewHolder {
        TextView news_date_time;
        TextView news_txt;
        ImageView news_img;
        RelativeLayout top_lay;
        ImageView seen;
    }
}
