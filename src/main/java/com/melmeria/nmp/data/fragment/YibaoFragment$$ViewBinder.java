/*
 * Binds the list view, the no-result text and the area button of a YibaoFragment from a view tree,
 * failing when a required id is absent, and clears all three again on unbind.
 */
package com.melmeria.nmp.data.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class YibaoFragment$$ViewBinder<T extends YibaoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298208, "field 'lv'");
    target.lv = finder.castView(view, 2131298208, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
    view = finder.findRequiredView(source, 2131296686, "field 'btnArea'");
    target.btnArea = finder.castView(view, 2131296686, "field 'btnArea'");
  }

  /**
   * Nulling the fields drops the fragment's references to views that no longer belong to a live
   * view tree.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
    target.btnArea = null;
  }
}
