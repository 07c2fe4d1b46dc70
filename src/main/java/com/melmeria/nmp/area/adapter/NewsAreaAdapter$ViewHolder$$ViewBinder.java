/*
 * Copies the required name and tvFirstLetter views out of a NewsAreaAdapter row into its
 * ViewHolder by id, and clears both fields again in unbind.
 */
package com.melmeria.nmp.area.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class NewsAreaAdapter$ViewHolder$$ViewBinder<T extends NewsAreaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // If either id is absent from the source, findRequiredView throws with the quoted field label,
    // so binding stops before any field is left null.
    view = finder.findRequiredView(source, 2131298157, "field 'name'");
    target.name = finder.castView(view, 2131298157, "field 'name'");
    view = finder.findRequiredView(source, 2131298820, "field 'tvFirstLetter'");
    target.tvFirstLetter = finder.castView(view, 2131298820, "field 'tvFirstLetter'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.tvFirstLetter = null;
  }
}
