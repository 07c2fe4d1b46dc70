/*
 * Binds the four fields of MomentDetailAdapter.ViewHolder (title, avatar, nickname and time) from
 * comment_title, user_avatar, user_nick and create_time, each of which must be present. castView
 * converts each View to the field's declared type, such as BootstrapCircleThumbnail for the
 * avatar. unbind nulls all four so a discarded holder keeps no views.
 */
package com.melmeria.nmp.moments;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MomentDetailAdapter$ViewHolder$$ViewBinder<T extends MomentDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_title, "field 'cTitle'");
    target.cTitle = finder.castView(view, R.id.comment_title, "field 'cTitle'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'cAvatar'");
    target.cAvatar = finder.castView(view, R.id.user_avatar, "field 'cAvatar'");
    view = finder.findRequiredView(source, R.id.user_nick, "field 'cNick'");
    target.cNick = finder.castView(view, R.id.user_nick, "field 'cNick'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'cTime'");
    target.cTime = finder.castView(view, R.id.create_time, "field 'cTime'");
  }

  @Override public void unbind(T target) {
    target.cTitle = null;
    target.cAvatar = null;
    target.cNick = null;
    target.cTime = null;
  }
}
