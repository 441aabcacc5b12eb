/*
 * Shows one category's posts in a foldable list, fetched one page at a time. onCreateView resets
 * the list and page counter and, when online, calls getData, which increments currentPage,
 * requests that page and appends its posts to Trending_list. Page 1 clears the list and attaches a
 * new PaintingsAdapter around it; any later page appends to the same list and notifies that
 * adapter.
 */
package com.velrito.dailypost_punjabi.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alexvasilkov.foldablelayout.FoldableListLayout;
import com.velrito.dailypost_punjabi.Adapters.PaintingsAdapter;
import com.velrito.dailypost_punjabi.Adapters.TrendingAdapter;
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

public class Trending extends Fragment {
    /**
     * Backing list of paintingsAdapter; it is cleared and refilled in place, so the adapter keeps
     * the same reference across pages.
     */
    List<TrendingModel> Trending_list;
    TrendingAdapter trendingAdapter;
    Context ctx;
    ProgressDialog pDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    ListView trending_list;
    FoldableListLayout foldableListLayout;
    PaintingsAdapter paintingsAdapter;
    /**
     * Number of the last page requested; 0 means none yet, since getData increments it before each
     * request.
     */
    public int currentPage = 0;
    private boolean loading;
    boolean checkNext = false;
    int myLastVisiblePos = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container here.
        View view = inflater.inflate(R.layout.trending_fragment, null);
        ctx = getActivity();
        Trending_list = new ArrayList<>();
        currentPage = 0;
        foldableListLayout = (FoldableListLayout) view.findViewById(R.id.foldable_list);


        if (Utils.isConnectingToInternet(ctx)) {
            getData();
        } else {
            Toast.makeText(getActivity(), Constants.NetworkError, Toast.LENGTH_SHORT).show();
        }


        return view;
    }


    /**
     * Builds the request URL from the category endpoint plus currentPage and fetches it
     * asynchronously; the list and adapter change only in the callback.
     */
    public void getData() {
        // currentPage advances before the request, so the first call asks for page 1. Each new
        // view sets it back to 0 first, so the view's own list starts again at page 1.
        currentPage++;
        Ion.with(ctx)
                .load("http://www.news-site.example/webservices/index.php/posts/cat_posts?cat_id=19501&currentpage=" + String.valueOf(currentPage)).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // Cleared first so it is false even when the result is dropped or parsing fails.
                loading = false;
                try {
                    if (e == null) {
                        if (result == null) {
                            return;
                        }

                        Log.e("Result", result);

                        // Page 1 clears the list before parsing, so if cat_posts is missing or
                        // malformed the list ends up empty rather than holding old posts.
                        if (currentPage == 1) {
                            Trending_list.clear();
                            checkNext = true;
                        }

                        JSONObject object = new JSONObject(result);
                        // A missing cat_posts key throws and lands in the outer catch, which only
                        // prints the trace.
                        JSONArray cat_posts = object.getJSONArray("cat_posts");

                        for (int i = 0; i < cat_posts.length(); i++) {
                            JSONObject cat_obj = cat_posts.getJSONObject(i);

                            TrendingModel trendingModel = new TrendingModel();

                            trendingModel.setPost_ID(cat_obj.optString("post_ID"));
                            trendingModel.setDate_time(cat_obj.optString("post_modified_gmt"));
                            trendingModel.setPost_title(cat_obj.optString("post_title"));
                            trendingModel.setPost_content(cat_obj.optString("post_content"));
                            trendingModel.setPost_image(cat_obj.optString("post_image"));
                            Trending_list.add(trendingModel);
                        }
                        // A new adapter is made only for page 1; any later page notifies the
                        // adapter attached by the page 1 load.
                        if (currentPage == 1) {
                            paintingsAdapter = new PaintingsAdapter(ctx, Trending_list);
                            foldableListLayout.setAdapter(paintingsAdapter);

                        } else {
                            paintingsAdapter.notifyDataSetChanged();
                        }


                    } else {
                        e.printStackTrace();
                        // Shows the exception's own text as a toast rather than a fixed network
                        // message.
                        Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
