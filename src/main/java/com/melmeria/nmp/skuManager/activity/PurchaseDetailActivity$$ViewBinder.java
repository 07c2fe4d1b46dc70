/*
 * Connects PurchaseDetailActivity's web view field to its layout. bind finds the required view by
 * id and casts it to BridgeWebView, and unbind clears the field so the view is no longer held.
 */
package com.melmeria.nmp.skuManager.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class PurchaseDetailActivity$$ViewBinder<T extends com.melmeria.nmp.skuManager.activity.PurchaseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131299546, "field 'mWebView'");
    target.mWebView = (BridgeWebView) finder.castView(view, 2131299546, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
  }
}
