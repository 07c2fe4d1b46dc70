/*
 * Settings screen for one chat contact, chosen by the TARGET_EID intent extra. onCreate loads the
 * contact from ChatRecordStore, then binds the remark text, the custom and blacklist toggles, and
 * the clear-history and delete buttons. Each change is sent to ChatIntentService with a Messenger.
 * Its Handler receives either an ErrorBean, which goes to handleError, or a success result. Only
 * on success are the local store, and for remark and delete also AccidCache and the chat sessions,
 * brought in line, so local data changes only after the service replies.
 */
package com.melmeria.nmp.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.main.MainActivity;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.zcw.togglebutton.ToggleButton;

/**
 * 用户设置
 */
public class ChatUserSetActivity extends ToolBarActivity {

    /**
     * The remark row; tapping it opens the edit dialog, and a successful update rewrites its text.
     */
    private TextView remarkView;
    private ToggleButton customToggle, blackToggle;
    private BootstrapButton clearButton, deleteButton;

    /**
     * Shared by the remark, blacklist and delete dialogs; each show method replaces it with a
     * fresh builder.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Set by the custom toggle and read again when the service replies, so the saved value is
     * whatever this field holds at reply time.
     */
    private boolean customEnabled;
    /**
     * Loaded once in loadTargetFriend; every handler reads its target's eid, or accid for sessions
     * and cache, from here.
     */
    private ChatContact friend;
    /**
     * Remark currently shown, which falls back to the contact's nick when the entered text is
     * blank.
     */
    private String remark;

