/*
 * Edits a user's introduction. onCreate binds views with ButterKnife, registers the character
 * counter, then loads the passed introduction, cut to 20 characters, into the input. A click on
 * sure sends the trimmed text, plus the mobile-open flag from the intent, in one NickRequest
 * through UserApi.updateMine. On success the text is returned as the INTRODUCTION result extra and
 * posted as a TextHolderM event before the screen closes; on failure the error is shown.
 */
package com.melmeria.nmp.user.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.event.TextHolderM;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.NickRequest;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import de.greenrobot.event.EventBus;

public class UserIntroActivity extends ToolBarActivity
{
    @Bind(R.id.intro_text)
    EditText introText;
    @Bind(R.id.btn_sure)
    BootstrapButton btnSure;
    @Bind(R.id.left_num)
    TextView tvNum;
    /**
     * Built in initData and reused for every submit, so each request carries the mobileOpen value
     * read at start along with the latest introduction.
     */
    private NickRequest userInfo;

    /**
     * Starts at 20, the same limit initData applies to the loaded text, and is adjusted by the
     * watcher on every edit.
     */
    private int remainingChars = 20;

    private void initData()
    {
        userInfo = new NickRequest();
        // 获取上一个页面传来的介绍
        Intent intent = getIntent();
        String introduction = intent.getStringExtra("com.melmeria.nmp.user.extra.INTRODUCTION");
        boolean mobileOpen = intent.getBooleanExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN",false);
        userInfo.setMobileOpen(mobileOpen);
        // An empty or missing introduction leaves the field untouched, so remainingChars stays 20.
        if ("".equals(introduction) || introduction == null)
        {

        }
        else
        {
            // 如果不为空，则显示到页面上
            if (introduction.length() > 20){
                introduction = introduction.substring(0,20);
            }
            introText.setText(introduction);
            introText.setSelection(introduction.length());
        }
    }

    private void initWidget()
    {
        btnSure.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(this));
        introText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Binding must come first, since initWidget and initData use the bound views.
        ButterKnife.bind(this);
        authPrefs = new AuthPrefs(mContext);
        // The watcher is registered before initData fills the field, so the loaded text already
        // counts. For example, a 5-character introduction triggers onTextChanged with before 0 and
        // count 5, leaving 15.
        initWidget();
        initData();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_user_intro;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        return true;
    }
    private AuthPrefs authPrefs;
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_sure)
    public void sure(){
        // The trimmed text is what is sent, returned and posted, so leading or trailing spaces are
        // dropped on this path.
        String introduction = introText.getText().toString().trim();
        userInfo.setIntroduction(introduction);

        RetrofitClient.getInstance().create2(UserApi.class)
                .updateMine(authPrefs.getAuthHeader(), userInfo, authPrefs.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(UserIntroActivity.this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo result) {
                        // 设置页面跳转的返回的内容，并将正在编辑的内容返回
                        Intent intent = new Intent();
                        intent.putExtra("com.melmeria.nmp.user.extra.INTRODUCTION", userInfo.getIntroduction());
                        setResult(RESULT_OK, intent);
                        EventBus.getDefault().post(new TextHolderM(userInfo.getIntroduction()));
                        finish();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both branches compute remainingChars + before - count. For example, replacing 3
            // selected characters with 1 gives +3 - 1 = +2, and deleting 2 gives +2.
            if(before == 0){
                remainingChars = remainingChars - count;
            }else{
                remainingChars = remainingChars + before - count;
            }
            tvNum.setText(String.valueOf(remainingChars));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
