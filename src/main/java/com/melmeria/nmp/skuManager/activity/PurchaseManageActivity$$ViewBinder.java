/*
 * Connects PurchaseManageActivity's two tab labels, its pager and its back image to the layout.
 * bind finds each required view by resource id and casts it to the field's type, failing on a
 * missing or mismatched view.
 */
package com.melmeria.nmp.skuManager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.news.model.CustomNewsPager;

public class PurchaseManageActivity$$ViewBinder<T extends com.melmeria.nmp.skuManager.activity.PurchaseManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298564, "field 'tabOrder'");
    target.tabOrder = (TextView) finder.castView(view, 2131298564, "field 'tabOrder'");
    view = finder.findRequiredView(source, 2131298567, "field 'tabShop'");
    target.tabShop = (TextView) finder.castView(view, 2131298567, "field 'tabShop'");
    view = finder.findRequiredView(source, 2131299523, "field 'mPager'");
    target.mPager = (CustomNewsPager) finder.castView(view, 2131299523, "field 'mPager'");
    view = finder.findRequiredView(source, 2131297703, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, 2131297703, "field 'ivBack'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all four fields lets the activity drop its references to the views once unbound.
    target.tabOrder = null;
    target.tabShop = null;
    target.mPager = null;
    target.ivBack = null;
  }
}
