/*
 * Connects MyCollectSkuActivity's list and empty-result text view fields to views looked up by
 * resource id, and clears both fields on unbind.
 */
package com.melmeria.nmp.mix.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MyCollectSkuActivity$$ViewBinder<T extends com.melmeria.nmp.mix.activity.MyCollectSkuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the layout lacks the view.
    view = finder.findRequiredView(source, 2131298035, "field 'lv'");
    target.lv = finder.castView(view, 2131298035, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    // Dropping the references lets the views be released after unbinding.
    target.lv = null;
    target.tvNoResult = null;
  }
}
