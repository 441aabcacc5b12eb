/*
 * Shows a category's posts in a vertically scrolling RecyclerView, loading one page at a time.
 * onCreate reads the "catID" extra and fetches the first page. A scroll listener then calls
 * getData again when the end of the loaded rows comes within visibleThreshold items. getData
 * advances currentPage, requests that page and appends each parsed post to commonModels; page one
 * creates and attaches the adapter, and later pages only notify it. The loading flag, set after a
 * scroll-triggered request and cleared by its callback, stops the listener from asking again while
 * that request is in flight.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.LargeNewsListAdapter;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.CommonNewsListModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LargeNewsList extends AppCompatActivity implements View.OnClickListener {
    TextView Title, Time;
    JSONArray commonArray;
    String ID;
    List<CommonNewsListModel> commonModels;
    ImageView Pic,back;
    LargeNewsListAdapter largeNewsListAdapter;
    Context ctx;
    RecyclerView commonnewsList;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private boolean loading;
    /**
     * Number of the last page requested: 0 means none yet, and it is incremented before each
     * request.
     */
    private int currentPage = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    private int DEFAULT_SPAN_COUNT = 2;
    /**
     * Item count recorded when the last pending page showed up; the scroll listener compares
     * against it to detect new rows.
     */
    int previousTotal = 0;
    int visibleThreshold = 2;
    String catID;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_largenewslist);
        ctx = this;
        back=(ImageView)findViewById(R.id.back_button);
        Title = (TextView) findViewById(R.id.heading);
        Time = (TextView) findViewById(R.id.time);
        Pic = (ImageView) findViewById(R.id.pic);
        commonnewsList = (RecyclerView) findViewById(R.id.common_news_list);
        commonModels = new ArrayList<CommonNewsListModel>();
        catID = getIntent().getStringExtra("catID");
        // The first page is requested before the layout manager is attached. The callback can only
        // run after onCreate returns, so the manager is in place by then.
        if (Utils.isConnectingToInternet(LargeNewsList.this))
            getData();
        else
            Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
        linearLayoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
        commonnewsList.setLayoutManager(linearLayoutManager);
        commonnewsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with 10 items loaded, 4 on screen and the first visible at position
                // 5, 10 - 4 = 6 is at most 5 + 2 = 7, so the next page is requested.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // A rise in item count means the pending page has been added, so loading is
                    // cleared and the new total is remembered.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    if (Utils.isConnectingToInternet(LargeNewsList.this)) {
                        if (!loading) {
                            getData();
                            // loading is set after getData returns. The callback runs later on the
                            // same thread, so it cannot clear the flag before this line.
                            loading = true;
                        }
                    } else
                        Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(this);
    }

    public void getData() {
        // Only the first page shows a blocking dialog; later pages load without one.
        if(currentPage==0) {
            pDialog = new ProgressDialog(LargeNewsList.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        // Incremented before the request, so the URL carries the new number, for example 1 on the
        // first call.
        currentPage++;
        Log.d("URL_HIT", Constants.CAT_URL + catID + "&currentpage=" + String.valueOf(currentPage));
        Ion.with(this)
                .load(Constants.CAT_URL + catID + "&currentpage=" + String.valueOf(currentPage))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // loading is cleared on every outcome, so a failed page can be requested
                        // again on the next scroll.
                        loading = false;
                        // For later pages pDialog still refers to the first page's dialog, which
                        // is already dismissed, so these checks have no effect then.
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        try {
                            if (e != null) {
                                e.printStackTrace();
                                // A network error rolls the page number back, so the next attempt
                                // asks for the same page.
                                currentPage--;
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                                Toast.makeText(LargeNewsList.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (result == null)
                                return;
                            Log.d("RESULT", result);
                            JSONObject res = new JSONObject(result);
                            // getJSONArray and getString throw on missing keys. The catch only
                            // dismisses the dialog and prints the trace, so unlike a network error
                            // a parse error leaves currentPage advanced and keeps any rows already
                            // appended.
                            commonArray = res.getJSONArray("cat_posts");
                            for (int i = 0; i < commonArray.length(); i++) {
                                CommonNewsListModel commonNewsListModel = new CommonNewsListModel();
                                commonNewsListModel.setPost_ID(commonArray.getJSONObject(i).getString("post_ID"));
                                commonNewsListModel.setPost_title(commonArray.getJSONObject(i).getString("post_title"));
                                commonNewsListModel.setPost_image(commonArray.getJSONObject(i).getString("post_image"));
                                commonNewsListModel.setDate_time(commonArray.getJSONObject(i).getString("post_modified_gmt"));
                                if (!commonNewsListModel.isSeen())
                                    commonNewsListModel.setSeen(false);
                                else
                                    commonNewsListModel.setSeen(true);
                                commonModels.add(commonNewsListModel);
                            }
                            // Page one builds the adapter around commonModels. Later pages append
                            // to that same list, so notifying the existing adapter is enough.
                            if (currentPage > 1) {
                                largeNewsListAdapter.notifyDataSetChanged();
                            } else {
                                largeNewsListAdapter = new LargeNewsListAdapter(LargeNewsList.this, commonModels);
                                commonnewsList.setAdapter(largeNewsListAdapter);
                            }
                        } catch (Exception e1) {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The only click registered here is the back arrow, which behaves like the system back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_button:
                onBackPressed();
                break;
        }
    }
}
