/*
 * Binds the fragment's refresh layout, list and empty-result label from the given source view, and
 * clears the same three fields on unbind. Each lookup uses ButterKnife's required-view finder,
 * which fails with the quoted field name in its message when the id is absent.
 */
package com.melmeria.nmp.SkuManager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class ApplyAuthShopFragment$$ViewBinder<T extends ApplyAuthShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sr_layout, "field 'srLayout'");
    target.srLayout = finder.castView(view, R.id.sr_layout, "field 'srLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  /**
   * Nulling the fields lets the fragment drop its references to views that are gone.
   */
  @Override public void unbind(T target) {
    target.srLayout = null;
    target.lv = null;
    target.tvNoResult = null;
  }
}
