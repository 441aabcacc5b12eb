/*
 * Shows a front page of six news sections, each in its own ListView, all filled from one JSON
 * request. onCreateView binds the views, sets an asset typeface on the section titles, creates
 * empty backing lists and posts a first load onto the refresh layout; pull-to-refresh repeats the
 * same load. hitServer parses the response's all_news object, fills each list from a named array,
 * then either creates and attaches an adapter or notifies the existing one, chosen by token.
 * Tapping a row opens DetailNews with that row's post ID and marks the row as seen.
 */
package com.velrito.dailypost_punjabi.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.TopNewsAdapter;
import com.velrito.dailypost_punjabi.DetailNews;
import com.velrito.dailypost_punjabi.R;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.TopNewsModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopNews extends Fragment {
    /**
     * Section title views; only these five get the asset typeface in onCreateView.
     */
    TextView nation, district, sports, entertainment, election;
    RelativeLayout sports_head, business_head, health_head, entertainment_head, sciencetechnology_head, top_lay;
    /**
     * post shows the top_news array. As paired in hitServer, sport shows sports, business shows
     * the nation array, health shows district, entairnment shows entertainment and technology
     * shows akali.
     */
    ListView sport, business, health, entairnment, technology, post;
    /**
     * Backing lists of the adapters. hitServer clears and refills them in place rather than
     * replacing them, so adapters built on the first load keep pointing at the lists that later
     * loads refill.
     */
    List<TopNewsModel> Topnews_list, Sports_list, business_list, health_list, entertainment_list, technology_list;
    /**
     * Set to the hosting activity in onCreateView and used for requests, assets, connectivity
     * checks and toasts, including inside the async callback.
     */
    Context ctx;
    TopNewsAdapter topnews_Adapter, sports_adapter, business_adapter,
            health_adapter, entertainment_adapter, science_adapter;
    // 1 once a pull-to-refresh has happened: existing adapters are notified instead of recreated
    int token = 0;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ctx must be set before anything below, since the typeface loads and connectivity checks
        // read it.
        ctx = getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container here.
        View view = inflater.inflate(R.layout.topnews_fragment, null);
        post = (ListView) view.findViewById(R.id.post_list);
        sport = (ListView) view.findViewById(R.id.sports_list);
        business = (ListView) view.findViewById(R.id.business_list);
        health = (ListView) view.findViewById(R.id.health_list);
        entairnment = (ListView) view.findViewById(R.id.entertainment_list);
        technology = (ListView) view.findViewById(R.id.sciencetechnology_list);

        district = (TextView) view.findViewById(R.id.district);
        // Each title loads its own Typeface from the asset path in Constants.BULARA, so the asset
        // is read five times per view.
        district.setTypeface(Typeface.createFromAsset(ctx.getAssets(), Constants.BULARA));

        election = (TextView) view.findViewById(R.id.election);
        election.setTypeface(Typeface.createFromAsset(ctx.getAssets(), Constants.BULARA));

        nation = (TextView) view.findViewById(R.id.nation);
        nation.setTypeface(Typeface.createFromAsset(ctx.getAssets(), Constants.BULARA));

        sports = (TextView) view.findViewById(R.id.sports);
        sports.setTypeface(Typeface.createFromAsset(ctx.getAssets(), Constants.BULARA));

        entertainment = (TextView) view.findViewById(R.id.entertainment);
        entertainment.setTypeface(Typeface.createFromAsset(ctx.getAssets(), Constants.BULARA));


        sports_head = (RelativeLayout) view.findViewById(R.id.sports_head);
        business_head = (RelativeLayout) view.findViewById(R.id.business_head);
        health_head = (RelativeLayout) view.findViewById(R.id.health_head);
        entertainment_head = (RelativeLayout) view.findViewById(R.id.entertainment_head);
        sciencetechnology_head = (RelativeLayout) view.findViewById(R.id.sciencetechnology_head);
        // top_lay is switched from INVISIBLE to VISIBLE by hitServer, but only once all six
        // sections have parsed.
        top_lay = (RelativeLayout) view.findViewById(R.id.top_lay);

        Topnews_list = new ArrayList<>();
        Sports_list = new ArrayList<>();
        business_list = new ArrayList<>();
        health_list = new ArrayList<>();
        entertainment_list = new ArrayList<>();
        technology_list = new ArrayList<>();
        // A new view has new lists and no adapters yet, so its first load builds them.
        token = 0;

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);


        // Orange progress circle background with a white spinner.
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.Orange_color);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE);


        // post defers this until the layout is attached, so setRefreshing(true) shows the spinner
        // on first display. Offline, it shows a toast and stops the spinner, and the sections stay
        // empty until a pull-to-refresh.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        if (Utils.isConnectingToInternet(ctx)) {
                                            hitServer();
                                        } else {
                                            Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                }
        );

        // The pull gesture itself turns the spinner on, so only the offline branch must turn it
        // off here; a load turns it off when it finishes or fails.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utils.isConnectingToInternet(ctx)) {
                            // Once a load has built the adapters (token 1), a refresh reuses them.
                            hitServer();
                        } else {
                            Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );


        // position indexes Topnews_list directly because topnews_Adapter wraps that same list;
        // rows exist only after setAdapter, so the adapter is always set when a row can be tapped.
        // DetailNews is started first, then the row is marked seen and the adapter notified so it
        // redraws. Offline, nothing opens and the row stays unseen.
        post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    intent.putExtra("post_ID", Topnews_list.get(position).getPost_ID());
                    startActivity(intent);
                    Topnews_list.get(position).setSeen(true);
                    topnews_Adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Same pattern as the top list, over Sports_list and sports_adapter.
        sport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    intent.putExtra("post_ID", Sports_list.get(position).getPost_ID());
                    startActivity(intent);
                    Sports_list.get(position).setSeen(true);
                    sports_adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Same pattern over business_list, whose rows come from the nation array.
        business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    intent.putExtra("post_ID", business_list.get(position).getPost_ID());
                    startActivity(intent);
                    business_list.get(position).setSeen(true);
                    business_adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same pattern over health_list, whose rows come from the district array.
        health.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    intent.putExtra("post_ID", health_list.get(position).getPost_ID());
                    startActivity(intent);
                    health_list.get(position).setSeen(true);
                    health_adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same pattern over entertainment_list and entertainment_adapter.
        entairnment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    intent.putExtra("post_ID", entertainment_list.get(position).getPost_ID());
                    startActivity(intent);
                    entertainment_list.get(position).setSeen(true);
                    entertainment_adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same pattern over technology_list, whose rows come from the akali array, notifying
        // science_adapter.
        technology.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    intent.putExtra("post_ID", technology_list.get(position).getPost_ID());
                    startActivity(intent);
                    technology_list.get(position).setSeen(true);
                    science_adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ctx, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });


        return view;
    }


    @Override
    public void onResume() {
        // Each time the fragment resumes, the top list is scrolled back to its first row and given
        // focus, before the superclass call.
        post.setSelection(0);
        post.requestFocus();
        super.onResume();
    }


    /**
     * Starts an asynchronous GET of Constants.TOPNEWS_URL and returns at once; all list updates,
     * the token change and stopping the spinner happen in the callback.
     */
    public void hitServer() {
        Log.d("TOP_NEWS_HIT", "LALALALA");
        Ion.with(ctx).load(Constants.TOPNEWS_URL).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // A non-null exception means the request failed and goes to the toast branch. With
                // no error but a null body, the callback returns early, leaving the lists,
                // adapters and refresh state as they were.
                if (e == null) {
                    if (result == null) {
                        return;
                    }
                    try {
                        System.out.println(result);
                        // Topnews_list alone is used as the sign that an earlier load filled the
                        // lists; when it is non-empty all six are cleared together before
                        // reparsing.
                        if (Topnews_list.size() > 0) {
                            Topnews_list.clear();
                            business_list.clear();
                            entertainment_list.clear();
                            technology_list.clear();
                            health_list.clear();
                            Sports_list.clear();
                        }
                        // getJSONObject and getJSONArray throw when a key is missing, which jumps
                        // to the catch and stops the spinner. Sections parsed before the missing
                        // key keep their new rows; later ones stay cleared or keep old rows. For
                        // example, with no district key, top, sports and nation update, while
                        // district, entertainment and akali do not.
                        JSONObject jsonObject_all = new JSONObject(result);
                        JSONObject jsonObject = jsonObject_all.getJSONObject("all_news");
                        JSONArray topnews = jsonObject.getJSONArray("top_news");
                        for (int i = 0; i < topnews.length(); i++) {
                            JSONObject topnews_data = topnews.getJSONObject(i);
                            TopNewsModel topnewsmodel = new TopNewsModel();
                            // optString returns an empty string for an absent field, so a post
                            // missing, say, its image is still added with that field empty.
                            topnewsmodel.setPost_ID(topnews_data.optString("post_ID"));
                            topnewsmodel.setPost_title(topnews_data.optString("post_title"));
                            topnewsmodel.setPost_image(topnews_data.optString("post_image"));
                            topnewsmodel.setDate_time(topnews_data.optString("post_modified_gmt"));
                            Topnews_list.add(topnewsmodel);

                        }
                        // Until a load has built every adapter (token 0) this builds an adapter
                        // around the list and attaches it. After that (token 1) a refresh reuses
                        // and notifies the adapter from the earlier load. The height helper runs
                        // in both branches because the row count can change.
                        if (token != 1) {
                            topnews_Adapter = new TopNewsAdapter(ctx, Topnews_list);
                            post.setAdapter(topnews_Adapter);
                            Utils.setListViewHeightBasedOnChildren(post);
                        } else {
                            topnews_Adapter.notifyDataSetChanged();
                            Utils.setListViewHeightBasedOnChildren(post);
                        }

                        // The sports array feeds Sports_list and the sport view, following the
                        // same build-or-notify rule on token.
                        JSONArray sports = jsonObject.getJSONArray("sports");
                        for (int i = 0; i < sports.length(); i++) {
                            JSONObject sports_ob = sports.getJSONObject(i);
                            TopNewsModel topnewsmodel = new TopNewsModel();
                            topnewsmodel.setPost_ID(sports_ob.optString("post_ID"));
                            topnewsmodel.setPost_title(sports_ob.optString("post_title"));
                            topnewsmodel.setPost_image(sports_ob.optString("post_image"));
                            topnewsmodel.setDate_time(sports_ob.optString("post_modified_gmt"));
                            Sports_list.add(topnewsmodel);
                        }

                        if (token != 1) {
                            sports_adapter = new TopNewsAdapter(ctx, Sports_list);
                            sport.setAdapter(sports_adapter);
                            Utils.setListViewHeightBasedOnChildren(sport);
                        } else {
                            sports_adapter.notifyDataSetChanged();
                            Utils.setListViewHeightBasedOnChildren(sport);
                        }

                        // The nation array fills business_list, shown in the business view.
                        JSONArray businessd = jsonObject.getJSONArray("nation");
                        for (int i = 0; i < businessd.length(); i++) {
                            JSONObject data = businessd.getJSONObject(i);
                            TopNewsModel topnewsmodel = new TopNewsModel();
                            topnewsmodel.setPost_ID(data.optString("post_ID"));
                            topnewsmodel.setPost_title(data.optString("post_title"));
                            topnewsmodel.setPost_image(data.optString("post_image"));
                            topnewsmodel.setDate_time(data.optString("post_modified_gmt"));
                            business_list.add(topnewsmodel);
                        }
                        if (token != 1) {
                            business_adapter = new TopNewsAdapter(ctx, business_list);
                            business.setAdapter(business_adapter);
                            Utils.setListViewHeightBasedOnChildren(business);
                        } else {
                            business_adapter.notifyDataSetChanged();
                            Utils.setListViewHeightBasedOnChildren(business);
                        }


                        // The district array fills health_list, shown in the health view.
                        JSONArray health_ob = jsonObject.getJSONArray("district");
                        for (int i = 0; i < health_ob.length(); i++) {
                            JSONObject data = health_ob.getJSONObject(i);
                            TopNewsModel topnewsmodel = new TopNewsModel();
                            topnewsmodel.setPost_ID(data.optString("post_ID"));
                            topnewsmodel.setPost_title(data.optString("post_title"));
                            topnewsmodel.setPost_image(data.optString("post_image"));
                            topnewsmodel.setDate_time(data.optString("post_modified_gmt"));
                            health_list.add(topnewsmodel);
                        }
                        if (token != 1) {
                            health_adapter = new TopNewsAdapter(ctx, health_list);
                            health.setAdapter(health_adapter);
                            Utils.setListViewHeightBasedOnChildren(health);
                        } else {
                            health_adapter.notifyDataSetChanged();
                            Utils.setListViewHeightBasedOnChildren(health);
                        }
                        // The entertainment array fills entertainment_list, shown in the
                        // entairnment view.
                        JSONArray entertainment_ob = jsonObject.getJSONArray("entertainment");
                        for (int i = 0; i < entertainment_ob.length(); i++) {
                            JSONObject data = entertainment_ob.getJSONObject(i);
                            TopNewsModel topnewsmodel = new TopNewsModel();
                            topnewsmodel.setPost_ID(data.optString("post_ID"));
                            topnewsmodel.setPost_title(data.optString("post_title"));
                            topnewsmodel.setPost_image(data.optString("post_image"));
                            topnewsmodel.setDate_time(data.optString("post_modified_gmt"));
                            entertainment_list.add(topnewsmodel);
                        }
                        if (token != 1) {
                            entertainment_adapter = new TopNewsAdapter(ctx, entertainment_list);
                            entairnment.setAdapter(entertainment_adapter);
                            Utils.setListViewHeightBasedOnChildren(entairnment);
                        } else {
                            entertainment_adapter.notifyDataSetChanged();
                            Utils.setListViewHeightBasedOnChildren(entairnment);
                        }

                        // The akali array fills technology_list, shown in the technology view
                        // through science_adapter.
                        JSONArray technology_ob = jsonObject.getJSONArray("akali");
                        for (int i = 0; i < technology_ob.length(); i++) {
                            JSONObject data = technology_ob.getJSONObject(i);
                            TopNewsModel topnewsmodel = new TopNewsModel();
                            topnewsmodel.setPost_ID(data.optString("post_ID"));
                            topnewsmodel.setPost_title(data.optString("post_title"));
                            topnewsmodel.setPost_image(data.optString("post_image"));
                            topnewsmodel.setDate_time(data.optString("post_modified_gmt"));
                            technology_list.add(topnewsmodel);
                        }
                        if (token != 1) {
                            science_adapter = new TopNewsAdapter(ctx, technology_list);
                            technology.setAdapter(science_adapter);
                            Utils.setListViewHeightBasedOnChildren(technology);
                        } else {
                            science_adapter.notifyDataSetChanged();
                            Utils.setListViewHeightBasedOnChildren(technology);
                        }
                        // Reached only when all six arrays parsed, so the layout appears only
                        // after a full successful load.
                        if (top_lay.getVisibility() == View.INVISIBLE) {
                            top_lay.setVisibility(View.VISIBLE);
                        }
                        // token becomes 1 only here, after all six adapters exist. If a first load
                        // fails partway, token stays 0 and the next load rebuilds every adapter
                        // instead of notifying one that was never created.
                        token = 1;
                        swipeRefreshLayout.setRefreshing(false);

                    } catch (Exception ex) {
                        // Any parse or view error ends here; the stack trace is printed and the
                        // spinner stopped, with no toast shown.
                        ex.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);

                    }

                } else {
                    // getActivity() returns null once the fragment is detached, and Toast.makeText
                    // would then throw; the inner catch still turns the spinner off in that case.
                    try {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), Constants.NetworkError, Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);

                    }

                }


            }
        });
    }


    /**
     * Stops a running spinner when the fragment pauses; a request already in flight still
     * completes later and updates the lists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
