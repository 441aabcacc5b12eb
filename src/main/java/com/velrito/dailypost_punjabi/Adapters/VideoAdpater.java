/*
 * Binds a list of VideoModel items to a RecyclerView, with each row showing a title and a
 * thumbnail. Tapping a row starts PlayerActivity with that item's video URL. onCreateViewHolder
 * inflates videolist, and VideoHolder finds its views and applies the adapter's typeface once per
 * holder. onBindViewHolder sets the title, loads the image through Picasso and installs a fresh
 * click listener on every bind, so a recycled holder acts for its new position. On a tap, a video
 * value of "false" is checked first, then network connectivity, before the player is launched.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.PlayerActivity;
import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.VideoModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoAdpater extends RecyclerView.Adapter<VideoAdpater.VideoHolder> {
    Context context;
    /**
     * The empty initial list is replaced by the constructor argument, held by reference.
     */
    List<VideoModel> videoModelList = new ArrayList<>();
    Typeface typeface;

    public VideoAdpater(Context context, List<VideoModel> videoModels) {
        this.context = context;
        this.videoModelList = videoModels;
        // Must be set here, before any holder exists, because each VideoHolder constructor reads
        // this field.
        typeface = Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videolist, parent, false);
        return new VideoHolder(view);

    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        holder.textHeader.setText(videoModelList.get(position).getPost_title());
        // An exception thrown while the Picasso request is being built is logged and the bind
        // carries on.
        try {
            Picasso.with(context).load(videoModelList.get(position).getPost_image()).
                    error(R.mipmap.demo_image).placeholder(R.mipmap.demo_image).into(holder.videoImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        holder.largenewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string "false" marks an item with no video. getPost_video must not return
                // null here, because equals is called on it.
                if (videoModelList.get(position).getPost_video().equals("false")) {
                    Toast.makeText(context, "Video not Available", Toast.LENGTH_SHORT).show();
                } else if (Utils.isConnectingToInternet(context)) {
                    Intent intent = new Intent(context, PlayerActivity.class);
                    // The video URL is passed under the key "url".
                    intent.putExtra("url", videoModelList.get(position).getPost_video());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoModelList.size();
    }

    /**
     * Holds the views of one video row; it is created only in onCreateViewHolder and reused across
     * binds.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        ImageView videoImage, playImage;
        TextView videoTime;
        TextView textHeader;
        RelativeLayout largenewsLayout;

        public VideoHolder(View itemView) {
            super(itemView);
            videoImage = (ImageView) itemView.findViewById(R.id.videos_img);
            playImage = (ImageView) itemView.findViewById(R.id.play_icon);
            textHeader = (TextView) itemView.findViewById(R.id.videos_txt);
            largenewsLayout = (RelativeLayout) itemView.findViewById(R.id.videoLayout);
            // Uses the outer adapter's typeface, which the constructor has already loaded.
            textHeader.setTypeface(typeface);
        }
    }
}
