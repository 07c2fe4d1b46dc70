/*
 * Looks up the required eMobile, isOpen and save views in the given source and casts each into its
 * field on UserMobileActivity, throwing through findRequiredView if one is missing. Save clicks
 * call saveMobile through a debouncing listener, and unbind clears the three fields.
 */
package com.melmeria.nmp.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UserMobileActivity$$ViewBinder<T extends UserMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298139, "field 'eMobile'");
    target.eMobile = finder.castView(view, 2131298139, "field 'eMobile'");
    view = finder.findRequiredView(source, 2131297691, "field 'isOpen'");
    target.isOpen = finder.castView(view, 2131297691, "field 'isOpen'");
    view = finder.findRequiredView(source, 2131298417, "field 'save' and method 'saveMobile'");
    target.save = finder.castView(view, 2131298417, "field 'save'");
    // Rapid repeated taps are filtered before saveMobile runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveMobile();
      }
    });
  }

  @Override public void unbind(T target) {
    target.eMobile = null;
    target.isOpen = null;
    target.save = null;
  }
}
