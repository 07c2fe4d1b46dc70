/*
 * Lets the user edit the remark name shown for a chat contact. onCreate requires launch extras
 * with the contact and pre-fills the field with any non-empty old remark. The save menu item hands
 * the text to ChatIntentService along with a Messenger callback. A success reply returns the final
 * remark to the caller through EXTRA_REMARK_NAME, writes it to ChatRecordStore and AccidCache, and
 * closes. An ErrorBean reply shows the error and closes without setting a result.
 */
package com.melmeria.nmp.chat;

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

import com.melmeria.nmp.R;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

public class RemarkActivity extends ToolBarActivity {

    public static final String EXTRA_CHAT_USER = "com.melmeria.nmp.chat.RemarkActivity.EXTRA_CHAT_USER";
    public static final String EXTRA_OLD_REMARK_NAME = "com.melmeria.nmp.chat.RemarkActivity.EXTRA_OLD_REMARK_NAME";
    public static final String EXTRA_REMARK_NAME = "com.melmeria.nmp.chat.RemarkActivity.EXTRA_REMARK_NAME";
    @Bind(R.id.tv_remark)
    EditText tvRemark;

    private ChatContact chatUser;
    private ChatRecordStore remarkStore;
    private String remarkName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Missing extras throw at once, so callers must pass a bundle. A bundle lacking
        // EXTRA_CHAT_USER still gets through and leaves chatUser null, which makes the save action
        // do nothing.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            chatUser = (ChatContact) args.getSerializable(EXTRA_CHAT_USER);
        } else {
            throw new IllegalArgumentException("未传递参数。");
        }

        remarkStore = new ChatRecordStore(context);

        // Null or empty old remarks leave the field untouched.
        if (args.getString(EXTRA_OLD_REMARK_NAME) != null && !"".equals(args.getString(EXTRA_OLD_REMARK_NAME))) {
            tvRemark.setText(args.getString(EXTRA_OLD_REMARK_NAME));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_remark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.remark_save:
                final String newName = tvRemark.getText().toString();
                if (chatUser != null) {
                    saveRemark(newName);
                }
                break;
        }
        return true;
    }

    private void saveRemark(String name) {
        // A blank or whitespace-only entry falls back to the contact's nick for the value that is
        // shown, returned and stored locally; for example, "  " becomes the nick.
        remarkName = name;
        if (name == null || "".equals(name.trim())) {
            remarkName = chatUser.getTarget().getNick();
        }
        // The Handler is created on the UI thread here, so the service's reply runs on that thread
        // and can update tvRemark and finish the activity.
        ChatIntentService.setUserRemark(context, chatUser.getTarget().getEid(), name, new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj instanceof ErrorBean) {
                    ErrorBean error = (ErrorBean) msg.obj;
                    showError(error);
                    finish();
                } else {
                    //设置成功
                    tvRemark.setText(remarkName);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_REMARK_NAME, remarkName);
                    // setResult has to run before finish for the caller to receive the remark.
                    setResult(RESULT_OK, intent);
                    //更新本地持久化
                    remarkStore.updateRemark(chatUser.getTarget().getEid(), remarkName);
                    AccidCache.getInstance().putRemark(chatUser.getTarget().getEid(), remarkName);

                    finish();
                }
            }
        }));
    }

}
