/*
 * Looks up the required view with id lv in the given source, casts it into the target activity's
 * lv field, and sets that field back to null on unbind.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import com.melmeria.nmp.R;

public class ShopSelectActivity$$ViewBinder<T extends com.melmeria.nmp.sku.ShopSelectActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
  }
}
