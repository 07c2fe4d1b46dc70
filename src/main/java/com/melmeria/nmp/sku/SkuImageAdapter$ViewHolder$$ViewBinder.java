/*
 * Binds the two ImageViews of a SkuImageAdapter.ViewHolder: bind finds each required view by id in
 * the source and casts it to the field's type, and unbind clears both references.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuImageAdapter$ViewHolder$$ViewBinder<T extends SkuImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'iv'");
    target.iv = finder.castView(view, R.id.image, "field 'iv'");
    view = finder.findRequiredView(source, R.id.delete, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.delete, "field 'deleteView'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.deleteView = null;
  }
}
