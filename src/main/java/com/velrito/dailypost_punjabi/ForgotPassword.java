/*
 * Requests a password reset for an entered email address. Each click on the submit view stores the
 * trimmed field in Email and, if a connection exists, calls ForgotHit. ForgotHit shows a
 * non-cancelable progress dialog and sends the encoded address to the reset endpoint. The callback
 * dismisses the dialog and shows the server's message as a toast, or a connection-error toast on
 * network or parsing failures.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener {
    EditText email;
    TextView submit;
    ProgressDialog pDialog;
    /**
     * Holds the trimmed text from the latest click; ForgotHit reads it when building the request.
     */
    String Email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        email = (EditText) findViewById(R.id.email);
        submit = (TextView) findViewById(R.id.frgtsubmit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Spaces around the input are dropped before it is stored and sent.
        Email = email.getText().toString().trim();
        if (Utils.isConnectingToInternet(ForgotPassword.this))
        {
            ForgotHit();
        }
        else
        {
            Toast.makeText(ForgotPassword.this,Constants.NetworkError,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Depends on onClick having set Email just before this call.
     */
    private void ForgotHit() {
        pDialog = new ProgressDialog(ForgotPassword.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // the address is user input, so it is encoded before going into the query
        Ion.with(ForgotPassword.this)
                .load("http://www.news-portal.example/newapi/webservices/posts/forgot_password?email=" + Uri.encode(Email))
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                try {
                    // Dismissing before any other step means the dialog is gone on every path that
                    // follows.
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    if (e != null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(ForgotPassword.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (result == null)
                        return;
                    System.out.println(result);
                    JSONObject res = new JSONObject(result);
                    // The server's message is shown whether or not status is "true". optString
                    // gives empty toast text if message is missing, while a missing status makes
                    // getString throw into the catch.
                    if (res.getString("status").equals("true")) {
                        Toast.makeText(ForgotPassword.this, res.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgotPassword.this, res.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    // Reached on malformed JSON or a missing status, and shows the same
                    // connection-error toast as a network failure.
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    e1.printStackTrace();
                    Toast.makeText(ForgotPassword.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
