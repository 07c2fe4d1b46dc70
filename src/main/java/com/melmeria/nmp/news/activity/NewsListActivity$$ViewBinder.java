/*
 * Binds the seven view fields of NewsListActivity by finding each required view in the source by
 * its id and casting it to the field's type, and sets all seven back to null on unbind. bind has
 * to run before the activity reads any of these fields.
 */
package com.melmeria.nmp.news.activity;

import android.view.View;

import butterknife.ButterKnife;

public class NewsListActivity$$ViewBinder<T extends NewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only describes the failure when a required view with this id is
    // absent.
    view = finder.findRequiredView(source, 2131298870, "field 'tvLocal'");
    target.tvLocal = finder.castView(view, 2131298870, "field 'tvLocal'");
    view = finder.findRequiredView(source, 2131298823, "field 'tvGeneral'");
    target.tvGeneral = finder.castView(view, 2131298823, "field 'tvGeneral'");
    view = finder.findRequiredView(source, 2131299523, "field 'mPager'");
    target.mPager = finder.castView(view, 2131299523, "field 'mPager'");
    view = finder.findRequiredView(source, 2131298374, "field 'rlLocal'");
    target.rlLocal = finder.castView(view, 2131298374, "field 'rlLocal'");
    view = finder.findRequiredView(source, 2131298365, "field 'rlGeneral'");
    target.rlGeneral = finder.castView(view, 2131298365, "field 'rlGeneral'");
    // viewLocal and viewGeneral are declared as plain View, so they are stored without a cast.
    view = finder.findRequiredView(source, 2131299516, "field 'viewLocal'");
    target.viewLocal = view;
    view = finder.findRequiredView(source, 2131299511, "field 'viewGeneral'");
    target.viewGeneral = view;
  }

  @Override public void unbind(T target) {
    // Nulling every reference lets the activity drop its hold on the views once unbound.
    target.tvLocal = null;
    target.tvGeneral = null;
    target.mPager = null;
    target.rlLocal = null;
    target.rlGeneral = null;
    target.viewLocal = null;
    target.viewGeneral = null;
  }
}
