/*
 * Wires UserIntroActivity's views: bind looks up the intro text field, confirm button and
 * remaining-count label by id, stores them in the activity's fields and hooks the button to
 * sure(); unbind clears those fields again.
 */
package com.melmeria.nmp.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class UserIntroActivity$$ViewBinder<T extends UserIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_intro, "field 'introText'");
    target.introText = finder.castView(view, R.id.edit_intro, "field 'introText'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'sure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap does not call sure() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sure();
      }
    });
    view = finder.findRequiredView(source, R.id.left_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.left_num, "field 'tvNum'");
  }

  @Override public void unbind(T target) {
    target.introText = null;
    target.btnSure = null;
    target.tvNum = null;
  }
}
