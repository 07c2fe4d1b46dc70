/*
 * Connects FeedbackActivity's text view and input box to its layout and sends taps on the submit
 * button to its feedback method. bind fills the fields, and unbind clears them again.
 */
package com.melmeria.nmp.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class FeedbackActivity$$ViewBinder<T extends com.melmeria.nmp.me.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so
    // each bound view must exist.
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'etFeedback'");
    target.etFeedback = finder.castView(view, R.id.et_feedback, "field 'etFeedback'");
    view = finder.findRequiredView(source, R.id.go_pay, "method 'feedback'");
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps submits at most
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.feedback();
        }
      });
  }

  /**
   * Only the two fields are nulled; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.tvTip = null;
    target.etFeedback = null;
  }
}
