/*
 * Connects FeedbackActivity to its layout: bind looks up the tip text and input field by resource
 * id, casts them into the target, and routes taps on a third view to feedback(). unbind nulls both
 * fields.
 */
package com.melmeria.nmp.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvTip = finder.castView(finder.findRequiredView(source, 2131299055, "field 'tvTip'"), 2131299055, "field 'tvTip'");
    target.etFeedback = finder.castView(finder.findRequiredView(source, 2131296809, "field 'etFeedback'"), 2131296809, "field 'etFeedback'");
    // This view is looked up only to attach a listener. The debouncing listener ignores taps until
    // it re-enables itself, so a fast double tap calls feedback() once.
    view = finder.findRequiredView(source, 2131297573, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTip = null;
    target.etFeedback = null;
  }
}
