/*
 * Attaches views and click handling to an activity instance: bind stores lv and the commit button
 * in its fields and hooks the add button to addSku, and unbind clears those two fields.
 */
package com.melmeria.nmp.meeting.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class SkuSelectInMeetingActivity$$ViewBinder<T extends SkuSelectInMeetingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view = finder.findRequiredView(source, R.id.btn_add, "method 'addSku'");
    // The debouncing listener drops rapid repeat taps; the add button gets no field, so unbind has
    // nothing to clear for it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSku();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.btnCommit = null;
  }
}
