/*
 * Shows a chat contact's phone, area and remark, and offers remark editing, blocking and deletion.
 * onCreate binds the views first. initData then reads the UserProfile extra and loads the matching
 * ChatUser from the local ChatDb, and only after that does initWidget use that record and the
 * friend flag to decide whether the friend-only rows appear. Remark editing goes to RemarkActivity
 * and comes back through onActivityResult. Blocking and deletion each call ChatApi and, on
 * success, update ChatDb and sometimes ChatUserCache; server errors go to showRestError.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.model.ChatUserBlack;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.user.model.UserProfile;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;
import com.zcw.togglebutton.ToggleButton;
import app.util.AppUtils;

public class ChatUserInfoMoreActivity extends ToolBarActivity {

    /**
     * USER_INFO : type is UserProfile
     */
    public static String USER_INFO = "com.melmeria.nmp.chat.custom.activity.ChatUserInfoMoreActivity.USER";
    /**
     * Read with a default of true, so a caller that omits this extra gets the friend controls
     * whenever a local ChatUser exists.
     */
    public static String IS_MY_FRIEND = "com.melmeria.nmp.chat.custom.activity.ChatUserInfoMoreActivity.IS_MY_FRIEND";

    /**
     * Request code passed to startActivityForResult for RemarkActivity and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_REMARK = 3;
    private boolean isMyFriend;
    private ChatDb chatDb;
    /**
     * Null when the UserProfile extra was missing or ChatDb has no record for the contact.
     * initWidget then hides every control whose handler dereferences it.
     */
    private ChatUser chatUser;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Holds the remark chosen in saveRemark so that the asynchronous success callback can show and
     * store it.
     */
    private String newRemark;

    @Bind(R.id.tv_phone)
    TextView tvPhone;

    @Bind(R.id.toggle_black)
    ToggleButton toggleBlack;

    @Bind(R.id.rl_black)
    RelativeLayout rlBlack;

    @Bind(R.id.black_divider)
    View blackDivider;

    @Bind(R.id.btn_del)
    BootstrapButton btnDel;

    @Bind(R.id.btn_clear)
    TextView btnClear;

    @Bind(R.id.tv_area)
    TextView tvArea;

    @Bind(R.id.rl_set_remark)
    RelativeLayout rlSetRemark;

    @Bind(R.id.tv_remark)
    TextView tvRemark;

    @Bind(R.id.remark_divider)
    View remarkDivider;

    /**
     * Switching on only opens the confirmation dialog, and the block request is sent from its OK
     * button. Switching off sends the unblock request at once.
     */
    private ToggleButton.OnToggleChanged blackToggleChanged = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean toggleOn) {
            if (toggleOn) {
                showDialogBlack();
            } else {
                dealUserBlack(false);
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat_user_more;
    }

    /**
     * Adds no items; returning true still lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Home finishes the activity, and every item, known or not, is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent, as after a plain back press from RemarkActivity, changes
        // nothing.
        if (data == null) {
            return;
        }
        // resultCode is not checked, so any returned intent under REQUEST_REMARK is applied.
        switch (requestCode) {
            case REQUEST_REMARK:
                Bundle extras = data.getExtras();
                String remarkName = extras.getString("com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_REMARK_NAME");
                // A null or blank name clears the text and sets the hint, which shows only while
                // the view holds no text.
                if (remarkName == null || "".equals(remarkName.trim())) {
                    tvRemark.setText("");
                    tvRemark.setHint("未命名");
                } else {
                    tvRemark.setText(remarkName);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be bound before initData writes to them, and initData must
        // set chatUser before initWidget reads it.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();
        initWidget();
    }

    private void initData() {
        Intent intent = getIntent();
        UserProfile user = (UserProfile) intent.getSerializableExtra(USER_INFO);
        // Read before the null check, so the flag is set even when no profile was passed.
        isMyFriend = intent.getBooleanExtra(IS_MY_FRIEND, true);
        // Without a profile nothing else loads: chatDb and chatUser stay null and the remark row
        // gets no click handler.
        if (user == null) {
            return;
        }
        // When the number is not public, a fixed notice is shown in grey instead.
        if (user.isMobileOpen()) {
            tvPhone.setText(user.getMobile());
        } else {
            tvPhone.setText("用户未公开电话");
            tvPhone.setTextColor(getResources().getColor(R.color.c_b6_b6_b6));
        }

        chatDb = new ChatDb(mContext);
        // Looks the contact up by the profile's eid. The result decides in initWidget which rows
        // are shown.
        chatUser = chatDb.getChatUserByTarget(user.getEid());
        if (user.getArea() != null) {
            tvArea.setText(user.getArea().getName());
        }

        rlSetRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatUserInfoMoreActivity.this, RemarkActivity.class);
                intent.putExtra("com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_CHAT_USER", chatUser);
                // Passes the remark as currently displayed, which is empty when only the hint is
                // showing.
                intent.putExtra("com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_OLD_REMARK_NAME", tvRemark.getText());
                startActivityForResult(intent, REQUEST_REMARK);
            }
        });
    }


    private void initWidget() {
        // Blocking, remark, clear and delete are offered only for a contact that is both stored in
        // ChatDb and flagged as a friend; otherwise all six views are hidden.
        if (chatUser == null || !isMyFriend) {
            rlBlack.setVisibility(View.GONE);
            blackDivider.setVisibility(View.GONE);
            btnClear.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            rlSetRemark.setVisibility(View.GONE);
            remarkDivider.setVisibility(View.GONE);
        } else {
            rlBlack.setVisibility(View.VISIBLE);
            blackDivider.setVisibility(View.VISIBLE);
            btnClear.setVisibility(View.VISIBLE);
            btnDel.setVisibility(View.VISIBLE);
            rlSetRemark.setVisibility(View.VISIBLE);
            remarkDivider.setVisibility(View.VISIBLE);
            tvRemark.setText(chatUser.getValidTargetRemark());
            String black = chatUser.getBlack();
            // A black value of "both" or "to" starts the toggle on, and any other value, including
            // null, leaves it off. The listener is attached only after this, so restoring the
            // stored state cannot send a request.
            if ("both".equals(black) || "to".equals(black)) {
                toggleBlack.setToggleOn();
            }
            toggleBlack.setOnToggleChanged(blackToggleChanged);
        }

        // Registered in both branches, but the button is visible only when chatUser is non-null,
        // which delChatUser depends on.
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh builder is made on each click and kept in dialogBuilder; deletion runs
                // only from the OK button.
                dialogBuilder = AppUtils.createAlertDialogBuilder(mContext);
                dialogBuilder.setTitle(R.string.tip);
                dialogBuilder.setMessage(R.string.delete_tip);
                dialogBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                delChatUser();
                            }
                        });
                dialogBuilder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                            }
                        });
                dialogBuilder.show();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Asks the server to delete the contact by target eid for the signed-in account. Local state
     * changes only on success.
     */
    private void delChatUser() {
        RetrofitClient.getInstance().create(ChatApi.class)
                .deleteChatUser(AuthPrefs.create(mContext).getAuthHeader(),
                        chatUser.getTarget().getEid(),
                        AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // The local row is removed by eid but the cache entry by accid.
                        // MainActivity is then started and this screen finished.
                        chatDb.deleteChatUser(chatUser.getTarget().getEid());
                        ChatUserCache cache = ChatUserCache.getInstance();
                        cache.deleteChatUserInfo(chatUser.getTarget().getAccid());
                        MainActivity.activityStart(mContext);
                        finish();
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }

    /**
     * isBlack chooses between addBlackChatUser and deleteBlackChatUser, and both branches handle
     * the response the same way. The stored black value is replaced with the one the server
     * returns, and only when the response status is 200.
     */
    private void dealUserBlack(final boolean isBlack) {
        if (isBlack) {
            RetrofitClient.getInstance().create(ChatApi.class)
                    .addBlackChatUser(AuthPrefs.create(mContext).getAuthHeader(),
                            chatUser.getTarget().getEid(),
                            AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<ChatUserBlack>() {
                        @Override
                        public void onSuccess(ChatUserBlack chatUserBlack) {
                            if (chatUserBlack.getStatus() == 200) {
                                chatDb.setChatUserBlack(chatUser.getTarget().getEid(), chatUserBlack.getBlack());
                            }
                        }

                        @Override
                        public void handleError(StatusResult result) {
                            showRestError(result);
                            // Turns the toggle back off, since the block was not applied.
                            toggleBlack.setToggleOff();
                        }
                    });
        } else {
            RetrofitClient.getInstance().create(ChatApi.class)
                    .deleteBlackChatUser(AuthPrefs.create(mContext).getAuthHeader(),
                            chatUser.getTarget().getEid(),
                            AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<ChatUserBlack>() {
                        @Override
                        public void onSuccess(ChatUserBlack chatUserBlack) {
                            if (chatUserBlack.getStatus() == 200) {
                                chatDb.setChatUserBlack(chatUser.getTarget().getEid(), chatUserBlack.getBlack());
                            }
                        }

                        @Override
                        public void handleError(StatusResult result) {
                            showRestError(result);
                            // Turns the toggle back on, since the unblock was not applied.
                            toggleBlack.setToggleOn();
                        }
                    });
        }
    }

    /**
     * 显示对话框允许使用者输入新备注
     */
    private void showDialogRemark() {
        // Builds a single-line input prefilled with the current valid remark. OK hands its text to
        // saveRemark and Cancel just closes the dialog. The 16 given to setMargins is in raw
        // pixels.
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(mContext);
        builder.setTitle(R.string.remark);
        final EditText input = new EditText(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(16, 16, 16, 16);
        input.setLayoutParams(params);
        input.setSingleLine(true);
        input.setHint(R.string.remark);
        input.setText(chatUser.getValidTargetRemark());
        input.setTextColor(getResources().getColor(R.color.c_8e_8e_8e));
        builder.setView(input);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark1 = input.getText().toString();
                        saveRemark(remark1);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * 显示对话框告知用户被拉黑后果
     */
    private void showDialogBlack() {
        // Every way of leaving this dialog other than OK turns the toggle back off: the Cancel
        // button does, and so does the cancel listener for dismissal by the back key or by
        // touching outside.
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(mContext);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.black_tip);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dealUserBlack(true);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        toggleBlack.setToggleOff();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                toggleBlack.setToggleOff();
            }
        });
        builder.show();
    }

    private void saveRemark(String remark) {
        newRemark = remark;
        // A blank remark is replaced by the target's nick for display and local storage, but the
        // request carries remark as entered. For "  ", the server receives "  " while tvRemark,
        // ChatDb and the cache get the nick.
        if (remark == null || "".equals(remark.trim())) {
            // 备注为空则使用用户昵称
            newRemark = chatUser.getTarget().getNick();
        }
        RetrofitClient.getInstance().create(ChatApi.class)
                .remarkChatUser(AuthPrefs.create(mContext).getAuthHeader(),
                        chatUser.getTarget().getEid(),
                        remark,
                        AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // Runs only after the server accepts, and updates the view, ChatDb and
                        // ChatUserCache together so all three hold the same remark.
                        tvRemark.setText(newRemark);
                        chatDb.setChatUserRemark(chatUser.getTarget().getEid(), newRemark);
                        // 更新缓存
                        ChatUserCache cache = ChatUserCache.getInstance();
                        cache.refreshTargetRemarkByEid(chatUser.getTarget().getEid(), newRemark);
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        showRestError(result);
                    }
                });
    }
}
