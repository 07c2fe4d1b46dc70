/*
 * Connects PicActivity's two view fields to its layout. bind looks up each id in the source, casts
 * the view to the field's type and assigns it to the target, and unbind clears both fields.
 */
package com.melmeria.nmp.mix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.mix.ResizableImagView;

public class PicActivity$$ViewBinder<T extends com.melmeria.nmp.mix.activity.PicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent, so the layout must
    // contain both iv_content and tv_action.
    view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
    target.ivContent = (ResizableImagView) finder.castView(view, R.id.iv_content, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tvAction'");
    target.tvAction = (TextView) finder.castView(view, R.id.tv_action, "field 'tvAction'");
  }

  @Override
  public void unbind(T target) {
    target.ivContent = null;
    target.tvAction = null;
  }
}
