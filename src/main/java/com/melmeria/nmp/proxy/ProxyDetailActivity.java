/*
 * Shows an agent's detail screen: a header with avatar, area, online time and nick, call and
 * message buttons, and a JS-bridge web view that loads the detail page for the eid. onCreate takes
 * one of two paths. It either uses a ProxyTender passed in the intent and fills the views at once,
 * or it takes only an eid and asks ProxyIntentService for the detail, letting loadHandler fill the
 * views on success. Both paths run fillViews and then initWebView, and both of those need proxy to
 * be non-null. Background service results come back through Handlers wrapped in Messengers.
 */
package com.melmeria.nmp.proxy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.ind.Channel;
import com.melmeria.nmp.mix.VisitService;
import com.melmeria.nmp.tender.TenderDetailActivity;
import com.melmeria.nmp.user.UserIntentService;
import com.melmeria.nmp.user.UserInfo3;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyDetailActivity extends ToolBarActivity {

    @Bind(R.id.fragment_web)
    BridgeWebView webview;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.iv_proxy)
    BootstrapCircleThumbnail ivProxy;
    @Bind(R.id.tv_area_proxy)
    TextView tvAreaProxy;
    @Bind(R.id.tv_online_proxy)
    TextView tvOnlineProxy;
    @Bind(R.id.tv_nick_proxy)
    TextView tvNickProxy;
    @Bind(R.id.btn_proxy_layout)
    LinearLayout btnProxyLayout;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.btn_proxy_phone)
    TextView btnProxyPhone;
    @Bind(R.id.btn_proxy_msg)
    TextView btnProxyMsg;

    /**
     * Null until the "PROXY" extra or loadHandler supplies it. share() checks it for null, but the
     * click handlers read it directly.
     */
    private ProxyTender proxy;
    /**
     * Taken from proxy or from the "EID" extra. It is used for the visit report, the load request
     * and the detail URL.
     */
    private String eid;
    private ShareDialog shareDialog;
    private MenuItem shareItem;
    private AuthSession authManager;

    /**
     * onReceivedError loads this page into the web view in place of the page that failed.
     */
    private final String errorHtml = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body><h3 style='text-align:center;'>加载失败，请重新尝试。</h3></body></html>";

    protected boolean enabled = true;
    /**
     * Read from the "isNeedRcmd" extra only on the eid path. When true, initWebView adds
     * need_rcmd=2 to the page URL.
     */
    private boolean needRcmd = false;

    /**
     * Passes the whole ProxyTender as a Serializable extra, so onCreate can render the screen
     * without a network request.
     */
    public static void startWithInfo(Context t, ProxyTender proxy) {
        Intent in = new Intent(t, ProxyDetailActivity.class);
        in.putExtra("PROXY", proxy);
        t.startActivity(in);
    }

    /**
     * Passes only the eid. With no "PROXY" extra present, onCreate loads the detail by eid.
     */
    public static void startWithEid(Context t, String eid, boolean needRcmd) {
        Intent in = new Intent(t, ProxyDetailActivity.class);
        in.putExtra("EID", eid);
        in.putExtra("isNeedRcmd",needRcmd);
        t.startActivity(in);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must come before fillViews and initWebView, because both use the @Bind
        // fields.
        ButterKnife.bind(this);
        Intent in = getIntent();
        proxy = (ProxyTender) in.getSerializableExtra("PROXY");
        if (proxy != null) {
            this.authManager = new AuthSession(this.context);
            this.eid = this.proxy.getEid();
            fillViews();
            initWebView();
        } else {
            // On this path the views stay unfilled until loadHandler succeeds. If the "EID" extra
            // is also absent, no request is sent and the screen stays empty.
            this.eid = in.getStringExtra("EID");
            this.needRcmd = in.getBooleanExtra("isNeedRcmd",false);
            loadProxyByEid();
        }

        // Clears the activity title. The collapsing toolbar's title is handled by the listener set
        // in fillViews.
        setTitle("");
        // 足迹报备
        VisitService.startFootMarkAgent(this.context, "agent", this.eid, new Messenger(visitHandler));
    }

    /**
     * A null eid sends no request, so loadHandler is never called.
     */
    private void loadProxyByEid() {
        if (this.eid != null) {
            ProxyIntentService.requestProxyDetail(this.context, this.eid, new Messenger(loadHandler));
        }
    }

    /**
     * Needs proxy to be non-null and the views to be bound. Both callers check proxy first.
     */
    private void fillViews() {

        if (this.authManager == null) {
            this.authManager = new AuthSession(this.context);
        }

        String area = "";
        if(this.proxy.getArea() != null) {
            area = this.proxy.getArea().getName();
        }
        // Long area names are cut to three characters plus an ellipsis. For example, a
        // five-character name "ABCDE" becomes "ABC…". A missing area shows as empty text.
        if (area != null && area.length() > 3) {
            area = area.substring(0, 3) + "…";
        }
        tvAreaProxy.setText(area);

        tvOnlineProxy.setText(CommonUtils.formatOnlineTime(this.proxy.getOnline()));
        tvNickProxy.setText(this.proxy.getNick());
        // trim() makes a whitespace-only avatar count as missing, so the default drawable is
        // loaded instead of an invalid URL.
        if (this.proxy.getAvatar() == null
                || "".equals(this.proxy.getAvatar().trim())) {
            Picasso.with(context).load(R.drawable.avatar_default).into(ivProxy);
        } else {
            Picasso.with(context).load(this.proxy.getAvatar()).into(ivProxy);
        }
        ivProxy.setBorderDisplayed(false);

        // A logged-in user whose nick equals the agent's nick is treated as viewing their own
        // page, and the call and message buttons are hidden.
        boolean isSelf = this.authManager.isLoggedIn()
                && this.authManager.getUser().getNick().equals(this.proxy.getNick());
        btnProxyLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        // The phone button is only restyled here, not disabled. clickListener checks isMobileOpen
        // again and shows a toast instead of dialing.
        if (!this.proxy.isMobileOpen()) {
            btnProxyPhone.setTextColor(getResources().getColor(R.color.color_half_hr));
            btnProxyPhone.setBackgroundResource(R.drawable.radius_textview_bg_white);
        } else {
            btnProxyPhone.setTextColor(getResources().getColor(R.color.blue_comment));
            btnProxyPhone.setBackgroundResource(R.drawable.radius_textview_bg_white_blue);
        }
        this.btnProxyMsg.setOnClickListener(clickListener);
        btnProxyPhone.setOnClickListener(clickListener);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.AppBarState state) {
                Log.d("STATE", state.name());
                // Show the title only while the toolbar is collapsed
                if (state == AppBarState.EXPANDED) {
                    mCollapsingToolbarLayout.setTitle("");
                } else if (state == AppBarState.COLLAPSED) {
                    // Reads the proxy field when the callback runs, so the title uses whichever
                    // proxy is current at that moment.
                    mCollapsingToolbarLayout.setTitle(proxy.getNick() + "的代理信息");
                } else {
                    mCollapsingToolbarLayout.setTitle("");
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_agent;
    }

    /**
     * Needs proxy to be non-null, because the page URL is built from proxy.getEid().
     */
    private void initWebView() {

        webview.setWebViewClient(new BridgeWebViewClient(webview) {//也可以自定义BridgeWebViewClient，在处理可以做的事情
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The charset in the MIME type lets the non-ASCII message render correctly.
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
            }
        });

        // Receives bridge messages that arrive without a named handler. For example,
        // {"type":"tender","id":7} opens TenderDetailActivity for 7 with source "home". A missing
        // key throws a JSONException, which is printed and ignored: a "proxy" message without
        // need_rcmd opens nothing, because getInt throws before startWithEid is reached.
        webview.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                super.handler(data, callback);
                Log.e("data", "data = " + data);
                try {
                    new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    JSONObject jo1 = null;
                    jo1 = new JSONObject(data);
                    String type = jo1.getString("type");
                    if (type != null && type.equals("proxy")) {
                        String eid = jo1.getString("eid");
                        int neee_rmcd = jo1.getInt("need_rcmd");
                        // Only the value 2 sets the flag. Any other value leaves needRcmd as it
                        // was, and the current value is then passed on to the new detail screen.
                        if(neee_rmcd == 2){
                            needRcmd = true;
                        }
                        if (eid != null) {
                            ProxyDetailActivity.startWithEid(context,eid,needRcmd);
                        }
                    } else if(type != null && type.equals("tender")){
                        Integer tid = jo1.getInt("id");
                        TenderDetailActivity.start(context, tid, "home");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if(needRcmd){
            webview.loadUrl("https://www.agent-portal.example/user/m/proxy/detail/v2/" + proxy.getEid() +"?need_rcmd=2");
        }else{
            webview.loadUrl("https://www.agent-portal.example/user/m/proxy/detail/v2/" + proxy.getEid());
        }
        webview.send("hello-javascript");
    }

    /**
     * Home finishes the activity. The method returns true for every item, so any other item is
     * reported as handled too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_share, menu);

        // The share item gets its own click listener instead of a case in onOptionsItemSelected.
        shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(true);

        shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                share();

                // Returning false lets the menu's normal handling continue after share(), so
                // onOptionsItemSelected also receives the item.
                return false;
            }
        });

        return true;
    }

    /**
     * Does nothing until proxy is loaded. The text joins the area, the category names and the
     * followed channel names. For example, area "X", categories A and B, and channel C give
     * "<resident>X | A B  | <follow>C ".
     */
    private void share() {
        if (this.proxy == null) {
            return;
        }
        shareDialog = new ShareDialog(this.context, false);
        StringBuilder sb = new StringBuilder();
        // "--" stands in when the agent has no area.
        sb.append(getString(R.string.resident_colon)).append(proxy.getArea() == null ? "--" : proxy.getArea().getName()).append(" | ");
        if (this.proxy.getCategories() != null && this.proxy.getCategories().size() > 0) {
            List<ProxyTender.ProxyCategory> cats = this.proxy.getCategories();

            for (int i = 0; i < cats.size(); i++) {
                sb.append(cats.get(i).getName()).append(" ");
            }
        }
        if (this.proxy.getInds() != null && this.proxy.getInds().size() > 0) {
            sb.append(" | ").append(getString(R.string.follow_colon));

            List<Channel> chls = this.proxy.getInds();

            for (int i = 0; i < chls.size(); i++) {
                sb.append(chls.get(i).getName()).append(" ");
            }
        }

        final String content = sb.toString();
        // Any non-null avatar is used as the share image, including a blank one. Without an
        // avatar, the drawable's resource id is passed as a boxed Integer.
        if (this.proxy.getAvatar() != null) {
            shareDialog.setShareContent("https://www.agent-portal.example/user/m/proxy/detail/v2/" + proxy.getEid(),
                    proxy.getAvatar(),
                    proxy.getNick(),
                    content);
        } else {
            shareDialog.setShareContent("https://www.agent-portal.example/user/m/proxy/detail/v2/" + proxy.getEid(),
                    Integer.valueOf(R.drawable.proxy_default),
                    proxy.getNick(),
                    content);
        }

        shareDialog.show();
        shareDialog.setupShareView();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the activity is destroyed keeps its window from
        // outliving the activity.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        super.onDestroy();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener dispatches on the view id. The phone button dials only when the agent's
            // mobile is open, and otherwise shows a toast for 3000 ms. The message button starts a
            // chat with the agent's eid when checkLogin() returns true.
            switch (view.getId()) {
                case R.id.btn_proxy_phone:
                    if (ProxyDetailActivity.this.proxy.isMobileOpen()){
                        dialPhone(ProxyDetailActivity.this.proxy.getNick());
                    } else {
                        ToastHelper.showToast(ProxyDetailActivity.this.context, getString(R.string.toast_phone_hide), R.drawable.toast_notice, 3000);
                    }
                    break;
                case R.id.btn_proxy_msg:
                    if(checkLogin()){
                        ChatSessionLauncher.startSession(ProxyDetailActivity.this.context,ProxyDetailActivity.this.proxy.getEid());
                       }
                    break;
            }
        }
    };

    /**
     * The visit report's success result is ignored. A failure passes its ErrorBean to handleError.
     */
    private Handler visitHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {

        }

        @Override
        public void onFailure(Message msg) {
            ErrorBean eb = (ErrorBean) msg.obj;
            handleError(eb);
        }
    });

    /**
     * Handles the number fetched by dialPhone. ACTION_DIAL only opens the dialer with the number
     * filled in; it places no call. The number is used only when it is non-null and the mobile is
     * still marked open.
     */
    private Handler dialHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {
            UserInfo3 mProxy = (UserInfo3) msg.obj;
            if (mProxy.getMobile() != null && mProxy.isMobileOpen()) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mProxy.getMobile()));
                ProxyDetailActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onFailure(Message msg) {
            ErrorBean eb = (ErrorBean) msg.obj;
            handleError(eb);
        }
    });

    /**
     * First looks in the "phone_user" preferences under "<argument>_<current user nick>". For
     * example, argument "p1" and user "u1" give the key "p1_u1". A non-empty value is dialed
     * directly. Otherwise the number is requested from UserIntentService using proxy's eid, and
     * the answer arrives in dialHandler. Nothing in this class writes to that preference.
     */
    private void dialPhone(String eid) {
        if (checkLogin()) {
            SharedPreferences sharedata = getSharedPreferences("phone_user", 0);
            UserInfo3 mProxy = new UserInfo3();
            if (!"".equals(sharedata.getString(eid+"_"+this.authManager.getUser().getNick(), ""))) {
                mProxy.setMobile(sharedata.getString(eid+"_"+this.authManager.getUser().getNick(), ""));
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mProxy.getMobile())));
            } else {
                UserIntentService.startGetTargetMobile(context, this.proxy.getEid(), new Messenger(dialHandler));
            }
        }
    }


    /**
     * Replaces proxy with the loaded ProxyTender and sets this activity's eid on it, so the detail
     * URL and chat use the requested eid. It then fills the header and loads the web page.
     */
    private Handler loadHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {
            authManager = new AuthSession(context);
            proxy = (ProxyTender) msg.obj;
            proxy.setEid(eid);
            if (proxy != null) {
                fillViews();
                initWebView();
            }
        }

        @Override
        public void onFailure(Message msg) {
            ErrorBean eb = (ErrorBean) msg.obj;
            handleError(eb);
        }
    });

}
