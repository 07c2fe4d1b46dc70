/*
 * Looks up the title, back and play views from the given source and stores them in the activity's
 * fields. It also wires a tap on the play view to onClickPlay, and unbind clears the three fields
 * again.
 */
package com.melmeria.nmp.mix.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoPlayActivity$$ViewBinder<T extends VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131299060, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131299060, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131297703, "field 'ivBack'");
    target.ivBack = finder.castView(view, 2131297703, "field 'ivBack'");
    view = finder.findRequiredView(source, 2131297760, "field 'ivPlay' and method 'onClickPlay'");
    target.ivPlay = finder.castView(view, 2131297760, "field 'ivPlay'");
    // The debouncing listener turns a burst of taps into one onClickPlay call, so playback is not
    // toggled on and off by repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickPlay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPlay = null;
  }
}
