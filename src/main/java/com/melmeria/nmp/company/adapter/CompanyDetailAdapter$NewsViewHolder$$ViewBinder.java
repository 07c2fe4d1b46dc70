/*
 * Wires the four views of a CompanyDetailAdapter.NewsViewHolder to its fields from a root view,
 * and clears them in unbind so the holder no longer keeps those views.
 */
package com.melmeria.nmp.company.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CompanyDetailAdapter$NewsViewHolder$$ViewBinder<T extends CompanyDetailAdapter.NewsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair looks the view up by id and fails if it is absent, then casts it to the field's
    // type; the quoted text names the field in any error.
    view = finder.findRequiredView(source, 2131298911, "field 'title'");
    target.title = finder.castView(view, 2131298911, "field 'title'");
    view = finder.findRequiredView(source, 2131297750, "field 'img'");
    target.img = finder.castView(view, 2131297750, "field 'img'");
    view = finder.findRequiredView(source, 2131299054, "field 'tvTime'");
    target.tvTime = finder.castView(view, 2131299054, "field 'tvTime'");
    view = finder.findRequiredView(source, 2131298926, "field 'tvNum'");
    target.tvNum = finder.castView(view, 2131298926, "field 'tvNum'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.img = null;
    target.tvTime = null;
    target.tvNum = null;
  }
}
