/*
 * Attaches the five view fields of DataDetailAdapter.ViewHolder, which are two ImageViews and
 * three TextViews, by looking each numeric id up in the source and casting it. unbind nulls all
 * five again.
 */
package com.melmeria.nmp.data.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class DataDetailAdapter$ViewHolder$$ViewBinder<T extends DataDetailAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup is a required one, so a row layout that lacks any of these ids stops binding at
   * that field.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297671, "field 'imgSku'");
    target.imgSku = finder.castView(view, 2131297671, "field 'imgSku'");
    view = finder.findRequiredView(source, 2131299025, "field 'tvSkuName'");
    target.tvSkuName = finder.castView(view, 2131299025, "field 'tvSkuName'");
    view = finder.findRequiredView(source, 2131299028, "field 'tvSkuSpecs'");
    target.tvSkuSpecs = finder.castView(view, 2131299028, "field 'tvSkuSpecs'");
    view = finder.findRequiredView(source, 2131299021, "field 'tvSkuFactory'");
    target.tvSkuFactory = finder.castView(view, 2131299021, "field 'tvSkuFactory'");
    view = finder.findRequiredView(source, 2131297729, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, 2131297729, "field 'ivIcon'");
  }

  /**
   * Clears the same fields that bind set, leaving the holder with no view references.
   */
  @Override
  public void unbind(T target) {
    target.imgSku = null;
    target.tvSkuName = null;
    target.tvSkuSpecs = null;
    target.tvSkuFactory = null;
    target.ivIcon = null;
  }
}
