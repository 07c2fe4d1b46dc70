/*
 * Finds the two required views of a list row, the left image and the right text, casts them into
 * the holder's ivLogo and tvName, and sets both back to null on unbind.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import com.melmeria.nmp.R;

public class ShopSelectAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.sku.ShopSelectAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_left, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_item_left, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_item_right, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_item_right, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.tvName = null;
  }
}
