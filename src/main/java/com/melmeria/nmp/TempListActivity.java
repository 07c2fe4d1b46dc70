/*
 * Displays the activity_list_only layout and does nothing else.
 */
package com.melmeria.nmp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TempListActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_only);
    }
}
