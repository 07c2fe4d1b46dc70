/*
 * Shows a remote order page inside a bridge web view, loaded lazily the first time the fragment
 * has both a view and visibility. loadData loads the page, installs the clients, passes the login
 * token when a session exists, and sets the zoom and cache options. The host activity calls
 * canGoBack and goBack to send its back actions into the web history. goBack closes the host when
 * the resulting page is one of two list pages.
 */
package com.melmeria.nmp.SkuManager;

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
import com.melmeria.nmp.auth.AuthSession;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.dalvolia.core.LazyBaseFragment;

public class PurchaseOrderFragment extends LazyBaseFragment {
    @Bind(R.id.webView)
    BridgeWebView mWebView;
    /**
     * viewCreated becomes true in onCreateView. pageLoaded becomes true only when the page reports
     * 100% progress, so a load left unfinished starts again on the next loadData call.
     */
    private boolean viewCreated = false;
    private boolean pageLoaded = false;

    public static final Integer ORDER_TYPE = 2;
    private Integer orderTab = 1;

    /**
     * The tab number is stored under a fragment argument key, which differs from the activity's
     * intent extra key.
     */
    public static PurchaseOrderFragment newInstance(Integer tab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.melmeria.com.SkuManager.EXTRA_ARG", tab);
        PurchaseOrderFragment fragment = new PurchaseOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        viewCreated = true;
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads at once only when the fragment is already the visible page.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // All three checks matter: without a view mWebView is unbound, without visibility the page
        // would load while hidden, and without pageLoaded every visibility change would reload it.
        if (viewCreated && isVisibleToUser && !pageLoaded) {
            orderTab = getArguments().getInt("com.melmeria.com.SkuManager.EXTRA_ARG");
            mWebView.loadUrl("https://www.purchase-portal.example/purchase/app/proxy/orders/list/order");

            // The progress callback is the only place pageLoaded is set; a page that never reaches
            // 100 leaves it false.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        pageLoaded = true;
                    }
                }
            });
            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                    super.onPageStarted(view, url, bitmap);
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
            // The token is handed over only when the session reports a logged-in account;
            // otherwise the page loads without it.
            AuthSession session = new AuthSession(getHostContext());
            if (session.isLoggedIn()) {
                mWebView.b(session.getAccount().getToken());
            }
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }


    @Override
    protected void trackPageView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_purchase_order;
    }


    /**
     * Delegates to the web view's history, which the host checks before deciding whether to
     * finish.
     */
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
        // The clients are installed again after each back step. This version also resets the cache
        // mode and zoom on every URL the page navigates to.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pageLoaded = true;

                }
            }
        });
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                view.getSettings().setBuiltInZoomControls(false);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        AuthSession session = new AuthSession(getHostContext());
        if (session.isLoggedIn()) {
            mWebView.b(session.getAccount().getToken());
        }

        // close the host activity when the web view is on the order or refund list page
        if(mWebView.getUrl().equals("https://www.purchase-portal.example/purchase/app/proxy/orders/list/order/") || mWebView.getUrl().equals("https://www.purchase-portal.example/purchase/app/proxy/orders/list/refund/")){
            // The check is exact string equality, trailing slash included, so any other form of
            // those URLs keeps the activity open.
            getActivity().finish();
        }
    }

}
