/*
 * Attaches CompanyActivity's five view fields to their layout views by id and detaches them again.
 * bind looks up each required view and casts it to the field's type; unbind sets every field back
 * to null so the activity stops holding the views.
 */
package com.melmeria.nmp.company;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyActivity$$ViewBinder<T extends com.melmeria.nmp.company.CompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_text, "field 'searchText'");
    view = finder.findRequiredView(source, R.id.search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.company_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.company_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
  }

  @Override public void unbind(T target) {
    target.searchText = null;
    target.tvSearch = null;
    target.lv = null;
    target.tvNoResult = null;
    target.rlSearch = null;
  }
}
