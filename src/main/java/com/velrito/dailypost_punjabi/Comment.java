/*
 * Shows the comments of one post and lets a signed-in user add one. onCreate reads the post id and
 * title from the intent, shows the title, and loads existing comments through getData. The post
 * button checks the stored user id at click time, sending the trimmed text through PostComment
 * when an id is present and opening Signin otherwise. Both requests are asynchronous GETs whose
 * callbacks parse JSON and report problems with toasts.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.Adapters.CommentsAdapter;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.models.CommentsModel;
import com.velrito.dailypost_punjabi.utils.SharedPreference;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment extends AppCompatActivity {
    /**
     * Filled by getData and handed to CommentsAdapter. It is appended to and never cleared, so it
     * holds a single load's results only because getData runs once per activity.
     */
    List<CommentsModel> comment_list;
    ListView comment;
    SharedPreference spMain;
    /**
     * userID is read once in onCreate, but the post button re-reads the stored id, so a sign-in
     * done in Signin counts when the user comes back.
     */
    String userID, post_id, post_comment,post_title;
    Button postButton;
    EditText commentBox;
    ProgressDialog pDialog;
    Typeface raavi, raavibold;
    TextView warning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        comment=(ListView)findViewById(R.id.comment_list);
        comment_list=new ArrayList<>();
        commentBox=(EditText)findViewById(R.id.commentbox);
        postButton=(Button)findViewById(R.id.commentbutton);
        warning=(TextView)findViewById(R.id.warning);

        Intent intent=getIntent();
        post_id=intent.getStringExtra("Post_ID");
        post_title=intent.getStringExtra("Title");


        spMain=SharedPreference.getInstance(this);

        warning.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), Constants.RaaviBold), Typeface.BOLD));

        userID=spMain.getString(Constants.USERID,"");
        warning.setText(post_title);

        if (Utils.isConnectingToInternet(this)) {
            getData();
        } else {
            Toast.makeText(this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
        }

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string, the default when no id is stored, counts as signed out.
                if(spMain.getString(Constants.USERID,"").length()>0){
                    // The trimmed text is captured here, and PostComment sends this value rather
                    // than reading the box itself.
                    post_comment=commentBox.getText().toString().trim();
                    if (Utils.isConnectingToInternet(Comment.this)) {
                        PostComment();
                    } else {
                        Toast.makeText(Comment.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Intent intent=new Intent(Comment.this, Signin.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Fetches the comments for post_id and shows them. getJSONArray throws when the response has
     * no comments array, so that case is only logged. optString gives empty text for any missing
     * field on an entry, and the adapter is set after the loop, so nothing appears until the whole
     * array is parsed.
     */
    public void getData() {

        String str = Constants.COMMENT_URL +post_id;

        Log.d("COMMENT_URL",str);

        Ion.with(Comment.this)
                .load(str)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try {

                            if (e == null) {
                                if (result != null) {
                                    System.out.println(result);
                                    JSONObject root = new JSONObject(result);
                                    JSONArray comments = root.getJSONArray("comments");
                                    for (int i = 0; i < comments.length(); i++) {
                                        JSONObject comments_data = comments.getJSONObject(i);
                                        CommentsModel commentModel = new CommentsModel();
                                        commentModel.setPost_title(comments_data.optString("post_title"));
                                        commentModel.setComment_author(comments_data.optString("comment_author"));
                                        commentModel.setComment_content(comments_data.optString("comment_content"));
                                        commentModel.setDate_time(comments_data.optString("comment_date_gmt"));
                                        comment_list.add(commentModel);
                                    }

                                    comment.setAdapter(new CommentsAdapter(Comment.this, comment_list));
                                }
                            } else {
                                e.printStackTrace();
                                // Transport errors show the exception text itself rather than a
                                // fixed message.
                                Toast.makeText(Comment.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the comment behind a blocking, non-cancelable dialog, using the user id from
     * preferences at send time and post_comment as already set by the button handler. Only a
     * status equal to the string true gives feedback; any other status just closes the dialog, and
     * a parse failure shows the connection error toast.
     */
    public void PostComment(){
        pDialog = new ProgressDialog(Comment.this);
        pDialog.setMessage("Please wait..");
        pDialog.setCancelable(false);
        pDialog.show();

        // the comment text is user input, so it is encoded before going into the query string
        Ion.with(Comment.this)
                .load("http://news-portal.example/dpnew/webservices/posts/post_comments?user_id=" + spMain.getString(Constants.USERID, "") + "&post_id=" + post_id+ "&comment=" + Uri.encode(post_comment))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try {
                            // Dismissed before anything else, so every outcome, including an
                            // exception below, leaves the screen usable.
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            if (e == null) {
                                if (result != null) {

                                    Log.d("Comment RESULT", result);
                                    JSONObject jsonObject = new JSONObject(result);

                                    String status = jsonObject.getString("status");

                                    if (status.equals("true")) {
                                        Toast.makeText(Comment.this,"your comment submitted successfully",Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } else {
                                e.printStackTrace();
                                Toast.makeText(Comment.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(Comment.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
