/*
 * Binds DataDetailActivity's lv_auth list view into its lvAuth field, failing through the finder
 * if the view is absent, and clears the field on unbind.
 */
package com.melmeria.nmp.data.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class DataDetailActivity$$ViewBinder<T extends com.melmeria.nmp.data.activity.DataDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_auth, "field 'lvAuth'");
    target.lvAuth = finder.castView(view, R.id.lv_auth, "field 'lvAuth'");
  }

  @Override
  public void unbind(T target) {
    target.lvAuth = null;
  }
}
