/*
 * Binds the web view field of PurchaseOrderFragment from the inflated layout and sets it back to
 * null on unbind, so the fragment must not use it after unbinding.
 */
package com.melmeria.nmp.skuManager.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class PurchaseOrderFragment$$ViewBinder<T extends PurchaseOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131299546, "field 'mWebView'");
    target.mWebView = finder.castView(view, 2131299546, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
