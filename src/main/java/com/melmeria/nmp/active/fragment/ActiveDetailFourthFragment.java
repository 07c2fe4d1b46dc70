/*
 * Shows the activity's info page in a web view and loads it lazily. The load happens the first
 * time the view exists, the fragment is visible and the host activity is attached. onAttach and
 * onDetach set and clear the host reference, and onCreateView binds the view. onVisible and
 * onInvisible share flags that load the page once per fragment instance and pair the analytics
 * page start and end calls.
 */
package com.melmeria.nmp.active.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.dalvolia.core.LazyBaseFragment;

import com.umeng.analytics.MobclickAgent;

public class ActiveDetailFourthFragment extends LazyBaseFragment {
    @Bind(R.id.webview)
    BridgeWebView webview;
    private boolean viewCreated = false;
    /**
     * Never reset, unlike in the message-list fragment, so initWebView runs at most once per
     * fragment instance even if the view is recreated.
     */
    private boolean dataLoaded = false;
    private boolean statsReported = false;
    private ActiveDetailActivity activity;
    /**
     * Base address; the host's active id is appended to it when loading.
     */
    private String detailUrl = "https://www.platform.example/activity/detailinfo/";

    private void initWebView() {
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings settings = webview.getSettings();
        // JavaScript is turned on for the page. Wide viewport with overview mode fits the page to
        // the screen width, and zoom is allowed.
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // Bypasses the cache, so each load fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, so the call is guarded by the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.getSettings().setUseWideViewPort(true);
        // Needs activity to be non-null; onVisible checks this before calling.
        webview.loadUrl(detailUrl + activity.getActiveId());
    }

    public static ActiveDetailFourthFragment newInstance() {

        Bundle args = new Bundle();

        ActiveDetailFourthFragment fragment = new ActiveDetailFourthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return 2131427556;
    }

    @Override
    protected void onVisible() {
        // Loads once, only when the view is bound, the fragment is visible and a host is attached.
        // The analytics start is then sent at most once until onInvisible ends it.
        if (viewCreated && visibleToUser && !dataLoaded && activity != null) {
            initWebView();
            dataLoaded = true;
        }
        if (viewCreated && visibleToUser && !statsReported) {
            MobclickAgent.onPageStart(getFragmentName());
            statsReported = true;
        }
    }

    @Override
    protected void onInvisible() {
        // While visible, starts the analytics page if it is not yet started; once hidden, ends it,
        // so start and end stay paired.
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
        return "ActiveDetailFourthFragment";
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
}
