/*
 * A full-screen dialog over a dark translucent background that shows a title and description and
 * creates a WeChat API handle when it is built. onCreate fixes the order: the content view must
 * exist before binding, and binding must finish before the window and click listeners are
 * configured.
 */
package com.melmeria.nmp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ChatRoomShareDialog extends Dialog {
    private View.OnClickListener clickListener;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_event)
    TextView tvEvent;
    // IWXAPI 是第三方app和微信通信的接口
    private IWXAPI wxApi;
    private String title;
    private String desc;

    private Context context;

    protected ChatRoomShareDialog(Context context) {
        super(context);
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 is LayoutParams.MATCH_PARENT, so the dialog window fills the screen in both
        // directions.
        lp.width = -1;
        lp.height = -1;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.darkTransp);
        dialogWindow.setAttributes(lp);
    }

    private void bindClickListeners() {
        // The title, the event text and the share container share one listener, so its handler
        // must tell them apart by view id.
        tvEvent.setOnClickListener(clickListener);
        tvTitle.setOnClickListener(clickListener);
        llShare.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // requestWindowFeature must come before setContentView, because requesting a feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chat_room_share);
        ButterKnife.bind(this);
        setupWindow();
        bindClickListeners();
        tvTitle.setText(title);
        tvDesc.setText(desc);
    }
}
