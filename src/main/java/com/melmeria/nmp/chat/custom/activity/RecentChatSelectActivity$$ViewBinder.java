/*
 * Generated Butter Knife binder that looks up the four views of RecentChatSelectActivity by id and
 * assigns them to its fields, then clears those fields again on unbind.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.view.View;

import com.melmeria.nmp.R;

// Generated code from Butter Knife. Do not modify!
public class RecentChatSelectActivity$$ViewBinder<T extends com.melmeria.nmp.chat.custom.activity.RecentChatSelectActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is absent from source, and
   * castView converts each found view to the field's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvMessages, "field 'listView'");
    target.listView = finder.castView(view, R.id.lvMessages, "field 'listView'");
    view = finder.findRequiredView(source, R.id.emptyBg, "field 'emptyBg'");
    target.emptyBg = finder.castView(view, R.id.emptyBg, "field 'emptyBg'");
    view = finder.findRequiredView(source, R.id.message_list_empty_hint, "field 'emptyHint'");
    target.emptyHint = finder.castView(view, R.id.message_list_empty_hint, "field 'emptyHint'");
    view = finder.findRequiredView(source, R.id.tv_create, "field 'tvCreate'");
    target.tvCreate = finder.castView(view, R.id.tv_create, "field 'tvCreate'");
  }

  /**
   * Nulls each field so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.emptyBg = null;
    target.emptyHint = null;
    target.tvCreate = null;
  }
}
