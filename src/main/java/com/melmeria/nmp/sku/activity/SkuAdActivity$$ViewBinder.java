/*
 * Looks up the required views rv_sku_img and et_msg in the source, then casts them into the target
 * activity's rvSkuImg and etMsg fields. unbind sets both fields back to null.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuAdActivity$$ViewBinder<T extends SkuAdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_sku_img, "field 'rvSkuImg'");
    target.rvSkuImg = finder.castView(view, R.id.rv_sku_img, "field 'rvSkuImg'");
    view = finder.findRequiredView(source, R.id.et_msg, "field 'etMsg'");
    target.etMsg = finder.castView(view, R.id.et_msg, "field 'etMsg'");
  }

  @Override
  public void unbind(T target) {
    target.rvSkuImg = null;
    target.etMsg = null;
  }
}
