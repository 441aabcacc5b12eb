/*
 * Shows the activity_managenotification layout; the activity reads and saves nothing.
 */
package com.velrito.dailypost_punjabi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ManageNotification extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managenotification);
    }
}
