/*
 * Looks up the activity's picture grid and save button by resource id, fails if either view is
 * missing, and casts each into its field on the target. Unbinding clears both fields.
 */
package com.melmeria.nmp.mix.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SelectLocalPicsOrTakePics$$ViewBinder<T extends SelectLocalPicsOrTakePics> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_sku_img, "field 'rvSkuImg'");
    target.rvSkuImg = finder.castView(view, R.id.rv_sku_img, "field 'rvSkuImg'");
    view = finder.findRequiredView(source, R.id.save_butten, "field 'saveButten'");
    target.saveButten = finder.castView(view, R.id.save_butten, "field 'saveButten'");
  }

  @Override
  public void unbind(T target) {
    target.rvSkuImg = null;
    target.saveButten = null;
  }
}
