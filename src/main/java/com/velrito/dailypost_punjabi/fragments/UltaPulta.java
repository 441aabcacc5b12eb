/*
 * Shows a paged list of posts fetched as JSON from a web service, with pull-to-refresh and
 * load-more on scroll. A refresh resets currentPage to 0 and calls getData, which advances the
 * page, requests it with Ion and, on completion, parses the "cat_posts" array into TrendingModel
 * items in the shared Trending_list. Page 1 clears that list and installs a new TrendingAdapter
 * over it, while later pages append and only notify the existing adapter. The loading flag, set
 * when a request starts and cleared in its callback, keeps the scroll listener from sending a
 * second request while one is pending. Clicking an item opens DetailNews for that post and marks
 * it as seen.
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

public class UltaPulta extends Fragment {

    ListView ultapulta_list;
    ProgressDialog pDialog;
    TrendingAdapter trendingAdapter;
    List<TrendingModel> Trending_list;
    public SwipeRefreshLayout swipeRefreshLayout;
    Context ctx;
    /**
     * Number of the last page requested; 0 means none yet, so the next getData asks for page 1.
     */
    public int currentPage =0;
    boolean checkNext = false;
    /**
     * True while a request is pending; checked by the scroll listener before it calls getData.
     */
    private boolean loading;
    /**
     * First visible position seen by the previous onScroll call, used to tell a downward scroll
     * from an upward one.
     */
    int myLastVisiblePos=0;

    public UltaPulta(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ultapulta, null);
        ultapulta_list = (ListView) view.findViewById(R.id.Ultapulta_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ultapultaSwipe);
        ctx =getActivity();
        Trending_list = new ArrayList<>();
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.Orange_color);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);
        // Deferred with post so it runs once the layout is attached; it shows the spinner at start
        // and, when offline, hides it again with a toast.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
                if (!Utils.isConnectingToInternet(ctx)) {
                    Toast.makeText(getActivity(), Constants.NetworkError, Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isConnectingToInternet(ctx)) {
                    // Resetting to 0 makes getData request page 1, whose callback clears the list
                    // and builds a new adapter.
                    currentPage = 0;
                    checkNext = true;
                    loading = true;
                    getData();
                }else {
                    Toast.makeText(getActivity(), Constants.NetworkError, Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        ultapulta_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
            if (Utils.isConnectingToInternet(ctx)) {
                Intent intent = new Intent(ctx, DetailNews.class);
                // The position indexes Trending_list directly, which lines up because the adapter
                // is built over this same list.
                intent.putExtra("post_ID", Trending_list.get(position).getPost_ID());
                startActivity(intent);
                Trending_list.get(position).setSeen(true);
                // Rebinds the rows so the clicked item is drawn with its new seen state.
                trendingAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
            }
        }
    });
        ultapulta_list.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            final int currentFirstVisPos = view.getFirstVisiblePosition();
            // Load the next page once the list is scrolled down to its end
            if (currentFirstVisPos > myLastVisiblePos) {

                // Example: with 10 rows loaded, first visible 6 and 4 visible, 6 + 4 = 10 is at
                // least 10, so the end is reached.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {

                    if (Utils.isConnectingToInternet(ctx)) {

                        // Skips the call when a request is still pending, since onScroll fires
                        // many times during one fling.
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
            if (currentFirstVisPos<myLastVisiblePos){

            }
            // Stored on every call so the next call compares against this position.
            myLastVisiblePos = currentFirstVisPos;
        }
    });
        return view;
    }

    public void getData() {
        swipeRefreshLayout.setRefreshing(true);
        // Advanced before the request is sent, and stepped back if the request fails.
        currentPage++;
        Ion.with(ctx).load("http://www.newsfeed.example/webservices/index.php/posts/cat_posts?cat_id=18808&currentpage="+String.valueOf(currentPage)).
                asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                swipeRefreshLayout.setRefreshing(false);
                // Cleared before parsing so that a failed parse still lets later scrolls request
                // pages.
                loading = false;
                try {
                    if (e == null) {
                        if (result != null) {

                            Log.d("Result", result);

                            // A missing "cat_posts" array throws and ends in the catch, which only
                            // logs and stops the spinner, and the list stays. Absent post fields
                            // become empty strings through optString.
                            JSONObject cat = new JSONObject(result);
                            JSONArray cat_posts = cat.getJSONArray("cat_posts");
                            // Page 1 is a fresh load or a refresh, so old items are dropped before
                            // the new ones are added.
                            if (currentPage == 1) {
                                Trending_list.clear();
                                checkNext = true;
                            }
                            for (int i = 0; i < cat_posts.length(); i++) {
                                JSONObject cat_obj = cat_posts.getJSONObject(i);
                                TrendingModel trendingModel = new TrendingModel();
                                trendingModel.setPost_ID(cat_obj.optString("post_ID"));
                                trendingModel.setDate_time(cat_obj.optString("post_modified_gmt"));
                                trendingModel.setPost_title(cat_obj.optString("post_title"));
                                trendingModel.setPost_image(cat_obj.optString("post_image"));
                                Trending_list.add(trendingModel);
                            }

                            // Page 1 gets a new adapter bound to the list; later pages reuse it,
                            // because the items were appended to the list it already holds.
                            if (currentPage == 1) {
                                trendingAdapter = new TrendingAdapter(ctx, Trending_list);
                                ultapulta_list.setAdapter(trendingAdapter);
                            } else {
                                trendingAdapter.notifyDataSetChanged();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        e.printStackTrace();
                        currentPage--;
                        Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner when the fragment leaves the screen; a callback that arrives later
        // still sets it to false on its own.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
