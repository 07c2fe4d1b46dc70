/*
 * Fills UnSubscribeViewHolder's tvName from the required view tv_name when binding, then nulls
 * that field on unbind so the recycled holder holds no view.
 */
package com.melmeria.nmp.moments;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MASubscribeAdapter$UnSubscribeViewHolder$$ViewBinder<T extends MASubscribeAdapter.UnSubscribeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
  }
}
