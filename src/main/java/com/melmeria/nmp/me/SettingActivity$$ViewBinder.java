/*
 * Connects the four rows of SettingActivity to their handlers: btn_logout to btnLogout, provisions
 * to provisions, about_me to about, and push_set to pushSet. Each listener is a
 * DebouncingOnClickListener, which ignores rapid repeat taps. Each id must exist in the layout, or
 * findRequiredView fails.
 */
package com.melmeria.nmp.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class SettingActivity$$ViewBinder<T extends com.melmeria.nmp.me.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view variable is reused for each lookup; the listener is attached before the
    // next reassignment.
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'btnLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.btnLogout();
        }
      });
    view = finder.findRequiredView(source, R.id.provisions, "method 'provisions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.provisions();
        }
      });
    view = finder.findRequiredView(source, R.id.about_me, "method 'about'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.about();
        }
      });
    view = finder.findRequiredView(source, R.id.push_set, "method 'pushSet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.pushSet();
        }
      });
  }

  /**
   * Nothing is bound to fields here, so there is nothing to clear; the click listeners stay on
   * their views.
   */
  @Override public void unbind(T target) {
  }
}
