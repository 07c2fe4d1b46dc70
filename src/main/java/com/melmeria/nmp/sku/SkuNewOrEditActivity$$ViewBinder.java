/*
 * Binds the ll and toolbar fields of a SkuNewOrEditActivity to the views ll_sku_new_or_edit and
 * ll_toolBar found in the source, and sets both fields back to null on unbind.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuNewOrEditActivity$$ViewBinder<T extends SkuNewOrEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_sku_new_or_edit, "field 'll'");
    target.ll = finder.castView(view, R.id.ll_sku_new_or_edit, "field 'll'");
    view = finder.findRequiredView(source, R.id.ll_toolBar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.ll_toolBar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.ll = null;
    target.toolbar = null;
  }
}
