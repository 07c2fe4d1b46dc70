/*
 * Shows a remote order list in a JavaScript-bridge web view, loading it lazily the first time the
 * fragment is both visible and has a bound view. onCreateView sets viewCreated after binding, and
 * onActivityCreated or the base class's visibility callback then reaches onVisible, which loads
 * the page, installs clients, sends the login token over the bridge and fixes cache and zoom
 * settings. A chrome client sets pageLoaded at full progress, which stops later visible calls from
 * reloading. goBack repeats the client and token setup after navigating back and closes the
 * activity on a list page.
 */
package com.melmeria.nmp.skuManager.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.dalvolia.core.LazyBaseFragment;

public class PurchaseOrderFragment extends LazyBaseFragment {

    public static final Integer DEFAULT_POSITION = 2;
    @Bind(R.id.wb_purchase_order)
    BridgeWebView mWebView;
    private boolean viewCreated = false;
    private boolean pageLoaded = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_order;
    }

    @Override
    protected void onVisible() {
        // pageLoaded becomes true only at 100 percent progress, so a load that never completes is
        // started again on the next visible call.
        if (viewCreated && visibleToUser && !pageLoaded) {
            getArguments().getInt("com.melmeria.com.SkuManager.EXTRA_ARG");

            mWebView.loadUrl("https://mall.example/purchase/app/proxy/orders/list/order");
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView wv, int progress) {
                    if (progress == 100) {
                        pageLoaded = true;
                    }
                }
            });

            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
                @Override
                public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                    super.onPageStarted(webview, url, favicon);
                }

                @Override
                public void onPageFinished(WebView webview, String url) {
                    super.onPageFinished(webview, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });

            AuthPrefs authPrefs = new AuthPrefs(getParentActivity());
            if (authPrefs.isLoggedIn()) {
                // The token goes to the page through the bridge only for a logged-in user;
                // otherwise nothing is sent.
                mWebView.send(authPrefs.getAuthUser().getToken());
            }

            WebSettings settings = mWebView.getSettings();
            settings.setBuiltInZoomControls(false);
            // LOAD_NO_CACHE makes every load fetch from the network instead of using cached
            // copies.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /**
     * Needs a bound mWebView; canGoBack lets callers check that there is history first.
     */
    public void goBack() {
        mWebView.goBack();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView wv, int progress) {
                if (progress == 100) {
                    pageLoaded = true;
                }
            }
        });

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                super.onPageStarted(webview, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Reapplies the no-cache and no-zoom settings on each link the page follows, then lets
            // the bridge client decide whether to handle the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebSettings settings = view.getSettings();
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setBuiltInZoomControls(false);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        AuthPrefs authPrefs = new AuthPrefs(getParentActivity());
        if (authPrefs.isLoggedIn()) {
            mWebView.send(authPrefs.getAuthUser().getToken());
        }

        // Back on one of the list pages: leave the screen
        if (mWebView.getUrl().equals("https://mall.example/purchase/app/proxy/orders/list/order/") ||
                mWebView.getUrl().equals("https://mall.example/purchase/app/proxy/orders/list/refund/"))
            getActivity().finish();
    }

    /**
     * Hiding the fragment leaves the page loaded and its flags unchanged.
     */
    @Override
    protected void onInvisible() {

    }

    /**
     * Calls onVisible directly when the visibility hint is already true at creation; the flags
     * inside onVisible still prevent a second load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens before viewCreated is set, so onVisible never reaches an unbound
        // mWebView.
        ButterKnife.bind(this, view);

        viewCreated = true;
        return view;
    }

    /**
     * Stores extraArg as a Serializable Integer that onVisible reads back with getInt; a null
     * extraArg reads back as 0.
     */
    public static PurchaseOrderFragment newInstance(Integer extraArg) {
        Bundle args = new Bundle();
        args.putSerializable("com.melmeria.com.SkuManager.EXTRA_ARG", extraArg);
        PurchaseOrderFragment fragment = new PurchaseOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