    private ChatRecordStore friendStore;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_user_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class may leave the activity unusable, in which case isReady() is false and
        // nothing here may touch views or extras.
        super.onCreate(savedInstanceState);
        if (!isReady())
            return;
        loadTargetFriend();
        // loadTargetFriend leaves friend null after it has already closed the screen, so views
        // must not be bound.
        if (friend == null)
            return;
        initViews();

    }

    private void loadTargetFriend() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing eid is a caller error and ends creation with an exception
        // rather than a silent close.
        if (bundle == null) throw new IllegalArgumentException("未传递参数");
        String target_eid = bundle.getString("com.melmeria.nmp.chat.extra.TARGET_EID");
        if (target_eid == null) throw new IllegalArgumentException("参数错误");

        friendStore = new ChatRecordStore(context);
        friend = friendStore.findFriend(target_eid);
        // An eid with no stored contact closes the screen instead of showing empty settings.
        if (friend == null) {
            onBackPressed();
            finish();
            return;
        }
        remark = friend.getValidTargetRemark();
    }

    private void initViews() {
        remarkView = (TextView) findViewById(R.id.tv_remark);
        remarkView.setText(remark);
        remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemarkDialog();
            }
        });
        customToggle = (ToggleButton) findViewById(R.id.toggle_custom);
        blackToggle = (ToggleButton) findViewById(R.id.toggle_black);
        if (friend.isCustom())
            customToggle.setToggleOn();
        // Black values "both" and "to" both show the toggle as on; any other value, including
        // null, leaves it off.
        if ("both".equals(friend.getBlack()) || "to".equals(friend.getBlack()))
            blackToggle.setToggleOn();
        // Listeners are attached after the initial state is set from the contact.
        customToggle.setOnToggleChanged(customToggleListener);
        blackToggle.setOnToggleChanged(blackToggleListener);
        clearButton = (BootstrapButton) findViewById(R.id.btn_clear);
        deleteButton = (BootstrapButton) findViewById(R.id.btn_del);
        clearButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);

    }


    /**
     * Sends the blacklist change and saves the server's returned black value, not the requested
     * flag, and only when the result status is 200. A non-error reply with any other status
     * changes nothing locally.
     */
    private void setBlacklisted(boolean black) {
        ChatIntentService.setBlack(context, friend.getTarget().getEid(),
                black, new Messenger(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj instanceof ErrorBean)
                            ChatUserSetActivity.this.handleError((ErrorBean) msg.obj);
                        else {
                            OperationResult result = (OperationResult) msg.obj;
                            if (result.getStatus() == 200)
                                friendStore.saveBlack(friend.getTarget().getEid(), result.getBlack());
                        }
                    }
                }));


    }

    /**
     * Sends the new custom setting at once, with no confirmation, and stores it locally after a
     * non-error reply.
     */
    private ToggleButton.OnToggleChanged customToggleListener = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            customEnabled = on;
            ChatIntentService.setCustom(ChatUserSetActivity.this.context, friend.getTarget().getEid(),
                    customEnabled, new Messenger(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.obj instanceof ErrorBean)
                                ChatUserSetActivity.this.handleError((ErrorBean) msg.obj);
                            else
                                friendStore.saveCustom(friend.getTarget().getEid(), customEnabled);
                        }
                    }));

        }
    };
    /**
     * Turning on asks for confirmation first; turning off is sent straight to the service.
     */
    private ToggleButton.OnToggleChanged blackToggleListener = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            if (on) {
                showBlackConfirm();
            } else
                setBlacklisted(false);
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_del:
                    showDeleteConfirm();
                    break;
                case R.id.btn_clear:
                    // History is cleared by accid, while the store and service calls on this
                    // screen use eid.
                    ChatSessionLauncher.clearHistory(ChatUserSetActivity.this.context, friend.getTarget().getAccid());
                    break;
            }
        }
    };


    /**
     * Builds a single-line text field, filled with the contact's valid remark, with 16-pixel
     * margins, inside a dialog whose OK passes the typed text to updateRemark.
     */
    private void showRemarkDialog() {
        dialogBuilder = DialogBuilder.create(this.context);
        dialogBuilder.setTitle(R.string.chat_set_remark);
        final EditText editText = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(16, 16, 16, 16);
        editText.setLayoutParams(lp);
        editText.setSingleLine(true);
        editText.setHint(R.string.chat_set_remark);
        // Prefilled from the friend object rather than from the remark field.
        editText.setText(friend.getValidTargetRemark());
        editText.setTextColor(getResources().getColor(R.color.text_color_default));
        dialogBuilder.setView(editText);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String remark = editText.getText().toString();
                updateRemark(remark);

            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Confirms blacklisting. OK sends it, while the negative button and cancelling the dialog, for
     * example by back press, both turn the toggle off again so it matches the unchanged state.
     */
    private void showBlackConfirm() {
        dialogBuilder = DialogBuilder.create(context);
        dialogBuilder.setTitle(R.string.tips);
        dialogBuilder.setMessage(R.string.chat_black_tip);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setBlacklisted(true);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                blackToggle.setToggleOff();
            }
        });
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                blackToggle.setToggleOff();
            }
        });
        dialogBuilder.show();
    }

    /**
     * The service receives the text as typed. The blank-to-nick fallback only affects the remark
     * field, which the reply handler writes to the view, the store and AccidCache. For example, "
     * " sends "  " and displays the nick.
     */
    private void updateRemark(String remark) {
        this.remark = remark;
        if (remark == null || "".equals(remark.trim()))  //如果未设置备注，使用默认昵称
            this.remark = friend.getTarget().getNick();
        ChatIntentService.setRemark(context, friend.getTarget().getEid(),
                remark, new Messenger(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj instanceof ErrorBean)
                            ChatUserSetActivity.this.handleError((ErrorBean) msg.obj);
                        else {
                            // The remark field is read here when the reply arrives, not when the
                            // request was made.
                            remarkView.setText(ChatUserSetActivity.this.remark);
                            friendStore.saveRemark(friend.getTarget().getEid(), ChatUserSetActivity.this.remark);
                            AccidCache.getInstance().updateRemark(friend.getTarget().getEid(), ChatUserSetActivity.this.remark);
                        }
                    }
                }));
    }

    /**
     * Deletion only runs after the user confirms with OK; cancel just closes the dialog.
     */
    private void showDeleteConfirm() {
        dialogBuilder = DialogBuilder.create(context);
        dialogBuilder.setTitle(R.string.tips);
        dialogBuilder.setMessage(R.string.chat_user_del);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteFriend();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
    }

    /**
     * After a non-error reply, removes the contact from the store by eid and from sessions and
     * AccidCache by accid. It then opens MainActivity and finishes, since this screen's contact no
     * longer exists.
     */
    private void deleteFriend() {
        ChatIntentService.deleteFriend(context, friend.getTarget().getEid(),
                new Messenger(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj instanceof ErrorBean)
                            ChatUserSetActivity.this.handleError((ErrorBean) msg.obj);
                        else {
                            friendStore.removeFriend(friend.getTarget().getEid());
                            ChatSessionLauncher.removeSession(friend.getTarget().getAccid());
                            AccidCache.getInstance().remove(friend.getTarget().getAccid());
                            MainActivity.start(context);
                            ChatUserSetActivity.this.finish();
                        }
                    }
                }));

    }

    /**
     * Returns true without adding any items in this method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_more_setting:
                break;
            // The toolbar's home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


}
