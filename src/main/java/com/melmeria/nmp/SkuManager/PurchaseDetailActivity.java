/*
 * Shows an order or refund detail page in a bridge-enabled web view. onCreate binds the view and
 * calls loadDetail, which reads a type and id from the launching Intent and picks the page and
 * toolbar title. loadPage then loads the page, installs the bridge handlers and clients, and
 * passes the login token when a user is logged in.
 */
package com.melmeria.nmp.SkuManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.dalvolia.core.ToolBarActivity;

public class PurchaseDetailActivity extends ToolBarActivity {
    @Bind(R.id.webView)
    com.github.lzyzsd.jsbridge.BridgeWebView mWebView;

    private String type;
    /**
     * -1 marks a missing id, and loadDetail refuses to load a page when it sees it.
     */
    private Integer detailId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_purchase_detail;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        loadDetail();
    }

    private void loadDetail() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            type = intent.getExtras().getString("com.melmeria.nmp.SkuManager.EXTRA_TYPE");
            // getInt falls back to -1 when the extra is absent, which the check below treats as
            // failure.
            detailId = intent.getExtras().getInt("com.melmeria.nmp.SkuManager.EXTRA_ID", -1);

            // A missing type or id shows a failure toast and leaves the web view empty.
            if (TextUtils.isEmpty(type) || detailId == -1) {
                Toast.makeText(context, "获取详情失败！", Toast.LENGTH_SHORT).show();
            } else {
                // Only the types order and refund load anything; any other type ends with no page,
                // title or toast. Example: type order with id 42 loads the order proxy path ending
                // in 42.
                if (type.equals("order")) {
                    loadPage("https://www.purchase.example/purchase/app/proxy/order/" + detailId);
                    setTitle("订单详情");
                } else if (type.equals("refund")) {
                    setTitle("退货详情");
                    loadPage("https://www.purchase.example/purchase/app/proxy/refundorder/" + detailId);
                }
            }

        } else {
            Toast.makeText(context, "获取详情失败！", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPage(String url) {
        mWebView.loadUrl(url);
        // Bridge messages reaching the default handler keep the library's handling and are also
        // logged.
        mWebView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                Log.e("WebActivity", "data=" + data);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        // Each override only calls its super method, so the bridge client's own page handling
        // stays in effect.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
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
            }


        });

        AuthSession authSession = new AuthSession(context);
        // Without a login, no token is handed to the web view.
        if (authSession.isLoggedIn()) {
            mWebView.b(authSession.getLoginInfo().getToken());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen; every item, home or not, is reported as
        // handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }
}
