/*
 * Fills the four row views of an ActiveMsgAdapter holder (nickname, time, message text and avatar)
 * from an inflated item view, and unbind sets them back to null. Each view is looked up by id and
 * cast to its field's type; a missing id makes binding fail, with the quoted field name in the
 * error.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;

public class ActiveMsgAdapter$ViewHolder$$ViewBinder<T extends ActiveMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tv_msg, "field 'tvMsg'");
    // The avatar view is cast to BootstrapCircleThumbnail, which is the type of the holder's
    // field.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
  }

  @Override public void unbind(T target) {
    target.tvNick = null;
    target.tvTime = null;
    target.tvMsg = null;
    target.ivAvatar = null;
  }
}
