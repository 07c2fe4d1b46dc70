/*
 * Binds the pager and tab layout fields of PurchaseShopFragment from the inflated view;
 * findRequiredView fails the binding when a view is missing instead of leaving a field null.
 */
package com.melmeria.nmp.skuManager.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.news.model.CustomNewsPager;

public class PurchaseShopFragment$$ViewBinder<T extends PurchaseShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298414, "field 'mPager'");
    target.mPager = finder.castView(view, 2131298414, "field 'mPager'");
    view = finder.findRequiredView(source, 2131298571, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, 2131298571, "field 'mTabLayout'");
  }

  /**
   * Both fields are null after this, so the fragment must rebind before using them.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.mTabLayout = null;
  }
}
