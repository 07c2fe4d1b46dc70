/*
 * Connects the fragment's lv and llNoResult fields to the list and empty-result views by id, and
 * sets both back to null on unbind.
 */
package com.melmeria.nmp.chat.custom.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ChatUserSkusFragment$$ViewBinder<T extends ChatUserSkusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the given field, when the id is not found in the inflated
    // view.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'lv'");
    target.lv = finder.castView(view, R.id.recyclerView, "field 'lv'");
    view = finder.findRequiredView(source, R.id.llNoResult, "field 'llNoResult'");
    target.llNoResult = finder.castView(view, R.id.llNoResult, "field 'llNoResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.llNoResult = null;
  }
}
