/*
 * Edits the user's display name. After checkLogin passes, onCreate reads the current name and
 * mobile-open flag from the intent extras, prefills the input and attaches saveClickListener; if
 * the check fails, no views are looked up or wired. A click sends the name and the flag in a
 * ProxyRequest through UserIntentService. On success, handler returns the name as the activity
 * result and posts a NameChangedEvent; on failure it shows the error.
 */
package com.melmeria.nmp.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.CustomBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.ProfileEvents;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

public class UserNameActivity extends ToolBarActivity {
    private EditText nameInput;
    private BootstrapButton saveButton;

    private String name;
    private boolean mobileOpen;

    /**
     * The name is taken as typed, without trimming, and is sent even if it is empty or unchanged.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProxyRequest proxyRequest = new ProxyRequest();
            name = nameInput.getText().toString();
            proxyRequest.setName(name);
            // The flag read in onCreate is sent along with the name.
            proxyRequest.setMobileOpen(mobileOpen);
            UserIntentService.startUserForm(context, proxyRequest, new Messenger(handler));
        }
    };

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            Intent intent = new Intent();
            intent.putExtra("com.melmeria.nmp.user.extra.ME_NAME" ,name);
            setResult(RESULT_OK, intent);
            // finish() only schedules closing, so the event below is still posted.
            finish();
            EventBus.getDefault().post(new ProfileEvents.NameChangedEvent(name));
        }
        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean)msg.obj);
        }

    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkLogin()){
            Bundle extras = getIntent().getExtras();
            // A missing name extra becomes an empty string, and a missing flag becomes false.
            name = extras.getString("com.melmeria.nmp.user.extra.ME_NAME","");
            mobileOpen = extras.getBoolean("com.melmeria.nmp.user.extra.ME_MOBILE_OPEN", false);
            nameInput = (EditText) findViewById(R.id.et_me_name);
            nameInput.setText(name);
            saveButton = (BootstrapButton)findViewById(R.id.btn_me_name);
            saveButton.setBootstrapBrand(new CustomBootstrapBrand(this));
            saveButton.setOnClickListener(saveClickListener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
