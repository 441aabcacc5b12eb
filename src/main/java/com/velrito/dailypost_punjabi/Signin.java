/*
 * Signs a user in with email and password. The login handler checks for blank input, validates the
 * email through Utils and checks connectivity; LoginHit then sends an asynchronous GET with the
 * encoded values held in the Email and Pass fields. When the reply's status is "1", the ID,
 * display name and email from its result object are saved to the shared preference store with the
 * logged-in flag, and the main screen is opened. The two other buttons open the password-reset and
 * sign-up screens.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.utils.SharedPreference;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

public class Signin extends AppCompatActivity {

    TextView forgot,login,signup,email,password;
    /**
     * Filled by the login handler before LoginHit reads them for the query.
     */
    String Email,Pass;
    ProgressDialog pDialog;
    SharedPreference spMain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        forgot = (TextView)findViewById(R.id.forgot);
        login = (TextView)findViewById(R.id.login);
        signup = (TextView)findViewById(R.id.signup);
        email = (TextView)findViewById(R.id.email);
        password = (TextView)findViewById(R.id.password);

        spMain = SharedPreference.getInstance(Signin.this);

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Signin.this,ForgotPassword.class);
                startActivity(i);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Email = email.getText().toString().trim();
                Pass = password.getText().toString().trim();

                // Input is trimmed, so whitespace-only fields count as blank and show
                // BlankCheckMsg.
                if (Email.length() == 0 || Pass.length() == 0) {
                    Toast.makeText(Signin.this, Constants.BlankCheckMsg, Toast.LENGTH_SHORT).show();
                } else {
                    if (!Utils.isValidEmailCom(Email)) {
                        Toast.makeText(Signin.this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Utils.isConnectingToInternet(Signin.this)) {
                            LoginHit();
                        } else
                            Toast.makeText(Signin.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Signin.this, SignUp.class);
                startActivity(i);
            }
        });
    }

    /**
     * Shows a non-cancelable dialog and starts the request. There is no setTimeout call here,
     * unlike sign-up, so Ion's default timeout applies.
     */
    public void LoginHit() {
        pDialog = new ProgressDialog(Signin.this);
        pDialog.setMessage("Please wait..");
        pDialog.setCancelable(false);
        pDialog.show();
        Ion.with(Signin.this)
                .load("http://www.newsportal.example/dpnew/webservices/posts/login?email="+Uri.encode(Email)+"&password="+Uri.encode(Pass))
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                try {
                    // The dialog is dismissed separately in each branch rather than once before
                    // the check.
                    if (e == null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        // A null result with no error closes the dialog but shows nothing and
                        // keeps the user on this screen.
                        if (result != null) {

                            Log.d("RESULT",result);
                            JSONObject res = new JSONObject(result);
                            String status = res.getString("status");
                            String msg = res.getString("message");


                            // The server message is shown before the status check, so both failed
                            // and successful logins display it.
                            Toast.makeText(Signin.this, msg, Toast.LENGTH_SHORT).show();
                            if (status.equals("1")){
                                // Here the user arrives as a single "result" object, not an array.
                                // getString throws JSONException on any missing key, so nothing is
                                // saved in that case.
                                JSONObject jsonObject = res.getJSONObject("result");
                                String id = jsonObject.getString("ID");
                                String displayName = jsonObject.getString("display_name");
                                String email = jsonObject.getString("user_email");


                                spMain.putBoolean(Constants.LoginCheck, true);
                                spMain.putString(Constants.USERNAME, displayName);
                                spMain.putString(Constants.USERID, id);
                                spMain.putString(Constants.USEREMAIL, email);
                                Intent i = new Intent(Signin.this,MainActivity.class);
                                startActivity(i);

                            }


                        }
                    } else {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(Signin.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    e1.printStackTrace();

                }
            }
        });
    }
}
