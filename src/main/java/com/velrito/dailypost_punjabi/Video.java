/*
 * Shows a two-column grid of video posts fetched page by page from a remote category feed.
 * onCreate sets up the grid and requests the first page, and the scroll listener calls getData
 * again when the end of the list comes near, using loading and previousTotal so that no new page
 * is requested while one is pending. getData increments currentPage before each request, and its
 * callback appends parsed VideoModel entries to the one list shared with the adapter, so earlier
 * pages stay in place. When the request itself reports an error, currentPage is rolled back so the
 * same page is asked for next time.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.VideoAdpater;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.VideoModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Video extends AppCompatActivity {

    RecyclerView videoList;
    /**
     * Shared with the adapter and only ever appended to, so the grid shows every page loaded so
     * far.
     */
    List<VideoModel> videoModelList;
    VideoAdpater videoAdpater;
    Context ctx;
    String catId;
    Intent intent;
    ImageView back;
    ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * False until the first successful response attaches an adapter.
     */
    boolean checkNext = false;
    GridLayoutManager gridLayoutManager;
    /**
     * Item count recorded when the last load finished; a pending load counts as done once the
     * count rises above it.
     */
    int previousTotal = 0;
    /**
     * visibleThreshold is the number of items left below the visible window that triggers the next
     * load.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem, visibleThreshold = 2;
    int myLastVisiblePos = 0;
    /**
     * Number of the page last requested; 0 means nothing has been requested yet.
     */
    private int currentPage = 0;
    private boolean loading;
    private int DEFAULT_SPAN_COUNT = 2; // For Grid using span count

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoList = (RecyclerView) findViewById(R.id.videoList);
        back = (ImageView) findViewById(R.id.back_button);
        videoModelList = new ArrayList<>();
        intent = getIntent();
        catId = intent.getStringExtra("catID");

        gridLayoutManager = new GridLayoutManager(ctx, DEFAULT_SPAN_COUNT);
        videoList.setLayoutManager(gridLayoutManager);

        if (Utils.isConnectingToInternet(Video.this)) {
            getData();
        } else
            Toast.makeText(Video.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();

        // Loads the next page once the end of the list comes within visibleThreshold items
        videoList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                // Example: the first page adds 10 items while loading is true, so 10 > 0 clears
                // loading and previousTotal becomes 10.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: with 10 items, 4 children on screen and the first visible at 4, 10 - 4
                // = 6 <= 4 + 2 = 6, so the next page is fetched.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {


                    if (Utils.isConnectingToInternet(Video.this)) {
                        if (!loading) {
                            getData();
                            // The request is asynchronous, so setting the flag right after getData
                            // still comes before its callback, which clears it again.
                            loading = true;
                        }
                    } else
                        Toast.makeText(Video.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The progress dialog appears only for the first page; later pages load without blocking the
     * screen.
     */
    public void getData() {
        if (currentPage == 0) {
            progressDialog = new ProgressDialog(Video.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // Incremented before the request so the query carries the new number; the first call asks
        // for page 1.
        currentPage++;

        Ion.with(Video.this)
                .load("http://www.newsportal.example/webservices/index.php/posts/cat_posts?cat_id=18704" + "&currentpage=" + String.valueOf(currentPage))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Cleared on every outcome, so a failed page can be requested again on the
                        // next scroll.
                        loading = false;
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        try {
                            if (e == null) {
                                if (result != null) {

                                    Log.d("Result :", result);

                                    JSONObject res_object = new JSONObject(result);
                                    // A missing cat_posts key throws into the catch below, where
                                    // currentPage is not decremented, so the next load asks for
                                    // the following page.
                                    JSONArray cat_posts = res_object.getJSONArray("cat_posts");

                                    for (int i = 0; i < cat_posts.length(); i++) {

                                        JSONObject cat_obj = cat_posts.getJSONObject(i);

                                        VideoModel videoModel = new VideoModel();
                                        // optString gives an empty string for absent keys, so
                                        // every post is added even when some fields are missing.
                                        videoModel.setPost_ID(cat_obj.optString("post_ID"));
                                        videoModel.setPost_video(cat_obj.optString("post_video"));
                                        videoModel.setPost_title(cat_obj.optString("post_title"));
                                        videoModel.setPost_image(cat_obj.optString("post_image"));

                                        videoModelList.add(videoModel);
                                    }

                                    // The first successful response creates the adapter over the
                                    // shared list; later responses only notify it.
                                    if (!checkNext) {
                                        videoAdpater = new VideoAdpater(Video.this, videoModelList);
                                        videoList.setAdapter(videoAdpater);
                                        checkNext = true;
                                    } else {
                                        videoAdpater.notifyDataSetChanged();
                                    }

                                    // For page 1 a new adapter is built over the same list and
                                    // attached again; for later pages the existing adapter is
                                    // notified.
                                    if (currentPage > 1) {
                                        videoAdpater.notifyDataSetChanged();
                                    } else {
                                        videoAdpater = new VideoAdpater(Video.this, videoModelList);
                                        videoList.setAdapter(videoAdpater);
                                    }

                                }
                            } else {
                                // Undoes the increment in getData so the next call requests this
                                // page again.
                                currentPage--;
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                e.printStackTrace();
                                // The exception text itself is shown to the user.
                                Toast.makeText(Video.this, e.toString(), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception ex) {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            ex.printStackTrace();
                        }


                    }
                });




    }
}
