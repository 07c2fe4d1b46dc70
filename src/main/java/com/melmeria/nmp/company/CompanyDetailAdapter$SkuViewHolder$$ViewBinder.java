/*
 * Connects the twenty-two view fields of a SkuViewHolder to views inside the row that the adapter
 * inflates from list_item_sku, and releases them again. The holder's constructor calls
 * ButterKnife.bind, which runs bind here, and the adapter then writes these fields on every
 * onBindViewHolder. So each of them must be resolved before the first bind of a row. unbind is the
 * counterpart: it sets the same twenty-two fields to null, and any later read of them sees null.
 */
package com.melmeria.nmp.company;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyDetailAdapter$SkuViewHolder$$ViewBinder<T extends CompanyDetailAdapter.SkuViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the row, and castView returns the view typed
   * as the target field. So a layout whose rl_specs is not a LinearLayout, or whose row lacks an
   * id such as similar_label, fails here when the holder is built, not later in the adapter. The
   * quoted text only names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sku_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_sku_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_sku_specs, "field 'specs'");
    target.specs = finder.castView(view, R.id.tv_sku_specs, "field 'specs'");
    view = finder.findRequiredView(source, R.id.rl_specs, "field 'rlSpecs'");
    target.rlSpecs = finder.castView(view, R.id.rl_specs, "field 'rlSpecs'");
    view = finder.findRequiredView(source, R.id.tv_sku_factory, "field 'factory'");
    target.factory = finder.castView(view, R.id.tv_sku_factory, "field 'factory'");
    view = finder.findRequiredView(source, R.id.tv_sku_adva, "field 'adva'");
    target.adva = finder.castView(view, R.id.tv_sku_adva, "field 'adva'");
    view = finder.findRequiredView(source, R.id.tv_sku_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_sku_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.rl_adva, "field 'rlAdva'");
    target.rlAdva = finder.castView(view, R.id.rl_adva, "field 'rlAdva'");
    view = finder.findRequiredView(source, R.id.view_num, "field 'viewNum'");
    target.viewNum = finder.castView(view, R.id.view_num, "field 'viewNum'");
    view = finder.findRequiredView(source, R.id.comment_num, "field 'commentNum'");
    target.commentNum = finder.castView(view, R.id.comment_num, "field 'commentNum'");
    // layoutComment and layoutUp are the two views the adapter later gives both a click listener
    // and the shared pressed-state touch listener.
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
    target.layoutComment = finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
    view = finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = finder.castView(view, R.id.category, "field 'category'");
    view = finder.findRequiredView(source, R.id.channel_1, "field 'channel1'");
    target.channel1 = finder.castView(view, R.id.channel_1, "field 'channel1'");
    view = finder.findRequiredView(source, R.id.channel_2, "field 'channel2'");
    target.channel2 = finder.castView(view, R.id.channel_2, "field 'channel2'");
    view = finder.findRequiredView(source, R.id.channel_3, "field 'channel3'");
    target.channel3 = finder.castView(view, R.id.channel_3, "field 'channel3'");
    view = finder.findRequiredView(source, R.id.layout_up, "field 'layoutUp'");
    target.layoutUp = finder.castView(view, R.id.layout_up, "field 'layoutUp'");
    view = finder.findRequiredView(source, R.id.iv_my_sku, "field 'ivMySku'");
    target.ivMySku = finder.castView(view, R.id.iv_my_sku, "field 'ivMySku'");
    view = finder.findRequiredView(source, R.id.sku_item_layout, "field 'skuItemLayout'");
    target.skuItemLayout = finder.castView(view, R.id.sku_item_layout, "field 'skuItemLayout'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
    view = finder.findRequiredView(source, R.id.similar_label, "field 'similarLabel'");
    target.similarLabel = finder.castView(view, R.id.similar_label, "field 'similarLabel'");
    // The collect group, its icon and its text are resolved together. The adapter switches the
    // icon background between the selected and unselected drawables and writes either a count or a
    // label into textCollect.
    view = finder.findRequiredView(source, R.id.ll_layout_collect, "field 'layoutCollect'");
    target.layoutCollect = finder.castView(view, R.id.ll_layout_collect, "field 'layoutCollect'");
    view = finder.findRequiredView(source, R.id.img_collect_grey, "field 'imgCollect'");
    target.imgCollect = finder.castView(view, R.id.img_collect_grey, "field 'imgCollect'");
    view = finder.findRequiredView(source, R.id.text_collect, "field 'textCollect'");
    target.textCollect = finder.castView(view, R.id.text_collect, "field 'textCollect'");
  }

  /**
   * Clears exactly the fields that bind set, so a field added to bind needs a matching line here,
   * or the holder keeps referring to that view.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.specs = null;
    target.rlSpecs = null;
    target.factory = null;
    target.adva = null;
    target.date = null;
    target.rlAdva = null;
    target.viewNum = null;
    target.commentNum = null;
    target.layoutComment = null;
    target.category = null;
    target.channel1 = null;
    target.channel2 = null;
    target.channel3 = null;
    target.layoutUp = null;
    target.ivMySku = null;
    target.skuItemLayout = null;
    target.noResult = null;
    target.similarLabel = null;
    target.layoutCollect = null;
    target.imgCollect = null;
    target.textCollect = null;
  }
}
