/*
 * Binds the eight views of one apply-record row into a ViewHolder and clears them again on unbind.
 * Each id is looked up with ButterKnife's required-view finder, which fails with the quoted field
 * name when the row layout lacks it, and is then cast to the field's declared type.
 */
package com.melmeria.nmp.SkuManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.melmeria.nmp.R;

public class ApplyShopAdapter$ViewHolder$$ViewBinder<T extends ApplyShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind in the ViewHolder constructor, once for each newly inflated
   * row.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_sku_name, "field 'tvSkuName'");
    target.tvSkuName = finder.castView(view, R.id.tv_sku_name, "field 'tvSkuName'");
    view = finder.findRequiredView(source, R.id.tv_dosage, "field 'tvDosage'");
    target.tvDosage = finder.castView(view, R.id.tv_dosage, "field 'tvDosage'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
    target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
    view = finder.findRequiredView(source, R.id.tv_reject, "field 'tvReject'");
    target.tvReject = finder.castView(view, R.id.tv_reject, "field 'tvReject'");
  }

  /**
   * Clearing every field lets the holder release the row views it was bound to.
   */
  @Override public void unbind(T target) {
    target.tvShopName = null;
    target.tvMobile = null;
    target.ivPic = null;
    target.tvSkuName = null;
    target.tvDosage = null;
    target.tvTime = null;
    target.tvAgree = null;
    target.tvReject = null;
  }
}
