/*
 * Binds the single tv_name view into DerailsRegionAdapter.SkuViewHolder's name field, and unbind
 * sets that field back to null.
 */
package com.melmeria.nmp.details.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class DerailsRegionAdapter$SkuViewHolder$$ViewBinder<T extends DerailsRegionAdapter.SkuViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null if the row has no tv_name view.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
