/*
 * Lists the posts saved as favourites by the stored user. onCreate reads the user id from shared
 * preferences and, if a connection is present, calls GetFavourites. GetFavourites shows a blocking
 * progress dialog and requests that user's favourites. Its callback turns each element of the
 * reply's "favourite_post" array into a FavouriteModel appended to favlist, then hands the list to
 * a new FavouriteAdapter on the ListView. Without a connection only a toast is shown and the list
 * stays empty.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.FavouriteAdapter;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.FavouriteModel;
import com.velrito.dailypost_punjabi.utils.SharedPreference;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Favourite extends AppCompatActivity {
    ListView favList;
    ProgressDialog pDialog;
    /**
     * Created once in onCreate and only appended to, so each call to GetFavourites adds its rows
     * after any already there.
     */
    List<FavouriteModel> favlist;
    String userId;
    SharedPreference spMain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        spMain = SharedPreference.getInstance(Favourite.this);
        favList = (ListView) findViewById(R.id.Favourites);
        // Defaults to an empty string when no user id is stored, and the request still goes out
        // with that value.
        userId=spMain.getString(Constants.USERID,"");
        favlist = new ArrayList<FavouriteModel>();
        if (Utils.isConnectingToInternet(Favourite.this)) {
            GetFavourites();
        } else
            Toast.makeText(Favourite.this,Constants.NetworkError,Toast.LENGTH_SHORT).show();
    }

        public void GetFavourites() {
            pDialog = new ProgressDialog(Favourite.this);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so it stays up until the callback dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            Ion.with(Favourite.this)
                    .load("http://www.news-portal.example/webservices/posts/favourite_post?user_id="+userId)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                // Dismissing first means every outcome, whether error, null reply,
                                // parse failure or success, ends with the dialog gone.
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                                if (e != null) {
                                    e.printStackTrace();
                                    Toast.makeText(Favourite.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A null result with no exception shows nothing, and the list
                                // stays empty.
                                if (result != null) {
                                    Log.d("RESULT", result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getJSONArray throws when "favourite_post" is missing, so
                                    // such a reply ends in the connection-error toast from the
                                    // catch.
                                    JSONArray fav_Post = jsonObject.getJSONArray("favourite_post");
                                    for (int i = 0; i < fav_Post.length(); i++) {
                                        JSONObject cat_obj = fav_Post.getJSONObject(i);
                                        FavouriteModel favouriteModel = new FavouriteModel();
                                        // optString turns missing fields into empty strings rather
                                        // than throwing.
                                        favouriteModel.setPost_ID(cat_obj.optString("ID"));
                                        favouriteModel.setDate_time(cat_obj.optString("post_date_gmt"));
                                        favouriteModel.setPost_title(cat_obj.optString("post_title"));
                                        favouriteModel.setPost_image(cat_obj.optString("post_image"));
                                        favouriteModel.setPost_content(cat_obj.optString("post_content"));
                                        favlist.add(favouriteModel);
                                    }

                                    // The adapter is set only after the whole array parses. A
                                    // failure part way leaves the earlier models in favlist with
                                    // no adapter attached.
                                    favList.setAdapter(new FavouriteAdapter(Favourite.this, favlist));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(Favourite.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }
