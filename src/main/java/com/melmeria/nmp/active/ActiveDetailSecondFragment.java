/*
 * Shows an activity's detail page in a bridged WebView inside ActiveDetailActivity and turns JSON
 * messages from that page into native actions. Loading is deferred: lazyLoad sets up and loads the
 * web view only once the view exists, the fragment is visible and the host is attached. The
 * dataLoaded flag keeps it from running twice. trackPageVisibility pairs MobclickAgent page start
 * and end calls through statReported. The host reference is taken in onAttach and dropped in
 * onDetach, and it supplies the active id and the enroll list.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.customWidget.Dialogs;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDetailSecondFragment extends LazyBaseFragment {

    @Bind(R.id.fragment_web) BridgeWebView webview;

    /**
     * Set in onAttach and cleared in onDetach; lazyLoad checks it for null, so the page is never
     * loaded without a host to read the active id from.
     */
    private ActiveDetailActivity activity;
    /**
     * Set after the view is inflated and bound; lazyLoad and trackPageVisibility both return early
     * until then, because webview is still null before binding.
     */
    private boolean viewCreated = false;
    /**
     * Keeps visibility toggles from setting up the web view and reloading the page again.
     */
    private boolean dataLoaded = false;
    /**
     * True between a reported page start and its matching end, so each start gets at most one end.
     */
    private boolean statReported = false;
    private String defaultType = "a";
    /**
     * setupWebView appends the host's active id to this base; for example, id 42 gives the base
     * followed by 42.
     */
    private String detailUrl = "https://www.app.example/activity/detail/";
    /**
     * Inline HTML with a UTF-8 charset, loaded in place of a failed page by onReceivedError so its
     * Chinese text renders.
     */
    private final String errorPage = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body><h3 style='text-align:center;'>加载失败，请重新尝试。</h3></body></html>";

    /**
     * The argument bundle stays empty; all data the fragment shows comes from the host activity.
     */
    public static ActiveDetailSecondFragment newInstance() {
        Bundle args = new Bundle();
        ActiveDetailSecondFragment fragment = new ActiveDetailSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_detail_second;
    }

    @Override
    protected String getPageName() {
        return ActiveDetailSecondFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the base class's host activity, so attaching this fragment to any other activity
        // type throws ClassCastException.
        activity = (ActiveDetailActivity) hostActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here fills webview before any lazyLoad call can use it.
        ButterKnife.bind(this, v);
        viewCreated = true;
        return v;
    }

    @Override
    protected void lazyLoad() {
        // All four conditions must hold. For example, if the fragment turns visible before it is
        // attached to a host, this returns and onActivityCreated tries again later.
        if(!viewCreated || !userVisible || dataLoaded || activity == null) return;
        setupWebView();
        // Marked only after setup, so the page loads at most once per fragment instance.
        dataLoaded = true;
    }

    @Override
    protected void trackPageVisibility() {
        if(!viewCreated) return;

        // Start is reported when the page is shown and end when it is hidden; the flag stops
        // repeated calls in the same state from reporting twice.
        if(userVisible) {
            if(!statReported) {
                MobclickAgent.onPageStart(this.getPageName());
                statReported = true;
            }
        } else {
            if(statReported) {
                MobclickAgent.onPageEnd(this.getPageName());
                statReported = false;
            }
        }
    }

    private void setupWebView() {
        webview.setWebViewClient(new BridgeWebViewClient(webview) {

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
                // 加载失败时显示错误页
                view.loadData(errorPage, "text/html; charset=UTF-8", null);
            }
        });

        // Receives the messages the page sends to the default handler. Each message is a JSON
        // object whose type field picks the native action.
        webview.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                super.handler(data, callback);
                // web数据跳转
                Log.i("data", "data = " + data);
                try {
                    new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // A missing type, aid, phone or title field throws JSONException, which is
                    // caught below; that message is then ignored.
                    JSONObject jsonData = new JSONObject(data);
                    String type = jsonData.getString("type");
                    // 该活动的参与者页面
                    if ("a".equals(type)) {
                        // Opens the enroll list taken from the host's loaded active data.
                        ActiveEnrollsActivity.start(activity, activity.getActiveData().getEnrollList());
                        // 跳入该活动
                    } else if ("adetail".equals(type)) {
                        int aid = jsonData.getInt("aid");
                        ActiveDetailActivity.launch(context, aid);
                        // 拨打电话
                    } else if ("phone".equals(type)) {
                        // Declared final so the dialog listener can read it. Confirming only opens
                        // the dialer with the number filled in; it does not place the call.
                        final String phone = jsonData.getString("phone");
                        final Dialogs.MessageDialog quitDialog = new Dialogs.MessageDialog(context);
                        quitDialog.setMessage("拨打电话:" + phone);
                        quitDialog.setPositiveButton("是的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent dialphone = new Intent(
                                        Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + phone));
                                startActivity(dialphone);
                            }
                        });
                        quitDialog.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        quitDialog.create().show();
                        // 新闻
                    } else if ("anews".equals(type)) {
                        int aid = jsonData.getInt("aid");
                        String title = jsonData.getString("title");
                        // The static news-mode flag is set before start is called.
                        WebActivity.setNewsMode(true);
                        WebActivity.start(context, buildNewsUrl(aid), title);
                    }
                } catch (JSONException e) {
                    // Malformed messages are only logged, and the page is left as it is.
                    e.printStackTrace();
                }
            }
        });

        // Loads the detail page for the host's active id, then sends a greeting string to the page
        // over the bridge.
        webview.loadUrl(detailUrl + activity.getActiveId());
        webview.send("hello-javascript");
    }

    /**
     * Builds the news detail URL for an id. A logged-in user's nick is appended URL-encoded as
     * UTF-8; for example, id 7 and nick "a b" give the news path followed by 7?nick=a+b. A
     * logged-out user gets the bare path.
     */
    private String buildNewsUrl(int aid) {
        AuthSession as = new AuthSession(context);
        String newsUrl = "https://www.app.example/news/mdetail/" + aid;
        if (as.isLogin()) {
            String nick = as.getUser().getNick();
            try {
                newsUrl = newsUrl + "?nick=" + URLEncoder.encode(nick, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return newsUrl;
    }

    /**
     * 只有在onViewCreated之后才执行
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when it is created: earlier visibility
        // callbacks returned early because the view or host was not ready, so loading is retried
        // here.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a lazyLoad call made while detached returns early instead of setting up
        // the web view.
        activity = null;
    }
}
