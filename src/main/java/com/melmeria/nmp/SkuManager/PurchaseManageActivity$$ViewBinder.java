/*
 * Binds the activity's two tab labels, its page container and its back icon from the inflated
 * layout into its fields, failing with an error that names the field if any view id is missing.
 * unbind nulls the same four fields so they no longer hold views.
 */
package com.melmeria.nmp.SkuManager;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class PurchaseManageActivity$$ViewBinder<T extends com.melmeria.nmp.SkuManager.PurchaseManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_order, "field 'tabOrder'");
    target.tabOrder = finder.castView(view, R.id.tab_order, "field 'tabOrder'");
    view = finder.findRequiredView(source, R.id.tab_shop, "field 'tabShop'");
    target.tabShop = finder.castView(view, R.id.tab_shop, "field 'tabShop'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.view_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
  }

  @Override public void unbind(T target) {
    target.tabOrder = null;
    target.tabShop = null;
    target.mPager = null;
    target.ivBack = null;
  }
}
