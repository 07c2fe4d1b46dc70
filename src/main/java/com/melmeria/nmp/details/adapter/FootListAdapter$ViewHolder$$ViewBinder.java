/*
 * Binds seventeen views of the SKU row to FootListAdapter.ViewHolder. These include the colon
 * labels and the rl_ containers around the specs, factory and advantage rows and the counters. For
 * each ID, bind finds the view under the source, casts it to the type of the matching field and
 * stores it. unbind sets all seventeen fields back to null. The lookups run in a fixed order, and
 * the first absent or wrongly typed view stops the sequence.
 */
package com.melmeria.nmp.details.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class FootListAdapter$ViewHolder$$ViewBinder<T extends FootListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The assignments run one after another. If a lookup fails, the fields above it are already set
   * and the ones below are untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Reused for every lookup. It only carries each found view from findRequiredView to castView.
    View view;
    view = finder.findRequiredView(source, R.id.t_name_image, "field 'tNameImage'");
    target.tNameImage = finder.castView(view, R.id.t_name_image, "field 'tNameImage'");
    view = finder.findRequiredView(source, R.id.t_title_name, "field 'tTitleName'");
    target.tTitleName = finder.castView(view, R.id.t_title_name, "field 'tTitleName'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.iv_my_sku, "field 'ivMySku'");
    target.ivMySku = finder.castView(view, R.id.iv_my_sku, "field 'ivMySku'");
    view = finder.findRequiredView(source, R.id.tv_sku_name, "field 'tvSkuName'");
    target.tvSkuName = finder.castView(view, R.id.tv_sku_name, "field 'tvSkuName'");
    view = finder.findRequiredView(source, R.id.tv_sku_specs_colon, "field 'tvSkuSpecsColon'");
    target.tvSkuSpecsColon = finder.castView(view, R.id.tv_sku_specs_colon, "field 'tvSkuSpecsColon'");
    view = finder.findRequiredView(source, R.id.tv_sku_specs, "field 'tvSkuSpecs'");
    target.tvSkuSpecs = finder.castView(view, R.id.tv_sku_specs, "field 'tvSkuSpecs'");
    // castView checks the view against the field's declared type. The rl_ fields are LinearLayout,
    // so the view with that ID must be a LinearLayout or binding fails.
    view = finder.findRequiredView(source, R.id.rl_specs, "field 'rlSpecs'");
    target.rlSpecs = finder.castView(view, R.id.rl_specs, "field 'rlSpecs'");
    view = finder.findRequiredView(source, R.id.tv_sku_factory_colon, "field 'tvSkuFactoryColon'");
    target.tvSkuFactoryColon = finder.castView(view, R.id.tv_sku_factory_colon, "field 'tvSkuFactoryColon'");
    view = finder.findRequiredView(source, R.id.tv_sku_factory, "field 'tvSkuFactory'");
    target.tvSkuFactory = finder.castView(view, R.id.tv_sku_factory, "field 'tvSkuFactory'");
    view = finder.findRequiredView(source, R.id.rl_factory, "field 'rlFactory'");
    target.rlFactory = finder.castView(view, R.id.rl_factory, "field 'rlFactory'");
    view = finder.findRequiredView(source, R.id.tv_sku_adva_colon, "field 'tvSkuAdvaColon'");
    target.tvSkuAdvaColon = finder.castView(view, R.id.tv_sku_adva_colon, "field 'tvSkuAdvaColon'");
    view = finder.findRequiredView(source, R.id.tv_sku_adva, "field 'tvSkuAdva'");
    target.tvSkuAdva = finder.castView(view, R.id.tv_sku_adva, "field 'tvSkuAdva'");
    view = finder.findRequiredView(source, R.id.rl_adva, "field 'rlAdva'");
    target.rlAdva = finder.castView(view, R.id.rl_adva, "field 'rlAdva'");
    view = finder.findRequiredView(source, R.id.xq_lll, "field 'xqLll'");
    target.xqLll = finder.castView(view, R.id.xq_lll, "field 'xqLll'");
    // The quoted field name in each call only labels the error raised when the view is missing or
    // of the wrong type.
    view = finder.findRequiredView(source, R.id.xq_sq, "field 'xqSq'");
    target.xqSq = finder.castView(view, R.id.xq_sq, "field 'xqSq'");
    view = finder.findRequiredView(source, R.id.rl_we, "field 'rlWe'");
    target.rlWe = finder.castView(view, R.id.rl_we, "field 'rlWe'");
  }

  /**
   * Nulls all seventeen fields, matching bind one for one, so the holder keeps no reference to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.tNameImage = null;
    target.tTitleName = null;
    target.ivIcon = null;
    target.ivMySku = null;
    target.tvSkuName = null;
    target.tvSkuSpecsColon = null;
    target.tvSkuSpecs = null;
    target.rlSpecs = null;
    target.tvSkuFactoryColon = null;
    target.tvSkuFactory = null;
    target.rlFactory = null;
    target.tvSkuAdvaColon = null;
    target.tvSkuAdva = null;
    target.rlAdva = null;
    target.xqLll = null;
    target.xqSq = null;
    target.rlWe = null;
  }
}
