/*
 * Binds a list of BriefModel posts to brief_list rows for a ListView. Each row shows a time, a
 * title, body text and a header image loaded through Picasso, along with like, share and
 * seen-check controls. getView inflates a row and finds its views only once, caches them in a
 * ViewHolder stored as the view's tag, and rebinds data on every call, so each field must be
 * overwritten for recycled rows. LikeHit is a separate Ion request that reads the user id from
 * SharedPreference and the postId field, then shows the server's reply in a Toast.
 */
package com.velrito.dailypost_punjabi.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.BriefModel;
import com.velrito.dailypost_punjabi.utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONObject;

public class BriefAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is held by reference, and getCount, getItem and getView all index into it,
     * so changes to it show after the list is refreshed.
     */
    List<BriefModel> briefModelList;
    LayoutInflater inflater;
    Typeface typeface;

    SharedPreference spMain;
    /**
     * Sent as the post_id query value by LikeHit.
     */
    String postId;
    /**
     * Overwritten from SharedPreference at the start of each LikeHit call.
     */
    String userId;

    public BriefAdapter(Context context, List<BriefModel> brieflist) {
        this.context = context;
        briefModelList = brieflist;
        spMain = SharedPreference.getInstance(context);
        // The regular-weight face is loaded once here and reused for the description of every new
        // row.
        typeface = Typeface.createFromAsset(context.getAssets(), Constants.Raavi);
    }

    @Override
    public int getCount() {
        return briefModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return briefModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when items move.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up again on every call and stored in the field.
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final ViewHolder viewholder;
        // convertView is null only when the ListView has no recycled row to hand back. In that
        // case views are inflated and found once; otherwise the ViewHolder cached in the tag is
        // reused.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.brief_list, null);
            viewholder.time = (TextView) convertView.findViewById(R.id.brief_time);
            viewholder.seen = (ImageView) convertView.findViewById(R.id.check);
            viewholder.descr = (TextView) convertView.findViewById(R.id.brief_details);
            viewholder.title = (TextView) convertView.findViewById(R.id.brief_title);
            viewholder.descr.setTypeface(typeface);
            // The bold face is built from the asset for each newly inflated row, with
            // Typeface.BOLD applied on top, rather than being cached like the regular face.
            viewholder.title.setTypeface(Typeface.create(Typeface.createFromAsset(context.getAssets(), Constants.RaaviBold),Typeface.BOLD));
            viewholder.image = (ImageView) convertView.findViewById(R.id.brief_headerImage);
            viewholder.like = (ImageView) convertView.findViewById(R.id.brief_like);
            viewholder.share = (ImageView) convertView.findViewById(R.id.brief_share);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every bind so a recycled row never keeps the previous post's time, title
        // or body.
        viewholder.time.setText(briefModelList.get(position).getPost_modified_gmt());
        viewholder.title.setText(briefModelList.get(position).getPost_title());
        viewholder.descr.setText(briefModelList.get(position).getPost_content());

        // Picasso scales the image to 300 by 160 pixels, and reusing the ImageView for another row
        // replaces its pending request.
        Picasso.with(context).load(briefModelList.get(position).getPost_image())
                .resize(300, 160).into(viewholder.image);

        // A new listener is attached on every bind, replacing the one left from the row's previous
        // position.
        viewholder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewholder.like.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon));
            }
        });

        viewholder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row shares the same plain-text payload, a fixed subject and
                // Constants.WEBURL, through the system chooser titled Share via.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "News Reader App");
                i.putExtra(Intent.EXTRA_TEXT, Constants.WEBURL);
                context.startActivity(Intent.createChooser(i, "Share via"));
            }
        });

        // Both branches set visibility because a recycled row may arrive showing the other state.
        if (briefModelList.get(position).isSeen()) {
            if (viewholder.seen.getVisibility() == View.GONE) {
                viewholder.seen.setVisibility(View.VISIBLE);
            }
        } else {
            viewholder.seen.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's child views so findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        TextView time;
        ImageView seen;
        TextView descr;
        TextView title;
        ImageView image;
        ImageView like;
        ImageView share;
    }

    /**
     * Sends a GET with post_id and user_id query values; the user id is an empty string when none
     * is saved. A non-null reply is parsed as JSON, and a Toast shows its message only when status
     * is the string true, so any other status shows nothing. A transport error, or a JSONException
     * from bad JSON or a missing key inside the try, shows Constants.ConnectionError instead.
     */
    public void LikeHit() {
        userId = spMain.getString(Constants.USERID, "");
        Ion.with(context).load("http://www.news-portal.example/dpnew/webservices/posts/post_likes?" + "post_id=" + postId + "&" + "user_id=" + userId).asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try {
                            if (e == null) {
                                if (result != null) {
                                    Log.d("LIKE RESULT", result);
                                    JSONObject res = new JSONObject(result);
                                    if (res.getString("status").equals("true")) {
                                        Toast.makeText(context, res.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                e.printStackTrace();
                                Toast.makeText(context, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

}
