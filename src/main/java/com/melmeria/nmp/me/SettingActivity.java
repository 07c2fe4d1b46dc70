/*
 * Settings screen with four actions. Logout asks for confirmation through a message dialog guarded
 * by logoutPending. The terms row opens a web page, and the about row opens PicActivity. The push
 * row shows a full-screen dialog whose go button opens this app's system details page, where
 * notifications can be changed. Each dialog is built fresh on each tap, and its listeners are
 * wired after it is shown.
 */
package com.melmeria.nmp.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthManager;
import com.melmeria.nmp.customWidget.Dialogs;
import com.melmeria.nmp.mix.PicActivity;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;

public class SettingActivity extends ToolBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    /**
     * Keeps a second confirmation dialog from opening. It is cleared when that dialog is dismissed.
     */
    private boolean logoutPending = false;
    /**
     * Replaced on every showPushSetDialog call; the inner listeners read this field to dismiss the
     * current dialog.
     */
    private Dialog pushSetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_logout)
    protected void btnLogout() {
        // The first tap sets the flag and opens the dialog; taps while it is open do nothing.
        if (!logoutPending) {
            logoutPending = true;
            confirmLogout();
        }
    }

    @OnClick(R.id.provisions)
    protected void provisions() {
        WebActivity.start(context, "https://www.app.example/html/m/register", "注册协议", false);
    }

    @OnClick(R.id.about_me)
    protected void about() {
        PicActivity.launch(context, "HOME_ABOUT_ME");
    }

    @OnClick(R.id.push_set)
    protected void pushSet() {
        showPushSetDialog();
    }

    private void showPushSetDialog() {
        // Uses the bg_dialog style; the padding reset and MATCH_PARENT sizes below make the layout
        // cover the whole window.
        pushSetDialog = new Dialog(context, R.style.bg_dialog);
        pushSetDialog.setContentView(R.layout.dialog_push_set);
        Window dialogWindow = pushSetDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        pushSetDialog.show();
        pushSetDialog.setCancelable(true);

        TextView tvGo = (TextView) pushSetDialog.findViewById(R.id.tv_go);
        LinearLayout llBack = (LinearLayout) pushSetDialog.findViewById(R.id.ll_back);
        RelativeLayout llContent = (RelativeLayout) pushSetDialog.findViewById(R.id.ll_content);
        // An empty listener makes the content area clickable, so taps there are consumed and do
        // nothing.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushSetDialog.dismiss();
                // For example, a package name of x.y gives "package:x.y", which
                // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's page.
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushSetDialog.dismiss();
            }
        });
    }

    private void confirmLogout() {
        Dialogs.MessageDialog dialog = new Dialogs.MessageDialog(context);
        dialog.setMessage("要退出登录吗?");
        dialog.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing first also fires onDismiss, which clears logoutPending again; the
                // flag is reset before AuthManager.logout runs.
                dialog.dismiss();
                logoutPending = false;
                AuthManager.logout();
            }
        });
        dialog.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logoutPending = false;
            }
        });
        Dialog logoutDialog = dialog.create();
        // Closing the dialog without a button, such as with back, runs neither button handler, so
        // this listener is what unlocks btnLogout in that case.
        logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                logoutPending = false;
            }
        });
        logoutDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // As in FeedbackActivity, all items are consumed and only home finishes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
