/*
 * Binds the four views of a company change row into CompanyChangesAdapter.ViewHolder, using the id
 * tv_type for the field cType, and sets all four fields back to null on unbind. findRequiredView
 * fails if any id is missing from the row, and castView casts each found view to its field's type:
 * a BootstrapCircleThumbnail for avar and TextViews for the rest.
 */
package com.melmeria.nmp.company;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyChangesAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.company.CompanyChangesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avar, "field 'avar'");
    target.avar = finder.castView(view, R.id.avar, "field 'avar'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'cType'");
    target.cType = finder.castView(view, R.id.tv_type, "field 'cType'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
  }

  @Override public void unbind(T target) {
    target.avar = null;
    target.nick = null;
    target.cType = null;
    target.createTime = null;
  }
}
