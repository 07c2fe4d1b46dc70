/*
 * Binds the three text views of a TenderMineAdapter.ViewHolder by resource id through the Finder,
 * failing when any of them is missing. unbind nulls all of them so the holder releases the row's
 * views.
 */
package com.melmeria.nmp.tender.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class TenderMineAdapter$ViewHolder$$ViewBinder<T extends TenderMineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298931, "field 'tvOnline'");
    target.tvOnline = finder.castView(view, 2131298931, "field 'tvOnline'");
    view = finder.findRequiredView(source, 2131299060, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131299060, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131299039, "field 'tvState'");
    target.tvState = finder.castView(view, 2131299039, "field 'tvState'");
  }

  /**
   * Clears exactly the fields that bind sets.
   */
  @Override
  public void unbind(T target) {
    target.tvOnline = null;
    target.tvTitle = null;
    target.tvState = null;
  }
}
