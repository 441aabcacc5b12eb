/*
 * Shows a paged list of posts for the category id passed in the intent and opens DetailNews for a
 * tapped row. onCreate fetches page 1, and the scroll listener fetches the next page when a
 * downward scroll reaches the last row, guarded by the loading flag. getData, the listeners and
 * the adapter share currentPage and commonModels, which only ever grows here since this screen
 * never switches category.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.CommonNewsListAdapter;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.CommonNewsListModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonNewsList extends AppCompatActivity implements View.OnClickListener {

    ImageView back,Pic;
    TextView Title,Time;
    ListView common_news_list;
    JSONArray commonArray;
    JSONObject jsonObject;
    CommonNewsListAdapter CommonAdapter;
    List<CommonNewsListModel> commonModels;
    Context ctx;
    String catID;
    ProgressDialog pDialog;
    private boolean loading;
    private SwipeRefreshLayout swipeRefreshLayout;
    String ID;
    boolean checkNext = false;

    /**
     * First visible row at the previous scroll callback, used to tell downward scrolling apart
     * from other callbacks.
     */
    int myLastVisiblePos = 0;
    /**
     * Last page requested, with 0 before the first load.
     */
    private int currentPage = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_news_list);
        common_news_list=(ListView)findViewById(R.id.common_news_list);
        back=(ImageView)findViewById(R.id.back_button);
        commonModels = new ArrayList<>();
        Title=(TextView)findViewById(R.id.heading);
        Time=(TextView)findViewById(R.id.time);
        Pic=(ImageView)findViewById(R.id.pic);

        Intent intent=getIntent();
        catID=intent.getStringExtra("catID");

        if (Utils.isConnectingToInternet(this)) {
            getData();
        } else {
            Toast.makeText(this, Constants.NetworkError, Toast.LENGTH_SHORT).show();

        }


        common_news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                if (Utils.isConnectingToInternet(CommonNewsList.this)) {
                    Intent intent = new Intent(CommonNewsList.this, DetailNews.class);
                    // position indexes commonModels directly because the adapter is built on that
                    // same list. The seen flag is set and the adapter notified so the row redraws.
                    intent.putExtra("post_ID", commonModels.get(position).getPost_ID());
                    startActivity(intent);
                    commonModels.get(position).setSeen(true);
                    CommonAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(CommonNewsList.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });

        common_news_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                final int currentFirstVisPos = view.getFirstVisiblePosition();
                // Only a downward move, where the first visible position grows, can trigger
                // paging.
                if(currentFirstVisPos > myLastVisiblePos) {

                    // Reached the end of the list. For example, first visible 20 with 6 visible
                    // and 26 total gives 26 >= 26, which triggers a load.
                    if(firstVisibleItem + visibleItemCount >= totalItemCount){
                        if(Utils.isConnectingToInternet(CommonNewsList.this)) {
                            if (loading==false) {
                                Log.e("GRID_VIEW ", "END_HAS _CAME");
                                getData();

                                // Blocks further scroll-triggered requests until the callback
                                // clears it.
                                loading = true;
                            }

                        }else{
                            Toast.makeText(CommonNewsList.this,"NETWORK ERROR",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if(currentFirstVisPos < myLastVisiblePos) {

                    //... V SCROLL UP
                }


                myLastVisiblePos = currentFirstVisPos;
            }
        });


        back.setOnClickListener(this);
    }


    /**
     * Requests the next page and appends its posts to commonModels. The dialog is shown only for
     * the first page; later calls reuse the earlier dialog object, which is no longer showing, so
     * the isShowing checks simply skip.
     */
    public void getData() {


        if (currentPage == 0) {
            pDialog = new ProgressDialog(CommonNewsList.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        // Incremented before the request so the URL carries the new number; the first call asks
        // for page 1.
        currentPage = currentPage + 1;
        Log.d("URL_HIT", Constants.CAT_URL + catID + "&currentpage=" + String.valueOf(currentPage));

        Ion.with(CommonNewsList.this)
                .load(Constants.CAT_URL+catID + "&currentpage=" + String.valueOf(currentPage))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        // The flag is cleared and the dialog closed before parsing, so every
                        // outcome, even a parse exception, ends the loading state.
                        loading = false;

                         if (pDialog.isShowing()) {
                             pDialog.dismiss();
                         }

                        try {

                            if (e == null) {
                                if (result != null) {

                                    Log.d("RESULT", result);
                                    JSONObject res = new JSONObject(result);
                                    // A missing field makes getString throw into the catch. Items
                                    // added so far stay, the adapter is not notified, and
                                    // currentPage keeps its advanced value.
                                    commonArray = res.getJSONArray("cat_posts");
                                    for (int i = 0; i < commonArray.length(); i++) {

                                        CommonNewsListModel commonNewsListModel = new CommonNewsListModel();
                                        commonNewsListModel.setPost_ID(commonArray.getJSONObject(i).getString("post_ID"));
                                        commonNewsListModel.setPost_title(commonArray.getJSONObject(i).getString("post_title"));
                                        commonNewsListModel.setPost_image(commonArray.getJSONObject(i).getString("post_image"));
                                        commonNewsListModel.setDate_time(commonArray.getJSONObject(i).getString("post_modified_gmt"));
                                        if (!commonNewsListModel.isSeen()) {
                                            commonNewsListModel.setSeen(false);
                                        } else {
                                            commonNewsListModel.setSeen(true);
                                        }
                                        commonModels.add(commonNewsListModel);

                                    }
                                    // Page 1 creates and attaches the adapter; later pages arrive
                                    // only after that, so they just notify it.
                                    if(currentPage > 1){
                                        CommonAdapter.notifyDataSetChanged();

                                    }else {
                                        CommonAdapter = new CommonNewsListAdapter(CommonNewsList.this, commonModels);
                                        common_news_list.setAdapter(CommonAdapter);

                                    }
                                }


                            } else {
                                e.printStackTrace();
                                // Roll back so the next scroll retries the same page number.
                                currentPage = currentPage - 1;
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                Toast.makeText(CommonNewsList.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception ex) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            ex.printStackTrace();
                        }
                    }
                });

    }




    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener.
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }
}
