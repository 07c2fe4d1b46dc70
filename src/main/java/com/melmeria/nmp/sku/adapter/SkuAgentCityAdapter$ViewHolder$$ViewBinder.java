/*
 * Finds the three required views of a city row by resource id and casts each into the matching
 * field of SkuAgentCityAdapter.ViewHolder. unbind sets the same three fields back to null, so the
 * holder no longer refers to the row's views.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SkuAgentCityAdapter$ViewHolder$$ViewBinder<T extends SkuAgentCityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the row lacks the id; the quoted field name
    // identifies the missing view.
    view = (View)finder.findRequiredView(source, 2131298750, "field 'tvCity'");
    target.tvCity = finder.castView(view, 2131298750, "field 'tvCity'");
    view = (View)finder.findRequiredView(source, 2131296607, "field 'ck'");
    target.ck = finder.castView(view, 2131296607, "field 'ck'");
    view = (View)finder.findRequiredView(source, 2131298316, "field 'rel'");
    target.rel = finder.castView(view, 2131298316, "field 'rel'");
  }

  @Override public void unbind(T target) {
    target.tvCity = null;
    target.ck = null;
    target.rel = null;
  }
}
