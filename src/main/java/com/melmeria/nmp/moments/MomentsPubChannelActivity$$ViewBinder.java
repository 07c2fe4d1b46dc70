/*
 * Connects MomentsPubChannelActivity's list and no-result text fields to views found by id in the
 * given source; bind requires both views, failing when either is missing, and unbind resets both
 * fields to null.
 */
package com.melmeria.nmp.moments;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MomentsPubChannelActivity$$ViewBinder<T extends MomentsPubChannelActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;

    view = finder.castView((android.view.View) finder.findRequiredView(source, R.id.channel_list, "field 'lv'"), R.id.channel_list, "field 'lv'");
    target.lv = (android.widget.ListView) view;

    view = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'"), R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = (android.widget.TextView) view;

  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
