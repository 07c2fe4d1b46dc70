/*
 * Binds the four views of ActiveMsgAdapter's row holder by id and casts each to its field type.
 * unbind nulls them all so the holder releases its views.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActiveMsgAdapter$ViewHolder$$ViewBinder<T extends ActiveMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup requires the view, and the quoted field name is reported if it is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298914, "field 'tvNick'");
    target.tvNick = finder.castView(view, 2131298914, "field 'tvNick'");
    view = finder.findRequiredView(source, 2131299054, "field 'tvTime'");
    target.tvTime = finder.castView(view, 2131299054, "field 'tvTime'");
    view = finder.findRequiredView(source, 2131298899, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, 2131298899, "field 'tvMsg'");
    view = finder.findRequiredView(source, 2131297702, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, 2131297702, "field 'ivAvatar'");
  }

  @Override public void unbind(T target) {
    target.tvNick = null;
    target.tvTime = null;
    target.tvMsg = null;
    target.ivAvatar = null;
  }
}
