package com.melmeria.nmp.sku.adapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Fills each ViewHolder field from the row view. Every view is looked up as required, so a layout
 * lacking one fails at bind time.
 */
public class SkuManagerAdapter$ViewHolder$$ViewBinder<T extends SkuManagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131297756, "field 'ivPic'");
    target.ivPic = finder.castView(view, 2131297756, "field 'ivPic'");
    view = (View) finder.findRequiredView(source, 2131299060, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131299060, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, 2131298772, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, 2131298772, "field 'tvCompany'");
    view = (View) finder.findRequiredView(source, 2131298722, "field 'tvAuthNum'");
    target.tvAuthNum = finder.castView(view, 2131298722, "field 'tvAuthNum'");
    view = (View) finder.findRequiredView(source, 2131299073, "field 'tvUndealNum'");
    target.tvUndealNum = finder.castView(view, 2131299073, "field 'tvUndealNum'");
    view = (View) finder.findRequiredView(source, 2131299533, "field 'viewTop'");
    // The three spacer fields are plain Views, so they are assigned without a cast.
    target.viewTop = view;
    view = (View) finder.findRequiredView(source, 2131299498, "field 'viewLong'");
    target.viewLong = view;
    view = (View) finder.findRequiredView(source, 2131299499, "field 'viewShort'");
    target.viewShort = view;
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.ivPic = null;
    target.tvTitle = null;
    target.tvCompany = null;
    target.tvAuthNum = null;
    target.tvUndealNum = null;
    target.viewTop = null;
    target.viewLong = null;
    target.viewShort = null;
  }
}
