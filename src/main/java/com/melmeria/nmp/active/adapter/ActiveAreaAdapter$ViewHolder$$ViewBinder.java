/*
 * Finds the name view inside an inflated item layout and stores it, cast to TextView, in the
 * holder that ActiveAreaAdapter keeps as each row's tag.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

/**
 * Binds the item's single name TextView. unbind clears that reference.
 */
public class ActiveAreaAdapter$ViewHolder$$ViewBinder<T extends ActiveAreaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description names the field in the error ButterKnife raises when the layout lacks
    // this id.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
