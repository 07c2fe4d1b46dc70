/*
 * Generated ButterKnife binder that fills SkuSelectActivity's list and empty-result text fields
 * from its layout and clears them again on unbind; a missing view fails at bind time because each
 * lookup is a required lookup.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuSelectActivity$$ViewBinder<T extends SkuSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  /**
   * Nulls both fields so the activity drops its references to the views once it unbinds.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
