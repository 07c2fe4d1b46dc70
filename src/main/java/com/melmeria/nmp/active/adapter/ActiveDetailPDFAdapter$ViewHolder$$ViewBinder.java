/*
 * Binds the img and tvName fields of ActiveDetailPDFAdapter$ViewHolder to the row's children by
 * numeric id, casting each to its field type; unbind clears both to null.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActiveDetailPDFAdapter$ViewHolder$$ViewBinder<T extends ActiveDetailPDFAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297643, "field 'img'");
    target.img = finder.castView(view, 2131297643, "field 'img'");
    view = finder.findRequiredView(source, 2131298692, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298692, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.tvName = null;
  }
}
