/*
 * Acts as the ButterKnife view binder for SkuPopAdapter.ViewHolder. On bind it finds four
 * TextViews in a row by resource id and assigns them to the holder's fields; on unbind it clears
 * them. findRequiredView fails with the quoted field name when a view is absent, so the row layout
 * must contain all four.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class SkuPopAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.sku.adapter.SkuPopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298902, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298902, "field 'tvName'");
    view = finder.findRequiredView(source, 2131298948, "field 'tvProAgent'");
    target.tvProAgent = finder.castView(view, 2131298948, "field 'tvProAgent'");
    view = finder.findRequiredView(source, 2131298751, "field 'tvCityAgent'");
    target.tvCityAgent = finder.castView(view, 2131298751, "field 'tvCityAgent'");
    view = finder.findRequiredView(source, 2131298845, "field 'tvHosAgent'");
    target.tvHosAgent = finder.castView(view, 2131298845, "field 'tvHosAgent'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvProAgent = null;
    target.tvCityAgent = null;
    target.tvHosAgent = null;
  }
}
