/*
 * Finds the three required views of a picture cell (the image under R.id.image, a delete icon and
 * a cover label) and casts each into SkuImageAdapter.ViewHolder. unbind clears the three fields to
 * null.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuImageAdapter$ViewHolder$$ViewBinder<T extends SkuImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // SkuImageAdapter also uses R.id.image as the view-tag key that records which file path the
    // image view expects.
    view = (View)finder.findRequiredView(source, R.id.image, "field 'iv'");
    target.iv = finder.castView(view, R.id.image, "field 'iv'");
    view = (View)finder.findRequiredView(source, 2131296701, "field 'deleteView'");
    target.deleteView = finder.castView(view, 2131296701, "field 'deleteView'");
    view = (View)finder.findRequiredView(source, 2131296662, "field 'cover'");
    target.cover = finder.castView(view, 2131296662, "field 'cover'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.deleteView = null;
    target.cover = null;
  }
}
