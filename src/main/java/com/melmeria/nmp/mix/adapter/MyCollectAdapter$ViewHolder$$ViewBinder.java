/*
 * Fills a MyCollectAdapter row holder: each of its seven view fields is looked up by id in the
 * given source and cast to the field's type. unbind sets them all back to null.
 */
package com.melmeria.nmp.mix.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class MyCollectAdapter$ViewHolder$$ViewBinder<T extends MyCollectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the row layout lacks the id, so every
    // field needs a matching view in the layout.
    view = finder.findRequiredView(source, 2131296403, "field 'avar'");
    target.avar = finder.castView(view, 2131296403, "field 'avar'");
    view = finder.findRequiredView(source, 2131298914, "field 'tvNick'");
    target.tvNick = finder.castView(view, 2131298914, "field 'tvNick'");
    view = finder.findRequiredView(source, 2131297773, "field 'ivSku'");
    target.ivSku = finder.castView(view, 2131297773, "field 'ivSku'");
    view = finder.findRequiredView(source, 2131299025, "field 'name'");
    target.name = finder.castView(view, 2131299025, "field 'name'");
    view = finder.findRequiredView(source, 2131299028, "field 'specs'");
    target.specs = finder.castView(view, 2131299028, "field 'specs'");
    view = finder.findRequiredView(source, 2131299021, "field 'factory'");
    target.factory = finder.castView(view, 2131299021, "field 'factory'");
    view = finder.findRequiredView(source, 2131299020, "field 'date'");
    target.date = finder.castView(view, 2131299020, "field 'date'");
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.avar = null;
    target.tvNick = null;
    target.ivSku = null;
    target.name = null;
    target.specs = null;
    target.factory = null;
    target.date = null;
  }
}
