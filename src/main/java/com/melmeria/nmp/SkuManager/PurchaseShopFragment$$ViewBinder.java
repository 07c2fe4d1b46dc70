/*
 * Binds the shop fragment's inner pager and tab strip from its inflated layout, failing if either
 * id is absent. unbind nulls both fields so the fragment drops its view references.
 */
package com.melmeria.nmp.SkuManager;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class PurchaseShopFragment$$ViewBinder<T extends com.melmeria.nmp.SkuManager.PurchaseShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sa_viewpager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.sa_viewpager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mTabLayout = null;
  }
}
