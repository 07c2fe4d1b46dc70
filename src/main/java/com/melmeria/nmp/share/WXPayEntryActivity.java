/*
 * Receives the outcome of a WeChat payment. In onCreate and in every onNewIntent, the SDK parses
 * the intent and calls onResp. For pay responses the code is checked: on success, the origin
 * stored in AppPrefs decides between launching ActiveMineActivity via launchClearTop and posting a
 * PayCallbackEvent. A failure shows a toast and posts CodeHolder(1), and a cancel posts
 * CodeHolder(0). The activity finishes after any pay response and clears the stored last order
 * when it stops.
 */
package com.melmeria.nmp.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.activity.ActiveMineActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.ActiveLabel;
import com.melmeria.nmp.event.PayCallbackEvent;
import com.melmeria.nmp.prefs.AppPrefs;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private AppPrefs payStateStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_empty);
        payStateStore = new AppPrefs(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent() returns this newest result and
        // not the one the activity was created with.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {//支付成功
                // A success whose stored origin matches neither value leads to no action beyond
                // finish().
                if ("WX_PAY_FROM_ACTIVE".equals(payStateStore.getLastWxPayFrom())) {
                    ActiveMineActivity.launchClearTop(this);
                } else if ("WX_PAY_CALLBACK".equals(payStateStore.getLastWxPayFrom())) {
                    EventBus.getDefault().post(new PayCallbackEvent());
                }
            } else if (resp.errCode == -1) {
                ToastUtils.showImageToast(this, "支付失败", R.drawable.toast_err, 1000);
                EventBus.getDefault().post(new ActiveLabel.CodeHolder(1));
            } else if (resp.errCode == -2) {
                EventBus.getDefault().post(new ActiveLabel.CodeHolder(0));
            }
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so the stored order is blanked even when no response arrived.
        payStateStore.saveLastWxPayOrder("");
    }
}
