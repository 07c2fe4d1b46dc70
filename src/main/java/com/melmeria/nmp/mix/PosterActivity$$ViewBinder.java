/*
 * Binds PosterActivity's iv field to the iv view, and routes clicks on tv_bottom to share() and
 * clicks on back to back() through debouncing listeners that ignore repeat clicks arriving too
 * close together. unbind clears only iv, and the two click listeners stay attached to their views.
 */
package com.melmeria.nmp.mix;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

// Generated code from Butter Knife. Do not modify!
public class PosterActivity$$ViewBinder<T extends com.melmeria.nmp.mix.PosterActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "method 'share'");
    // target is final so that the anonymous listener can call it at click time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv = null;
  }
}
