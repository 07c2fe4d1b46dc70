/*
 * Binds the holder's name field to the view with id R.id.name on bind, and clears that field again
 * on unbind.
 */
package com.melmeria.nmp.area;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class NewsAreaAdapter$ViewHolder$$ViewBinder<T extends NewsAreaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife treats this view as required and fails binding if the row has no such id.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
  }
}
