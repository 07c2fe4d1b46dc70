/*
 * Connects a comment row's ViewHolder to the row's views. bind looks up the title, avatar, nick
 * and time views by id and stores each in the matching holder field, and unbind clears all four
 * fields again. CommentAdapter.ViewHolder starts bind from its constructor through ButterKnife.
 */
package com.melmeria.nmp.comment;

import android.view.View;

import butterknife.ButterKnife;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row, and the quoted field text names
    // that field in the error.
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.comment_title, "field 'cTitle'");
    target.cTitle = finder.castView(view, com.melmeria.nmp.R.id.comment_title, "field 'cTitle'");
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.user_avatar, "field 'cAvatar'");
    target.cAvatar = finder.castView(view, com.melmeria.nmp.R.id.user_avatar, "field 'cAvatar'");
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.user_nick, "field 'cNick'");
    target.cNick = finder.castView(view, com.melmeria.nmp.R.id.user_nick, "field 'cNick'");
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.create_time, "field 'cTime'");
    target.cTime = finder.castView(view, com.melmeria.nmp.R.id.create_time, "field 'cTime'");
  }

  @Override
  public void unbind(T target) {
    target.cTitle = null;
    target.cAvatar = null;
    target.cNick = null;
    target.cTime = null;
  }
}
