/*
 * Binds a grid cell's icon and name views into the document adapter's ViewHolder: each id is
 * looked up as a required view and cast into its field, and unbind clears both fields to null.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveDetailPDFAdapter$ViewHolder$$ViewBinder<T extends ActiveDetailPDFAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv, "field 'tvName'");
  }

  @Override
  public void unbind(T target) {
    target.img = null;
    target.tvName = null;
  }
}
