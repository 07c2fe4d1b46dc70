/*
 * Looks up the required list view in the given source, casts it and stores it in the activity's
 * listView field; unbind sets that field back to null.
 */
package com.melmeria.nmp.recruit.activity;

import android.view.View;

import butterknife.ButterKnife;

public class RecruitOptionActivity$$ViewBinder<T extends RecruitOptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297847, "field 'listView'");
    target.listView = finder.castView(view, 2131297847, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
