/*
 * Connects an AuthedShopFragment to its layout: bind finds the swipe layout, paging list and
 * no-result text by id through the ButterKnife finder and casts each into the matching target
 * field, and unbind sets those three fields back to null.
 */
package com.melmeria.nmp.SkuManager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class AuthedShopFragment$$ViewBinder<T extends AuthedShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a layout missing one of these ids fails during bind instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.sr_layout, "field 'srLayout'");
    target.srLayout = (SwipeRefreshLayout) finder.castView(view, R.id.sr_layout, "field 'srLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (PagingListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = (TextView) finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.srLayout = null;
    target.lv = null;
    target.tvNoResult = null;
  }
}
