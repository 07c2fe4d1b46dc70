/*
 * Finds the three required views of a pop-up row (agent label, amount label and name text) and
 * casts each into the matching field of SkuAgentHosPopAdapter.ViewHolder. unbind sets them back to
 * null.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SkuAgentHosPopAdapter$ViewHolder$$ViewBinder<T extends SkuAgentHosPopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails at bind time, named by the quoted field.
    view = (View)finder.findRequiredView(source, 2131298702, "field 'tvAgent'");
    target.tvAgent = finder.castView(view, 2131298702, "field 'tvAgent'");
    view = (View)finder.findRequiredView(source, 2131298710, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, 2131298710, "field 'tvAmount'");
    view = (View)finder.findRequiredView(source, 2131298902, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298902, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvAgent = null;
    target.tvAmount = null;
    target.tvName = null;
  }
}
