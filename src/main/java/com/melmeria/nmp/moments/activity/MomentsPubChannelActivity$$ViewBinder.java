/*
 * ButterKnife view binder for the channel picker. bind finds the list and the no-result text by id
 * and casts each into the activity's field, and fails if either view is missing. unbind nulls both
 * fields.
 */
package com.melmeria.nmp.moments.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MomentsPubChannelActivity$$ViewBinder<T extends com.melmeria.nmp.moments.activity.MomentsPubChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both references means the activity holds no views after unbinding.
    target.lv = null;
    target.tvNoResult = null;
  }
}
