/*
 * ButterKnife view binder for the user moment feed. bind finds the paging list and the no-result
 * text, casts each into the activity's field, and fails if either is missing. unbind nulls both.
 */
package com.melmeria.nmp.moments.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MyMomentActivity$$ViewBinder<T extends com.melmeria.nmp.moments.activity.MyMomentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view id is msg_list_view; the quoted text names the field for the error message.
    view = finder.findRequiredView(source, R.id.msg_list_view, "field 'lv'");
    target.lv = finder.castView(view, R.id.msg_list_view, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
