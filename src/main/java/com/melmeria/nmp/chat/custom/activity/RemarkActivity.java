/*
 * Lets the user edit a chat contact's remark name and toggle whether that contact is custom,
 * syncing both with the server. The contact arrives as a serializable extra; without it the screen
 * shows a toast and wires none of the controls. Toggling the switch calls the server at once and
 * updates the local database and model only on success. Saving sends the remark, stores it locally
 * and in the user cache, and returns it to the caller. Both save and back report the custom flag
 * only when it differs from its value at opening.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

public class RemarkActivity extends ToolBarActivity {
    @Bind(R.id.tv_remark)
    EditText tvRemark;
    @Bind(R.id.remark_1)
    TextView remark1;
    @Bind(R.id.remark_2)
    TextView remark2;
    @Bind(R.id.remark_3)
    TextView remark3;
    @Bind(R.id.switchCustom)
    Switch switchCustom;
    private ChatUser chatUser;
    private ChatDb chatDb;

    public static final String EXTRA_CHAT_USER = "com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_CHAT_USER";
    public static final String EXTRA_OLD_REMARK_NAME = "com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_OLD_REMARK_NAME";
    public static final String EXTRA_REMARK_NAME = "com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_REMARK_NAME";
    public static final String EXTRA_IS_CUSTOM = "com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_IS_CUSTOM";

    /**
     * The remark that is stored and returned; it falls back to the contact's nickname when the
     * typed text is blank.
     */
    private String newRemark;
    /**
     * Custom flag as it was when the screen opened; it is compared with the current flag to decide
     * whether EXTRA_IS_CUSTOM goes into the result.
     */
    private boolean customChange = false;
    /**
     * Set only while the error path flips the switch back, so the change listener ignores that
     * programmatic change and no second server call is made.
     */
    private boolean reverting = false;

    /**
     * Passes only the contact, so the old-remark prefill in onCreate is skipped unless a caller
     * adds EXTRA_OLD_REMARK_NAME itself.
     */
    public static void activityStart(Context context, ChatUser chatUser) {
        Intent intent = new Intent(context, RemarkActivity.class);
        intent.putExtra(RemarkActivity.EXTRA_CHAT_USER, chatUser);
        context.startActivity(intent);
    }

    private void initViews() {
        remark1.setOnClickListener(clickListener);
        remark2.setOnClickListener(clickListener);
        remark3.setOnClickListener(clickListener);
        // The initial state is set before the listener is attached, so it does not trigger a
        // server call.
        if (chatUser != null && chatUser.isCustom()) {
            switchCustom.setChecked(true);
        }
        switchCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!reverting) {
                    onToggle(isChecked);
                }
            }
        });
    }

    /**
     * Database and model change only after the server accepts. On error the switch is set back,
     * without running the change listener again.
     */
    private void onToggle(final boolean isChecked) {
        RetrofitClient.getInstance().create(ChatApi.class).customChatUser(
                AuthPrefs.create(mContext).getAuthHeader(),
                chatUser.getTarget().getEid(),
                isChecked,
                AuthPrefs.create(mContext).getAccount()
        ).compose(new LifecycleTransformers()
                .bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(StatusInfo result) {
                chatDb.setChatUserCustom(chatUser.getTarget().getEid(), isChecked);
                chatUser.setCustom(isChecked);
            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
                reverting = true;
                switchCustom.setChecked(!isChecked);
                reverting = false;
                // The model is reset too, so the result extras compare the restored value with
                // customChange.
                chatUser.setCustom(!isChecked);
            }
        });
    }

    /**
     * 更新会话备注名字
     */
    private void saveRemark(String remark) {
        newRemark = remark;
        // For example, three typed spaces trim to empty, so newRemark becomes the contact's
        // nickname.
        if (newRemark == null || "".equals(newRemark.trim())) {
            newRemark = chatUser.getTarget().getNick();
        }
        RetrofitClient.getInstance().create(ChatApi.class).remarkChatUser(
                AuthPrefs.create(mContext).getAuthHeader(),
                chatUser.getTarget().getEid(),
                remark,
                AuthPrefs.create(mContext).getAccount()
        ).compose(new LifecycleTransformers()
                .bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(StatusInfo result) {
                // On success the edit field, the caller's result, the local database and the
                // in-memory user cache all get newRemark, and then the screen closes.
                tvRemark.setText(newRemark);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_REMARK_NAME, newRemark);
                // For example, a contact opened as custom (customChange true), switched off
                // successfully and then saved differs from its opening state, so false is added to
                // the result.
                if (customChange != chatUser.isCustom()) {
                    intent.putExtra(EXTRA_IS_CUSTOM, chatUser.isCustom());
                }
                setResult(RESULT_OK, intent);
                chatDb.setChatUserRemark(chatUser.getTarget().getEid(), newRemark);
                ChatUserCache.getInstance().refreshTargetRemarkByEid(chatUser.getTarget().getEid(), newRemark);
                finish();
            }

            @Override
            public void handleError(StatusResult error) {
                // An error still closes the screen, with no result set here and nothing stored
                // locally.
                showRestError(error);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Extras are mandatory; starting this screen without any throws at once.
        if (bundle == null) {
            throw new IllegalArgumentException("未传递参数。");
        }
        chatUser = (ChatUser) bundle.getSerializable(RemarkActivity.EXTRA_CHAT_USER);
        chatDb = new ChatDb(mContext);
        // A non-empty old remark pre-fills the edit field; a null or empty one leaves the field as
        // laid out.
        if (bundle.getString(RemarkActivity.EXTRA_OLD_REMARK_NAME) != null && !"".equals(bundle.getString(RemarkActivity.EXTRA_OLD_REMARK_NAME))) {
            tvRemark.setText(bundle.getString(RemarkActivity.EXTRA_OLD_REMARK_NAME));
        }
        if (chatUser != null) {
            // initViews runs only when a contact was passed, so otherwise the switch and preset
            // buttons stay inert.
            customChange = chatUser.isCustom();
            initViews();
        } else {
            Toast.makeText(mContext, "去获取用户信息吧", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_remark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                String remark = tvRemark.getText().toString();
                // Save is ignored when no contact was passed.
                if (chatUser != null) {
                    saveRemark(remark);
                }
                break;
            case android.R.id.home:
                // Going back returns RESULT_OK even when nothing changed; the extra appears only
                // if the custom flag moved.
                Intent intent = new Intent();
                if (chatUser != null && customChange != chatUser.isCustom()) {
                    intent.putExtra(EXTRA_IS_CUSTOM, chatUser.isCustom());
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        // Every menu item is reported as handled.
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_remark;
    }

    /**
     * Each preset button prepends its own text to whatever is already in the remark field.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String cv = tvRemark.getText().toString();
            String nv;
            switch (v.getId()) {
                case R.id.remark_1:
                    nv = remark1.getText() + cv;
                    // Combined text of 50 or more characters is refused with a toast, and the
                    // field keeps its old text. For example, a 4-character preset before 46 typed
                    // characters gives 50 and is refused, while before 45 characters it gives 49
                    // and is applied.
                    if (nv.length() >= 50) {
                        ToastUtils.showCompoundIconToast(mContext, "备注名称不要太长哦", R.drawable.toast_failed_icon, 3000);
                    } else {
                        tvRemark.setText(nv);
                    }
                    break;
                case R.id.remark_2:
                    nv = remark2.getText() + cv;
                    if (nv.length() >= 50) {
                        ToastUtils.showCompoundIconToast(mContext, "备注名称不要太长哦", R.drawable.toast_failed_icon, 3000);
                    } else {
                        tvRemark.setText(nv);
                    }
                    break;
                case R.id.remark_3:
                    nv = remark3.getText() + cv;
                    if (nv.length() >= 50) {
                        ToastUtils.showCompoundIconToast(mContext, "备注名称不要太长哦", R.drawable.toast_failed_icon, 3000);
                    } else {
                        tvRemark.setText(nv);
                    }
                    break;
            }
        }
    };
}
