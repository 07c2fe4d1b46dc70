/*
 * Binds the shop name, contact line, paging list and empty-result label of the detail screen, and
 * clears those four fields on unbind. A missing id fails in ButterKnife's required-view finder,
 * whose message names the field.
 */
package com.melmeria.nmp.SkuManager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class AuthedShopDetailActivity$$ViewBinder<T extends AuthedShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tvContact'");
    target.tvContact = finder.castView(view, R.id.tv_contact, "field 'tvContact'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  /**
   * Nulling the fields releases the activity's hold on its views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvContact = null;
    target.lv = null;
    target.tvNoResult = null;
  }
}
