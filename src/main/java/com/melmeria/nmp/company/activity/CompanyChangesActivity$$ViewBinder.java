/*
 * Fills the lv and tvNoResult fields of a CompanyChangesActivity from the source through
 * ButterKnife's required-view lookup and cast, and unbind sets both fields back to null so the
 * activity drops its view references.
 */
package com.melmeria.nmp.company.activity;

import android.view.View;

import butterknife.ButterKnife;

public class CompanyChangesActivity$$ViewBinder<T extends CompanyChangesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298045, "field 'lv'");
    target.lv = finder.castView(view, 2131298045, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
