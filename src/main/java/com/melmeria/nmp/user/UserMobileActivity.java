/*
 * Edits the user's mobile number and whether it is shown publicly. loadMobile fills the field and
 * toggle from the launching intent and keeps a copy of both values, and the toggle listener
 * updates mobileOpen as it changes. saveMobile compares the input against those copies and either
 * closes the screen at once or sends a ProxyRequest through UserIntentService, whose reply reaches
 * handler. On success the number and flag return to the caller as the result and as a
 * MobileChangedEvent.
 */
package com.melmeria.nmp.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.CustomBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.ProfileEvents;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

public class UserMobileActivity extends ToolBarActivity {
    @Bind(R.id.mobile)
    EditText eMobile;
    @Bind(R.id.is_open)
    ToggleButton isOpen;
    @Bind(R.id.save)
    BootstrapButton save;

    private String mobile;
    /**
     * originalMobile and originalMobileOpen are snapshots taken from the intent, used only by
     * hasChanges to skip the request when nothing was edited.
     */
    private String originalMobile;
    private boolean mobileOpen;
    private boolean originalMobileOpen;

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            Intent intent = new Intent();
            intent.putExtra("com.melmeria.nmp.user.extra.MOBILE" ,mobile);
            intent.putExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", mobileOpen);
            setResult(RESULT_OK, intent);
            EventBus.getDefault().post(new ProfileEvents.MobileChangedEvent(mobile, mobileOpen));
            finish();
        }
        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean)msg.obj);
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_mobile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        save.setBootstrapBrand(new CustomBootstrapBrand(this));
        loadMobile();
        setupToggle();
    }

    private void loadMobile(){
        Intent intent = getIntent();
        mobile = intent.getStringExtra("com.melmeria.nmp.user.extra.MOBILE");
        originalMobile = mobile;
        // Visibility defaults to on when the caller passes no flag.
        mobileOpen = intent.getBooleanExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", true);
        originalMobileOpen = mobileOpen;
        if (mobile == null){
            eMobile.setText("");
        }
        eMobile.setText(mobile);
        if (mobileOpen){
            isOpen.setToggleOn();
        }else {
            isOpen.setToggleOff();
        }
    }

    private void setupToggle(){
        isOpen.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                mobileOpen = on;
            }
        });
    }

    @OnClick(R.id.save)
    public void saveMobile(){
        mobile = eMobile.getText().toString().trim();
        // There are three outcomes: an unchanged form closes the screen, a change with a non-empty
        // number sends the request, and a change with a blank number does nothing and leaves the
        // screen open.
        if (hasChanges()){
            if (!"".equals(mobile)){
                ProxyRequest proxyRequest = new ProxyRequest();
                proxyRequest.setMobile(mobile);
                proxyRequest.setMobileOpen(mobileOpen);
                UserIntentService.startUserForm(context, proxyRequest, new Messenger(handler));
            }
        }else {
            finish();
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

    private boolean hasChanges() {
        // A toggle change alone counts. Otherwise the trimmed input is compared with the original;
        // if the intent had no number, originalMobile is null, so any input, even an empty one,
        // counts as a change.
        if (originalMobileOpen != mobileOpen) return true;
        return !mobile.equals(originalMobile);
    }
}
