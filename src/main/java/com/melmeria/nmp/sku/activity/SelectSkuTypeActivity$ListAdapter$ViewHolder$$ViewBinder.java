/*
 * Populates a row holder: bind finds the type label text view by resource id inside the row view
 * and stores it in tvType, and unbind clears tvType to null.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class SelectSkuTypeActivity$ListAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.sku.activity.SelectSkuTypeActivity.ListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131299070, "field 'tvType'");
    target.tvType = finder.castView(view, 2131299070, "field 'tvType'");
  }

  @Override public void unbind(T target) {
    target.tvType = null;
  }
}
