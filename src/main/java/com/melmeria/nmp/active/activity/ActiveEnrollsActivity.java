/*
 * Shows a list of enrolled users. startWithEnrolls puts the list into the intent as a Serializable
 * extra. onCreate finds the ListView and initData reads the extra back, hands it to the adapter
 * and attaches the adapter. The list passed in must be Serializable at runtime, or the cast in
 * startWithEnrolls throws.
 */
package com.melmeria.nmp.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.melmeria.nmp.active.adapter.ActiveEnrollAdapter;
import com.melmeria.nmp.user.model.UserProfile;
import com.netease.nim.uikit.R;
import com.dalvolia.core.ToolBarActivity;

import java.io.Serializable;
import java.util.List;

public class ActiveEnrollsActivity extends ToolBarActivity {

    private ListView listView;

    private ActiveEnrollAdapter enrollAdapter;

    private List<UserProfile> enrolls;

    public static void startWithEnrolls(Context context,List<UserProfile> enrolls){
        Intent intent=new Intent(context,ActiveEnrollsActivity.class);
        intent.putExtra("com.melmeria.nmp.active.enrolls",(Serializable)enrolls);
        context.startActivity(intent);
    }


    /**
     * The adapter is created only once. If there is no intent, enrolls stays null and null is
     * passed to setItems.
     */
    private void initData(){
        if(enrollAdapter==null){
            enrollAdapter=new ActiveEnrollAdapter(mContext);
        }
        Intent intent=getIntent();
        if(intent!=null){
            enrolls=(List<UserProfile>)intent.getSerializableExtra("com.melmeria.nmp.active.enrolls");
        }
        enrollAdapter.setItems(enrolls);
        listView.setAdapter(enrollAdapter);
        listView.setDividerHeight(2);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_active_enrolls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listView must be found before initData, which sets the adapter on it.
        listView=(ListView)findViewById(R.id.active_enrolls_listview);
        initData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every item, handled or not, is reported as consumed.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return true;
    }
}
