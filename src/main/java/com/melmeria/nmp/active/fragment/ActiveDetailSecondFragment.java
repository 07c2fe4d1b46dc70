/*
 * Shows the activity's detail page in a bridge web view and acts on JSON messages that the page
 * sends through the bridge's default handler. onVisible calls initWebView once the view is bound,
 * the fragment is visible and the host is attached. dataLoaded is never reset, so this happens
 * once per fragment instance. The message types a, adetail, phone and anews open, in that order,
 * the host's enroll list, another activity's detail, a dial confirmation dialog, or a news page
 * whose address getNewsUrl builds from the stored login data.
 */
package com.melmeria.nmp.active.fragment;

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
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.active.activity.ActiveEnrollsActivity;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.WebActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDetailSecondFragment extends LazyBaseFragment {
    @Bind(R.id.webview)
    BridgeWebView webview;
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean statsReported = false;
    private ActiveDetailActivity activity;
    private String detailUrl = "https://www.platform.example/activity/detail/";

    private void initWebView() {
        webview.setWebChromeClient(new WebChromeClient());
        // Keeps the bridge client's page-start and page-finish behaviour by calling super, and
        // replaces a page that fails to load with a short inline message asking the user to try
        // again.
        webview.setWebViewClient(new BridgeWebViewClient(webview) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String errorHtml = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body><h3 style='text-align:center;'>加载失败，请重新尝试。</h3></body></html>";
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
            }
        });

        webview.setDefaultHandler(new DefaultHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // The library's default handling runs first, then the message is parsed here.
                super.handler(data, function);
                Log.i("data", "data = " + data);
                try {
                    new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create();
                    // The data must be a JSON object with a string type. A missing key or
                    // malformed data throws JSONException, which is only printed, so that message
                    // is ignored; unknown types do nothing.
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");
                    if ("a".equals(type)) {
                        // Opens the enroll list held by the host's ActiveInfo.
                        ActiveEnrollsActivity.startWithEnrolls(activity, activity.getActiveInfo().getEnrollList());
                    } else if ("adetail".equals(type)) {
                        // aid must be an integer field; the detail screen for that id is started
                        // on top of this one.
                        int aid = jsonObject.getInt("aid");
                        ActiveDetailActivity.start(mContext, aid);
                    } else if ("phone".equals(type)) {
                        // The number is shown as received in the confirmation message and used in
                        // the tel: URI.
                        String phone = jsonObject.getString("phone");
                        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setMessage("拨打电话:" + phone);
                        builder.setPositiveButton("是的",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still places the call.
                                        Intent intent = new Intent(
                                                Intent.ACTION_DIAL, Uri.parse("tel:"
                                                + phone));
                                        startActivity(intent);
                                    }
                                });
                        // Declining just closes the dialog.
                        builder.setNegativeButton("点错了",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else if ("anews".equals(type)) {
                        int aid = jsonObject.getInt("aid");
                        String newsType = jsonObject.getString("title");
                        // 跳到H5页面
                        WebActivity.setBridgeEnabled(true);
                        WebActivity.activityStartWithTitle(mContext,
                                getNewsUrl(aid), newsType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            ;
        });
        // Loads the detail page for the host's active id, then sends a string message over the
        // bridge.
        webview.loadUrl(detailUrl + activity.getActiveId());
        webview.send("hello-javascript");
    }

    public static ActiveDetailSecondFragment newInstance() {

        Bundle args = new Bundle();

        ActiveDetailSecondFragment fragment = new ActiveDetailSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return 2131427557;
    }

    /**
     * While visible, starts the analytics page if it is not yet started; once hidden, ends a
     * started page, so start and end stay paired.
     */
    @Override
    protected void onInvisible() {
        if (viewCreated) {
            if (visibleToUser) {
                if (!statsReported) {
                    MobclickAgent.onPageStart(getFragmentName());
                    statsReported = true;
                }
            } else {
                if (statsReported) {
                    MobclickAgent.onPageEnd(getFragmentName());
                    statsReported = false;
                }
            }
        }
    }

    @Override
    protected String getFragmentName() {
        return "ActiveDetailSecondFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible when the activity is created, onVisible is run here
        // without waiting for a visibility change.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an ActiveDetailActivity throws ClassCastException here.
        activity = (ActiveDetailActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With activity null, onVisible skips loading until the fragment is attached again.
        activity = null;
    }

    @Override
    protected void onVisible() {
        // Loads once per fragment instance and needs the host. The analytics start is sent at most
        // once until onInvisible ends it.
        if (viewCreated && visibleToUser && !dataLoaded && activity != null) {
            initWebView();
            dataLoaded = true;
        }
        if (viewCreated && visibleToUser && !statsReported) {
            MobclickAgent.onPageStart(getFragmentName());
            statsReported = true;
        }
    }

    /**
     * Builds the news address from the id and the stored account, and adds the nickname only when
     * logged in. Example: id 42 gives the base path ending in 42 plus ?mobile= and the account. If
     * logged in with nick "a b", &nick=a+b follows, because URLEncoder turns a space into a plus
     * sign.
     */
    private String getNewsUrl(int newsId) {
        AuthPrefs prefs = new AuthPrefs(mContext);
        String baseUrl = "https://www.platform.example/news/mdetail/" + newsId;
        String finalUrl = baseUrl + "?mobile=" + prefs.getAccount();
        if (!prefs.isLoggedIn()) return finalUrl;
        String nick = prefs.getAuthUser().getNick();
        try {
            finalUrl = finalUrl + "&nick=" + URLEncoder.encode(nick, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return finalUrl;
    }
}
