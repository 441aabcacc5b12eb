/*
 * Shows a paged list of posts from one category. The posts are fetched as JSON with Ion and held
 * in Latest_list, which LatestAdapter displays. A pull-to-refresh sets currentPage back to 0, so
 * getData asks for page 1; the callback then clears the list and sets a new adapter. Reaching the
 * bottom while scrolling down calls getData for the next page and appends its posts. The fields
 * currentPage and loading are shared by the refresh listener, the scroll listener and the request
 * callback. Tapping a row opens DetailNews with that post's ID and marks the row as seen.
 */
package com.velrito.dailypost_punjabi.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.LatestAdapter;
import com.velrito.dailypost_punjabi.DetailNews;
import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.LatestModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeStyle extends Fragment {
    ListView lifestyle_list;
    Context ctx;
    List<LatestModel> Latest_list;
    ProgressDialog pDialog;
    LatestAdapter latestAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page number requested, where 0 means no request yet. getData increments it before
     * building the URL, so the first page sent is 1. The callback treats the value 1 as a reset,
     * not an append.
     */
    public int currentPage = 0;
    /**
     * True while a refresh or load-more request is pending, so the scroll listener skips
     * load-more. The request callback clears it whatever the outcome.
     */
    private boolean loading;
    boolean checkNext = false;
    /**
     * First visible row at the previous onScroll call. A larger current value means the user is
     * scrolling down.
     */
    int myLastVisiblePos = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters and the view is not attached to it;
        // the fragment manager adds the returned view.
        View view = inflater.inflate(R.layout.fragment_lifestyle, container, false);
        lifestyle_list = (ListView) view.findViewById(R.id.lifestyle_list);
        ctx = getActivity();
        Latest_list = new ArrayList<>();


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.lifestyleSwipe);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.Orange_color);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Posted so it runs on the UI thread after the view is attached. It only shows the
        // spinner, and hides it again with a toast when offline; it starts no request itself.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        if (!Utils.isConnectingToInternet(ctx)) {
                                            Toast.makeText(getActivity(), Constants.NetworkError, Toast.LENGTH_SHORT).show();
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                }
        );

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isConnectingToInternet(ctx)) {
                    // With 0 here, getData asks for page 1, which makes the callback clear the
                    // list and set a new adapter. loading is set first so that a scroll reaching
                    // the bottom meanwhile starts no second request.
                    currentPage = 0;
                    checkNext = true;
                    loading = true;
                    getData();
                } else {
                    Toast.makeText(getActivity(), Constants.NetworkError, Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });

        lifestyle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    // Row positions index straight into Latest_list, the list the adapter wraps,
                    // so position n is post n.
                    intent.putExtra("post_ID", Latest_list.get(position).getPost_ID());
                    startActivity(intent);
                    // The row is flagged as seen right after DetailNews is started, and
                    // notifyDataSetChanged makes the adapter redraw it.
                    Latest_list.get(position).setSeen(true);
                    latestAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // implementing LOAD_MORE
        lifestyle_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final int currentFirstVisPos = view.getFirstVisiblePosition();
                // Load-more runs only on a downward scroll, that is, when the first visible
                // position has grown since the last callback.
                if (currentFirstVisPos > myLastVisiblePos) {

                    // True when the last visible row is the last item. For example, first 8 plus 5
                    // visible gives 13, which is >= 13 total.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if (Utils.isConnectingToInternet(ctx)) {
                            // onScroll fires many times in one gesture, so this flag keeps a
                            // single load-more request in flight.
                            if (!loading) {
                                Log.e("GRID_VIEW ", "END_HAS _CAME");
                                getData();
                                loading = true;
                            }
                        } else {
                            Toast.makeText(ctx, "NETWORK ERROR", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (currentFirstVisPos < myLastVisiblePos) {

                }
                // Stored on every call, even when nothing loads, so the next call compares against
                // the latest position.
                myLastVisiblePos = currentFirstVisPos;
            }
        });

        return view;
    }

    public void getData() {

        // Shown for both refresh and load-more. The callback turns it off on every path.
        swipeRefreshLayout.setRefreshing(true);
        // Incremented before the request and rolled back on failure. After a failed page 3, the
        // next load-more asks for page 3 again.
        currentPage++;
        // Only the page number changes from one call to the next; the category id is fixed for
        // this screen.
        String url = "http://www.news-site.example/webservices/index.php/posts/cat_posts?cat_id=18765&currentpage=" + String.valueOf(currentPage);

        Ion.with(ctx)
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // The spinner and loading are reset before any branch, so a failed or
                        // unparsable response still lets load-more run again.
                        swipeRefreshLayout.setRefreshing(false);
                        loading = false;
                        try {
                            if (e == null) {
                                // A null result with no exception changes nothing: the list and
                                // currentPage stay as they are.
                                if (result != null) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // A missing "cat_posts" key throws into the catch below, which
                                    // only stops the spinner and keeps the list. Missing fields in
                                    // a post become empty strings through optString.
                                    JSONArray cat_posts = jsonObject.getJSONArray("cat_posts");
                                    // Page 1 means a refresh, so old posts are dropped before the
                                    // new ones are added. Later pages append.
                                    if (currentPage == 1) {
                                        Latest_list.clear();
                                        checkNext = true;
                                    }
                                    // Posts are added in array order. An empty array adds nothing
                                    // but keeps the incremented page, so after an empty page 3 the
                                    // next load-more asks for page 4.
                                    for (int i = 0; i < cat_posts.length(); i++) {

                                        JSONObject cat_obj = cat_posts.getJSONObject(i);
                                        LatestModel latestModel = new LatestModel();
                                        latestModel.setPost_ID(cat_obj.optString("post_ID"));
                                        latestModel.setDate_time(cat_obj.optString("post_modified_gmt"));
                                        latestModel.setPost_title(cat_obj.optString("post_title"));
                                        latestModel.setPost_image(cat_obj.optString("post_image"));
                                        Latest_list.add(latestModel);
                                    }

                                    // Page 1 gets a fresh adapter over the same list object. Later
                                    // pages only notify the existing adapter, because the new rows
                                    // went into the list it already wraps.
                                    if (currentPage == 1) {
                                        latestAdapter = new LatestAdapter(ctx, Latest_list);
                                        lifestyle_list.setAdapter(latestAdapter);
                                    } else {
                                        latestAdapter.notifyDataSetChanged();
                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            } else {
                                e.printStackTrace();
                                currentPage--;
                                Toast.makeText(ctx, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            // Unlike a network failure, a parse failure leaves currentPage where
                            // it is. After a malformed page 2, the next load-more asks for page 3.
                            ex.printStackTrace();

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner when the fragment leaves the foreground. A request still pending still
        // runs its callback later, which updates the list.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
