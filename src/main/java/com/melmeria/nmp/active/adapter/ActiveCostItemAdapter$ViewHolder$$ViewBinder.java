/*
 * Binds the single tv field of ActiveCostItemAdapter.ViewHolder to its row child by numeric id,
 * casting it to TextView; unbind clears it to null.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActiveCostItemAdapter$ViewHolder$$ViewBinder<T extends ActiveCostItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298692, "field 'tv'");
    target.tv = finder.castView(view, 2131298692, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
  }
}
