/*
 * Binds the list view and the no-result text of a ProductFragment from a view tree and clears both
 * on unbind; findRequiredView fails instead of leaving a field null when the id is absent.
 */
package com.melmeria.nmp.data.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class ProductFragment$$ViewBinder<T extends ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298206, "field 'lv'");
    target.lv = finder.castView(view, 2131298206, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
  }

  /**
   * Dropping both references lets the old views be collected after the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
