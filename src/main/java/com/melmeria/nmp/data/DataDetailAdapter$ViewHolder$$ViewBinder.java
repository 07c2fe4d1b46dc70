/*
 * Fills the five views of one related-SKU row into a DataDetailAdapter.ViewHolder, then clears
 * them again. bind finds each view by id in source through the finder, which requires the view to
 * exist, and casts it to the field's type; the quoted field name labels any failure. unbind nulls
 * the same five fields so the holder stops referring to the row's views.
 */
package com.melmeria.nmp.data;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class DataDetailAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.data.DataDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_sku, "field 'imgSku'");
    target.imgSku = finder.castView(view, R.id.img_sku, "field 'imgSku'");
    view = finder.findRequiredView(source, R.id.tv_sku_name, "field 'tvSkuName'");
    target.tvSkuName = finder.castView(view, R.id.tv_sku_name, "field 'tvSkuName'");
    view = finder.findRequiredView(source, R.id.tv_sku_specs, "field 'tvSkuSpecs'");
    target.tvSkuSpecs = finder.castView(view, R.id.tv_sku_specs, "field 'tvSkuSpecs'");
    view = finder.findRequiredView(source, R.id.tv_sku_factory, "field 'tvSkuFactory'");
    target.tvSkuFactory = finder.castView(view, R.id.tv_sku_factory, "field 'tvSkuFactory'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'tvAuth'");
    target.tvAuth = finder.castView(view, R.id.tv_auth, "field 'tvAuth'");
  }

  @Override
  public void unbind(T target) {
    target.imgSku = null;
    target.tvSkuName = null;
    target.tvSkuSpecs = null;
    target.tvSkuFactory = null;
    target.tvAuth = null;
  }
}
