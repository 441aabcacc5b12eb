/*
 * Shows a paged list of video posts fetched as JSON from a web service, loading more as the list
 * is scrolled to its end. Each scroll to the end, while no request is pending, calls getData.
 * getData advances currentPage, requests that page with Ion and parses the "cat_posts" array into
 * VideoModel entries in videoModelList, each carrying its video URL. Page 1 clears the list and
 * creates a new VideoAdpater, while later pages append and notify the existing one. The loading
 * flag guards against duplicate requests in the same way as the scroll check. Clicking an item
 * starts PlayerActivity with that item's video URL under "url".
 */
package com.velrito.dailypost_punjabi.fragments;

import android.content.Context;
import android.content.Intent;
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

import com.velrito.dailypost_punjabi.Adapters.VideoAdpater;
import com.velrito.dailypost_punjabi.PlayerActivity;
import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.VideoModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Videos extends Fragment {
    ListView videoList;
    Context ctx;
    /**
     * Last page requested; 0 means none, so the first getData asks for page 1.
     */
    public int currentPage=0;
    boolean checkNext = false;
    private boolean loading;
    /**
     * First visible position from the previous onScroll call, used to detect scrolling down.
     */
    int myLastVisiblePos=0;
    List<VideoModel> videoModelList;
    VideoAdpater videoAdpater;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_fragment,null);
        videoList=(ListView) view.findViewById(R.id.videosList);
        ctx =getActivity();
        videoModelList = new ArrayList<>();

        // Only warns when offline; no request is made from here.
        if (!Utils.isConnectingToInternet(ctx)) {

            Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
        }

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(ctx,PlayerActivity.class);
                // The position indexes videoModelList directly, the same list the adapter is built
                // over.
                intent.putExtra("url", videoModelList.get(position).getPost_video());
                startActivity(intent);
            }
        });

        videoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                final int currentFirstVisPos = view.getFirstVisiblePosition();
                // Load the next page once the list is scrolled down to its end
                if (currentFirstVisPos > myLastVisiblePos) {
                    // Example: 20 rows loaded, first visible 17 and 3 visible, 17 + 3 = 20, which
                    // is at least 20, so the next page is due.
                    if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {
                        if (Utils.isConnectingToInternet(ctx)) {
                            // Prevents a second request while one is pending, since onScroll
                            // repeats during a single scroll.
                            if (!loading) {
                                Log.e("GRID_VIEW ", "END_HAS _CAME");
                                getData();
                                loading = true;                            }
                        } else {
                            Toast.makeText(ctx, "NETWORK ERROR", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (currentFirstVisPos<myLastVisiblePos){

                }
                // Updated on every call so the next call compares against this one.
                myLastVisiblePos = currentFirstVisPos;
            }
        });

        return view;
    }

    public void getData() {

        // The counter is not stepped back here when a request fails, so the next call asks for the
        // following page number.
        currentPage++;
        Ion.with(ctx).load("http://www.newsfeed.example/webservices/index.php/posts/cat_posts?cat_id=18704&currentpage="+String.valueOf(currentPage)).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // Cleared first so both errors and parse failures still allow later requests.
                loading = false;

                try {
                    if (e == null) {
                        if (result != null) {

                            // The list is cleared before parsing, so a page-1 response without
                            // "cat_posts" leaves it empty.
                            if (currentPage == 1) {
                                videoModelList.clear();
                                checkNext=true;
                            }

                            Log.d("Result :", result);
                            JSONObject cat = new JSONObject(result);

                            JSONArray cat_posts = cat.getJSONArray("cat_posts");
                            for (int i = 0; i < cat_posts.length(); i++) {
                                JSONObject cat_obj = cat_posts.getJSONObject(i);
                                VideoModel videoModel = new VideoModel();
                                videoModel.setPost_ID(cat_obj.optString("post_ID"));
                                // optString turns a missing field into an empty string, so the
                                // click handler can pass an empty URL.
                                videoModel.setPost_video(cat_obj.optString("post_video"));
                                videoModel.setPost_title(cat_obj.optString("post_title"));
                                videoModel.setPost_image(cat_obj.optString("post_image"));
                                videoModelList.add(videoModel);
                            }

                            // Page 1 builds a new adapter over the list; later pages appended to
                            // that same list, so a notify is enough.
                            if (currentPage == 1) {
                                videoAdpater = new VideoAdpater(ctx, videoModelList);
                            } else {
                                videoAdpater.notifyDataSetChanged();
                            }

                        }
                    } else {
                        e.printStackTrace();
                        Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception ex)
                {
                    // Parse errors are only logged; the list keeps whatever was added before the
                    // failure.
                    ex.printStackTrace();
                }
            }
        });
    }
}
