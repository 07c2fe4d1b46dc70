/*
 * Binds the three image views ivSelect, ivClose and ivState of ActivePicAdapter$ViewHolder from a
 * source by id, casting each to ImageView. unbind sets all three back to null.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActivePicAdapter$ViewHolder$$ViewBinder<T extends ActivePicAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297769, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, 2131297769, "field 'ivSelect'");
    view = finder.findRequiredView(source, 2131297715, "field 'ivClose'");
    target.ivClose = finder.castView(view, 2131297715, "field 'ivClose'");
    view = finder.findRequiredView(source, 2131297776, "field 'ivState'");
    target.ivState = finder.castView(view, 2131297776, "field 'ivState'");
  }

  @Override public void unbind(T target) {
    target.ivSelect = null;
    target.ivClose = null;
    target.ivState = null;
  }
}
