/*
 * Finds the seven required views of an area row and casts each into the matching field of
 * SkuAgentHosAdapter.ViewHolder. These are the name text and, for each of the amount and agent
 * columns, a container, a check box and a label. unbind sets all seven fields back to null.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SkuAgentHosAdapter$ViewHolder$$ViewBinder<T extends SkuAgentHosAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id fails at bind time, and the quoted field name tells
    // which view was absent.
    view = (View)finder.findRequiredView(source, 2131298846, "field 'tvHosName'");
    target.tvHosName = finder.castView(view, 2131298846, "field 'tvHosName'");
    view = (View)finder.findRequiredView(source, 2131298318, "field 'relAmount'");
    target.relAmount = finder.castView(view, 2131298318, "field 'relAmount'");
    view = (View)finder.findRequiredView(source, 2131296609, "field 'ckAmount'");
    target.ckAmount = finder.castView(view, 2131296609, "field 'ckAmount'");
    view = (View)finder.findRequiredView(source, 2131298710, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, 2131298710, "field 'tvAmount'");
    view = (View)finder.findRequiredView(source, 2131298317, "field 'relAgent'");
    target.relAgent = finder.castView(view, 2131298317, "field 'relAgent'");
    view = (View)finder.findRequiredView(source, 2131296608, "field 'ckAgent'");
    target.ckAgent = finder.castView(view, 2131296608, "field 'ckAgent'");
    view = (View)finder.findRequiredView(source, 2131298702, "field 'tvAgent'");
    target.tvAgent = finder.castView(view, 2131298702, "field 'tvAgent'");
  }

  /**
   * After unbind every field is null, so the holder must be bound again before its views are used.
   */
  @Override public void unbind(T target) {
    target.tvHosName = null;
    target.relAmount = null;
    target.ckAmount = null;
    target.tvAmount = null;
    target.relAgent = null;
    target.ckAgent = null;
    target.tvAgent = null;
  }
}
