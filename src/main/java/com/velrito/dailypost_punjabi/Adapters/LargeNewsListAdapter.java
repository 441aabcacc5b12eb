/*
 * A RecyclerView adapter that shows CommonNewsListModel items as large cards with a time, a title
 * and a Picasso image. Tapping a card downloads that item's image again with Ion and shows it in a
 * zoomable popup dialog. onCreateViewHolder inflates largenewslist, and the holder finds its views
 * and sets the title face. onBindViewHolder fills the text and image and attaches the tap
 * listener. The last downloaded bitmap is kept in a field shared by all cards.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.CommonNewsListModel;
import com.velrito.dailypost_punjabi.utils.TouchImageView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LargeNewsListAdapter extends RecyclerView.Adapter<LargeNewsListAdapter.LargeNewsListHolder> {
    Context context;
    List<CommonNewsListModel> commonNewsList;
    Typeface typeface;
    /**
     * Holds the most recent popup image, and each completed download overwrites it.
     */
    Bitmap bitmap;

    public LargeNewsListAdapter(Context context, List<CommonNewsListModel> commonModels) {
        commonNewsList = commonModels;
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold);
    }

    @Override
    public LargeNewsListHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated against the parent with attachToRoot false, so the card's layout params resolve
        // against the RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.largenewslist, parent, false);
        return new LargeNewsListHolder(view);
    }

    @Override
    public void onBindViewHolder(LargeNewsListHolder holder, final int position) {
        holder.newsTime.setText(commonNewsList.get(position).getDate_time());
        holder.textHeader.setText(commonNewsList.get(position).getPost_title());

        // Exceptions thrown while starting the Picasso load are logged and binding continues.
        try {
            Picasso.with(context)
                    .load(commonNewsList.get(position).getPost_image())
                    .error(R.mipmap.demo_image)
                    .placeholder(R.mipmap.demo_image)
                    .into(holder.newsImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        holder.largenewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ion fetches the full bitmap on tap; if the download fails or returns null,
                // nothing is shown.
                Ion.with(context).load(commonNewsList.get(position).getPost_image()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e == null) {
                            if (result != null) {
                                bitmap = result;
                                // The popup opens once the tapped card's image has loaded.
                                final Dialog dialog = new Dialog(context);
                                // Dialog requires window features to be requested before
                                // setContentView, so the title bar is removed first.
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.imagepopup);
                                TouchImageView image = (TouchImageView) dialog.findViewById(R.id.thumbnail_IMAGEVIEW);
                                image.setImageBitmap(bitmap);
                                // A null background removes the dialog window's default frame
                                // behind the image.
                                dialog.getWindow().setBackgroundDrawable(null);
                                dialog.show();
                            }
                        }

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return commonNewsList.size();
    }

    public class LargeNewsListHolder extends RecyclerView.ViewHolder {
        ImageView newsImage;
        TextView newsTime;
        TextView textHeader;
        RelativeLayout largenewsLayout;

        /**
         * Runs once per created holder, so the face is applied only here, and binding changes only
         * text, image and listener.
         */
        public LargeNewsListHolder(View itemView) {
            super(itemView);
            newsImage = (ImageView) itemView.findViewById(R.id.videos_img);
            newsTime = (TextView) itemView.findViewById(R.id.time);
            textHeader = (TextView) itemView.findViewById(R.id.videos_txt);
            largenewsLayout = (RelativeLayout) itemView.findViewById(R.id.largenewsLayout);
            textHeader.setTypeface(typeface);
        }
    }
}
