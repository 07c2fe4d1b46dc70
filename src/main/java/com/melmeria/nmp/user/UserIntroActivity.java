/*
 * Lets the user edit a profile introduction of up to 20 characters and submit it. onCreate binds
 * the views and attaches the counter watcher, and only then loads the text passed in the launching
 * intent, so the prefilled text is already counted. sure() copies the trimmed text into the shared
 * ProxyRequest and starts UserIntentService with a Messenger around introHandler. On success the
 * new introduction goes back as the activity result and as an IntroChangedEvent before the screen
 * closes; on failure the error is shown.
 */
package com.melmeria.nmp.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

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

import de.greenrobot.event.EventBus;

public class UserIntroActivity extends ToolBarActivity {
    @Bind(R.id.edit_intro)
    EditText introText;
    @Bind(R.id.btn_sure)
    BootstrapButton btnSure;
    @Bind(R.id.left_num)
    TextView tvNum;

    /**
     * Created in loadIntroduction with the caller's mobile-open flag and filled with the text in
     * sure(); the success callback reads the introduction back from it.
     */
    private ProxyRequest introInfo;
    /**
     * Characters still allowed out of 20, kept in step with the field by the text watcher.
     */
    private int remainingCount = 20;

    private Handler introHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            Intent intent = new Intent();
            intent.putExtra("com.melmeria.nmp.user.extra.INTRODUCTION", introInfo.getIntroduction());
            setResult(RESULT_OK, intent);
            EventBus.getDefault().post(new ProfileEvents.IntroChangedEvent(introInfo.getIntroduction()));
            finish();
        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean) msg.obj);
        }

    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_introduction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // setupViews must run before loadIntroduction, because setting the prefilled text fires
        // the watcher and lowers remainingCount; for example, a 5-character intro shows 15.
        setupViews();
        loadIntroduction();
    }

    private void loadIntroduction(){
        introInfo = new ProxyRequest();
        Intent intent = getIntent();
        String introText = intent.getStringExtra("com.melmeria.nmp.user.extra.INTRODUCTION");
        boolean mobileOpen = intent.getBooleanExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", false);
        introInfo.setMobileOpen(mobileOpen);

        // Null or empty extras leave the field blank and the counter at 20; longer text is cut to
        // its first 20 characters, and the cursor goes to the end.
        if (!"".equals(introText) && introText != null){
            if (introText.length() > 20){
                introText = introText.substring(0,20);
            }
            this.introText.setText(introText);
            this.introText.setSelection(introText.length());
        }
    }


    private void setupViews() {
        btnSure.setBootstrapBrand(new CustomBootstrapBrand(this));
        introText.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.btn_sure)
    public void sure() {
        String introText = this.introText.getText().toString().trim();
        introInfo.setIntroduction(introText);
        UserIntentService.startUserForm(context, introInfo, new Messenger(introHandler));
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both branches equal remainingCount + before - count: typing 3 letters into an empty
            // field gives 20 - 3 = 17, and deleting one (before 1, count 0) gives 18.
            if (before == 0){
                remainingCount = remainingCount - count;
            }else {
                remainingCount = remainingCount + before - count;
            }
            tvNum.setText(String.valueOf(remainingCount));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

}
