/*
 * Looks up the activity's three input fields and one clickable view in the given source and
 * assigns them to the target. Clicks on that view go to onViewClicked through a debouncing
 * listener. unbind clears only the three field references.
 */
package com.melmeria.nmp.home.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class YQTApplyActivity$$ViewBinder<T extends YQTApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when no view with this id exists, and the quoted field name appears
    // in the message.
    view = finder.findRequiredView(source, 2131296827, "field 'etRealName'");
    target.etRealName = finder.castView(view, 2131296827, "field 'etRealName'");
    view = finder.findRequiredView(source, 2131296807, "field 'etCompany'");
    target.etCompany = finder.castView(view, 2131296807, "field 'etCompany'");
    view = finder.findRequiredView(source, 2131296821, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, 2131296821, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, 2131299042, "method 'onViewClicked'");
    // Debouncing keeps a rapid double tap from running onViewClicked twice, so one tap cannot send
    // two applications.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etRealName = null;
    target.etCompany = null;
    target.etPhoneNum = null;
  }
}
