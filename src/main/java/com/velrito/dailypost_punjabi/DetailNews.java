/*
 * Shows one news post. onCreate binds the views and fonts, reads the post id from the "post_ID"
 * extra and calls getData, which fetches that post and fills the title, time, body, comment count
 * and image from the JSON reply. The activity handles clicks on the back, like, share and fav
 * buttons itself, while the add-comment button opens the Comment screen with the post id and
 * title. post_title stays null until getData's reply is parsed, so the comment and share actions
 * use whatever title has arrived by then. The fav button sends a like request through LikeHit only
 * when a login flag is stored; otherwise it opens Signin.
 */
package com.velrito.dailypost_punjabi;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.utils.SharedPreference;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailNews extends AppCompatActivity implements View.OnClickListener {
    TextView Title, Time, DetailText,totalcoment;
    ImageView Pic;
    Button addcomment;
    Typeface typefaceBold, typeface;
    /**
     * post_title and ID are overwritten for each element of the reply's posts array, so they end
     * up holding the last element's values.
     */
    String post_title,ID;
    String post_id,userId;
    ImageView back_arrow,like,fav;
    boolean likes_count;
    String post_image;
    ImageView share_text;
    SharedPreference spMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news);
        typefaceBold = Typeface.createFromAsset(getAssets(), Constants.RaaviBold);
        typeface = Typeface.createFromAsset(getAssets(), Constants.Raavi);
        Title = (TextView) findViewById(R.id.heading);
        Time = (TextView) findViewById(R.id.time);
        DetailText = (TextView) findViewById(R.id.DetailText);
        totalcoment=(TextView)findViewById(R.id.totalcoment);
        Pic = (ImageView) findViewById(R.id.pic);
        share_text=(ImageView) findViewById(R.id.share_button);
        like=(ImageView)findViewById(R.id.like_button);
        fav=(ImageView)findViewById(R.id.fav);
        addcomment=(Button)findViewById(R.id.addcomment);
        back_arrow=(ImageView)findViewById(R.id.back_button);
        // The title gets a bold style applied through Typeface.create on top of the bold asset
        // font.
        Title.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), Constants.RaaviBold), Typeface.BOLD));
        DetailText.setTypeface(typeface);
        // The preference singleton supplies the login flag checked in onClick and the user id read
        // by LikeHit.
        spMain = SharedPreference.getInstance(this);
        // The caller must pass the id as the "post_ID" extra; it is used both in the detail
        // request and in the extra handed to the comment screen.
        post_id = getIntent().getStringExtra("post_ID");
        Log.d("POST_ID", post_id);
        // getData returns at once, and the views are filled later in the network callback.
        getData();
        fav.setOnClickListener(this);
        like.setOnClickListener(this);
        share_text.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
        // The comment screen receives the key "Post_ID" with a capital P, not the "post_ID" key
        // this screen reads.
        addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DetailNews.this,Comment.class);
                intent.putExtra("Post_ID",post_id);
                intent.putExtra("Title",post_title);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the detail URL with the post id appended and parses the string reply in the
     * callback. Every element of the "posts" array writes into the same views, so when there are
     * several posts the last one is what shows.
     */
    public void getData() {
        Log.d("URL_HIT", Constants.DETAIL_NEWS_URL + post_id);
        Ion.with(this)
                .load(Constants.DETAIL_NEWS_URL + post_id)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try {
                            // A network failure shows a toast and leaves the views with their
                            // layout content.
                            if (e != null) {
                                e.printStackTrace();
                                Toast.makeText(DetailNews.this,Constants.NetworkError,Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A null result with no exception is ignored without any message.
                            if (result == null)
                                return;
                            Log.d("RESULT", result);
                            JSONObject jsonObject = new JSONObject(result);
                            // getJSONArray throws if "posts" is missing or is not an array; the
                            // catch below only prints the trace, so the screen keeps its layout
                            // content.
                            JSONArray posts = jsonObject.getJSONArray("posts");
                            for (int i=0;i<posts.length();i++)
                            {
                                JSONObject postdata=posts.getJSONObject(i);
                                // optString returns an empty string for a missing key, so an
                                // absent field shows as empty text instead of failing.
                                ID=postdata.optString("ID");
                                post_title=postdata.optString("post_title");
                                Time.setText(postdata.optString("post_modified_gmt"));
                                Title.setText(post_title);
                                DetailText.setText(postdata.optString("post_content"));
                                likes_count = postdata.optBoolean("likes_count");
                                // For example, a comment_count of 5 shows "This Article Has 5
                                // Comments".
                                totalcoment.setText("This Article Has "+postdata.optString("comment_count")+" Comments");
                                post_image=postdata.optString("post_image");
                                // Picasso shows the placeholder while the image loads and the
                                // launcher icon if the image cannot be loaded.
                                Picasso.with(DetailNews.this)
                                        .load(post_image)
                                        .placeholder(R.mipmap.demo_image)
                                        .error(R.mipmap.ic_launcher)
                                        .into(Pic);
                            }
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Dispatches on the view id for the four buttons that onCreate registers with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.like_button:
                // The like button only swaps its icon locally; this branch sends no request.
                like.setImageDrawable(getResources().getDrawable(R.mipmap.icon));
                break;
            case R.id.share_button:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "NewsReader App");
                // The shared text is the web URL constant, a space, and then the current
                // post_title.
                i.putExtra(Intent.EXTRA_TEXT, Constants.WEBURL + " " + post_title);
                startActivity(Intent.createChooser(i, "Share via"));
                break;
            case R.id.fav:
                // The login flag defaults to false, so a missing value opens Signin. A logged-in
                // user also needs a connection before the like request is sent.
                if (spMain.getBoolean(Constants.LoginCheck,false)) {
                    if (Utils.isConnectingToInternet(DetailNews.this)) {
                        LikeHit();
                    } else {
                        Toast.makeText(DetailNews.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Intent intent = new Intent(DetailNews.this, Signin.class);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Sends the post id and the stored user id as query parameters. The user id defaults to an
     * empty string when none is stored. A toast with the server's message appears only when status
     * is the string "true", and any other status shows nothing.
     */
    public void LikeHit() {
        userId = spMain.getString(Constants.USERID, "");
        Ion
                .with(DetailNews.this)
                .load("http://www.news-portal.example/webservices/posts/post_likes?post_id="+post_id+"&user_id="+userId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try {
                            if (e != null) {
                                e.printStackTrace();
                                Toast.makeText(DetailNews.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (result == null)
                                return;
                            Log.d("LIKE RESULT",result);
                            JSONObject res = new JSONObject(result);
                            // getString throws if status is missing, and the catch then shows the
                            // connection-error toast.
                            if (res.getString("status").equals("true")) {
                                Toast.makeText(DetailNews.this, res.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            Toast.makeText(DetailNews.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

}
