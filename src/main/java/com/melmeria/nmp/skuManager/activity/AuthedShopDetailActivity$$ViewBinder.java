/*
 * Connects AuthedShopDetailActivity's four view fields to its layout. bind looks up each view by
 * resource id, failing if the view is absent, and casts it to the field's type; unbind sets every
 * field back to null so the views are no longer held.
 */
package com.melmeria.nmp.skuManager.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovik.listview.PagingListView;

public class AuthedShopDetailActivity$$ViewBinder<T extends com.melmeria.nmp.skuManager.activity.AuthedShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears only in the error raised when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, 2131298902, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, 2131298902, "field 'tvName'");
    view = finder.findRequiredView(source, 2131298773, "field 'tvContact'");
    target.tvContact = (TextView) finder.castView(view, 2131298773, "field 'tvContact'");
    view = finder.findRequiredView(source, 2131298035, "field 'lv'");
    target.lv = (PagingListView) finder.castView(view, 2131298035, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = (TextView) finder.castView(view, 2131298920, "field 'tvNoResult'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvContact = null;
    target.lv = null;
    target.tvNoResult = null;
  }
}
