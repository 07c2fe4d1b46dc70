/*
 * Wires PosterActivity to its layout. bind assigns the image view and the progress bar (id pb) to
 * their fields, then attaches click handlers that call share for btn_share and back for ibt_back.
 */
package com.melmeria.nmp.mix.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;
import com.melmeria.nmp.mix.ResizableImagView;

public class PosterActivity$$ViewBinder<T extends com.melmeria.nmp.mix.activity.PosterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ResizableImagView) finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progress'");
    target.progress = (ProgressBar) finder.castView(view, R.id.pb, "field 'progress'");
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // it is re-enabled on the main thread, so a quick double tap calls share only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.ibt_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared. The click handlers stay attached to the views.
    target.iv = null;
    target.progress = null;
  }
}
