/*
 * Collects name, email, password and its confirmation, checks them on the device, and registers
 * the account with a remote service. The submit handler runs its checks in a fixed order (blank
 * fields, email format, password match, connectivity, terms accepted), and only when all pass does
 * it call RegisterUser, which reads the String fields the handler has just filled. When the
 * reply's status is "1", each entry in its user array is written to the shared preference store as
 * a logged-in session and the main screen is opened. The checkbox image and the click field
 * together record whether the terms were accepted.
 */
package com.velrito.dailypost_punjabi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.utils.SharedPreference;
import com.velrito.dailypost_punjabi.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUp extends AppCompatActivity {

    TextView conPass,email,pass,name,conditions,submit;
    /**
     * Trimmed input written by the submit handler just before RegisterUser runs; RegisterUser
     * reads these fields rather than the views.
     */
    String Pass,ConPass,Email,Name;
    SharedPreference spMain;
    ImageView checkbox;
    ProgressDialog pDialog;
    /**
     * Terms state: 1 means accepted and 0 means not. It starts at 0, so each new instance of this
     * screen needs the box tapped again.
     */
    int click=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        submit =(TextView)findViewById(R.id.submit);
        email =(TextView)findViewById(R.id.email);
        pass =(TextView)findViewById(R.id.password);
        name =(TextView)findViewById(R.id.name);
        conPass =(TextView)findViewById(R.id.conpassword);
        checkbox = (ImageView) findViewById(R.id.checkbox);
        conditions = (TextView)findViewById(R.id.conditions);
        spMain= SharedPreference.getInstance(SignUp.this);

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between 0 and 1 and swaps the image, keeping the picture and the
                // stored state in step.
                if(click==0){
                    checkbox.setImageResource(R.mipmap.check);
                    click=1;
                }
                else if (click==1){
                    checkbox.setImageResource(R.mipmap.circle);
                    click=0;
                }
            }
        });

        conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUp.this,TermsOfUse.class);
                startActivity(intent);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Email = email.getText().toString().trim();
                Name = name.getText().toString().trim();
                Pass = pass.getText().toString().trim();
                ConPass = conPass.getText().toString().trim();

                // Values are trimmed first, so a field holding only spaces counts as blank.
                if (Email.length() == 0 || Name.length() == 0 || Pass.length() == 0 || ConPass.length() == 0){
                    Toast.makeText(SignUp.this, "All fields are mandatory", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (!isValidEmailCom(Email))
                    {
                        Toast.makeText(SignUp.this, "Please enter valid email", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The comparison is exact and case-sensitive after trimming: "abc " and
                        // "abc" match, but "Abc" and "abc" do not.
                        if (!Pass.equals(ConPass))
                        {
                            Toast.makeText(SignUp.this, "Confirm Password & Password do not match", Toast.LENGTH_SHORT).show();
                        }

                        else {
                            if(Utils.isConnectingToInternet(SignUp.this))
                            {
                                // Connectivity is checked before the terms, so an offline user
                                // sees the network error even if the box is unticked.
                                if (click==1){
                                    RegisterUser();
                                }
                                else {
                                    Toast.makeText(SignUp.this, "Accept the terms & condition to SignUp", Toast.LENGTH_SHORT).show();

                                }

                            }
                            else
                                Toast.makeText(SignUp.this, Constants.NetworkError, Toast.LENGTH_SHORT).show();
                        }

                    }

                }

            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog and then starts an asynchronous GET. The callback
     * runs later, and every path through it has to close the dialog, because the user cannot
     * dismiss it.
     */
    public void RegisterUser()
    {

        // What the user typed is encoded because it goes into the query string
        pDialog = new ProgressDialog(SignUp.this);
        pDialog.setMessage("Please wait..");
        pDialog.setCancelable(false);
        pDialog.show();
        // Name is sent twice: once appended straight after RegisterUrl, which therefore has to end
        // with a parameter name and '=', and once as display_name. Each value is URI-encoded. The
        // timeout is 20000 ms, which is 20 seconds.
        Ion. with(SignUp.this)
                .load(Constants.RegisterUrl+Uri.encode(Name)+"&password="+Uri.encode(Pass)+"&email="+Uri.encode(Email)+"&display_name="+Uri.encode(Name))
                .setTimeout(20000).
                asString().setCallback(new FutureCallback<String>()
        {
            @Override
            public void onCompleted(Exception e, String result)
            {
                try
                {
                    // The dialog is closed before parsing so that any outcome inside the try
                    // leaves it dismissed.
                    if(pDialog.isShowing())
                        pDialog.dismiss();

                    if (e==null)
                    {
                        Log.d("Result",result);

                        JSONObject res = new JSONObject(result);
                        if (res != null) {
                            // getString throws if status or message is missing, which sends
                            // control to the catch block and its ConnectionError toast.
                            String success = res.getString("status");
                            String message = res.getString("message");

                            // Status is compared as the string "1". Any other value only shows the
                            // server's message and stays on this screen.
                            if (success.equals("1")) {
                                JSONArray jsonArray = res.getJSONArray("user");
                                Toast.makeText(SignUp.this, message, Toast.LENGTH_SHORT).show();

                                // Each entry writes the same four preference keys and starts
                                // MainActivity. An empty array shows the message but stores
                                // nothing and opens nothing.
                                for(int i=0;i<jsonArray.length();i++){

                                    // optString returns an empty string for an absent key, so
                                    // missing fields are stored as "".
                                    String username = jsonArray.getJSONObject(i).optString("display_name");
                                    String useremail = jsonArray.getJSONObject(i).optString("user_email");
                                    String userid = jsonArray.getJSONObject(i).optString("ID");
                                    Log.d("USer DATa",useremail+userid+username);

                                    spMain.putBoolean(Constants.LoginCheck, true);
                                    spMain.putString(Constants.USERNAME, username);
                                    spMain.putString(Constants.USERID, userid);
                                    spMain.putString(Constants.USEREMAIL, useremail);



                                    Intent intent = new Intent(SignUp.this,MainActivity.class);
                                    startActivity(intent);
                                }


                            } else {
                                Toast.makeText(SignUp.this, message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    else
                    {
                        e.printStackTrace();
                        Toast.makeText(SignUp.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception ex)
                {
                    // Reached on malformed JSON or missing keys. The dialog is closed again here
                    // because the exception may have occurred before the dismiss at the top ran.
                    if(pDialog.isShowing())
                        pDialog.dismiss();
                    ex.printStackTrace();
                    Toast.makeText(SignUp.this, Constants.ConnectionError, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private boolean isValidEmailCom(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches() && email.length() > 5;
    }
}
