/*
 * Binds NoticeAdapter.ViewHolder's four fields (avatar, nick, content and creation time) to views
 * inside a notice row, and unbind sets all four back to null. Each view is looked up by id and
 * cast to its field type, and a missing id or a wrong type fails with the quoted field
 * description.
 */
package com.melmeria.nmp.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class NoticeAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.chat.NoticeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The row layout passed in as source must contain all four ids.
    view = finder.findRequiredView(source, R.id.avar, "field 'avar'");
    target.avar = finder.castView(view, R.id.avar, "field 'avar'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
  }

  @Override public void unbind(T target) {
    target.avar = null;
    target.nick = null;
    target.content = null;
    target.createTime = null;
  }
}
