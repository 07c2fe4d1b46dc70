/*
 * Finds NewsGeneralFragment's paging list and its empty-result label in the fragment's view by id,
 * casts each one to its field type, and nulls both again on unbind.
 */
package com.melmeria.nmp.news.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class NewsGeneralFragment$$ViewBinder<T extends NewsGeneralFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298035, "field 'lv'");
    target.lv = finder.castView(view, 2131298035, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    // Dropping both references once unbound stops the fragment from holding on to its old view.
    target.lv = null;
    target.tvNoResult = null;
  }
}
