package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * Stand-in for JSBridge (com.github.lzyzsd:jsbridge, not served): the page sends its messages by loading
 * "yy://return/_fetchQueue/<url-encoded JSON array>", which this client hands to the bridge view.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.RETURN_DATA)) {
            webView.handleReturnData(url.substring(BridgeWebView.RETURN_DATA.length()));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
