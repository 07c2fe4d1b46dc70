/*
 * Binds the eight row views of ApplyShopAdapter's ViewHolder to its fields and later clears them.
 * bind looks up each view in the source and stores it in the holder's field of the same name.
 * unbind sets every one of those fields back to null.
 */
package com.melmeria.nmp.skuManager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ApplyShopAdapter$ViewHolder$$ViewBinder<T extends ApplyShopAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the view is absent, so
    // every one of these views must exist in the row layout. castView then converts the found view
    // to the field's declared type.
    view = finder.findRequiredView(source, 2131299007, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, 2131299007, "field 'tvShopName'");
    view = finder.findRequiredView(source, 2131298895, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, 2131298895, "field 'tvMobile'");
    view = finder.findRequiredView(source, 2131297756, "field 'ivPic'");
    target.ivPic = finder.castView(view, 2131297756, "field 'ivPic'");
    view = finder.findRequiredView(source, 2131299025, "field 'tvSkuName'");
    target.tvSkuName = finder.castView(view, 2131299025, "field 'tvSkuName'");
    view = finder.findRequiredView(source, 2131298802, "field 'tvDosage'");
    target.tvDosage = finder.castView(view, 2131298802, "field 'tvDosage'");
    view = finder.findRequiredView(source, 2131299054, "field 'tvTime'");
    target.tvTime = finder.castView(view, 2131299054, "field 'tvTime'");
    view = finder.findRequiredView(source, 2131298706, "field 'tvAgree'");
    target.tvAgree = finder.castView(view, 2131298706, "field 'tvAgree'");
    view = finder.findRequiredView(source, 2131298986, "field 'tvReject'");
    target.tvReject = finder.castView(view, 2131298986, "field 'tvReject'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, all eight fields are null, so the holder's views must not be touched until
    // bind runs again.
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
