package com.melmeria.nmp.sku.adapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the four views of an auth row. Each one is required, so a layout without one of them fails
 * at bind time.
 */
public class SkuManagerAuthAdapter$ViewHolder$$ViewBinder<T extends SkuManagerAuthAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131298713, "field 'tvArea'");
    target.tvArea = finder.castView(view, 2131298713, "field 'tvArea'");
    view = (View) finder.findRequiredView(source, 2131298792, "field 'tvDealFirst'");
    target.tvDealFirst = finder.castView(view, 2131298792, "field 'tvDealFirst'");
    view = (View) finder.findRequiredView(source, 2131298793, "field 'tvDealSecond'");
    target.tvDealSecond = finder.castView(view, 2131298793, "field 'tvDealSecond'");
    view = (View) finder.findRequiredView(source, 2131298794, "field 'tvDealThird'");
    target.tvDealThird = finder.castView(view, 2131298794, "field 'tvDealThird'");
  }

  /**
   * Nulls the fields so the holder no longer points at the row views.
   */
  @Override public void unbind(T target) {
    target.tvArea = null;
    target.tvDealFirst = null;
    target.tvDealSecond = null;
    target.tvDealThird = null;
  }
}
