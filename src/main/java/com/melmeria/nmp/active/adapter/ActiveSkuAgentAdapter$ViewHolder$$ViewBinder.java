/*
 * Binds the image and three text views of ActiveSkuAgentAdapter's row holder by id and casts each
 * to its field type. unbind nulls all four fields.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActiveSkuAgentAdapter$ViewHolder$$ViewBinder<T extends ActiveSkuAgentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297646, "field 'imgSku'");
    target.imgSku = finder.castView(view, 2131297646, "field 'imgSku'");
    view = finder.findRequiredView(source, 2131299025, "field 'tvName'");
    target.tvName = finder.castView(view, 2131299025, "field 'tvName'");
    view = finder.findRequiredView(source, 2131298702, "field 'tvAgent'");
    target.tvAgent = finder.castView(view, 2131298702, "field 'tvAgent'");
    view = finder.findRequiredView(source, 2131298704, "field 'tvNum'");
    target.tvNum = finder.castView(view, 2131298704, "field 'tvNum'");
  }

  @Override public void unbind(T target) {
    target.imgSku = null;
    target.tvName = null;
    target.tvAgent = null;
    target.tvNum = null;
  }
}
