/*
 * Binds the single linearLayout field of MCDialogAdapter.GoViewHolder by resource id through the
 * finder. unbind nulls it so the holder drops its view reference.
 */
package com.melmeria.nmp.moments.channel;

import android.view.View;

import butterknife.ButterKnife;

public class MCDialogAdapter$GoViewHolder$$ViewBinder<T extends MCDialogAdapter.GoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297891, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, 2131297891, "field 'linearLayout'");
  }

  @Override public void unbind(T target) {
    target.linearLayout = null;
  }
}
