/*
 * Settings screen whose rows open web pages, picture pages, feedback, the system app-details page
 * and logout. onCreate binds the views and shows the version name. Logout goes through a
 * confirmation dialog: the loggingOut flag is set before the dialog shows and cleared by either
 * button, so repeated taps do not stack dialogs. Push settings open a full-screen dialog that
 * either jumps to this app's system settings or cancels.
 */
package com.melmeria.nmp.me.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.account.LogoutHelper;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.mix.activity.PicActivity;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;

import app.util.AppUtils2;

public class SettingActivity extends ToolBarActivity {
    @Bind(R.id.tv_version)
    TextView tvVersion;

    /**
     * Set by btnLogout before the dialog shows and cleared by both dialog buttons. While it is
     * true, further logout taps return early.
     */
    private boolean loggingOut = false;
    /**
     * Replaced by a new Dialog on each showPushSettings call. The dialog's listeners dismiss
     * whichever dialog the field holds when they are tapped.
     */
    private Dialog pushDialog;

    @OnClick(R.id.btn_logout)
    protected void btnLogout() {
        if (loggingOut) {
            return;
        }
        loggingOut = true;
        confirmLogout();
    }

    @OnClick(R.id.provisions)
    protected void provisions() {
        // The account from AuthPrefs is appended as the mobile query value.
        WebActivity.activityStartShare(mContext, "https://www.company.example/html/m/register?mobile=" + AuthPrefs.create(mContext).getAccount(), "注册协议", false);
    }

    @OnClick(R.id.privacy)
    protected void privacy() {
        // The current time in milliseconds is appended, so each opening requests a different URL.
        WebActivity.activityStartShare(mContext, "http://static.company.example/ys.html?s=" + System.currentTimeMillis(), "隐私政策", false);
    }

    @OnClick(R.id.about_me)
    protected void about() {
        // about and versionIntro differ only in the key string passed to PicActivity.
        PicActivity.launch(mContext, "HOME_ABOUT_ME");
    }

    @OnClick(R.id.push_set)
    protected void pushSet() {
        showPushSettings();
    }

    @OnClick(R.id.feedback)
    protected void feedback() {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs after bind, because tvVersion is null until then.
        tvVersion.setText("版本：" + AppUtils2.getVersionName(mContext));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void showPushSettings() {
        pushDialog = new Dialog(mContext, R.style.menu_dialog);
// 获取Dialog布局
        pushDialog.setContentView(R.layout.dialog_push_settings);

        Window window = pushDialog.getWindow();
        // Removing the decor padding and setting MATCH_PARENT width and height lets the dialog
        // layout fill the whole window. The attributes are applied before show().
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        pushDialog.show();
        pushDialog.setCancelable(true);
        // These lookups go through the dialog, not the activity, because the ids belong to
        // dialog_push_settings.
        final TextView tvTurnOnPush = (TextView) pushDialog.findViewById(R.id.tv_turn_on_push);
        LinearLayout lnlCancel = (LinearLayout) pushDialog.findViewById(R.id.lnl_cancel);
        RelativeLayout rlPushSelect = (RelativeLayout) pushDialog.findViewById(R.id.rl_push_select);
        // An empty listener still makes the panel clickable, so taps on it are consumed and do not
        // reach the views beneath it.
        rlPushSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvTurnOnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before leaving, so it is not showing when the user comes
                // back. The package: URI opens this app's own details page in system settings.
                pushDialog.dismiss();
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });
        lnlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.ll_version)
    protected void versionIntro() {
        PicActivity.launch(mContext, "VER_INTRODUCTION");
    }

    // 注销
    private void confirmLogout() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("要退出登录吗?");
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clearing the flag lets a later tap open the dialog again. Logout itself is then
                // handed to LogoutHelper.logoutAndRestart.
                loggingOut = false;
                LogoutHelper.logoutAndRestart();
            }
        });

        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The cancel path only clears the flag and stays on this screen.
                loggingOut = false;
            }
        });
        builder.create().show();
    }
}
