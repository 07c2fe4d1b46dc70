/*
 * Attaches the ListView from the source to the target's lv field by resource id, and clears that
 * field in unbind.
 */
package com.melmeria.nmp.sku.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class SkuAgentCityFragment$$ViewBinder<T extends com.melmeria.nmp.sku.fragment.SkuAgentCityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298035, "field 'lv'");
    target.lv = finder.castView(view, 2131298035, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
  }
}
