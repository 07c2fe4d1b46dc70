/*
 * Fills the nine view fields of a TenderAdapter.ViewHolder from a row view, and clears them again
 * later. bind looks up each child by its resource id through the Finder, which fails if that view
 * is missing, then casts it to the field's declared type. The quoted field name is only used in
 * those failure messages. unbind sets each field back to null so the holder stops referencing the
 * row's views.
 */
package com.melmeria.nmp.tender.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class TenderAdapter$ViewHolder$$ViewBinder<T extends TenderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297702, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, 2131297702, "field 'ivAvatar'");
    view = finder.findRequiredView(source, 2131298914, "field 'tvNick'");
    target.tvNick = finder.castView(view, 2131298914, "field 'tvNick'");
    view = finder.findRequiredView(source, 2131298931, "field 'tvOnline'");
    target.tvOnline = finder.castView(view, 2131298931, "field 'tvOnline'");
    view = finder.findRequiredView(source, 2131299060, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131299060, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131298713, "field 'tvArea'");
    target.tvArea = finder.castView(view, 2131298713, "field 'tvArea'");
    view = finder.findRequiredView(source, 2131298739, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, 2131298739, "field 'tvChannel'");
    view = finder.findRequiredView(source, 2131298926, "field 'tvNum'");
    target.tvNum = finder.castView(view, 2131298926, "field 'tvNum'");
    view = finder.findRequiredView(source, 2131298809, "field 'tvEvent'");
    target.tvEvent = finder.castView(view, 2131298809, "field 'tvEvent'");
    view = finder.findRequiredView(source, 2131299074, "field 'tvUp'");
    target.tvUp = finder.castView(view, 2131299074, "field 'tvUp'");
  }

  /**
   * Must clear the same fields that bind sets; any field left out would keep its view after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvOnline = null;
    target.tvTitle = null;
    target.tvArea = null;
    target.tvChannel = null;
    target.tvNum = null;
    target.tvEvent = null;
    target.tvUp = null;
  }
}
