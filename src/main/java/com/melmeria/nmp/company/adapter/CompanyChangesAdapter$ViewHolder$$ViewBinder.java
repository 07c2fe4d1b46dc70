/*
 * Attaches the four views of a CompanyChangesAdapter.ViewHolder to the views with matching ids
 * inside a row, and detaches them again. In bind, each findRequiredView raises an error if the id
 * is missing from the source view, and each castView raises an error if the view found is not of
 * the field's type.
 */
package com.melmeria.nmp.company.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;

public class CompanyChangesAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.company.adapter.CompanyChangesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avar, "field 'avar'");
    target.avar = finder.castView(view, R.id.avar, "field 'avar'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.c_type, "field 'cType'");
    target.cType = finder.castView(view, R.id.c_type, "field 'cType'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.avar = null;
    target.nick = null;
    target.cType = null;
    target.createTime = null;
  }
}
