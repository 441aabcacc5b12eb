/*
 * Lists posts from one category, fetched page by page as JSON with Ion and shown through
 * TrendingAdapter. A pull-to-refresh sets currentPage to 0 so that getData loads page 1; the
 * callback then empties Trending_list and installs a new adapter. Scrolling down to the last row
 * calls getData again, and the next page is appended. The loading flag, set by the listeners and
 * cleared in the callback, allows only one load-more at a time. Tapping a row starts DetailNews
 * for that post and marks it seen.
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

import com.velrito.dailypost_punjabi.Adapters.TrendingAdapter;
import com.velrito.dailypost_punjabi.DetailNews;
import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.TrendingModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class National extends Fragment {


    ListView national_list;
    Context ctx;
    List<TrendingModel> Trending_list;
    ProgressDialog pDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    TrendingAdapter trendingAdapter;
    /**
     * Page last asked for, starting at 0. getData adds one before each request, so the first page
     * sent is 1. A value of 1 in the callback means the list is replaced.
     */
    public int currentPage = 0;
    boolean checkNext = false;
    /**
     * Set while a request is pending and cleared by the request callback on every outcome. It
     * stops the scroll listener from starting another request.
     */
    private boolean loading;
    /**
     * First visible position at the previous scroll callback, used to detect a downward scroll.
     */
    int myLastVisiblePos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout parameters for the root;
        // the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_national, null);

        national_list = (ListView) view.findViewById(R.id.national_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.nationalSwipe);
        ctx = getActivity();
        Trending_list = new ArrayList<>();


        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.Orange_color);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Runs on the UI thread once the view is attached. It turns the spinner on, and turns it
        // off with a toast when there is no connection; it does not call getData.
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
                    // Resetting to 0 makes the next request page 1, which clears and rebuilds the
                    // list. loading is set first so that load-more stays blocked during the
                    // refresh.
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

        national_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    // The click position indexes Trending_list directly, because the adapter is
                    // built over that same list.
                    intent.putExtra("post_ID", Trending_list.get(position).getPost_ID());
                    startActivity(intent);
                    // The post is marked seen after DetailNews starts, and the adapter redraws the
                    // row.
                    Trending_list.get(position).setSeen(true);
                    trendingAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // implementing LOAD_MORE
        national_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final int currentFirstVisPos = view.getFirstVisiblePosition();
                // Only a downward scroll can trigger load-more: the first visible position must
                // exceed the one from the previous callback.
                if (currentFirstVisPos > myLastVisiblePos) {

                    // The end is reached when first plus visible is at least total. For example,
                    // 10 + 4 >= 14 triggers a load.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if (Utils.isConnectingToInternet(ctx)) {
                            // This check stops the repeated onScroll calls of one gesture from
                            // each starting a request.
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
                // Updated on every callback, so each comparison uses the position from the call
                // just before.
                myLastVisiblePos = currentFirstVisPos;
            }
        });

        return view;
    }

    public void getData() {

        // Covers both refresh and load-more. Every path of the callback hides it again.
        swipeRefreshLayout.setRefreshing(true);
        // Rolled back on failure, so after a failed page 2 the next load-more asks for page 2
        // again.
        currentPage++;
        // The page number appended here is the only value that changes between requests.
        String url = "http://www.news-site.example/webservices/index.php/posts/cat_posts?cat_id=18767&currentpage=" + String.valueOf(currentPage);

        Ion.with(ctx)
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // The spinner and loading are cleared before inspecting the result, so any
                        // outcome lets the next load-more start.
                        swipeRefreshLayout.setRefreshing(false);

                        loading = false;
                        try {
                            if (e == null) {
                                // When the result is null and there is no exception, the list and
                                // page number are left untouched.
                                if (result != null) {
                                    // Writes the whole raw response to the debug log before it is
                                    // parsed.
                                    Log.d("Result", result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    // A missing "cat_posts" key throws and reaches the catch,
                                    // which only stops the spinner and keeps the list. Absent
                                    // post fields become empty strings via optString.
                                    JSONArray cat_posts = jsonObject.getJSONArray("cat_posts");
                                    // Page 1 is a fresh load, so existing posts are removed before
                                    // the new ones go in.
                                    if (currentPage == 1) {
                                        Trending_list.clear();
                                        checkNext = true;
                                    }
                                    // Posts are appended in array order. An empty array leaves the
                                    // list as it is but keeps the advanced page number.
                                    for (int i = 0; i < cat_posts.length(); i++) {

                                        JSONObject cat_obj = cat_posts.getJSONObject(i);
                                        TrendingModel trendingModel = new TrendingModel();
                                        trendingModel.setPost_ID(cat_obj.optString("post_ID"));
                                        trendingModel.setDate_time(cat_obj.optString("post_modified_gmt"));
                                        trendingModel.setPost_title(cat_obj.optString("post_title"));
                                        trendingModel.setPost_image(cat_obj.optString("post_image"));
                                        Trending_list.add(trendingModel);
                                    }

                                    // Only page 1 creates and sets an adapter. Later pages just
                                    // notify the one that already wraps Trending_list.
                                    if (currentPage == 1) {
                                        trendingAdapter = new TrendingAdapter(ctx, Trending_list);
                                        national_list.setAdapter(trendingAdapter);
                                    } else {
                                        trendingAdapter.notifyDataSetChanged();
                                    }
                                    swipeRefreshLayout.setRefreshing(false);

                                }
                            } else {
                                e.printStackTrace();
                                currentPage--;
                                // This screen shows the exception's own text, not a fixed message.
                                Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            // A JSON failure does not undo the increment, so after a bad page 2
                            // the next load-more requests page 3.
                            ex.printStackTrace();

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner while the fragment is paused. A request still in flight still delivers
        // its callback, which changes the list.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
