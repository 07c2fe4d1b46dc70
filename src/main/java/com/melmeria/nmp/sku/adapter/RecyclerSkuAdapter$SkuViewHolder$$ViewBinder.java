/*
 * Connects each SkuViewHolder field to its view inside an inflated sku row, and later drops those
 * references. bind looks up every id in source through the ButterKnife Finder, casts the view to
 * the field's declared type and stores it on the target. unbind sets the same nineteen fields back
 * to null. ButterKnife.bind(this, view) in the holder's constructor runs this binding, so every
 * field is filled before onBindViewHolder reads it.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class RecyclerSkuAdapter$SkuViewHolder$$ViewBinder<T extends RecyclerSkuAdapter.SkuViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and castView fails when the view's
   * class does not match the field. The row layout must therefore contain every id listed here.
   * The quoted field name in each call is what the failure message reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup; only the cast result is kept on the target.
    // Adding a holder field means adding a find/cast pair here and a matching null assignment in
    // unbind.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_specs, "field 'specs'");
    target.specs = finder.castView(view, R.id.tv_specs, "field 'specs'");
    view = finder.findRequiredView(source, R.id.rl_specs, "field 'rlSpecs'");
    target.rlSpecs = finder.castView(view, R.id.rl_specs, "field 'rlSpecs'");
    view = finder.findRequiredView(source, R.id.tv_factory, "field 'factory'");
    target.factory = finder.castView(view, R.id.tv_factory, "field 'factory'");
    view = finder.findRequiredView(source, R.id.tv_adva, "field 'adva'");
    target.adva = finder.castView(view, R.id.tv_adva, "field 'adva'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.rl_adva, "field 'rlAdva'");
    target.rlAdva = finder.castView(view, R.id.rl_adva, "field 'rlAdva'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'category'");
    target.category = finder.castView(view, R.id.tv_category, "field 'category'");
    view = finder.findRequiredView(source, R.id.tv_channel1, "field 'channel1'");
    target.channel1 = finder.castView(view, R.id.tv_channel1, "field 'channel1'");
    view = finder.findRequiredView(source, R.id.tv_channel2, "field 'channel2'");
    target.channel2 = finder.castView(view, R.id.tv_channel2, "field 'channel2'");
    view = finder.findRequiredView(source, R.id.tv_channel3, "field 'channel3'");
    target.channel3 = finder.castView(view, R.id.tv_channel3, "field 'channel3'");
    view = finder.findRequiredView(source, R.id.iv_my_sku, "field 'ivMySku'");
    target.ivMySku = finder.castView(view, R.id.iv_my_sku, "field 'ivMySku'");
    view = finder.findRequiredView(source, R.id.sku_item_layout, "field 'skuItemLayout'");
    target.skuItemLayout = finder.castView(view, R.id.sku_item_layout, "field 'skuItemLayout'");
    // noResult and similarLabel are bound like the rest, even though onBindViewHolder hides them
    // outside similar mode, so both ids must exist in every row layout.
    view = finder.findRequiredView(source, R.id.tv_no_result_notify, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result_notify, "field 'noResult'");
    view = finder.findRequiredView(source, R.id.similar_label, "field 'similarLabel'");
    target.similarLabel = finder.castView(view, R.id.similar_label, "field 'similarLabel'");
    view = finder.findRequiredView(source, R.id.tv_view_num, "field 'tvViewNum'");
    target.tvViewNum = finder.castView(view, R.id.tv_view_num, "field 'tvViewNum'");
    view = finder.findRequiredView(source, R.id.tv_proxy_num, "field 'proxyNum'");
    target.proxyNum = finder.castView(view, R.id.tv_proxy_num, "field 'proxyNum'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.iv_is_auth, "field 'ivIsAuth'");
    target.ivIsAuth = finder.castView(view, R.id.iv_is_auth, "field 'ivIsAuth'");
  }

  /**
   * Clears every field assigned in bind, in the same order, so the holder no longer references the
   * row's views. The two lists must stay in step when fields are added or removed.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.specs = null;
    target.rlSpecs = null;
    target.factory = null;
    target.adva = null;
    target.date = null;
    target.rlAdva = null;
    target.category = null;
    target.channel1 = null;
    target.channel2 = null;
    target.channel3 = null;
    target.ivMySku = null;
    target.skuItemLayout = null;
    target.noResult = null;
    target.similarLabel = null;
    target.tvViewNum = null;
    target.proxyNum = null;
    target.ivIcon = null;
    target.ivIsAuth = null;
  }
}
