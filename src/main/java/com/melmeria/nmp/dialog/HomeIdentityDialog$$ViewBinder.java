/*
 * Routes HomeIdentityDialog's two choice rows and its close icon to manager, proxy and close. bind
 * runs from ButterKnife.bind(this, view) in HomeIdentityDialog.initView, with the inflated popup
 * view as the source.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class HomeIdentityDialog$$ViewBinder<T extends com.melmeria.nmp.dialog.HomeIdentityDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only click methods are bound here, no fields. The ids must exist in popup_identity, but
    // nothing is stored on the target.
    view = finder.findRequiredView(source, R.id.ll_manager, "method 'manager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manager();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_proxy, "method 'proxy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proxy();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  /**
   * bind assigned no fields, so there is nothing to clear.
   */
  @Override
  public void unbind(T target) {
  }
}
