/*
 * Binds the two required layouts of the SKU screen, ll and toolbar, into the activity's fields;
 * unbind drops both references.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;

import butterknife.ButterKnife;

public class SkuNewOrEditActivity$$ViewBinder<T extends SkuNewOrEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297998, "field 'll'");
    target.ll = finder.castView(view, 2131297998, "field 'll'");
    view = finder.findRequiredView(source, 2131298009, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131298009, "field 'toolbar'");
  }

  /**
   * Clears the fields that bind filled, so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ll = null;
    target.toolbar = null;
  }
}
