/*
 * Finds the list view by resource id in the source and assigns it to the activity's list field
 * during bind; unbind resets that field to null.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class SelectSkuTypeActivity$$ViewBinder<T extends com.melmeria.nmp.sku.activity.SelectSkuTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298500, "field 'list'");
    target.list = finder.castView(view, 2131298500, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
