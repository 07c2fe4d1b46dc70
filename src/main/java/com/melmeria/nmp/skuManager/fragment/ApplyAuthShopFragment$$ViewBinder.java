/*
 * Binds the refresh layout, paging list and no-result text of ApplyAuthShopFragment. bind looks up
 * each view in the source, casts it to the field's type and fails with the field's name if it is
 * missing. unbind sets all three fields back to null, so the fragment must not use them
 * afterwards.
 */
package com.melmeria.nmp.skuManager.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.galvovik.listview.PagingListView;

public class ApplyAuthShopFragment$$ViewBinder<T extends ApplyAuthShopFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298518, "field 'srLayout'");
    target.srLayout = finder.castView(view, 2131298518, "field 'srLayout'");
    view = finder.findRequiredView(source, 2131298035, "field 'lv'");
    target.lv = finder.castView(view, 2131298035, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
  }

  @Override
  public void unbind(T target) {
    target.srLayout = null;
    target.lv = null;
    target.tvNoResult = null;
  }
}
