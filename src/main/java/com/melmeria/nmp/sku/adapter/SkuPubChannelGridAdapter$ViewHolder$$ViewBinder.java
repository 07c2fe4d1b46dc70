/*
 * Acts as the ButterKnife view binder for SkuPubChannelGridAdapter$ViewHolder. On bind it assigns
 * the checkedTextView field from the source view by resource id, failing if that view is missing.
 * On unbind it sets the field back to null.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class SkuPubChannelGridAdapter$ViewHolder$$ViewBinder<T extends SkuPubChannelGridAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296599, "field 'checkedTextView'");
    target.checkedTextView = finder.castView(view, 2131296599, "field 'checkedTextView'");
  }

  @Override public void unbind(T target) {
    target.checkedTextView = null;
  }
}
