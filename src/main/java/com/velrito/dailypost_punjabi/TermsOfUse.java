/*
 * Displays the static terms-of-use layout with no logic; the sign-up screen's conditions link
 * opens it.
 */
package com.velrito.dailypost_punjabi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TermsOfUse extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terns_of_use);
    }
}
