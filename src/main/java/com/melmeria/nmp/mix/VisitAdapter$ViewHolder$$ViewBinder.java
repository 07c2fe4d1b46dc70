/*
 * Looks up five child views of a VisitAdapter row by id and stores them in the holder's avar,
 * nick, vType, createTime and ivUnread fields; unbind sets all five back to null. If a row layout
 * lacks any of these ids, findRequiredView fails and names the field in its message.
 */
package com.melmeria.nmp.mix;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmeria.nmp.R;

// Generated code from Butter Knife. Do not modify!
public class VisitAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.mix.VisitAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avar, "field 'avar'");
    target.avar = finder.castView(view, R.id.avar, "field 'avar'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    // The id visit_type feeds the field named vType, so here the field name and the view id
    // differ.
    view = finder.findRequiredView(source, R.id.visit_type, "field 'vType'");
    target.vType = finder.castView(view, R.id.visit_type, "field 'vType'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.iv_unread, "field 'ivUnread'");
    target.ivUnread = finder.castView(view, R.id.iv_unread, "field 'ivUnread'");
  }

  @Override public void unbind(T target) {
    target.avar = null;
    target.nick = null;
    target.vType = null;
    target.createTime = null;
    target.ivUnread = null;
  }
}
