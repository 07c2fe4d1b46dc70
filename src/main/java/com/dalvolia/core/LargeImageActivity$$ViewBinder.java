/*
 * Binds LargeImageActivity's annotated fields to views in its layout and routes clicks on the
 * large image to hidePic; unbind nulls the fields again.
 */
package com.dalvolia.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melmeria.nmp.R;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LargeImageActivity$$ViewBinder<T extends LargeImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the debouncing listener
    // collapses rapid repeat clicks into one.
    view = finder.findRequiredView(source, R.id.large_image, "field 'largeImage' and method 'hidePic'");
    target.largeImage = finder.castView(view, R.id.large_image, "field 'largeImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hidePic();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.largeImage = null;
    target.progressBar = null;
  }
}
