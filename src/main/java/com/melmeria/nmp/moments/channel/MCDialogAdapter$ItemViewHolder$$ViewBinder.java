/*
 * Binds the tvName field of MCDialogAdapter.ItemViewHolder through the finder's required lookup
 * and cast. unbind sets it back to null to release the view.
 */
package com.melmeria.nmp.moments.channel;

import android.view.View;

import butterknife.ButterKnife;

public class MCDialogAdapter$ItemViewHolder$$ViewBinder<T extends MCDialogAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298902, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298902, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
  }
}
