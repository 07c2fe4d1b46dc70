/*
 * A share menu that fills the screen from the bottom. It sends a webpage or an image to a WeChat
 * chat or to Moments, opens the in-app recent-chat picker, or saves the bitmap to the gallery.
 * Callers construct it, choose the content with setImageData, setWebpageData or setBitmap, then
 * show it; onCreate builds the layout, the window style and the SDK handle. Each menu click runs
 * its action and then dismisses the dialog. share() builds the request on a new thread because
 * Picasso's get() blocks.
 */
package com.melmeria.nmp.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.activity.RecentChatSelectActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppUtils;
import app.util.AppUtils2;

public class WXShareDialog extends Dialog {

    private Context context;
    private IWXAPI api = null;

    /**
     * Selects the branch taken in share(). It starts as "webpage", and only setBitmap changes it,
     * to "img".
     */
    private String shareType = "webpage";
    private String url;
    private String title;
    private String description;
    private String text;
    private Bitmap bitmap;
    private LinearLayout chatLayout;
    private String imageUrl;//图片外链接地址
    private Integer imageResId;//图片资源id
    /**
     * Origin tag from the three-argument constructor; "FROM_SKU_POSTER" shows the save option, and
     * the tag is also passed to the chat picker.
     */
    private String source;


    public WXShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_share_menu);
        applyWindowStyle();
        bindViews();
        // Clicks can only arrive after onCreate has run, so share() always finds api set.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    //生成略缩图
    private Bitmap loadThumbBitmap() {
        // Source precedence: a positive resource id, then a non-blank URL, then the bitmap field,
        // then the app icon. The result is compressed to 32 KB. Picasso's get() blocks, so this
        // must run off the main thread, as share() does.
        Bitmap thumbBitmap = null;
        try {
            if (imageResId != null && imageResId > 0) {
                thumbBitmap = Picasso.with(context).load(imageResId).get();
            } else if (imageUrl != null && !"".equals(imageUrl.trim())) {
                thumbBitmap = Picasso.with(context).load(imageUrl).get();
            } else {
                if (bitmap != null) {
                    thumbBitmap = bitmap;
                } else {
                    thumbBitmap = Picasso.with(context).load(R.drawable.icon).get();
                }
            }
            thumbBitmap = AppUtils2.compressBitmapToMaxKb(thumbBitmap, 32);//大小不能超过32kb
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure null is returned: the image branch then drops the share, and the
            // webpage branch passes null to setThumbImage.
            thumbBitmap = null;
        }
        return thumbBitmap;
    }

    private void applyWindowStyle() {
        Window window = getWindow();
        // Zero decor padding together with MATCH_PARENT and bottom gravity makes the layout reach
        // the screen edges; the transparent background leaves only the layout's own views visible.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.dialog_animation;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        // Writes the edited parameters back so the window applies the new size and animation.
        window.setAttributes(lp);
    }

    private void bindViews() {
        chatLayout = (LinearLayout) findViewById(R.id.item_sharemenu_chat);
        LinearLayout wechatLayout = (LinearLayout) findViewById(
                R.id.item_sharemenu_wechat);
        LinearLayout wechatCircleLayout = (LinearLayout) findViewById(
                R.id.item_sharemenu_wechat_circle);
        LinearLayout saveLayout = (LinearLayout) findViewById(R.id.item_share_save);
        ImageView cancelView = (ImageView) findViewById(R.id.action_share_cancel);

        // Each row gets both listeners; the touch listener returns false, so the click listener
        // still fires after the highlight.
        chatLayout.setOnTouchListener(touchListener);
        wechatLayout.setOnTouchListener(touchListener);
        wechatCircleLayout.setOnTouchListener(touchListener);
        cancelView.setOnTouchListener(touchListener);
        saveLayout.setOnTouchListener(touchListener);

        chatLayout.setOnClickListener(clickListener);
        wechatLayout.setOnClickListener(clickListener);
        wechatCircleLayout.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        saveLayout.setOnClickListener(clickListener);
        // Hidden for any other source, including null, which is the case for the one- and
        // two-argument constructors.
        saveLayout.setVisibility("FROM_SKU_POSTER".equals(source) ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_sharemenu_chat: {
                    RecentChatSelectActivity.activityStart(context,source);
                    break;
                }
                case R.id.item_sharemenu_wechat: {
                    share(SendMessageToWX.Req.WXSceneSession);
                    break;
                }
                case R.id.item_sharemenu_wechat_circle: {
                    share(SendMessageToWX.Req.WXSceneTimeline);
                    break;
                }
                case R.id.item_share_save: {
                    // Saves the bitmap field, which only setBitmap fills; a null or empty path
                    // counts as failure.
                    String path = AppUtils2.saveBitmapToPictures(context, bitmap);
                    if (path != null && !"".equals(path))
                        ToastUtils.showCompoundIconToast(context.getApplicationContext(),
                                "已保存至" + path, R.drawable.image_pick_item_selector, 3000);
                    else
                        ToastUtils.showCompoundIconToast(context.getApplicationContext(),
                                "保存失败", R.drawable.image_pick_item_selector, 3000);
                    break;
                }
            }
            // Runs after every click, including cancel, so each action closes the menu.
            WXShareDialog.this.dismiss();
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Grey while the finger is down or moving; any other action, such as UP or CANCEL,
            // turns the row white again.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction()
                    == MotionEvent.ACTION_MOVE) {
                v.setBackgroundColor(AppUtils.getColorCompat(context, R.color.light_grey1));
            } else {
                v.setBackgroundColor(AppUtils.getColorCompat(context, com.netease.nim.uikit.R.color.white));
            }
            return false;
        }
    };

    public void placeholder(String type, String userName) {//保留
    }

    public void ignoreValue(String blockId, Integer page) {//保留
        String.valueOf(page);
    }

    public WXShareDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
    }

    /**
     * The only constructor that sets source, which affects the save option and the chat picker.
     */
    public WXShareDialog(Context context, boolean cancelable, String from) {
        super(context);
        this.context = context;
        this.source = from;
    }

    /**
     * 设置网页分享数据，缩略图使用资源图片
     *
     * @param url         分享的网页地址
     * @param imgResId    缩略图的图片资源id
     * @param infoTitle   分享内容的标题
     * @param infoContent 分享内容
     */
    public void setImageData(String url, Integer imgResId, String infoTitle,
                             String infoContent) {
        // Keeps shareType as it is, so the share goes out as a webpage unless setBitmap was
        // called. The resource id here takes precedence over any image URL in loadThumbBitmap.
        this.url = url;
        this.title = infoTitle;
        this.description = infoContent;
        this.imageResId = imgResId;
    }

    public void setWebpageData(String url, String imgUrl, String infoTitle,
                               String infoContent) {
        this.url = url;
        this.title = infoTitle;
        this.description = infoContent;
        this.imageUrl = imgUrl;
    }

    public void setBitmap(Bitmap bitmap) {
        // After this the dialog shares an image; the data setters never switch it back to webpage.
        this.bitmap = bitmap;
        shareType = "img";
    }

    public void hideChatLayout() {
        // chatLayout stays null until onCreate, so calling this before the dialog is shown does
        // nothing.
        if (chatLayout != null)
            chatLayout.setVisibility(View.GONE);
    }

    private void share(final int scene) {//分享
        // Stops at once when the WeChat check fails; no thread is started.
        if (!AppUtils2.checkWechatInstalled(context, true))
            return;
        // A background thread, because loadThumbBitmap can block on disk or network loads.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                WXMediaMessage msg = new WXMediaMessage();
                switch (shareType) {
                    case "text": {
                        req.transaction = "text";
                        WXTextObject textObj = new WXTextObject();
                        textObj.text = text;
                        msg.mediaObject = textObj;
                        break;
                    }
                    case "img": {
                        req.transaction = "img";
                        Bitmap tbi = loadThumbBitmap();
                        // If the thumbnail fails, run returns early and no request reaches WeChat.
                        if (tbi == null)
                            return;
                        WXImageObject imageObject = new WXImageObject(bitmap);
                        msg.mediaObject = imageObject;
                        //缩略图
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 100, true);
                        msg.thumbData = AppUtils2.bitmapToPngBytes(thumbBmp, true);
                        break;
                    }
                    case "music":
                        break;
                    case "video":
                        break;
                    case "webpage": {
                        WXWebpageObject webpage = new WXWebpageObject();
                        // A timestamp gives each webpage request its own transaction id, unlike
                        // the fixed ids of the text and image branches.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        // For example, "page?id=5" becomes "page?id=5&weixinShare=1" and
                        // "detail/7" becomes "detail/7?&weixinShare=1".
                        if (url.contains("?")) {
                            webpage.webpageUrl = url + "&weixinShare=1";
                        } else {
                            webpage.webpageUrl = url + "?&weixinShare=1";
                        }
                        msg.mediaObject = webpage;
                        msg.title = title;
                        msg.description = description;
                        msg.setThumbImage(loadThumbBitmap());
                        break;
                    }
                    default:
                        break;
                }
                req.message = msg;
                // A scene of 0 maps to a chat and any other value to Moments; the SDK's session
                // and timeline constants therefore pass through unchanged.
                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);//发送信息给微信
            }
        }).start();
    }
}
