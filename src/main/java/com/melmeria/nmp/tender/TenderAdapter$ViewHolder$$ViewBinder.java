/*
 * Wires the eight views of one tender row into a TenderAdapter.ViewHolder. bind looks up each view
 * by id in source and casts it to the field's type. unbind clears the same fields, so the holder
 * stops referencing the views.
 */
package com.melmeria.nmp.tender;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class TenderAdapter$ViewHolder$$ViewBinder<T extends TenderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent, so the row layout
    // must contain every id listed here.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_online, "field 'tvOnline'");
    target.tvOnline = finder.castView(view, R.id.tv_online, "field 'tvOnline'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_event, "field 'tvEvent'");
    target.tvEvent = finder.castView(view, R.id.tv_event, "field 'tvEvent'");
  }

  /**
   * Must null every field that bind sets; a field skipped here would keep its view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvOnline = null;
    target.tvTitle = null;
    target.tvArea = null;
    target.tvChannel = null;
    target.tvNum = null;
    target.tvEvent = null;
  }
}
