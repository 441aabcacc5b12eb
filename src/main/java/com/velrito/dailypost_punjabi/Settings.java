/*
 * Shows the settings layout and sends taps on its four rows to the sign-in, favourites,
 * notification management and terms screens. This activity is the single click listener for all
 * four rows.
 */
package com.velrito.dailypost_punjabi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The settings screen: each row opens its screen.
 */
public class Settings extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.signin).setOnClickListener(this);
        findViewById(R.id.favourite).setOnClickListener(this);
        findViewById(R.id.manage_notification).setOnClickListener(this);
        findViewById(R.id.terms).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Only the four ids registered in onCreate reach this
        // method, and an id outside these cases starts nothing.
        switch (v.getId()) {
            case R.id.signin:
                startActivity(new Intent(this, Signin.class));
                break;
            case R.id.favourite:
                startActivity(new Intent(this, Favourite.class));
                break;
            case R.id.manage_notification:
                startActivity(new Intent(this, ManageNotification.class));
                break;
            case R.id.terms:
                startActivity(new Intent(this, TermsOfUse.class));
                break;
        }
    }
}
