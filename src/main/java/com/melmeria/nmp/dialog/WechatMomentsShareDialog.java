/*
 * Full-window dialog offering to share to WeChat Moments, with prompt text and a highlighted row
 * chosen by the caller's source string. onCreate registers the WeChat API, inflates the layout,
 * binds views through ButterKnife, then configures the window and views. setSource must be called
 * before the dialog is created, because setupViews calls equals on source. Tapping share builds a
 * request on a background thread, an image by default or a web page after setShareContent, and
 * sends it to the timeline scene. The event button opens a web page carrying the account, and
 * cancel dismisses the dialog.
 */
package com.melmeria.nmp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.LeftDotTextView;
import com.melmeria.nmp.prefs.AppPrefs;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvolia.core.WebActivity;

import app.util.AppUtils2;

public class WechatMomentsShareDialog extends Dialog {

    private String shareUrl;
    private String title;
    private String text;
    private String imageUrl;
    private Integer imageResId;
    private Bitmap bitmap;
    private String source;
    /**
     * Defaults to an image share; setShareContent switches it to "webpage".
     */
    private String shareType = "img";
    private IWXAPI wxApi = null;

    private LeftDotTextView highlightView;

    private Context context;
    @Bind(R.id.jtv_share)
    TextView tvShare;
    @Bind(R.id.jtv_event)
    TextView tvEvent;
    @Bind(R.id.v_cancel)
    View cancel;

    public WechatMomentsShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Window features have to be requested before setContentView adds content, so this call
        // stays ahead of the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wx_share_article);
        // Must come after setContentView, because the generated binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        setupWindow();
        setupViews();
    }

    private void setupWindow() {
        Window window = getWindow();
        // Zero decor padding together with MATCH_PARENT in both directions makes the window cover
        // the whole screen over the alpha_bg background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.alpha_bg);
        window.setAttributes(lp);
    }


    private void setupViews() {
        // A null source throws here. A source outside these five leaves highlightView null and
        // tvShare with its layout text.
        if(source.equals("VIP_FROM_SKU_UP") || source.equals("WX_SHARE_FROM_TENDER_DETAIL_UP") || source.equals("WX_SHARE_FROM_TENDER_UP")){
            highlightView = (LeftDotTextView) findViewById(R.id.tv_IV_to_VIP);
            tvShare.setText("分享可置顶一次");
        }else if(source.equals("WX_SHARE_FROM_PROXY_DETAIL_CHAT")){
            highlightView = (LeftDotTextView) findViewById(R.id.leftTv_IV_to_chat);
            tvShare.setText("分享即可发消息");
        }else if(source.equals("WX_SHARE_FROM_DATA_SEARCH")){
            highlightView = (LeftDotTextView) findViewById(R.id.leftTv_IV_quick);
            tvShare.setText("分享可查询10次");
        }else if(source.equals("WX_SHARE_FROM_TENDER_SEND")){
            highlightView = (LeftDotTextView) findViewById(R.id.leftTv_IV_to_tender);
            tvShare.setText("分享可投标一次");
            // This is the only source for which this method makes the event button visible.
            tvEvent.setVisibility(View.VISIBLE);
        }
        if (highlightView != null)
            highlightView.setHighLight(true);

        // All three views share one listener, which switches on the clicked view's id.
        tvEvent.setOnClickListener(clickListener);
        tvShare.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.jtv_share:
                    // 1 is non-zero, so shareToWechat picks the timeline scene.
                    shareToWechat(1);
                    // Share and event close the dialog with cancel, which also fires any cancel
                    // listener; the close view uses dismiss, which does not.
                    cancel();
                    break;
                case R.id.v_cancel:
                    dismiss();
                    break;
                case R.id.jtv_event:
                    String extraUrl = "https://www.app.example/enterprise/tobe/vip?mobile=" + AuthPrefs.create(context).getAccount();
                    WebActivity.setBridgeEnabled(true);
                    WebActivity.activityStartFrom(context, "from_personal_authentication", extraUrl,"");
                    cancel();
                    break;
            }
        }
    };

    /**
     * Only this setter changes shareType, so any share made without calling it is sent as an
     * image.
     */
    public void setShareContent(String shareUrl, String title, String imageUrl) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.imageUrl = imageUrl;
        this.shareType = "webpage";
    }

    public void setSource(String source) {
        this.source = source;
    }

    private void shareToWechat(final int type) {
        // The work runs off the main thread because Picasso's get() loads synchronously and
        // refuses to run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                WXMediaMessage msg = new WXMediaMessage();
                switch (shareType) {
                    case "text":
                        // 初始化一个WXTextObject对象，填写分享的文本内容
                        req.transaction = "text";
                        WXTextObject textObj = new WXTextObject();
                        textObj.text = text;
                        msg.mediaObject = textObj;
                        break;
                    case "img":
                        // 初始化一个WXImageObject对象
                        req.transaction = "img";
                        Bitmap thumbnail = loadThumbnail();
                        // If no image could be loaded, the thread returns without sending anything
                        // and without recording the source.
                        if (thumbnail == null) {
                            return;
                        }
                        WXImageObject imageObject = new WXImageObject(thumbnail);
                        msg.mediaObject = imageObject;
                        // The thumbnail is rescaled to 60 by 100 px and converted to PNG bytes for
                        // thumbData, separate from the full image object.
                        Bitmap scaledThumbnail = Bitmap.createScaledBitmap(thumbnail, 60, 100, true);
                        byte[] buf = AppUtils2.bitmapToPngBytes(scaledThumbnail, true);
                        msg.thumbData = buf;
                        break;
                    case "music":
                        break;
                    case "video":
                        break;
                    case "webpage": {
                        // 初始化一个WXWebpageObject对象
                        WXWebpageObject webpage = new WXWebpageObject();
                        // A timestamp gives each web-page request its own transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        // The marker is appended either way. For example, "a?b=1" becomes
                        // "a?b=1&weixinShare=1" and "a" becomes "a?&weixinShare=1".
                        if (shareUrl.contains("?")) {
                            webpage.webpageUrl = shareUrl + "&weixinShare=1";
                        } else {
                            webpage.webpageUrl = shareUrl + "?&weixinShare=1";
                        }
                        msg.mediaObject = webpage;
                        msg.title = title;
                        msg.setThumbImage(loadThumbnail());
                        break;
                    }
                    default:
                        break;
                }

                // The source is saved before the request is sent, and only when it is non-empty.
                if (!TextUtils.isEmpty(source)) {
                    new AppPrefs(AppContextHolder.getAppContext()).saveLastWxShareFrom(source);
                }

                req.message = msg;
                // Any non-zero type selects the timeline; zero selects a chat session.
                req.scene = type != 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        }).start();
    }


    /**
     * Picks the first image available in this order: a positive resource id, a non-blank URL, a
     * supplied bitmap, then the placeholder logo. The choice is passed through
     * compressBitmapToMaxKb with 32. Any exception is printed and yields null, which callers must
     * handle.
     */
    private Bitmap loadThumbnail() {
        Bitmap result = null;

        try {
            Bitmap thumb = null;
            if (imageResId != null && imageResId > 0) {
                thumb = Picasso.with(context).load(imageResId).get();
            } else if (imageUrl != null && !"".equals(imageUrl.trim())) {
                thumb = Picasso.with(context).load(imageUrl).get();
            } else if (bitmap != null) {
                thumb = bitmap;
            } else {
                thumb = Picasso.with(context).load(R.drawable.logo_placeholder).get();
            }

            result = AppUtils2.compressBitmapToMaxKb(thumb, 32);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
