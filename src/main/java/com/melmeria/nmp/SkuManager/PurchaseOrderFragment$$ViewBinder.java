/*
 * Binds the order fragment's web view from its inflated layout, failing if the id is absent, and
 * clears the field again on unbind.
 */
package com.melmeria.nmp.SkuManager;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class PurchaseOrderFragment$$ViewBinder<T extends com.melmeria.nmp.SkuManager.PurchaseOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
