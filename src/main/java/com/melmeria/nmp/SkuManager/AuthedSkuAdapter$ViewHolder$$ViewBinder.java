/*
 * Binds the name and cancel text views of an AuthedSkuAdapter.ViewHolder from a list row by id,
 * both required, and unbind clears them.
 */
package com.melmeria.nmp.SkuManager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class AuthedSkuAdapter$ViewHolder$$ViewBinder<T extends AuthedSkuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
  }

  /**
   * Clearing both fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCancel = null;
  }
}
