/*
 * Looks up tv_name and iv_close in the row during bind, requiring each to exist, and casts them
 * into SubscribeViewHolder's tvName and ivClose. The quoted field names become part of the error
 * text when a lookup fails. unbind sets both fields back to null so the holder drops its view
 * references.
 */
package com.melmeria.nmp.moments;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MASubscribeAdapter$SubscribeViewHolder$$ViewBinder<T extends MASubscribeAdapter.SubscribeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivClose = null;
  }
}
