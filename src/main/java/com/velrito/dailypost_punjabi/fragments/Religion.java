/*
 * Shows the posts of one category, loaded page by page as JSON with Ion into Latest_list and
 * displayed through LatestAdapter. Pull-to-refresh sets currentPage to 0, so getData fetches page
 * 1; the callback then clears the list and sets a new adapter. When the user scrolls down to the
 * last row, getData fetches the next page and appends it. The refresh listener, scroll listener
 * and request callback share currentPage and loading, and loading lets only one request start from
 * scrolling at a time. A tap opens DetailNews for the post and marks the row seen.
 */
package com.velrito.dailypost_punjabi.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class Religion extends Fragment {

    ListView latest_list;
    Context ctx;
    List<LatestModel> Latest_list;
    ProgressDialog pDialog;
    LatestAdapter latestAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of the last page requested, 0 before the first request. getData raises it before each
     * call, and the value 1 tells the callback to replace the list.
     */
    public int currentPage = 0;
    /**
     * True from the start of a request until its callback runs, whatever the result. The scroll
     * listener starts nothing while it is set.
     */
    private boolean loading;
    boolean checkNext = false;
    /**
     * First visible row from the previous onScroll call, compared with the current one to detect
     * scrolling down.
     */
    int myLastVisiblePos = 0;
    /**
     * Builds the view, sets up the spinner colors, and wires the refresh, item-click and scroll
     * listeners that share this fragment's fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the layout's root gets no layout parameters from a container; the
        // fragment manager attaches the view.
        View view = inflater.inflate(R.layout.latest_fragment, null);

        latest_list = (ListView) view.findViewById(R.id.latest_list);
        ctx = getActivity();
        Latest_list = new ArrayList<>();


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.latestSwipe);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.Orange_color);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Deferred to the UI thread until after attachment. It shows the spinner and hides it with
        // a toast when offline, but issues no request.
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
                    // Starting from 0 makes getData request page 1, so the callback clears the
                    // list. loading is raised before the request so scrolling cannot start a
                    // parallel load.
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

        latest_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    // Positions map directly onto Latest_list, which the adapter displays.
                    intent.putExtra("post_ID", Latest_list.get(position).getPost_ID());
                    startActivity(intent);
                    // Marks the post seen once DetailNews is launched, then redraws the list.
                    Latest_list.get(position).setSeen(true);
                    latestAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // implementing LOAD_MORE
        latest_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final int currentFirstVisPos = view.getFirstVisiblePosition();
                // Load-more requires a downward scroll, where the first visible position is
                // greater than at the last callback.
                if (currentFirstVisPos > myLastVisiblePos) {

                    // Triggered once the last row shows. For example, first 20 plus 6 visible
                    // reaches 26 total.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if (Utils.isConnectingToInternet(ctx)) {
                            // Keeps the many onScroll calls of one fling from each issuing a
                            // request.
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
                // Saved every time, so a stop or an upward scroll resets the baseline for the next
                // comparison.
                myLastVisiblePos = currentFirstVisPos;
            }
        });


        return view;
    }

    public void getData() {

        // Used for refresh and load-more alike, and turned off on every callback path.
        swipeRefreshLayout.setRefreshing(true);
        // Incremented before the request and stepped back on failure, so after a failed page 4 the
        // next load-more requests page 4 again.
        currentPage++;
        // Only the page number varies between requests from this screen.
        String url = "http://www.news-site.example/webservices/index.php/posts/cat_posts?cat_id=22540&currentpage=" + String.valueOf(currentPage);

        Ion.with(ctx)
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Both resets happen before any branch, so errors and bad JSON still let
                        // load-more run again.
                        swipeRefreshLayout.setRefreshing(false);
                        loading = false;
                        try {
                            if (e == null) {
                                // A null result without an exception leaves both the list and
                                // currentPage unchanged.
                                if (result != null) {
                                    // Logs the raw response under its own tag before parsing.
                                    Log.d("RELIGION_RESULT",result);

                                    JSONObject jsonObject = new JSONObject(result);
                                    // A missing "cat_posts" key throws into the catch, which only
                                    // stops the spinner and keeps the list. Post fields that are
                                    // absent become empty strings via optString.
                                    JSONArray cat_posts = jsonObject.getJSONArray("cat_posts");
                                    // Page 1 replaces the list. Any later page is appended after
                                    // the posts already shown.
                                    if (currentPage == 1) {
                                        Latest_list.clear();
                                    }
                                    // Posts are added in array order. An empty array adds nothing,
                                    // but the page stays advanced, so after an empty page 4 the
                                    // next load-more asks for page 5.
                                    for (int i = 0; i < cat_posts.length(); i++) {

                                        JSONObject cat_obj = cat_posts.getJSONObject(i);
                                        LatestModel latestModel = new LatestModel();
                                        latestModel.setPost_ID(cat_obj.optString("post_ID"));
                                        latestModel.setDate_time(cat_obj.optString("post_modified_gmt"));
                                        latestModel.setPost_title(cat_obj.optString("post_title"));
                                        latestModel.setPost_image(cat_obj.optString("post_image"));
                                        Latest_list.add(latestModel);
                                    }

                                    // Page 1 sets a new adapter over Latest_list. Later pages only
                                    // notify the existing adapter, because it wraps the same list.
                                    if (currentPage == 1) {
                                        latestAdapter = new LatestAdapter(ctx, Latest_list);
                                        latest_list.setAdapter(latestAdapter);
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
                            // Only the network-error branch rolls currentPage back. After a
                            // malformed page 2, the next load-more requests page 3.
                            ex.printStackTrace();

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });


    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the spinner when paused. A pending request is not cancelled, so its callback may
        // still change the list afterwards.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
