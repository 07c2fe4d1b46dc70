/*
 * Shows the enrolled users passed to start as a serializable intent extra, listing them through
 * ActiveEnrollAdapter. The screen finishes when the toolbar home button is pressed.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.user.UserInfo;
import com.dalvolia.core.ToolBarActivity;

import java.io.Serializable;
import java.util.List;

public class ActiveEnrollsActivity extends ToolBarActivity {

    private ListView listView;
    private ActiveEnrollAdapter adapter;
    private List<UserInfo> enrolls;

    public static void start(Context context, List<UserInfo> enrolls) {
        Intent i = new Intent(context, ActiveEnrollsActivity.class);
        // The list is cast to Serializable, so the caller must pass a serializable list such as
        // ArrayList, or this cast throws.
        i.putExtra("com.melmeria.nmp.active.enrolls", (Serializable) enrolls);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.active_enrolls_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.lv);
        setupList();
    }

    private void setupList() {
        if (adapter == null) {
            adapter = new ActiveEnrollAdapter(context);
        }
        Intent i = this.getIntent();
        if (i != null) {
            // Unchecked cast back to the list given to start. If the extra is absent, enrolls
            // stays null and is handed to the adapter as it is.
            this.enrolls = (List<UserInfo>)i.getSerializableExtra("com.melmeria.nmp.active.enrolls");
        }
        adapter.setItems(enrolls);
        listView.setAdapter(adapter);
        // The divider height is in pixels.
        listView.setDividerHeight(2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so all menu selections count as handled here, not only
        // home.
        return true;
    }
}
