/*
 * Shows the activity_home_bottom layout as this activity's content when it is created, and does
 * nothing else.
 */
package com.melmeria.nmp.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melmeria.nmp.R;

public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_bottom);
    }
}
