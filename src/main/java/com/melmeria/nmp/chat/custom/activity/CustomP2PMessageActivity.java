/*
 * Opens a one-to-one chat on top of the NIM UI kit's P2PMessageActivity, putting the contact id
 * under "account" and the customization under "customization" in the intent. After creation it
 * fetches the chat partner's profile and, if the profile qualifies, shows a verification subtitle.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.UserSummary;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.dalvolia.core.bean.StatusResult;

public class CustomP2PMessageActivity extends P2PMessageActivity {

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of this screen in the task and clears
     * the activities above it, instead of stacking a new copy.
     */
    public static void start(Context context, String contactId, SessionCustomization customization) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.setClass(context, CustomP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as the other start(); only customization goes into the extras, not title.
     */
    public static void start(Context context, String contactId, String title, SessionCustomization customization) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.setClass(context, CustomP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchUserInfoAndSetSubtitle();
    }


    /**
     * 获取用户信息
     */
    private void fetchUserInfoAndSetSubtitle() {
        // Fetches the profile for sessionId on the IO scheduler and handles the result on the main
        // thread; errors are dropped and the subtitle stays unset.
        UserApiCalls.fetchInfo(this, sessionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<UserSummary>() {
                    @Override
                    public void handleError(StatusResult error) {
                    }

                    @Override
                    public void onSuccess(UserSummary result) {
                        // Both checks can match; the real-name text is set second, so it replaces
                        // the manager text. Only an id-auth status of 3 shows it.
                        if (result.isManager()) {
                            setSubTitle("该用户是示例平台认证招商经理，放心沟通");
                        }
                        if (result.getIdAuth_status() == 3)
                        {
                            setSubTitle("该用户已完成实名认证");
                        }
                    }
                });
    }
}
