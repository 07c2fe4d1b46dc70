package com.melmeria.nmp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melmeria.nmp.event.TextEvent;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.prefs.AppPrefs;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat's callback screen for login and share results (the SDK delivers them only to
 * <package>.wxapi.WXEntryActivity). A login result posts its code as a TextEvent, which
 * auth.activity.LoginActivity exchanges for the user's WeChat identity. A share result posts its
 * status with the source the share dialog stored, as the screens waiting on the share read it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!wxApi.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null;
            EventBus.getDefault().post(new TextEvent(code));
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            String status = resp.errCode == BaseResp.ErrCode.ERR_OK ? "success" : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "cancel" : "failed";
            EventBus.getDefault().post(new TextHolderS.NameLabelPair(status, new AppPrefs(this).getLastWxShareFrom()));
        }
        finish();
    }
}
