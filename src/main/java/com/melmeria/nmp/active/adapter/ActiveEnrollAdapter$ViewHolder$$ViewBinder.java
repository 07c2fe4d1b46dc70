/*
 * Binds the four fields of ActiveEnrollAdapter.ViewHolder to the row's children by numeric id;
 * unbind sets all four back to null.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActiveEnrollAdapter$ViewHolder$$ViewBinder<T extends ActiveEnrollAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297702, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, 2131297702, "field 'ivAvatar'");
    view = finder.findRequiredView(source, 2131298172, "field 'nick'");
    target.nick = finder.castView(view, 2131298172, "field 'nick'");
    view = finder.findRequiredView(source, 2131298457, "field 'send'");
    target.send = finder.castView(view, 2131298457, "field 'send'");
    // The view field is declared as a plain View, so the found view is stored directly without
    // castView.
    view = finder.findRequiredView(source, 2131299491, "field 'view'");
    target.view = view;
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.nick = null;
    target.send = null;
    target.view = null;
  }
}
