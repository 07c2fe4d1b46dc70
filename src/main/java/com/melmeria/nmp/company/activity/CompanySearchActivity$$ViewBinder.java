/*
 * Fills the four view fields of a CompanySearchActivity from the source through ButterKnife's
 * required-view lookup, casting each except tabs, which is stored as a plain View; unbind sets all
 * four fields back to null.
 */
package com.melmeria.nmp.company.activity;

import android.view.View;

import butterknife.ButterKnife;

public class CompanySearchActivity$$ViewBinder<T extends CompanySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298571, "field 'tabs'");
    // No cast is needed because the tabs field is declared as View.
    target.tabs = view;
    view = finder.findRequiredView(source, 2131298996, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, 2131298996, "field 'tvSearch'");
    view = finder.findRequiredView(source, 2131298441, "field 'etSearch'");
    target.etSearch = finder.castView(view, 2131298441, "field 'etSearch'");
    view = finder.findRequiredView(source, 2131298046, "field 'lv'");
    target.lv = finder.castView(view, 2131298046, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.tvSearch = null;
    target.etSearch = null;
    target.lv = null;
  }
}
