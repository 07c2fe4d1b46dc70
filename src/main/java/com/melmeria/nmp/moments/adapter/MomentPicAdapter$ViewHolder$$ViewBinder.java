/*
 * Binds MomentPicAdapter.ViewHolder's ivMoment field to the required iv_moment view found in the
 * source, and sets it back to null on unbind.
 */
package com.melmeria.nmp.moments.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MomentPicAdapter$ViewHolder$$ViewBinder<T extends MomentPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming field ivMoment if the view is missing.
    view = finder.findRequiredView(source, R.id.iv_moment, "field 'ivMoment'");
    target.ivMoment = (ImageView) finder.castView(view, R.id.iv_moment, "field 'ivMoment'");
  }

  @Override public void unbind(T target) {
    target.ivMoment = null;
  }
}
