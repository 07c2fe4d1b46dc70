/*
 * Binds PosterBuildActivity's grid field to the gv view and clears it again on unbind. bind fails
 * if the layout lacks gv.
 */
package com.melmeria.nmp.mix.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class PosterBuildActivity$$ViewBinder<T extends com.melmeria.nmp.mix.activity.PosterBuildActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = (GridView) finder.castView(view, R.id.gv, "field 'gv'");
  }

  @Override
  public void unbind(T target) {
    target.gv = null;
  }
}
