/*
 * Shows a paged, pull-to-refresh ListView of posts from one category, loaded as JSON from
 * BRIEF_URL through Ion. getBriefData increments currentPage before each request; page 1 clears
 * the list and sets a new BriefAdapter, while later pages append to briefModels and notify the
 * existing adapter. Two listeners call it: pull-to-refresh resets the counter to zero first, and
 * the scroll listener asks for the next page when the list's end is visible while scrolling down
 * and no load is pending. currentPage, loading and briefModels are shared between these listeners
 * and the network callback. Tapping a row opens DetailNews with the post id and marks the item
 * seen.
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

import com.velrito.dailypost_punjabi.Adapters.BriefAdapter;
import com.velrito.dailypost_punjabi.DetailNews;
import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.BriefModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Brief extends Fragment {
    ListView briefList;
    List<BriefModel> briefModels;
    BriefAdapter briefAdapter;
    Context ctx;
    JSONArray briefArray;
    JSONObject jsonObject;
    ProgressDialog pDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    boolean checkNext = false;
    /**
     * First visible position seen by the previous onScroll call, used to tell the scroll
     * direction.
     */
    int myLastVisiblePos = 0;
    /**
     * True while a page request is pending, which stops the scroll listener from starting another;
     * the callback clears it.
     */
    private boolean loading;
    /**
     * Last page requested, where 0 means none yet.
     */
    public int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.brief_fragment, container, false);
        briefList = (ListView) v.findViewById(R.id.brief_list);
        briefModels = new ArrayList<>();
        ctx = getActivity();
        /***** Swipe Refresh Layout ******/
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.brief_swipe);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.Orange_color);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);

        /****** Show the refresh indicator once the layout is ready ******/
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
                    // Reset to 0 so that getBriefData's increment asks for page 1, whose result
                    // replaces the whole list. loading is set so that scrolling does not start a
                    // second request meanwhile.
                    currentPage = 0;
                    checkNext = true;
                    loading = true;
                    getBriefData();
                } else {
                    Toast.makeText(getActivity(), Constants.NetworkError, Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        /*** OnItemClickListener ***/
        briefList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    // The post id is passed to DetailNews under the key "post_ID".
                    intent.putExtra("post_ID", briefModels.get(position).getPost_ID());
                    startActivity(intent);
                    // Marked seen after the activity starts; notifyDataSetChanged redraws the rows
                    // so the adapter can show the new state.
                    briefModels.get(position).setSeen(true);
                    briefAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*** ListView Scroll Listener ***/
        briefList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //what is the first item that is visible
                int currentFirstVisPos = view.getFirstVisiblePosition();
                // Only a move where the first visible position grew is treated as scrolling down,
                // for example from 3 to 4.
                if (currentFirstVisPos > myLastVisiblePos) {
                    //scrolling down
                    boolean endHasBeenReached = ((firstVisibleItem + visibleItemCount) >= totalItemCount);
                    if (endHasBeenReached) {
                        if (Utils.isConnectingToInternet(ctx)) {
                            if (!loading) {
                                Log.e("GRID_VIEW ", "END_HAS _CAME");
                                // loading is set right after the request is queued, and the
                                // callback sets it back to false.
                                getBriefData();

                                loading = true;
                            }
                        } else {
                            Toast.makeText(ctx, "NETWORK ERROR", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (currentFirstVisPos < myLastVisiblePos) {
                    //scrolling up

                }
                // Saved for the next onScroll so the direction can be compared.
                myLastVisiblePos = currentFirstVisPos;
            }
        });
        return v;
    }

    /*******  Get ArrayList From JSON String  ******/
    public void getBriefData() {
        // Incremented before the URL is built, so the first call sends currentpage=1. A failed
        // request steps it back, so the same page is asked for again.
        currentPage = currentPage + 1;
        swipeRefreshLayout.setRefreshing(true);
        // For example, with currentPage at 2 the request is BRIEF_URL followed by
        // "&currentpage=2".
        Ion.with(ctx).load(Constants.BRIEF_URL + "&currentpage=" + String.valueOf(currentPage)).
                asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // The indicator and loading are reset before the result is checked, so a failed or
                // empty response does not block later scroll loads.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                loading = false;
                try {
                    if (e == null) {
                        if (result == null) {
                            // A null result with no exception leaves the list unchanged and keeps
                            // the advanced page number.
                            return;
                        }
                        Log.d("RESULT", result);
                        jsonObject = new JSONObject(result);
                        // A missing "cat_posts" key throws a JSONException, which the catch below
                        // handles; currentPage is not stepped back in that case.
                        briefArray = jsonObject.getJSONArray("cat_posts");
                        if (currentPage == 1) {
                            briefModels.clear();
                            checkNext = true;
                        }
                        for (int i = 0; i < briefArray.length(); i++) {
                            BriefModel briefModel = new BriefModel();
                            // Each getString throws on a missing key, which skips the rest of the
                            // page; items already added stay in briefModels.
                            briefModel.setPost_ID(briefArray.getJSONObject(i).getString("post_ID"));
                            briefModel.setPost_title(briefArray.getJSONObject(i).getString("post_title"));
                            briefModel.setPost_image(briefArray.getJSONObject(i).getString("post_image"));
                            briefModel.setPost_content(briefArray.getJSONObject(i).getString("post_content"));
                            briefModel.setComment_count(briefArray.getJSONObject(i).getString("comment_count"));
                            briefModel.setPost_type(briefArray.getJSONObject(i).getString("post_type"));
                            briefModel.setPost_status(briefArray.getJSONObject(i).getString("post_status"));
                            briefModel.setPost_modified_gmt(briefArray.getJSONObject(i).getString("post_modified_gmt"));
                            if (!briefModel.isSeen()) {
                                briefModel.setSeen(false);
                            } else {
                                briefModel.setSeen(true);
                            }
                            briefModels.add(briefModel);
                        }
                        if (currentPage == 1) {
                            // Page 1 builds a fresh adapter over briefModels, and later pages only
                            // notify this adapter.
                            briefAdapter = new BriefAdapter(getActivity(), briefModels);
                            briefList.setAdapter(briefAdapter);
                            Utils.setListViewHeightBasedOnChildren(briefList);
                        } else {
                            briefAdapter.notifyDataSetChanged();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        e.printStackTrace();
                        // Stepping back means the next call asks for the same page again.
                        currentPage = currentPage - 1;
                        Toast.makeText(ctx, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /***** Stop the refresh indicator when the fragment is paused ******/
    @Override
    public void onPause() {
        super.onPause();
        // Only the indicator is cleared here; loading and currentPage are left as they are.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
