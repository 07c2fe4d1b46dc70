/*
 * Binds the required web view with id webView into the PurchaseDetailActivity's mWebView field,
 * and unbind sets that field back to null.
 */
package com.melmeria.nmp.SkuManager;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class PurchaseDetailActivity$$ViewBinder<T extends PurchaseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (BridgeWebView) finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
