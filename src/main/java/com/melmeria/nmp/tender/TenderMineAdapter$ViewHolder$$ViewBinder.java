/*
 * Binds the time, title and state text views of a TenderMineAdapter.ViewHolder to its fields and
 * clears them again. Each view is required and cast to TextView. unbind nulls all three fields so
 * the holder releases the row's views.
 */
package com.melmeria.nmp.tender;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class TenderMineAdapter$ViewHolder$$ViewBinder<T extends TenderMineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_online, "field 'tvOnline'");
    target.tvOnline = finder.castView(view, R.id.tv_online, "field 'tvOnline'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
  }

  @Override public void unbind(T target) {
    target.tvOnline = null;
    target.tvTitle = null;
    target.tvState = null;
  }
}
