/*
 * Fills LabelViewHolder's tvLabel from the view with id tv_label during bind, requiring that view
 * to exist, and clears the field in unbind so the holder keeps no view reference.
 */
package com.melmeria.nmp.moments;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MASubscribeAdapter$LabelViewHolder$$ViewBinder<T extends MASubscribeAdapter.LabelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
  }

  @Override public void unbind(T target) {
    target.tvLabel = null;
  }
}
