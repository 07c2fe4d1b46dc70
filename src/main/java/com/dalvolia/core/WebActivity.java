/*
 * Hosts a bridge-enabled WebView that loads a URL handed over in the launch Intent, sending an
 * Authorization header when the user is logged in. Pages talk back over the JS bridge, and each
 * message opens a native screen, a share dialog, a VIP popup, a document request or a phone
 * lookup. The static start helpers pack extras (URL, title, "from" source, share flag, share
 * parameter array) that onCreate and initShareData read back; the "from" value then picks toolbar
 * colour, menu, comment bar and share content. Static state (bridgeEnabled, currentNews, pageTag)
 * is set by callers before launch and outlives each instance. The first load to reach 100%
 * progress triggers initData and showShareMenu, and the onEventMainThread handlers feed in
 * selected items, share targets and download results.
 */
package com.dalvolia.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmeria.nmp.R;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.user.bean.MemberInfo;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.auth.activity.MemberOpenActivity;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.session.extension.AskDocAttachment;
import com.melmeria.nmp.comment.activity.CommentListActivity;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.meeting.api.MeetingApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.dialog.CoustomDialog;
import com.melmeria.nmp.dialog.ExplainShowDialog;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.enterprise.api.EnterpriseRepository;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.MixItem;
import com.melmeria.nmp.event.Placeholder;
import com.melmeria.nmp.event.ProxyItem;
import com.melmeria.nmp.event.SessionInfo;
import com.melmeria.nmp.event.TextHolderN;
import com.melmeria.nmp.home.activity.YQTApplyActivity;
import com.melmeria.nmp.meeting.activity.MeetingDetailActivity;
import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.meeting.model.MeetingShare;
import com.melmeria.nmp.mix.activity.VideoPlayActivity;
import com.melmeria.nmp.mix.model.Document;
import com.melmeria.nmp.mix.model.DocumentDownloader;
import com.melmeria.nmp.mix.model.DocumentMessage;
import com.melmeria.nmp.mix.service.MeApi;
import com.melmeria.nmp.mix.service.MixApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.activity.NewsListActivity;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.news.api.NewsApi;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.activity.SkuMineActivity;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuShop;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.MobileSettings;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.melmeria.nmp.share.WXShareDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dalvolia.core.ViewHelper.LoadingDialog;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import app.util.AppUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class WebActivity extends ToolBarActivity {
    /**
     * Static, so it must be set before the activity is created: setupView reads it to decide
     * whether to install the bridge message handler and whether to send an initial message to the
     * page. onDestroy clears it, so each launch that needs the bridge sets it again through
     * setBridgeEnabled or one of its aliases.
     */
    private static boolean bridgeEnabled;
    /**
     * Static prefix that onPause and onResume put in front of getPageTitle() to form the analytics
     * page name; a null or empty tag leaves the bare title.
     */
    protected static String pageTag;
    private NmpShareDialog shareDialog;
    /**
     * Static news item shared between the code that launches a news page and the new instance; the
     * comment bar, the comment menu, the share dialog and ignoreValue all read it, so it must be
     * set before any of those run.
     */
    private static News currentNews;
    /**
     * Blocks a second mobile-number request while one is in flight; it is set before the call and
     * cleared by dialPhone on success or by the error handler.
     */
    private boolean phoneRequesting;
    /**
     * handleMobileResult only rewrites the popup text when this is non-null, and
     * setPhoneCallAction's click handler dismisses it through dismissPhonePopup.
     */
    private PopupWindow phoneCallPopup;
    private TextView phoneTitleText;
    private BootstrapButton phoneCallButton;
    private MenuItem shareItem;
    protected WXShareDialog secondaryShareHelper;
    protected AuthPrefs userSession;
    protected LoadingDialog loadingDialog;
    /**
     * Key prefix that dialPhone uses when caching a fetched number in the "phone_user"
     * preferences, combined as phoneKey + "_" + nick.
     */
    protected String phoneKey;
    /**
     * Read from the launch extras; used for the meeting subscription check and as the path segment
     * of expo share links.
     */
    private String meetingUuid;
    private WXShareDialog expoShareDialog;
    private boolean subscribed;
    /**
     * Set by onReceivedError once the error page replaces the content; it stops initData and keeps
     * the share and extra menu items hidden.
     */
    protected boolean loadErrored;
    /**
     * Becomes true after a TextHolderN event; after that a "tobeVip" bridge message fetches member
     * info instead of opening the purchase screen.
     */
    private boolean vipActivated;
    private boolean vipUpgraded;
    MenuItem telMenuItem;
    PopupWindow vipPopup;
    TextView vipTitleText;
    TextView vipMessageText;
    TextView vipActionText;
    ImageView vipCloseImage;
    private BridgeWebView webView;
    protected WXShareDialog wechatShareHelper;
    /**
     * Keeps repeated "shop" bridge messages from starting parallel enterprise-detail requests;
     * cleared in both callbacks.
     */
    private boolean shopRequesting;
    private MenuItem extraMenuItem;
    protected AppPrefs expoHelper;
    private AlertDialog downloadDialog;
    protected String targetEid;
    /**
     * Filled from ProxyItem events and used by the SKU branch of the SessionInfo share handler,
     * together with selectedSkuCount.
     */
    private Sku selectedSku;
    private Integer selectedSkuCount;
    private JobPosting selectedRecruit;
    /**
     * Launch origin tag read from the WEB_FROM extra, defaulting to "", so the equals calls made
     * on it elsewhere never see null.
     */
    protected String fromSource;
    /**
     * Makes sure the progress-100 work (initData, showShareMenu) runs once per instance even when
     * the WebView reports 100% several times.
     */
    private boolean pageLoaded;
    /**
     * Whether sharing is offered; onCreate overwrites the constructor's true with the WEB_SHARE
     * extra, which defaults to false.
     */
    protected boolean shareMode;
    /**
     * Lets onPageFinished cancel the loading dialog only on the first finished page; later
     * navigations leave the dialog to the progress callback.
     */
    private boolean pageFinished;

    /**
     * These defaults only hold until onCreate, which replaces shareMode from the Intent extras.
     */
    public WebActivity() {
        this.phoneRequesting = false;
        this.pageLoaded = false;
        this.shareMode = true;
        this.pageFinished = false;
        this.loadErrored = false;
        this.vipActivated = false;
        this.shopRequesting = false;
    }

    /**
     * Puts only the URL in the Intent, so fromSource becomes "" and shareMode false: no share
     * item, the base menu, and no "from"-specific behaviour.
     */
    public static void activityStart(final Context context, final String url) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        context.startActivity(intent);
    }

    /**
     * Hook run from the progress callback after the first full load that had no error; by default
     * it builds the WeChat share helper from the Intent extras.
     */
    protected void initData() {
        initShareData();
    }

    /**
     * Looks up a cached number for the key mobileNumber + "_" + nick in the "phone_user"
     * preferences and dials it at once; with no cached value it asks the server for the target's
     * number, unless a request is already running. A user must be logged in, because the nick and
     * the auth header come from userSession.
     */
    protected void initPhone(final String mobileNumber) {
        if (!this.requiredLogin()) {
            return;
        }
        final SharedPreferences sharedPreferences = this.getSharedPreferences("phone_user", Context.MODE_PRIVATE);
        final MobileSettings mobileSettings = new MobileSettings();
        // For example mobileNumber "A" and nick "n" give the key "A_n"; an absent key returns ""
        // and falls through to the network request.
        if (!"".equals(sharedPreferences.getString(mobileNumber + "_" + this.userSession.getAuthUser().getNick(), ""))) {
            mobileSettings.setMobile(sharedPreferences.getString(mobileNumber + "_" + this.userSession.getAuthUser().getNick(), ""));
            this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobileSettings.getMobile())));
        } else if (!this.phoneRequesting) {
            // Set before subscribing so a second tap during the request does nothing; dialPhone
            // clears it on success, the error handler below on failure.
            this.phoneRequesting = true;
            // The request uses the target's eid from targetEid and the logged-in account, and the
            // result goes to dialPhone, which dials, caches the number and updates the popup.
            RetrofitClient.getInstance().create(UserApi.class).getMobileDetail(this.userSession.getAuthHeader(), this.targetEid, this.userSession.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<MobileSettings>() {
                    @Override
                    public void onSuccess(final MobileSettings mobileSettings) {
                        WebActivity.this.dialPhone(mobileSettings);
                    }

                    @Override
                    public void handleError(final StatusResult statusResult) {
                        // Clearing the flag here lets the user retry after a failed lookup.
                        WebActivity.this.phoneRequesting = false;
                        WebActivity.this.showRestError(statusResult);
                    }
                });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; the activity only closes once the page has
        // nowhere left to go back to.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            // CookieSyncManager must exist before CookieManager is used on older API levels; all
            // WebView cookies are then removed as the activity closes, so the next page starts
            // without the previous session's cookies.
            CookieSyncManager.createInstance(this.mContext);
            CookieManager.getInstance().removeAllCookie();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        final Bundle extras = this.getIntent().getExtras();
        // getExtras() is used without a null check, so every launch must carry extras; all the
        // static start helpers put at least the URL in.
        this.shareMode = extras.getBoolean("com.dalvolia.core.extra.WEB_SHARE", false);
        this.fromSource = extras.getString("com.dalvolia.core.extra.WEB_FROM", "");
        this.meetingUuid = extras.getString("com.dalvolia.core.extra.EXTRA_WEB_MEETING_UUID");
        extras.getString("com.dalvolia.core.extra.EXTRA_WEB_MEETING_DETAIL");
        // The two authentication origins tint the status bar and toolbar with their own colours
        // before the rest of the view is built.
        if ("from_authentication".equals(this.fromSource)) {
            this.applyToolbarStyle(R.color.core_authentication_bg1);
        } else if ("from_personal_authentication".equals(this.fromSource)) {
            this.applyToolbarStyle(R.color.core_authentication_bg2);
        }
        (this.expoHelper = new AppPrefs(this.mContext)).saveLastWebFrom(this.fromSource);
        // userSession must be set before setupView, which uses it for the meeting check and the
        // token sent to authentication pages.
        this.userSession = new AuthPrefs(this.mContext);
        // Builds the comment bar, the WebView clients and the bridge handler, then starts loading
        // the URL.
        this.setupView(extras);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The authentication origins inflate menu_yqt and, through the else branch below,
        // menu_base as well; telMenuItem is only assigned here, and the "changeToolBar" bridge
        // message relies on it.
        if ("from_authentication".equals(this.fromSource) || "from_personal_authentication".equals(this.fromSource)) {
            this.getMenuInflater().inflate(R.menu.menu_yqt, menu);
            this.telMenuItem = menu.findItem(R.id.tel);
        }
        if ("from_news".equals(this.fromSource) || "from_company_news".equals(this.fromSource) || "from_notification_news".equals(this.fromSource)) {
            this.getMenuInflater().inflate(R.menu.menu_web, menu);
        } else if ("from_mydoc_sku".equals(this.fromSource)) {
            this.getMenuInflater().inflate(R.menu.menu_sku_share, menu);
        } else {
            this.getMenuInflater().inflate(R.menu.menu_base, menu);
        }
        // The share item is looked up in whichever menu was inflated and may be absent; it starts
        // hidden when sharing is off, and showShareMenu reveals it after the page loads.
        this.shareItem = menu.findItem(R.id.share);
        if (!this.shareMode && this.shareItem != null) {
            this.shareItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Dialogs still on screen are closed before the window goes away, because a dialog showing
        // on a destroyed activity's window is leaked.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }
        if (this.wechatShareHelper != null && this.wechatShareHelper.isShowing()) {
            this.wechatShareHelper.dismiss();
            this.wechatShareHelper.dismiss();
        }
        if (this.secondaryShareHelper != null && this.secondaryShareHelper.isShowing()) {
            this.secondaryShareHelper.dismiss();
            this.secondaryShareHelper.dismiss();
        }
        if (this.expoShareDialog != null && this.expoShareDialog.isShowing()) {
            this.expoShareDialog.dismiss();
        }
        if (this.downloadDialog != null && this.downloadDialog.isShowing()) {
            this.downloadDialog.cancel();
        }
        // Clearing the static flag here means a later WebActivity only gets the bridge handler if
        // its launcher sets the flag again.
        WebActivity.bridgeEnabled = false;
        super.onDestroy();
    }

    /**
     * Reacts only when the event's account equals this instance's fromSource, so a share target
     * picked on another screen reaches the instance launched from that origin. A fresh dialog is
     * built each time and filled according to fromSource; origins matched by no case show the
     * dialog without content set.
     */
    public void onEventMainThread(final SessionInfo sessionInfo) {
        if (sessionInfo != null && this.fromSource.equals(sessionInfo.getAccount())) {
            this.shareDialog = new NmpShareDialog(this.mContext, R.style.core_AlertDialog_Fullscreen);
            final String fromSource = this.fromSource;
            switch (fromSource) {
                default: {
                    break;
                }
                case "from_moments":
                case "from_mydoc_sku":
                case "from_company_detail":
                case "from_moments_mine":
                case "from_channel_detail":
                case "from_sku_mine":
                case "from_sku_mate_fragment":
                case "from_sku_home_hot":
                case "from_sku_edit3":
                case "from_sku_mate_list":
                case "from_sku_pub":
                case "from_sku_shop":
                case "from_sku_chat":
                case "from_sku_list": {
                    // SKU origins share the SKU and quantity last captured from a ProxyItem event;
                    // both stay null if no such event arrived.
                    this.shareDialog.setSkuShare(sessionInfo.getName(), sessionInfo.getSessionType(), this.selectedSku, this.selectedSkuCount);
                    break;
                }
                case "from_recruit_list":
                case "from_recruit_mine": {
                    // Recruit origins share the posting stored by onEventMainThread(ProxyItem)
                    // under the "type_recruit" content type.
                    this.shareDialog.setShareContent(sessionInfo.getName(), sessionInfo.getSessionType(), "type_recruit", this.selectedRecruit, "");
                    break;
                }
                case "from_news": {
                    // News origins share the static currentNews, so it must have been set by the
                    // code that launched this page.
                    this.shareDialog.setShareContent(sessionInfo.getName(), sessionInfo.getSessionType(), "type_news", WebActivity.currentNews, "");
                    break;
                }
                case "from_notification_news": {
                    this.shareDialog.setShareContent(sessionInfo.getName(), sessionInfo.getSessionType(), "type_news", WebActivity.currentNews, "");
                    break;
                }
            }
            this.shareDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every branch except default counts as handled, including a share tap with no share
        // helper.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // onBackPressed may only step back in the WebView, but finish() below closes the
                // activity anyway; notification-news launches first open the news list so the user
                // lands somewhere after closing.
                this.onBackPressed();
                if ("from_notification_news".equals(this.fromSource)) {
                    this.startActivity(new Intent(this.mContext, NewsListActivity.class));
                }
                this.finish();
                break;
            }
            case R.id.share: {
                // wechatShareHelper exists only when initShareData found the share parameters, so
                // a share tap before the first load completes does nothing.
                if (this.wechatShareHelper != null) {
                    this.wechatShareHelper.show();
                    if ("from_news".equals(this.fromSource) || "from_notification_news".equals(this.fromSource)) {
                        this.shareNewsMobclickAgent();
                    } else if ("from_sku_list".equals(this.fromSource)) {
                        this.shareSkuListMobclickAgent();
                    } else if ("from_proxy_list".equals(this.fromSource) || "from_proxy_mate_list".equals(this.fromSource) || "from_proxy_mate_fragment".equals(this.fromSource) || "from_chatuser_info".equals(this.fromSource)) {
                        // Proxy lists and chat-user pages hide the chat part of the share dialog,
                        // leaving only the WeChat targets.
                        this.wechatShareHelper.hideChatLayout();
                    }
                    break;
                }
                break;
            }
            case R.id.comment: {
                if (!this.requiredLogin()) {
                    break;
                }
                // Needs currentNews to be set; the comment item only appears in menu_web, which is
                // inflated for news origins.
                CommentListActivity.start(this.mContext, WebActivity.currentNews.getId(), Integer.valueOf(1), "from_news");
                break;
            }
            case R.id.tel: {
                final CoustomDialog coustomDialog = new CoustomDialog(this.mContext, "yaoqitong");
                coustomDialog.show();
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // The analytics page name is pageTag followed by the page title, e.g. tag "T" and a news
        // page give "T" plus the news-detail title; outside news origins the title part is "".
        if (WebActivity.pageTag != null && !"".equals(WebActivity.pageTag)) {
            MobclickAgent.onPageStart(WebActivity.pageTag + this.getPageTitle());
        } else {
            MobclickAgent.onPageStart(this.getPageTitle());
        }
        // Pausing the WebView stops its timers and media while the activity is in the background;
        // onResume restarts them.
        this.webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (WebActivity.pageTag != null && !"".equals(WebActivity.pageTag)) {
            MobclickAgent.onPageEnd(WebActivity.pageTag + this.getPageTitle());
        } else {
            MobclickAgent.onPageEnd(this.getPageTitle());
        }
        this.webView.onResume();
        super.onResume();
        // A loading dialog left on screen, for example from a document request started before
        // navigating away, is dismissed on return.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }
    }

    /**
     * Shared failure toast for document requests and failed downloads, shown for 3000 ms with the
     * error icon.
     */
    private void showFailureToast() {
        ToastUtils.showCompoundIconToast(this.getApplicationContext(), "操作失败，请重新尝试！", R.drawable.ic_error_outline_white_24dp, 3000);
    }

    private void dismissPhonePopup() {
        if (this.phoneCallPopup != null && this.phoneCallPopup.isShowing()) {
            this.phoneCallPopup.dismiss();
        }
    }

    /**
     * The handler is only installed when the static bridgeEnabled flag is set at setup time. Every
     * message posted by the page goes through requiredLogin first, is parsed as JSON and routed by
     * its "type" value. Any exception from parsing or from a route is caught at the end and
     * printed, so a malformed message is dropped without closing the screen.
     */
    private void setupBridgeHandler() {
        if (WebActivity.bridgeEnabled) {
            // Messages posted by the page through the JS bridge, dispatched by their "type" field
            this.webView.setDefaultHandler(new DefaultHandler() {
                    @Override
                    public void handler(final String data, final CallBackFunction function) {
                        // The library's default handling runs first, then the message is logged in
                        // full.
                        super.handler(data, function);
                        Log.e("WebActivity", "data=" + data);
                        try {
                            if (!WebActivity.this.requiredLogin()) {
                                return;
                            }
                            // Snake_case field names and the date pattern must match the page's
                            // JSON for the Sku, Company, News, DocumentMessage, SkuShop and
                            // MeetingShare mappings below.
                            final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                            // The check is a substring test on the raw text, so any payload that
                            // mentions "type" anywhere goes to the typed routing; only payloads
                            // without that word are read as a bare Sku.
                            if (!data.contains("type")) {
                                final Sku sku = gson.<Sku>fromJson(data, Sku.class);
                                // Enterprise sellers open the SKU detail page with mode 3,
                                // individuals with mode 1; the URL carries the SKU uuid and the
                                // current account as the mobile parameter.
                                if (sku.getUser().getIsEnterprise()) {
                                    WebSkuActivity.startSkuWeb(WebActivity.this.mContext, "from_sku_chat", "https://www.service.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + WebActivity.this.userSession.getAccount(), sku.getName(), Integer.valueOf(3), sku);
                                } else {
                                    WebSkuActivity.startSkuWeb(WebActivity.this.mContext, "from_sku_chat", "https://www.service.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + WebActivity.this.userSession.getAccount(), sku.getName(), Integer.valueOf(1), sku);
                                }
                                return;
                            }
                            final JSONObject jsonObject = new JSONObject(data);
                            // getString throws when "type" is missing, and that exception ends in
                            // the catch at the bottom.
                            final String type = jsonObject.getString("type");
                            if (type == null) {
                                return;
                            }
                            if ("video".equals(type)) {
                                final String videoSrc = jsonObject.getString("vsrc");
                                if (!TextUtils.isEmpty(videoSrc)) {
                                    VideoPlayActivity.activityStart(WebActivity.this.mContext, videoSrc);
                                }
                            } else if ("enterprise".equals(type)) {
                                CompanyDetailActivity.startCompanyDetailById(WebActivity.this.mContext, gson.<Company>fromJson(data, Company.class).getId());
                            } else if ("document".equals(type)) {
                                final DocumentMessage docMessage = gson.<DocumentMessage>fromJson(data, DocumentMessage.class);
                                final String slug = docMessage.getDoc().getSlug();
                                // Flag 0 sends a request for the document to its owner through
                                // MixApi while a delayed loading dialog is shown, and on success
                                // sendDocumentMessage posts the IM message; any other flag
                                // downloads the document by slug directly.
                                if (docMessage.getFlag() == 0) {
                                    WebActivity.this.loadingDialog = LoadingDialog.create(WebActivity.this.mContext, WebActivity.this.getString(R.string.file_applying));
                                    WebActivity.this.loadingDialog.showDelayed();
                                    RetrofitClient.getInstance().create(MixApi.class).applyDocument(WebActivity.this.userSession.getAuthHeader(), docMessage.getDoc().getId(), docMessage.getAccid(), WebActivity.this.userSession.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(WebActivity.this)).subscribe(new ErrorHandlingObserver<Document>() {
                                            @Override
                                            public void onSuccess(final Document document) {
                                                WebActivity.this.sendDocumentMessage(docMessage, document);
                                            }

                                            @Override
                                            public void handleError(final StatusResult statusResult) {
                                                if (WebActivity.this.loadingDialog != null) {
                                                    WebActivity.this.loadingDialog.cancel();
                                                }
                                                WebActivity.this.showFailureToast();
                                            }
                                        });
                                } else {
                                    WebActivity.this.downloadDocument(slug, docMessage);
                                }
                            } else if ("news".equals(type)) {
                                final News news = gson.<News>fromJson(data, News.class);
                                // The news item is stored statically before launching, because the
                                // new instance reads currentNews for comments and sharing.
                                WebActivity.setCurrentNews(news);
                                final String from = "from_news";
                                final String newsUrl = WebActivity.this.buildNewsUrl(news.getId());
                                final String title = news.getTitle();
                                // The share link is built the same way as the page URL, so the
                                // shared page is the one being viewed.
                                final String shareUrl = WebActivity.this.buildNewsUrl(news.getId());
                                final String pic = news.getPic();
                                final String shareTitle = news.getTitle();
                                activityStartWithParams(WebActivity.this.mContext, from, newsUrl, title, shareUrl, pic, shareTitle, news.getDescription());
                            } else if ("activity".equals(type)) {
                                final int activityId = jsonObject.getInt("id");
                                ActiveDetailActivity.start(WebActivity.this.mContext, Integer.valueOf(activityId));
                            } else if ("shop".equals(type)) {
                                final AuthPrefs authPrefs = new AuthPrefs(WebActivity.this.mContext);
                                final SkuShop skuShop = gson.<SkuShop>fromJson(data, SkuShop.class);
                                // For shops with isEnterprise 0, a null nick ignores the message;
                                // the user's own eid opens their own SKU list and any other eid
                                // opens the chat user's profile.
                                if (skuShop.getIsEnterprise() == 0) {
                                    if (skuShop.getNick() == null) {
                                        return;
                                    }
                                    if (skuShop.getEid().equals(authPrefs.getAuthUser().getEid())) {
                                        SkuMineActivity.launch(WebActivity.this.mContext, authPrefs.getAuthUserDetail(), "");
                                    } else {
                                        ChatUserDetailActivity.startChatUserDetailActivity(WebActivity.this.mContext, skuShop.getEid(), 0);
                                    }
                                } else if (!WebActivity.this.shopRequesting) {
                                    WebActivity.this.shopRequesting = true;
                                    // Enterprise shops need the company object first; the eid is
                                    // parsed as an int, so a non-numeric eid throws and is caught
                                    // below without sending any request.
                                    EnterpriseRepository.getEnterpriseDetail(WebActivity.this.mContext, Integer.parseInt(skuShop.getEid())).compose(new LifecycleTransformers().bindUntilDestroy(WebActivity.this)).subscribe(new ErrorHandlingObserver<Company>() {
                                            @Override
                                            public void onSuccess(final Company company) {
                                                WebActivity.this.shopRequesting = false;
                                                CompanyDetailActivity.startCompanyDetail(WebActivity.this.mContext, company);
                                            }

                                            @Override
                                            public void handleError(final StatusResult statusResult) {
                                                WebActivity.this.shopRequesting = false;
                                                WebActivity.this.showRestError(statusResult);
                                            }
                                        });
                                }
                            } else if ("comment".equals(type)) {
                                CommentListActivity.start(WebActivity.this.mContext, jsonObject.getInt("id"), Integer.valueOf(1), jsonObject.getString("from"));
                            } else if ("relate".equals(type)) {
                                final String skuName = jsonObject.getString("skuName");
                                final String skuFactory = jsonObject.getString("skuFactory");
                                // The MarkerH event is posted before DataMagicActivity starts,
                                // with the SKU name and maker taken from the message.
                                EventBus.getDefault().post(new FilterState.MarkerH());
                                DataMagicActivity.startFromWeb(WebActivity.this, true, skuName, skuFactory, false);
                            } else if ("changeToolBar".equals(type)) {
                                final String title = jsonObject.getString("title");
                                final String telTitle = jsonObject.getString("telTitle");
                                // A blank telTitle hides the phone item, otherwise it shows it
                                // with that label; telMenuItem only exists for the authentication
                                // origins.
                                WebActivity.this.setTitle(title);
                                if (AppUtils2.isBlankString(telTitle)) {
                                    WebActivity.this.telMenuItem.setVisible(false);
                                } else {
                                    WebActivity.this.telMenuItem.setVisible(true);
                                    WebActivity.this.telMenuItem.setTitle(telTitle);
                                }
                            } else if ("customer".equals(type)) {
                                final CoustomDialog coustomDialog = new CoustomDialog(WebActivity.this.mContext, "yaoqitong");
                                coustomDialog.show();
                            } else if ("sku".equals(type)) {
                                // skuId is either a numeric id or a uuid
                                int skuId = -1;
                                // A parse failure leaves -1, so "123" goes to the id route while a
                                // uuid such as "ab-12" or a value of 0 or below goes to the uuid
                                // route; both use the raw string in the URL.
                                try {
                                    skuId = Integer.parseInt(jsonObject.getString("skuId"));
                                }
                                catch (Exception ignored) {}
                                if (skuId > 0) {
                                    WebSkuActivity.startSkuWebById(WebActivity.this.mContext, "from_sku_list", "https://www.service.example/sku/m/detail/v2/" + jsonObject.getString("skuId") + "?mobile=" + WebActivity.this.userSession.getAccount(), "", Integer.valueOf(1), Integer.parseInt(jsonObject.getString("skuId")));
                                } else {
                                    WebSkuActivity.startSkuWebByUuid(WebActivity.this.mContext, "from_sku_list", "https://www.service.example/sku/m/detail/v2/" + jsonObject.getString("skuId") + "?mobile=" + WebActivity.this.userSession.getAccount(), "", Integer.valueOf(1), jsonObject.getString("skuId"));
                                }
                            } else if ("tobeVip".equals(type)) {
                                // A personal-VIP prompt opens the purchase screen until a
                                // TextHolderN event sets vipActivated; other cases, and personal
                                // prompts after activation, fetch member info and show the current
                                // membership period, with errors ignored.
                                if (jsonObject.getString("contentType").equals("personalTobeVip") && !WebActivity.this.vipActivated) {
                                    MemberOpenActivity.activityStart(WebActivity.this.mContext);
                                } else {
                                    RetrofitClient.getInstance().create(com.melmeria.nmp.user.api2.UserApi.class).getEnterpriseMemberInfo(WebActivity.this.userSession.getAuthHeader(), WebActivity.this.userSession.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(WebActivity.this)).subscribe(new ErrorHandlingObserver<MemberInfo>() {
                                            @Override
                                            public void onSuccess(final MemberInfo memberInfo) {
                                                WebActivity.this.showAuthPeriod(memberInfo);
                                            }

                                            @Override
                                            public void handleError(final StatusResult statusResult) {
                                            }
                                        });
                                }
                            } else if ("tobeEVip".equals(type)) {
                                YQTApplyActivity.start(WebActivity.this.mContext);
                            } else if ("changeVipBar".equals(type)) {
                                final String typeContent = jsonObject.getString("typeContent");
                                // Enterprise content gets the second authentication colour and
                                // personal content the first, the reverse of the onCreate mapping
                                // for the "from" origins.
                                if (typeContent.equals("enterprise")) {
                                    WebActivity.this.applyToolbarStyle(R.color.core_authentication_bg2);
                                } else if (typeContent.equals("personal")) {
                                    WebActivity.this.applyToolbarStyle(R.color.core_authentication_bg1);
                                }
                            } else if ("vip".equals(type)) {
                                // The static flag is set before launching so the new instance
                                // installs its own bridge handler; this instance's flag is the
                                // same static field.
                                WebActivity.setBridgeEnabled(true);
                                final String from = "from_authentication";
                                final String vipUrl = "https://www.service.example/enterprise/tobe/vip?showEnterprise&mobile=" + WebActivity.this.userSession.getAccount();
                                final String title = "";
                                activityStartFrom(WebActivity.this.mContext, from, vipUrl, title);
                            } else if ("expo_share".equals(type)) {
                                final MeetingShare meetingShare = gson.<MeetingShare>fromJson(data, MeetingShare.class);
                                // One expo share dialog is created lazily and reused for later
                                // messages.
                                if (WebActivity.this.expoShareDialog == null) {
                                    WebActivity.this.expoShareDialog = new WXShareDialog(WebActivity.this.mContext, false);
                                }
                                // With a SKU picture the share is a web page card using that
                                // image; without one it falls back to the app icon resource; both
                                // link to the expo share page built from meetingUuid and the item
                                // id.
                                if (meetingShare.getSkuPic() != null && !meetingShare.getSkuPic().equals("")) {
                                    WebActivity.this.expoShareDialog.setWebpageData("https://www.service.example/expo/m/detail/share/" + WebActivity.this.meetingUuid + "?id=" + meetingShare.getId(), meetingShare.getSkuPic(), "线上药交会：" + meetingShare.getExpoName() + "," + meetingShare.getSkuName() + "正在招商", meetingShare.getExpoDesc());
                                } else {
                                    WebActivity.this.expoShareDialog.setImageData("https://www.service.example/expo/m/detail/share/" + WebActivity.this.meetingUuid + "?id=" + meetingShare.getId(), Integer.valueOf(R.drawable.app_60), "线上药交会：" + meetingShare.getExpoName() + "," + meetingShare.getSkuName() + "正在招商", meetingShare.getExpoDesc());
                                }
                                WebActivity.this.expoShareDialog.show();
                                // hideChatLayout runs after show, leaving only the WeChat targets
                                // in the expo share dialog.
                                WebActivity.this.expoShareDialog.hideChatLayout();
                            } else if ("expo_detail".equals(type)) {
                                final int detail = jsonObject.getInt("detail");
                                // Detail 0 treats "id" as a news id and fetches it before opening
                                // it as a news page with the bridge on; detail 1 treats "id" as a
                                // SKU uuid; other values do nothing.
                                if (detail == 0) {
                                    RetrofitClient.getInstance().create(NewsApi.class).fetchDetail(jsonObject.getInt("id"), WebActivity.this.userSession.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(WebActivity.this)).subscribe(new ErrorHandlingObserver<News>() {
                                            @Override
                                            public void onSuccess(final News news) {
                                                WebActivity.setCurrentNews(news);
                                                WebActivity.setBridgeEnabled(true);
                                                final Context context = WebActivity.this.mContext;
                                                final String from = "from_news";
                                                final String newsUrl = WebActivity.this.buildNewsUrl(news.getId());
                                                final String title = news.getTitle();
                                                final String shareUrl = WebActivity.this.buildNewsUrl(news.getId());
                                                final String pic = news.getPic();
                                                final String shareTitle = news.getTitle();
                                                activityStartWithParams(context, from, newsUrl, title, shareUrl, pic, shareTitle, news.getDescription());
                                            }

                                            @Override
                                            public void handleError(final StatusResult statusResult) {
                                                WebActivity.this.showRestError(statusResult);
                                            }
                                        });
                                } else if (detail == 1) {
                                    final String skuUuid = jsonObject.getString("id");
                                    WebSkuActivity.startSkuWebByUuid(WebActivity.this.mContext, "from_sku_chat", "https://www.service.example/sku/m/detail/v2/" + skuUuid + "?mobile=" + WebActivity.this.userSession.getAccount(), "", Integer.valueOf(3), skuUuid);
                                }
                            } else if ("expo".equals(type)) {
                                final String expoUuid = jsonObject.getString("expoUuid");
                                jsonObject.getString("expoLogo");
                                final String expoTitle = jsonObject.getString("expoTitle");
                                MeetingDetailActivity.start(WebActivity.this.mContext, expoUuid, expoTitle);
                            } else if ("pic".equals(type)) {
                                if ("news".equals(type)) {
                                    return;
                                }
                                // The image URL is passed to ShowImgActivity under the "url"
                                // extra.
                                final String picUrl = jsonObject.getString("url");
                                final Intent intent = new Intent();
                                intent.putExtra("url", picUrl);
                                intent.setClass(WebActivity.this.mContext, ShowImgActivity.class);
                                WebActivity.this.mContext.startActivity(intent);
                            } else if ("join_expo".equals(type)) {
                                // Returns result code 102 to the caller and closes; only callers
                                // using activityStartForResult receive it.
                                WebActivity.this.setResult(102);
                                WebActivity.this.finish();
                            } else if ("link_costomer_service".equals(type)) {
                                final CoustomDialog serviceDialog = new CoustomDialog(WebActivity.this.mContext, "conference");
                                serviceDialog.show();
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        }
    }

    /**
     * Used for analytics page names; only news origins have a non-empty title.
     */
    private String getPageTitle() {
        if (this.fromSource.equals("from_news") || "from_notification_news".equals(this.fromSource)) {
            return "资讯详情";
        }
        return "";
    }

    private void configureWebSettings() {
        // Hardware acceleration is requested for the whole window, which video playback in the
        // page needs.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        final WebSettings settings = this.webView.getSettings();
        // Wide viewport with overview mode scales pages to the screen width; DOM storage is
        // enabled because page scripts may use localStorage.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17, so the version check avoids
        // calling it on older devices; with it off, page media can start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Opens a one-to-one chat with the user behind targetEid, after the login check.
     */
    protected void startChatSession() {
        if (!this.requiredLogin()) {
            return;
        }
        SessionHelper.startP2PSessionByEid(this.mContext, this.targetEid);
    }

    protected void showShareItem() {
        if (this.shareItem != null) {
            this.shareItem.setVisible(true);
        }
    }

    /**
     * Colours both status bar and toolbar with the same resource so they match.
     */
    private void applyToolbarStyle(final int colorRes) {
        AppUtils2.setStatusBarColor(this, colorRes);
        this.toolbar.setBackgroundColor(ContextCompat.getColor(this.mContext, colorRes));
    }

    /**
     * Reads the share parameters stored by activityStartWithParams, which are url, picture, title
     * and description at indexes 0 to 3. A missing array shows a toast and leaves the share helper
     * null, so the share item stays hidden. The share item is revealed at the end.
     */
    protected void initShareData() {
        final Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        this.fromSource = extras.getString("com.dalvolia.core.extra.WEB_FROM", "");
        if (this.shareMode) {
            // The String[] from activityStartWithParams casts to Object[] because Java arrays are
            // covariant; an array shorter than four entries would throw on the indexes below.
            final Object[] params = (Object[]) extras.getSerializable("com.dalvolia.core.extra.WEB_PARAM");
            if (params == null) {
                ToastUtils.showCompoundIconToast(this.getApplicationContext(), "分享数据加载失败，无法分享", R.drawable.ic_warning_circle_white_24dp, 3000);
                return;
            }
            this.wechatShareHelper = new WXShareDialog(this.mContext, true, this.fromSource);
            // An Integer at index 1 is read as a drawable resource for an image share, otherwise
            // as a picture URL for a web page share, e.g. {url, 7, t, d} takes the image path and
            // {url, "http-pic", t, d} the web page path.
            if (params[1] instanceof Integer) {
                this.wechatShareHelper.setImageData((String) params[0], (Integer) params[1], (String) params[2], (String) params[3]);
            } else {
                this.wechatShareHelper.setWebpageData((String) params[0], (String) params[1], (String) params[2], (String) params[3]);
            }
            // For news origins the share helper is told the news id with a type key ("news" or
            // "enterprisenews"); other origins skip it.
            if (WebActivity.currentNews != null && WebActivity.currentNews.getId() != null) {
                if ("from_news".equals(this.fromSource)) {
                    this.wechatShareHelper.ignoreValue("news", WebActivity.currentNews.getId());
                } else if ("from_company_news".equals(this.fromSource)) {
                    this.wechatShareHelper.ignoreValue("enterprisenews", WebActivity.currentNews.getId());
                }
            }
            this.showShareItem();
        }
    }

    /**
     * Dismisses the share dialog, if one is showing, when a Placeholder event arrives.
     */
    public void onEventMainThread(final Placeholder placeholder) {
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
        }
    }

    public static void activityStartWithTitle(final Context context, final String url, final String title) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Shows the upgrade popup with the event text, tells the page through its "sendIsVip" handler,
     * and sets vipActivated so later "tobeVip" messages take the member-info route.
     */
    public void onEventMainThread(final TextHolderN textHolderN) {
        if (textHolderN != null) {
            this.showVipPopup(textHolderN.getText(), true);
            this.webView.callHandler("sendIsVip", "1", null);
            this.vipActivated = true;
        }
    }

    public void onEventMainThread(final ProxyItem proxyItem) {
        if (proxyItem != null) {
            // Items are only stored for launches that carry a "from" origin, since only those
            // share them.
            if (TextUtils.isEmpty(this.fromSource)) {
                return;
            }
            // A SKU item stores the SKU and its quantity; otherwise an item with no proxy but a
            // subject stores the subject as the recruit posting.
            if (proxyItem.getSku() != null) {
                this.selectedSku = proxyItem.getSku();
                this.selectedSkuCount = proxyItem.getQuantity();
            } else if (proxyItem.getProxy() == null && proxyItem.getSubject() != null) {
                this.selectedRecruit = proxyItem.getSubject();
            }
        }
    }

    /**
     * Started for a result; the "join_expo" message returns code 102 to this caller.
     */
    public static void activityStartForResult(final Activity activity, final int requestCode, final String url, final String title) {
        final Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void activityStartShare(final Context context, final String url, final String title, final boolean share) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", share);
        // FLAG_ACTIVITY_NEW_TASK lets this helper be called with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Records a visit by numeric id; both callbacks are empty, so failures are silent.
     */
    private void postRecord(final String type, final Integer id) {
        RetrofitClient.getInstance().create(MeApi.class).recordVisit(this.userSession.getAuthHeader(), type, id, this.userSession.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(final StatusInfo statusInfo) {
            }

            @Override
            public void handleError(final StatusResult statusResult) {
            }
        });
    }

    /**
     * Reports from the document downloader: position 2 shows the dialog with a download-complete
     * message, 3 with an already-downloaded message, 4 shows the failure toast, and any other
     * value does nothing. Each button closes the dialog through the downloadDialog field, which is
     * assigned before the dialog is shown.
     */
    public void onEventMainThread(final MixItem mixItem) {
        if (mixItem != null) {
            final AlertDialog.Builder alertDialogBuilder = AppUtils.createAlertDialogBuilder(this.mContext);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        WebActivity.this.downloadDialog.cancel();
                        // Redownloading passes true to openDocument, forcing a new download of the
                        // same document.
                        WebActivity.this.openDocument(mixItem.getModel(), true);
                    }
                });
            alertDialogBuilder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        WebActivity.this.downloadDialog.cancel();
                    }
                });
            alertDialogBuilder.setNegativeButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        WebActivity.this.downloadDialog.cancel();
                        // The item title is treated as the local file path to open.
                        WebActivity.this.openFile(mixItem.getTitle());
                    }
                });
            if (mixItem.getPosition() == 2) {
                Log.e("WebActivity-568", "下载完成！====" + mixItem.getTitle());
                alertDialogBuilder.setMessage("下载完成");
                (this.downloadDialog = alertDialogBuilder.create()).show();
            } else if (mixItem.getPosition() == 3) {
                alertDialogBuilder.setMessage("该文件已下载");
                (this.downloadDialog = alertDialogBuilder.create()).show();
            } else if (mixItem.getPosition() == 4) {
                this.showFailureToast();
            }
        }
    }

    public static void activityStartFrom(final Context context, final String from, final String url, final String title) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Same visit record as the id overload, but keyed by an eid string for agents.
     */
    private void postRecord(final String type, final String eid) {
        RetrofitClient.getInstance().create(MeApi.class).recordVisitByEid(this.userSession.getAuthHeader(), type, eid, this.userSession.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(final StatusInfo statusInfo) {
            }

            @Override
            public void handleError(final StatusResult statusResult) {
            }
        });
    }

    /**
     * The String[] order here (url, picture, title, description) is the one initShareData reads by
     * index, and sharing is turned on.
     */
    public static void activityStartWithParams(final Context context, final String from, final String url, final String title, final String shareUrl, final String sharePic, final String shareTitle, final String shareDescription) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_PARAM", new String[] { shareUrl, sharePic, shareTitle, shareDescription });
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        context.startActivity(intent);
    }

    /**
     * A limit-reached result shows the limit message; a missing number goes to requestMobile;
     * otherwise the number is cached under key + "_" + nick and shown with a dial action.
     * handleMobileResult mode 3 routes here.
     */
    private void handleMobileCall(final String key, final MobileSettings mobileSettings) {
        final String mobile = mobileSettings.getMobile();
        if (mobileSettings.isMobileLimit()) {
            this.handleMobileResult(key, mobileSettings, 2);
            this.setPhoneCallAction(false, "");
        } else if (mobile == null) {
            this.requestMobile(key, mobileSettings);
            return;
        } else {
            final SharedPreferences.Editor edit = this.getSharedPreferences("phone_user", Context.MODE_PRIVATE).edit();
            edit.putString(key + "_" + this.userSession.getAuthUser().getNick(), mobile);
            edit.apply();
            this.handleMobileResult(key, mobileSettings, 1);
        }
    }

    /**
     * The index argument is ignored; this behaves like the single-argument setter.
     */
    public static void setCurrentNews(final News currentNews, final int index) {
        WebActivity.currentNews = currentNews;
    }

    public static void setCurrentNews(final News currentNews) {
        WebActivity.currentNews = currentNews;
    }

    public static void setBridgeEnabled(final boolean enabled) {
        WebActivity.bridgeEnabled = enabled;
    }

    /**
     * setShareEnabled, setFromApp, setFlag and setNewsMode all set the same bridgeEnabled flag.
     */
    public static void setShareEnabled(final boolean enabled) {
        setBridgeEnabled(enabled);
    }

    public static void setFromApp(final boolean enabled) {
        setBridgeEnabled(enabled);
    }

    public static void setFlag(final boolean enabled) {
        setBridgeEnabled(enabled);
    }

    public static void setNewsMode(final boolean enabled) {
        setBridgeEnabled(enabled);
    }

    public static void setNews(final News currentNews) {
        setCurrentNews(currentNews);
    }

    /**
     * These start overloads pass straight through to the named start helpers.
     */
    public static void start(final Context context, final String from, final String url, final String title) {
        activityStartFrom(context, from, url, title);
    }

    public static void start(final Context context, final String url, final String title, final boolean share) {
        activityStartShare(context, url, title, share);
    }

    public static void start(final Context context, final String from, final String url, final String title, final String shareUrl, final String sharePic, final String shareTitle, final String shareDescription) {
        activityStartWithParams(context, from, url, title, shareUrl, sharePic, shareTitle, shareDescription);
    }

    /**
     * Builds the screen from the launch extras: comment bar for news, meeting subscription check,
     * toolbar icon and title, then the WebView clients. The bridge handler and settings are
     * installed before loadUrl so the first page already has them.
     */
    private void setupView(final Bundle bundle) {
        if ("from_news".equals(this.fromSource) || "from_company_news".equals(this.fromSource) || "from_notification_news".equals(this.fromSource)) {
            final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.nmp_ll_comment);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (!WebActivity.this.requiredLogin()) {
                            return;
                        }
                        try {
                            // currentNews must have been set by the launcher; a null value is
                            // caught here rather than closing the screen.
                            CommentListActivity.start(WebActivity.this.mContext, WebActivity.currentNews.getId(), Integer.valueOf(1), "from_news");
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            linearLayout.setVisibility(View.VISIBLE);
        }
        if ("from_meeting".equals(this.fromSource)) {
            RetrofitClient.getInstance().create(MeetingApi.class).checkSubscribe(this.userSession.getAuthHeader(), this.meetingUuid, this.userSession.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<Meeting>() {
                    @Override
                    public void onSuccess(final Meeting meeting) {
                        // Only a 200 status updates the subscription flag; the explainer popup
                        // below is still shown once per meeting uuid, as recorded in AppPrefs.
                        if (meeting.getStatus() == 200) {
                            WebActivity.this.subscribed = meeting.isSubscribed();
                        }
                        if (!WebActivity.this.expoHelper.isMeetingIn(meeting.getUuid())) {
                            final ExplainShowDialog explainShowDialog = new ExplainShowDialog(WebActivity.this.mContext, "Meeting");
                            explainShowDialog.setBitmap(BitmapFactory.decodeResource(WebActivity.this.getResources(), R.drawable.meeting_popup));
                            explainShowDialog.show();
                            WebActivity.this.expoHelper.markMeetingIn(meeting.getUuid());
                        }
                    }

                    @Override
                    public void handleError(final StatusResult statusResult) {
                        WebActivity.this.showRestError(statusResult);
                    }
                });
        }
        // The close icon is the default; a launcher must pass false explicitly to keep the usual
        // navigation icon.
        if (bundle.getBoolean("com.dalvolia.core.extra.WEB_ICON_CLOSED", true)) {
            this.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        }
        final String title = bundle.getString("com.dalvolia.core.extra.WEB_TITLE");
        if (!TextUtils.isEmpty(title)) {
            // "&nbsp;" entities from page-supplied titles are removed before display.
            this.setTitle(title.replace("&nbsp;", ""));
        }
        final String url = bundle.getString("com.dalvolia.core.extra.WEB_URL");
        this.webView = (BridgeWebView) this.findViewById(R.id.webview);
        final HashMap<String, String> headers = new HashMap<String, String>();
        final AuthPrefs authPrefs = new AuthPrefs(this.mContext);
        // The Authorization header is only sent on the first request that loadUrl makes, and only
        // for a logged-in user.
        if (authPrefs.isLoggedIn()) {
            headers.put("Authorization", authPrefs.getAuthHeader());
        }
        this.setupBridgeHandler();
        this.configureWebSettings();
        this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(final WebView view, final int progress) {
                    // Progress can reach 100 more than once; the loading dialog is cancelled each
                    // time, but the work below runs only on the first time.
                    if (progress == 100) {
                        if (WebActivity.this.loadingDialog != null) {
                            WebActivity.this.loadingDialog.cancel();
                        }
                        if (WebActivity.this.pageLoaded) {
                            return;
                        }
                        WebActivity.this.pageLoaded = true;
                        // After an error page, initData is skipped, so no share helper is built;
                        // showShareMenu also checks loadErrored.
                        if (!WebActivity.this.loadErrored) {
                            WebActivity.this.initData();
                        }
                        WebActivity.this.showShareMenu();
                        if (WebActivity.this.loadingDialog != null) {
                            WebActivity.this.loadingDialog.cancel();
                        }
                    }
                }
            });
        this.webView.setWebViewClient(new BridgeWebViewClient(this.webView) {
                @Override
                public void onPageFinished(final WebView view, final String pageUrl) {
                    // Only the first finished page cancels the dialog here; later ones rely on the
                    // progress callback.
                    if (!WebActivity.this.pageFinished && WebActivity.this.loadingDialog != null) {
                        WebActivity.this.loadingDialog.cancel();
                    }
                    WebActivity.this.pageFinished = true;
                    super.onPageFinished(view, pageUrl);
                }

                @Override
                public void onPageStarted(final WebView view, final String pageUrl, final Bitmap favicon) {
                    super.onPageStarted(view, pageUrl, favicon);
                    // The dialog is created lazily once and reused; showDelayed is only called
                    // when it is not already showing.
                    if (WebActivity.this.loadingDialog == null) {
                        WebActivity.this.loadingDialog = LoadingDialog.create(WebActivity.this.mContext, WebActivity.this.getString(R.string.page_loading));
                    }
                    if (!WebActivity.this.loadingDialog.isShowing()) {
                        WebActivity.this.loadingDialog.showDelayed();
                    }
                }

                @Override
                public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    if (WebActivity.this.loadingDialog != null) {
                        WebActivity.this.loadingDialog.cancel();
                    }
                    // The failing page is replaced by a small local error page, and loadErrored
                    // stops the share setup that would otherwise follow.
                    view.loadData("<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body><h3 style='text-align:center;'>加载失败，请重新尝试。</h3></body></html>", "text/html; charset=UTF-8", null);
                    WebActivity.this.loadErrored = true;
                }
            });
        this.webView.loadUrl(url, headers);
        // With the bridge on, the page gets a first message right after loading starts: the
        // authentication origins get the token and large avatar as JSON, SKU lists get the app
        // version name, and the rest get a plain greeting.
        if (WebActivity.bridgeEnabled) {
            if ("from_authentication".equals(this.fromSource) || "from_personal_authentication".equals(this.fromSource)) {
                this.webView.send("{\"token\":\"" + authPrefs.getToken() + "\",\"avatar\":\"" + authPrefs.getAuthUser().getAvatarLg() + "\"}");
            } else if ("from_sku_list".equals(this.fromSource)) {
                this.webView.send(AppUtils2.getVersionName(this.mContext));
            } else {
                this.webView.send("hello-javascript");
            }
        }
    }

    public static void setPageTag(final String pageTag) {
        WebActivity.pageTag = pageTag;
    }

    /**
     * Dials only when a number came back and the target allows calls; the number is then cached
     * under phoneKey + "_" + nick and the popup is updated through mode 1. Otherwise a tip toast
     * is shown. Either way the request guard is released.
     */
    private void dialPhone(final MobileSettings mobileSettings) {
        if (mobileSettings.getMobile() != null && mobileSettings.isMobileOpen()) {
            this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobileSettings.getMobile())));
            final SharedPreferences.Editor edit = this.getSharedPreferences("phone_user", Context.MODE_PRIVATE).edit();
            edit.putString(this.phoneKey + "_" + this.userSession.getAuthUser().getNick(), mobileSettings.getMobile());
            edit.apply();
            this.handleMobileResult(this.phoneKey, mobileSettings, 1);
        } else {
            ToastUtils.showCompoundIconToast(this.getApplicationContext(), this.getString(R.string.mobile_call_tip), R.drawable.nmp_nor_close, 3000);
        }
        this.phoneRequesting = false;
    }

    /**
     * Sends a HEAD request for the document with the auth header and reads its Content-type; a
     * JSON response shows a no-permission toast and stops. After that the network type decides: 0
     * shows a toast and drops into case 2's break, 2 does nothing, and any other value starts the
     * download.
     */
    private void downloadDocument(final String slug, final DocumentMessage documentMessage) {
        String headerField = "下载失败！";
        try {
            // The base URL can be replaced through the nmp.backend.url system property; the slug
            // is appended as a query parameter.
            final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(System.getProperty("nmp.backend.url", "https://www.service.example/") + "document/api/download?slug=" + slug).openConnection();
            httpURLConnection.setRequestProperty("Authorization", new AuthPrefs(this.getApplicationContext()).getAuthHeader());
            httpURLConnection.setRequestMethod("HEAD");
            headerField = httpURLConnection.getHeaderField("Content-type");
        }
        catch (Exception ex) {}
        Log.e("WebActivity--187", "content-type=" + headerField);
        if (headerField.equals("application/json")) {
            ToastUtils.showCompoundIconToast(this.getApplicationContext(), "无权限下载", R.drawable.nmp_nor_close, 3000);
            return;
        }
        switch (AppUtils.getNetworkType(this.mContext)) {
            case 0: {
                ToastUtils.showCompoundIconToast(this.getApplicationContext(), "无网络连接", R.drawable.nmp_nor_close, 3000);
            }
            case 2: {
                break;
            }
            default: {
                this.openDocument(documentMessage.getDoc(), false);
                break;
            }
        }
    }

    private void sendDocumentMessage(final DocumentMessage documentMessage, final Document document) {
        if (this.loadingDialog != null) {
            this.loadingDialog.cancel();
        }
        // Status 200 means the request was accepted: the collected document id is stored on the
        // document, which is converted into the IM attachment; any other status shows the server's
        // detail text.
        if (document.getStatus() == 200) {
            final AskDocAttachment attachment = new AskDocAttachment(documentMessage.getId(), documentMessage.getName(), documentMessage.getAdva(), documentMessage.getPic());
            documentMessage.getDoc().setCollectDocId(document.getId());
            attachment.setDoc(attachment.convertToAskDoc(documentMessage.getDoc()));
            final IMMessage customMessage = MessageBuilder.createCustomMessage(documentMessage.getAccid(), SessionTypeEnum.P2P, "索要文献", attachment);
            final CustomMessageConfig config = new CustomMessageConfig();
            // enableHistory is turned off in the message config before sending; sendMessage's
            // false marks it as a new send, and the chat with the document owner opens afterwards.
            config.enableHistory = false;
            customMessage.setConfig(config);
            NIMClient.getService(MsgService.class).sendMessage(customMessage, false);
            SessionHelper.startP2PSession(this.mContext, documentMessage.getAccid());
        } else {
            ToastUtils.showCompoundIconToast(this.getApplicationContext(), document.getDetail(), R.drawable.ic_error_outline_white_24dp, 3000);
        }
    }

    private void showAuthPeriod(final MemberInfo memberInfo) {
        // The period is shown only when both dates exist and personal authentication is set,
        // formatted as yyyy.MM.dd-yyyy.MM.dd from start to end.
        if (memberInfo.getResults().getPerSonAuthData().getAuthEndTime() != null && memberInfo.getResults().getPerSonAuthData().getAuthStartTime() != null && memberInfo.getResults().getPerSonAuthData().isPersonalAuth()) {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            this.showVipPopup(simpleDateFormat.format(memberInfo.getResults().getPerSonAuthData().getAuthStartTime()) + "-" + simpleDateFormat.format(memberInfo.getResults().getPerSonAuthData().getAuthEndTime()), false);
        }
    }

    /**
     * Builds the news detail URL with the account as the mobile parameter and, for a logged-in
     * user, the URL-encoded nick; e.g. nick "a b" is appended as "&nick=a+b".
     */
    private String buildNewsUrl(final int newsId) {
        final AuthPrefs authPrefs = new AuthPrefs(this.mContext);
        String newsUrl = "https://www.service.example/news/mdetail/" + newsId + "?mobile=" + authPrefs.getAccount();
        if (!authPrefs.isLoggedIn()) {
            return newsUrl;
        }
        final String nick = authPrefs.getAuthUser().getNick();
        try {
            newsUrl = newsUrl + "&nick=" + URLEncoder.encode(nick, "utf-8");
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return newsUrl;
    }

    /**
     * Records share-related visits only for a logged-in user: "agent" sends the value as an eid
     * string, "sku" and "hiring" parse it as an int, which throws for non-numeric values; other
     * types are ignored.
     */
    protected void dispatchShare(final String type, final Object value) {
        if (!new AuthPrefs(this.mContext).isLoggedIn()) {
            return;
        }
        switch (type) {
            case "agent": {
                this.postRecord("agent", String.valueOf(value));
                break;
            }
            case "sku": {
                this.postRecord("sku", Integer.valueOf(Integer.parseInt(value.toString())));
                break;
            }
            case "hiring": {
                this.postRecord("hiring", Integer.valueOf(Integer.parseInt(value.toString())));
                break;
            }
        }
    }

    /**
     * wechatShareHelper must already exist, i.e. initShareData must have found share parameters.
     */
    protected void notifyShareHelper(final String type, final Integer id) {
        this.wechatShareHelper.ignoreValue(type, id);
    }

    /**
     * Mode 1 shows the number with a dial button, mode 2 the daily-limit message with a close-only
     * button, and mode 3 defers to handleMobileCall; the first two only act when the popup exists.
     */
    private void handleMobileResult(final String key, final MobileSettings mobileSettings, final int mode) {
        switch (mode) {
            case 1: {
                if (this.phoneCallPopup != null) {
                    final String mobile = mobileSettings.getMobile();
                    this.setPhonePopupText("对方号码：" + mobile, "拨打");
                    this.setPhoneCallAction(true, mobile);
                    break;
                }
                break;
            }
            case 2: {
                if (this.phoneCallPopup != null) {
                    this.setPhonePopupText("亲，每天最多可查看" + mobileSettings.getMobileLimit() + "个电话，可直接发送消息哦...", "关闭");
                    this.setPhoneCallAction(false, "");
                    break;
                }
                break;
            }
            case 3: {
                this.handleMobileCall(key, mobileSettings);
                break;
            }
        }
    }

    private void setPhonePopupText(final String text, final String buttonText) {
        this.phoneTitleText.setText(text);
        this.phoneCallButton.setText(buttonText);
    }

    /**
     * Replaces the button's listener on every call, so the last mode applied decides whether a tap
     * dials; the popup loses focus and closes before dialing.
     */
    private void setPhoneCallAction(final boolean dial, final String phone) {
        this.phoneCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    WebActivity.this.phoneCallPopup.setFocusable(false);
                    WebActivity.this.dismissPhonePopup();
                    if (dial) {
                        final Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                        WebActivity.this.startActivity(intent);
                    }
                }
            });
    }

    /**
     * Default handling shows mode 1 with whatever number the settings hold; subclasses can
     * override it to fetch the number instead.
     */
    protected void requestMobile(final String key, final MobileSettings mobileSettings) {
        this.handleMobileResult(key, mobileSettings, 1);
    }

    /**
     * Both items stay hidden after a load error; the share item also needs sharing to be on and
     * the share helper to exist.
     */
    protected void showShareMenu() {
        if (!this.loadErrored) {
            if (this.extraMenuItem != null) {
                this.extraMenuItem.setVisible(true);
            }
            if (this.shareItem != null && this.shareMode && this.wechatShareHelper != null) {
                this.shareItem.setVisible(true);
            }
        }
    }

    /**
     * The popup view is inflated once and reused; each call refreshes title, message and button
     * text from vipUpgraded. After an upgrade the action button closes the popup; for an existing
     * member it opens the purchase screen to extend.
     */
    private void showVipPopup(final String text, final boolean vipUpgraded) {
        this.vipUpgraded = vipUpgraded;
        if (this.vipPopup == null) {
            // The popup fills the screen in both directions (-1 is MATCH_PARENT) and is focusable;
            // the BitmapDrawable background is what lets a PopupWindow close on outside touches
            // and the back key.
            final View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.fragment_vip_activate, null);
            this.vipTitleText = (TextView) inflate.findViewById(R.id.sku_web_vip_title);
            this.vipMessageText = (TextView) inflate.findViewById(R.id.sku_web_vip_message);
            this.vipActionText = (TextView) inflate.findViewById(R.id.sku_web_vip_action);
            this.vipCloseImage = (ImageView) inflate.findViewById(R.id.sku_web_vip_close);
            (this.vipPopup = new PopupWindow(inflate, -1, -1, true)).setBackgroundDrawable(new BitmapDrawable());
        }
        this.vipTitleText.setText(this.vipUpgraded ? "恭喜升级成功" : "您已是会员");
        this.vipActionText.setText(this.vipUpgraded ? "朕知道了" : "延长会员");
        this.vipMessageText.setText(text);
        this.vipActionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (WebActivity.this.vipUpgraded) {
                        WebActivity.this.vipPopup.dismiss();
                    } else {
                        MemberOpenActivity.activityStart(WebActivity.this.mContext);
                    }
                }
            });
        this.vipCloseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    WebActivity.this.vipPopup.dismiss();
                }
            });
        // Shown over the decor view with no gravity and zero offsets.
        this.vipPopup.showAtLocation(this.getWindow().getDecorView(), 0, 0, 0);
    }

    /**
     * Starts a DocumentDownloader for the document; its progress comes back as MixItem events
     * handled above.
     */
    private void openDocument(final Document document, final boolean redownload) {
        new DocumentDownloader(this, document).download(redownload);
    }

    private void openFile(final String path) {
        Log.e("WebActivity-617", "filepath = " + path);
        // Opens the downloaded file with the intent that AppUtils2 builds for the path.
        this.startActivity(AppUtils2.createOpenFileIntent(path));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web;
    }
}
