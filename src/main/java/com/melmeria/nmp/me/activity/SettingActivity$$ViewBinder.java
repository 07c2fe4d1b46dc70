/*
 * Connects SettingActivity to its layout: bind casts the version TextView into the target field
 * and attaches a debouncing click listener to seven other views. Each listener calls one handler:
 * logout, provisions, privacy, about, push settings, feedback or version intro. unbind clears only
 * the field.
 */
package com.melmeria.nmp.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using the given description, when the id is absent. A layout
    // missing this view therefore fails at bind time rather than later.
    target.tvVersion = finder.castView(finder.findRequiredView(source, 2131299079, "field 'tvVersion'"), 2131299079, "field 'tvVersion'");
    // The one local view is reused for each lookup. It is needed only long enough to attach a
    // listener, so no field keeps these views.
    view = finder.findRequiredView(source, 2131296507, "method 'btnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLogout();
      }
    });
    view = finder.findRequiredView(source, 2131298276, "method 'provisions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.provisions();
      }
    });
    view = finder.findRequiredView(source, 2131298269, "method 'privacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacy();
      }
    });
    view = finder.findRequiredView(source, 2131296316, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, 2131298285, "method 'pushSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pushSet();
      }
    });
    // Debouncing drops further taps until the listener re-enables itself, so a fast double tap
    // opens one FeedbackActivity rather than two.
    view = finder.findRequiredView(source, 2131297534, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, 2131298015, "method 'versionIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionIntro();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared. The click listeners stay attached to their views.
    target.tvVersion = null;
  }
}
