/*
 * Fills the three image views of an ActivePicAdapter holder (the picture, a close icon and a state
 * icon) from an inflated item view, and unbind sets them back to null. Each view is looked up by
 * id and cast to ImageView, and binding fails if an id is missing.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActivePicAdapter$ViewHolder$$ViewBinder<T extends ActivePicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.iv_state, "field 'ivState'");
  }

  @Override public void unbind(T target) {
    target.ivSelect = null;
    target.ivClose = null;
    target.ivState = null;
  }
}
