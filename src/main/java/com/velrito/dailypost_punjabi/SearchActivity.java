/*
 * Searches posts by keyword. A tap on search_txt encodes the EditText text and, when Utils reports
 * a connection, sends a GET through Ion and disables the button until the callback runs. The
 * callback parses the JSON "search" array into SearchModel rows in search_data_list, which the
 * list view shows. Tapping a row opens DetailNews with that row's post ID. search_data_list is
 * shared by the request callback and the item listener, so row positions index the parsed results.
 */
package com.velrito.dailypost_punjabi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.SearchAdapter;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.SearchModel;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    ListView search_list;
    TextView search_txt;
    EditText search;
    List<SearchModel> search_data_list;
    Context ctx;
    SearchAdapter searchAdapter;
    /**
     * False until the first response builds the adapter; after that, results are cleared and
     * refreshed in place instead of creating a new adapter.
     */
    boolean token = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Application context, used for the connectivity checks, the DetailNews intent and the
        // adapter.
        ctx = getApplicationContext();
        search_data_list = new ArrayList<>();

        search_list = (ListView) findViewById(R.id.search_list);
        search_txt = (TextView) findViewById(R.id.search_txt);
        search = (EditText) findViewById(R.id.search);
        search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String search_data = search.getText().toString().trim();
                // Encode the keyword for use as a query parameter (spaces become %20)
                search_data = Uri.encode(search_data);

                if (Utils.isConnectingToInternet(ctx)) {
                    getSearchResult(search_data);
                    // The button is disabled only once a request is sent, so a second tap cannot
                    // start an overlapping search. The callback turns it back on after success or
                    // failure. When offline it stays clickable.
                    search_txt.setClickable(false);
                } else {
                    Toast.makeText(SearchActivity.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }

            }
        });

        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isConnectingToInternet(ctx)) {
                    Intent intent = new Intent(ctx, DetailNews.class);
                    // Position indexes search_data_list directly, which matches the rows because
                    // the adapter was built on this same list.
                    intent.putExtra("post_ID", search_data_list.get(position).getPost_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(SearchActivity.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Appends the already encoded keyword to the URL without further escaping; an empty keyword
     * still sends a request.
     */
    public void getSearchResult(String keyword) {

        Log.d("STRING", keyword);
        Ion.with(this).load("http://news.example/dpnew/webservices/posts/search?keyword=" + keyword)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Re-enabled before any parsing that might throw, so the button works
                        // again whatever the outcome.
                        search_txt.setClickable(true);
                        try {
                            if (e == null) {
                                // A null result without an exception leaves the list and adapter
                                // unchanged.
                                if (result != null) {
                                    Log.d("RESULT", result);
                                    JSONObject search_results = new JSONObject(result);
                                    // A response without a "search" array throws and lands in the
                                    // catch below, which keeps the old results. Missing post fields
                                    // become empty strings through optString.
                                    JSONArray search = search_results.getJSONArray("search");
                                    // Old results are removed once the array is read, so the list
                                    // shows only the latest search.
                                    if (token) {
                                        search_data_list.clear();
                                    }
                                    for (int i = 0; i < search.length(); i++) {
                                        JSONObject search_data = search.getJSONObject(i);
                                        SearchModel search_single_data = new SearchModel();
                                        search_single_data.setPost_id(search_data.optString("post_ID"));
                                        search_single_data.setTitle(search_data.optString("post_title"));

                                        search_data_list.add(search_single_data);

                                    }
                                    // First search creates the adapter, later searches refresh it
                                    if (!token) {
                                        searchAdapter = new SearchAdapter(ctx, search_data_list);
                                        search_list.setAdapter(searchAdapter);
                                        token = true;
                                    } else {
                                        searchAdapter.notifyDataSetChanged();
                                    }

                                }
                            } else {
                                e.printStackTrace();
                                // This toast uses fixed English text, unlike the
                                // Constants.NetworkError toast shown when offline.
                                Toast.makeText(SearchActivity.this, "NETWORK ERROR", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            // Parse errors are only logged and no message is shown.
                            ex.printStackTrace();
                        }
                    }
                });
    }
}
