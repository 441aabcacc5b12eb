/*
 * Shows a paged list of posts for one category and lets the user switch between three fixed
 * categories from a dropdown popup. onCreate reads the starting category id and label from the
 * launching intent and fetches page 1. The scroll listener fetches further pages as the bottom is
 * reached, and choosing a popup entry resets paging and fetches page 1 of the new category. All
 * fetches go through getData, which shares currentPage, loading, pDialog and commonModels with the
 * listeners. Because commonModels backs the adapter, a tapped row's index reads straight from it
 * when DetailNews is opened.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.CommonNewsListAdapter;
import com.velrito.dailypost_punjabi.Adapters.DropDownAdapter;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.CommonNewsListModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener{


    ImageView cities_drop,back_arrow;
    TextView cities_text;
    ListView city_data_list,listViewList;
    PopupWindow popupWindowList;
    JSONArray commonArray;
    JSONObject jsonObject;
    CommonNewsListAdapter CommonAdapter;
    /**
     * Backing list for CommonAdapter. It is cleared when page 1 arrives and appended to for later
     * pages, so list positions equal indexes here.
     */
    List<CommonNewsListModel> commonModels;
    String  catName,catID;
    ProgressDialog progressDialog,pDialog;
    /**
     * Set after a scroll-triggered fetch and cleared in every fetch callback, so further
     * bottom-of-list scrolls start no new request while one is pending.
     */
    private boolean loading;
    private SwipeRefreshLayout swipeRefreshLayout;
    String ID;
    boolean checkNext = false;
    /**
     * Screen size in pixels, captured once in onCreate and used only to size the category popup.
     */
    int scr_width,scr_height;
    /**
     * Labels and ids are paired by index: the popup shows category_list, and a tap at position n
     * takes category_id n, so both lists must stay the same length and order.
     */
    ArrayList<String> category_list = new ArrayList<>();
    ArrayList<String> category_id = new ArrayList<>();

    /**
     * First visible row at the previous onScroll call; comparing against it separates downward
     * scrolling from upward scrolling or layout passes.
     */
    int myLastVisiblePos = 0;
    /**
     * Last page requested, with 0 meaning nothing loaded yet. getData increments it before each
     * request, and a failed request decrements it again.
     */
    private int currentPage = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        cities_drop = (ImageView) findViewById(R.id.cities_list);
        cities_text = (TextView) findViewById(R.id.cities_text);
        city_data_list = (ListView) findViewById(R.id.citydata_list);
        back_arrow = (ImageView) findViewById(R.id.back_button);

        commonModels = new ArrayList<>();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        scr_height = displaymetrics.heightPixels;
        scr_width = displaymetrics.widthPixels;

       cities_text.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), Constants.RaaviBold), Typeface.BOLD));
        city_data_list.setOnItemClickListener(this);

        city_data_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                final int currentFirstVisPos = view.getFirstVisiblePosition();
                // Only a move down the list can trigger paging, because onScroll also fires on
                // layout and upward scrolls, where the first visible position does not grow.
                if(currentFirstVisPos > myLastVisiblePos) {

                    // True when the last visible row is the last item. For example, rows 10 to 14
                    // visible with 15 items gives 10 + 5 >= 15.
                    if(firstVisibleItem + visibleItemCount >= totalItemCount){
                        if(Utils.isConnectingToInternet(CityActivity.this)) {
                            if (loading==false) {
                                Log.e("GRID_VIEW ", "END_HAS _CAME");
                                getData();

                                // Blocks repeat requests from the many onScroll calls that follow
                                // until the callback clears the flag.
                                loading = true;
                            }

                        }else{
                            Toast.makeText(CityActivity.this,"NETWORK ERROR",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if(currentFirstVisPos < myLastVisiblePos) {

                    //... V SCROLL UP
                }


                // Remembered on every callback whatever the direction, so the next comparison is
                // against the latest position.
                myLastVisiblePos = currentFirstVisPos;
            }
        });




        category_list.add("ਮਾਝਾ");
        category_list.add("ਮਾਲਵਾ");
        category_list.add("ਦੋਆਬਾ");

        category_id.add("24426");
        category_id.add("24427");
        category_id.add("24428");


        Intent intent = getIntent();
        // The starting category comes from the caller, and its label is shown as given rather than
        // looked up in category_list.
        catID = intent.getStringExtra("catID");
        String text = intent.getStringExtra("cattext");

        cities_text.setText(text);

        // Only the first page is fetched here; later pages come from the scroll listener.
        if (Utils.isConnectingToInternet(this)) {
            getData();
        } else {
            Toast.makeText(this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
        }


        cities_drop.setOnClickListener(this);
        cities_text.setOnClickListener(this);
        back_arrow.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // The arrow image and the label both open the category popup.
        switch (v.getId()) {

            case R.id.cities_list:
            case R.id.cities_text:
                popupWindowList = popupWindowList();
                break;
            case R.id.back_button:
                finish();
                break;



        }
    }

    /**
     * Builds and shows a focusable dropdown of the fixed categories, sized from the screen at 40%
     * wide and 30% tall, so a 1080x1920 screen gives 432x576 pixels. It sits at the top, offset by
     * twice the theme's action bar height, or 0 if the attribute does not resolve; a 168 px bar
     * gives a 336 px offset. onClick stores the returned window, and the item listener dismisses
     * it after starting the reload.
     */
    public PopupWindow popupWindowList() {

        int actionBarHeight = 0;

        // initialize a pop up window type
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
        final PopupWindow popup = new PopupWindow(this);
        popup.setContentView(layout);
        popup.setWidth(scr_width*40/100);
        popup.setHeight(scr_height*30/100);
        popup.setFocusable(true);

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        popup.showAtLocation(layout, Gravity.TOP, 0, actionBarHeight*2);

        // Alpha 0 hides the window's background drawable, so only the inflated layout is visible.
        popup.getBackground().setAlpha(0);


        listViewList = (ListView) layout.findViewById(R.id.listview_popup);
        listViewList.setAdapter(new DropDownAdapter(this, category_list,category_id));
        listViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                catID=category_id.get(position);
              cities_text.setText(category_list.get(position));


                // Resetting to 0 makes getData show the blocking dialog and request page 1, whose
                // callback clears the old category's items and installs a fresh adapter.
                currentPage = 0;
              getData();
                popup.dismiss();

            }
        });

        return popup;

    }



    /**
     * Requests the next page for catID and merges its posts into commonModels. The dialog is
     * created only when no page has been requested, so later pages load silently and the
     * callback's isShowing checks then see the earlier dialog, already dismissed.
     */
    public void getData() {


        if (currentPage == 0) {
            pDialog = new ProgressDialog(CityActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        // Advanced before the request so the URL and the callback's page checks see the new
        // number; the first load turns 0 into 1.
        currentPage = currentPage + 1;
        Log.d("URL_HIT", Constants.CAT_URL + catID );

        Ion.with(CityActivity.this)
                .load(Constants.CAT_URL + catID + "&currentpage=" + String.valueOf(currentPage))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Cleared on every outcome, so a failed or empty page still lets scrolling
                        // ask again.
                        loading = false;

                        try {

                            if (e == null) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                if (result != null) {
                                    // Page 1 replaces earlier results, which is what drops the
                                    // previous category's posts after a switch.
                                    if(currentPage == 1){
                                        commonModels.clear();
                                        checkNext = true;
                                    }

                                    Log.d("RESULT", result);
                                    JSONObject res = new JSONObject(result);
                                    // getString below throws if any field is missing, which jumps
                                    // to the catch. Items already added stay in the list, no
                                    // adapter update runs, and currentPage keeps its advanced
                                    // value.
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
                                    // Page 1 needs a new adapter since none may exist yet; later
                                    // pages only notify the existing one about the appended rows.
                                    if(currentPage == 1){
                                        CommonAdapter = new CommonNewsListAdapter(CityActivity.this, commonModels);
                                        city_data_list.setAdapter(CommonAdapter);

                                    }else {
                                        CommonAdapter.notifyDataSetChanged();
                                    }
                                }


                            } else {
                                e.printStackTrace();
                                // Undo the increment so the next attempt asks for the same page
                                // again.
                                currentPage = currentPage - 1;
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                Toast.makeText(CityActivity.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes commonModels directly because the adapter is backed by that same
        // list. The row is marked seen and the adapter notified so it redraws after the flag
        // changes.
        if (Utils.isConnectingToInternet(CityActivity.this)) {
            Intent intent = new Intent(CityActivity.this, DetailNews.class);
            intent.putExtra("post_ID", commonModels.get(i).getPost_ID());
            startActivity(intent);
            commonModels.get(i).setSeen(true);
            CommonAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
        }
    }
}
