/*
 * Wires UserMobileActivity's views: bind looks up the phone number field, visibility toggle and
 * save button by id, stores them in the activity and attaches saveMobile() to the button; unbind
 * clears the three fields.
 */
package com.melmeria.nmp.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class UserMobileActivity$$ViewBinder<T extends UserMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.mobile, "field 'eMobile'");
    target.eMobile = finder.castView(view, R.id.mobile, "field 'eMobile'");
    view = finder.findRequiredView(source, R.id.is_open, "field 'isOpen'");
    target.isOpen = finder.castView(view, R.id.is_open, "field 'isOpen'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'saveMobile'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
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
