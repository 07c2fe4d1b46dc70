/*
 * Binds MemberOpenActivity's llInfo and toolbar fields by looking each view up by resource id in
 * the source and casting it to the field's type, and sets both back to null on unbind.
 */
package com.melmeria.nmp.auth.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class MemberOpenActivity$$ViewBinder<T extends com.melmeria.nmp.auth.activity.MemberOpenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a failed lookup or cast reports which binding
    // broke.
    view = finder.findRequiredView(source, 2131297933, "field 'llInfo'");
    target.llInfo = finder.castView(view, 2131297933, "field 'llInfo'");
    view = finder.findRequiredView(source, 2131298656, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131298656, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.llInfo = null;
    target.toolbar = null;
  }
}
