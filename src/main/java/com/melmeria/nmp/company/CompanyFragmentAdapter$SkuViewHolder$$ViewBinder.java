/*
 * Fills the nineteen view fields of a SKU-row holder from its inflated row, and nulls all nineteen
 * in unbind. The SkuViewHolder constructor in CompanyFragmentAdapter calls ButterKnife.bind, which
 * reaches bind here with the row as source. The adapter's getView then writes item data into these
 * fields on each call. The two methods must cover the same set of fields, so that unbind releases
 * each view that bind assigned.
 */
package com.melmeria.nmp.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyFragmentAdapter$SkuViewHolder$$ViewBinder<T extends CompanyFragmentAdapter.SkuViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order and stop at the first failure. findRequiredView throws when the
   * id is absent from the row, and castView throws when the view it found is not of the field's
   * declared type; for example, similar_label must be a LinearLayout. The quoted field strings
   * only label those error messages.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
    // The ids view_num, comment_num and layout_comment are shared with the recruitment row, so
    // they resolve to whichever views the passed row contains.
    view = finder.findRequiredView(source, R.id.view_num, "field 'viewNum'");
    target.viewNum = finder.castView(view, R.id.view_num, "field 'viewNum'");
    view = finder.findRequiredView(source, R.id.comment_num, "field 'commentNum'");
    target.commentNum = finder.castView(view, R.id.comment_num, "field 'commentNum'");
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
  }

  /**
   * Clears exactly the fields set in bind, so a newly bound field has to be added to both methods.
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
  }
}
