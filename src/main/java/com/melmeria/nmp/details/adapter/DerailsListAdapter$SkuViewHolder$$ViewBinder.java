/*
 * Binds ten views of the SKU card to DerailsListAdapter.SkuViewHolder. For each ID, bind finds the
 * view under the source, casts it to the type of the matching field and stores it. unbind sets all
 * ten fields back to null. The pairs do not depend on each other, so their order only decides
 * which absent view is reported first.
 */
package com.melmeria.nmp.details.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class DerailsListAdapter$SkuViewHolder$$ViewBinder<T extends DerailsListAdapter.SkuViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an ID is absent. The quoted field name
   * in each call only labels the error raised for a missing view or for a view of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.tv_sku_specs, "field 'tvSkuSpecs'");
    target.tvSkuSpecs = finder.castView(view, R.id.tv_sku_specs, "field 'tvSkuSpecs'");
    view = finder.findRequiredView(source, R.id.tv_sku_factory, "field 'tvSkuFactory'");
    target.tvSkuFactory = finder.castView(view, R.id.tv_sku_factory, "field 'tvSkuFactory'");
    view = finder.findRequiredView(source, R.id.tv_sku_adva, "field 'tvSkuAdva'");
    target.tvSkuAdva = finder.castView(view, R.id.tv_sku_adva, "field 'tvSkuAdva'");
    view = finder.findRequiredView(source, R.id.xq_lll, "field 'xqLll'");
    target.xqLll = finder.castView(view, R.id.xq_lll, "field 'xqLll'");
    // This is the last lookup, so if xq_sq is absent the nine fields above are already assigned
    // when the error is raised.
    view = finder.findRequiredView(source, R.id.xq_sq, "field 'xqSq'");
    target.xqSq = finder.castView(view, R.id.xq_sq, "field 'xqSq'");
  }

  /**
   * Nulling the fields drops the holder's references to the card's views, so those views are not
   * kept alive through the holder.
   */
  @Override public void unbind(T target) {
    target.tNameImage = null;
    target.tTitleName = null;
    target.ivIcon = null;
    target.ivMySku = null;
    target.tvSkuName = null;
    target.tvSkuSpecs = null;
    target.tvSkuFactory = null;
    target.tvSkuAdva = null;
    target.xqLll = null;
    target.xqSq = null;
  }
}
