/*
 * Looks up CompanyChangesActivity's list view and no-result text in the given source and casts
 * each into its field; findRequiredView fails if either id is missing. Unbind sets both fields
 * back to null so the activity stops holding those views.
 */
package com.melmeria.nmp.company;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyChangesActivity$$ViewBinder<T extends com.melmeria.nmp.company.CompanyChangesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_company_changes, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_company_changes, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
