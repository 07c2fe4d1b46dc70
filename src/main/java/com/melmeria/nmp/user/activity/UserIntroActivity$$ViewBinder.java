/*
 * Binds UserIntroActivity's introText, btnSure and tvNum fields to views found in the given
 * source, failing through findRequiredView if any is missing. Clicks on btnSure are routed to
 * sure() through a debouncing listener, and unbind nulls the same three fields.
 */
package com.melmeria.nmp.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UserIntroActivity$$ViewBinder<T extends UserIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296750, "field 'introText'");
    target.introText = finder.castView(view, 2131296750, "field 'introText'");
    view = finder.findRequiredView(source, 2131296540, "field 'btnSure' and method 'sure'");
    target.btnSure = finder.castView(view, 2131296540, "field 'btnSure'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling sure().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sure();
      }
    });
    view = finder.findRequiredView(source, 2131297831, "field 'tvNum'");
    target.tvNum = finder.castView(view, 2131297831, "field 'tvNum'");
  }

  @Override public void unbind(T target) {
    target.introText = null;
    target.btnSure = null;
    target.tvNum = null;
  }
}
