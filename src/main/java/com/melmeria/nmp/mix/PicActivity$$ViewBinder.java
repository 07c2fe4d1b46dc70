/*
 * Connects PicActivity's ivContent field to the iv_content view on bind and clears it on unbind;
 * findRequiredView fails with the given field description if the layout lacks that id.
 */
package com.melmeria.nmp.mix;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.melmeria.nmp.R;

// Generated code from Butter Knife. Do not modify!
public class PicActivity$$ViewBinder<T extends com.melmeria.nmp.mix.PicActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
    target.ivContent = finder.castView(view, R.id.iv_content, "field 'ivContent'");
  }

  @Override public void unbind(T target) {
    target.ivContent = null;
  }
}
