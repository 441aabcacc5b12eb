/*
 * Binds FavouriteModel items to favouritelist rows showing a date-time, a bold title and a Picasso
 * thumbnail. Views are found once when a row is inflated, cached in a ViewHolder tag, and rebound
 * on each getView call. These rows have no seen marker or click handling in this adapter.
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
import com.velrito.dailypost_punjabi.models.FavouriteModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FavouriteAdapter extends BaseAdapter {
    /**
     * The empty list created here is replaced by the constructor argument, so the adapter reads
     * the caller's list.
     */
    List<FavouriteModel> favModels = new ArrayList<FavouriteModel>();
    Context ctx;
    Typeface typeface;

    public FavouriteAdapter(Context context, List<FavouriteModel> favouriteModels) {
        ctx = context;
        favModels = favouriteModels;
        typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), Constants.BULARA), Typeface.BOLD);
    }

    @Override
    public int getCount() {
        return favModels.size();
    }

    @Override
    public Object getItem(int position) {
        return favModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final ViewHolder viewholder;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // views cached; otherwise the tag supplies them.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.favouritelist, null);
            viewholder.time = (TextView) convertView.findViewById(R.id.time);
            viewholder.text = (TextView) convertView.findViewById(R.id.text);
            // The title face is built from the RaaviBold asset with Typeface.BOLD each time a row
            // is inflated.
            viewholder.text.setTypeface(Typeface.create(Typeface.createFromAsset(ctx.getAssets(), Constants.RaaviBold), Typeface.BOLD));
            viewholder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Time and title are set on every call so recycled rows show the current favourite.
        viewholder.time.setText(favModels.get(position).getDate_time());
        viewholder.text.setText(favModels.get(position).getPost_title());

        // The thumbnail is resized to 200 by 120, with demo_image while loading and the launcher
        // icon on failure.
        Picasso.with(ctx)
                .load(favModels.get(position).getPost_image())
                .resize(200, 120)
                .placeholder(R.mipmap.demo_image)
                .error(R.mipmap.ic_launcher)
                .into(viewholder.img);

        return convertView;
    }

    public class ViewHolder {
        TextView text;
        TextView time;
        ImageView img;
    }
}
