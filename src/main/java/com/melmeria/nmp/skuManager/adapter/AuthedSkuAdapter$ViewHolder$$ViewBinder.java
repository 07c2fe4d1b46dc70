/*
 * Binds the name and cancel views of AuthedSkuAdapter's ViewHolder, looking each up in the source
 * view and casting it. A missing view fails with an error that names the field, and unbind nulls
 * both fields.
 */
package com.melmeria.nmp.skuManager.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class AuthedSkuAdapter$ViewHolder$$ViewBinder<T extends AuthedSkuAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298902, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298902, "field 'tvName'");
    view = finder.findRequiredView(source, 2131298734, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, 2131298734, "field 'tvCancel'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvCancel = null;
  }
}
