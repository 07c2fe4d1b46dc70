/*
 * Binds ActivePopAdapter's row holder: the name text and the select image are found by id and
 * cast, and unbind clears both.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActivePopAdapter$ViewHolder$$ViewBinder<T extends ActivePopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298902, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298902, "field 'tvName'");
    view = finder.findRequiredView(source, 2131297769, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, 2131297769, "field 'ivSelect'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivSelect = null;
  }
}
