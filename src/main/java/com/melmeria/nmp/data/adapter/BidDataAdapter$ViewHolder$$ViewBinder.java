/*
 * Binds the eight TextView fields of BidDataAdapter.ViewHolder to views found by numeric id inside
 * a source view, and sets those same fields back to null in unbind. bind has to run before any of
 * the holder's fields are read. After unbind the holder keeps no reference to the row's views.
 */
package com.melmeria.nmp.data.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * The type parameter lets one binder fill any subclass of BidDataAdapter.ViewHolder, because it
 * writes only the fields that class declares.
 */
public class BidDataAdapter$ViewHolder$$ViewBinder<T extends BidDataAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each find is followed at once by the cast that
    // stores it in the matching field.
    View view;
    // findRequiredView expects the id to exist under source and uses the quoted description to
    // name the field if it does not. castView then converts the found view to the field's declared
    // type.
    view = finder.findRequiredView(source, 2131298902, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298902, "field 'tvName'");
    view = finder.findRequiredView(source, 2131299035, "field 'tvSpecs'");
    target.tvSpecs = finder.castView(view, 2131299035, "field 'tvSpecs'");
    view = finder.findRequiredView(source, 2131298945, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, 2131298945, "field 'tvPrice'");
    view = finder.findRequiredView(source, 2131298802, "field 'tvDosage'");
    target.tvDosage = finder.castView(view, 2131298802, "field 'tvDosage'");
    view = finder.findRequiredView(source, 2131298816, "field 'tvFactory'");
    target.tvFactory = finder.castView(view, 2131298816, "field 'tvFactory'");
    view = finder.findRequiredView(source, 2131297594, "field 'tvHasRelated'");
    target.tvHasRelated = finder.castView(view, 2131297594, "field 'tvHasRelated'");
    view = finder.findRequiredView(source, 2131298724, "field 'bidArea'");
    target.bidArea = finder.castView(view, 2131298724, "field 'bidArea'");
    view = finder.findRequiredView(source, 2131299032, "field 'tvSource'");
    target.tvSource = finder.castView(view, 2131299032, "field 'tvSource'");
  }

  /**
   * Releases the views by nulling exactly the fields that bind assigned, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvSpecs = null;
    target.tvPrice = null;
    target.tvDosage = null;
    target.tvFactory = null;
    target.tvHasRelated = null;
    target.bidArea = null;
    target.tvSource = null;
  }
}
