/*
 * Shows an order detail or a refund detail as a web page inside a bridge web view. onCreate binds
 * views, then parseIntent reads a type and an id from the intent extras and rejects a missing type
 * or an id of -1 with a toast. Otherwise it picks the order or refund page path and appends the
 * id. loadPage loads that address, installs a default bridge handler that logs incoming data and a
 * web client that defers to the library, then sends the token if the user is logged in.
 */
package com.melmeria.nmp.skuManager.activity;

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
import com.melmeria.nmp.account.AuthPrefs;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.dalvolia.core.ToolBarActivity;

/**
 * 采购端订单详情
 * 采购端退货详情
 */
public class PurchaseDetailActivity extends ToolBarActivity {

    @Bind(R.id.wb_purchase_detail)
    BridgeWebView mWebView;

    private String type;

    /**
     * -1 marks an id that has not been read or was absent from the intent; parseIntent refuses to
     * load a page while the field holds -1.
     */
    private Integer detailId = -1;

    @Override
    protected int getLayoutResource() {
        return 2131427585;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        parseIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void loadPage(String url){

        // The page starts loading before the handlers and clients below are installed and before
        // the token is sent.
        mWebView.loadUrl(url);

        mWebView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Keeps the library's default reply to the page and logs each message it receives.
                super.handler(data, function);
                Log.e("WebActivity","data=" + data);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        // Each override only defers to BridgeWebViewClient.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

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
            }
        });
        AuthPrefs authPrefs = new AuthPrefs(mContext);
        // Passes the login token to the page
        if(authPrefs.isLoggedIn()){
            mWebView.send(authPrefs.getAuthUser().getToken());
        }
    }

    private void parseIntent(){
        Intent intent = getIntent();
        if(intent!=null && intent.getExtras()!=null){
            type = intent.getExtras().getString("com.melmeria.nmp.SkuManager.EXTRA_TYPE");
        }else{
            Toast.makeText(mContext, "获取详情失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        if(intent!=null && intent.getExtras()!=null) {
            // A missing id reads as -1.
            detailId = intent.getExtras().getInt("com.melmeria.nmp.SkuManager.EXTRA_ID", -1);
        }else{
            Toast.makeText(mContext, "获取详情失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(type) || detailId == -1){
            Toast.makeText(mContext, "获取详情失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        // type selects the page. "order" appends the id to the order path, so id 42 makes the
        // address end in order/42, and "refund" uses the refund-order path the same way. Any other
        // type sets no title and loads nothing.
        if(type.equals("order")){
            loadPage("https://www.purchase-portal.example/purchase/app/proxy/order/" + detailId);
            setTitle("订单详情");
        }else if(type.equals("refund")){
            setTitle("退货详情");
            loadPage("https://www.purchase-portal.example/purchase/app/proxy/refundorder/" + detailId);
        }
    }
}
