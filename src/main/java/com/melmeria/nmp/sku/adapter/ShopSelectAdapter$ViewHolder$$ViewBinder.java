/*
 * Binds ShopSelectAdapter.ViewHolder's ivLogo and tvName to their views by numeric id, failing if
 * either view is missing or has the wrong type, and sets both back to null in unbind.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ShopSelectAdapter$ViewHolder$$ViewBinder<T extends ShopSelectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297735, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, 2131297735, "field 'ivLogo'");
    view = finder.findRequiredView(source, 2131298855, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298855, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.tvName = null;
  }
}
