/*
 * Assigns the paging list view from foot_list_view to lv and the empty-result text view to
 * tvNoResult, then nulls both on unbind; both views are required, so a layout lacking either id
 * fails at bind time.
 */
package com.melmeria.nmp.mix;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmeria.nmp.R;

// Generated code from Butter Knife. Do not modify!
public class VisitListActivity$$ViewBinder<T extends com.melmeria.nmp.mix.VisitListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.foot_list_view, "field 'lv'");
    target.lv = finder.castView(view, R.id.foot_list_view, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
