/*
 * Finds the list view by resource id in the source and stores it in the activity's lv field when
 * bound; unbind clears lv back to null.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ShopSelectActivity$$ViewBinder<T extends com.melmeria.nmp.sku.activity.ShopSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298035, "field 'lv'");
    target.lv = finder.castView(view, 2131298035, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
  }
}
