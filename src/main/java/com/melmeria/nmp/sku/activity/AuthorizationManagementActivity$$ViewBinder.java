/*
 * Looks up the list view and the empty-result text view by resource id in the given source and
 * stores them in the activity's manageLv and noResult fields; unbind sets both back to null so the
 * views are not held after teardown.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class AuthorizationManagementActivity$$ViewBinder<T extends com.melmeria.nmp.sku.activity.AuthorizationManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298050, "field 'manageLv'");
    target.manageLv = finder.castView(view, 2131298050, "field 'manageLv'");
    view = finder.findRequiredView(source, 2131298920, "field 'noResult'");
    target.noResult = finder.castView(view, 2131298920, "field 'noResult'");
  }

  @Override public void unbind(T target) {
    target.manageLv = null;
    target.noResult = null;
  }
}
