/*
 * Connects CompanySkuManagerActivity's view fields to the views in its layout. bind looks up each
 * of five ids and casts the view to the field's type; if a view is missing, it fails with a
 * message naming the field. unbind sets the same five fields back to null.
 */
package com.melmeria.nmp.company.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanySkuManagerActivity$$ViewBinder<T extends CompanySkuManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, so each of these five views
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.manager_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.manager_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.province, "field 'provinceNum'");
    target.provinceNum = finder.castView(view, R.id.province, "field 'provinceNum'");
    view = finder.findRequiredView(source, R.id.city, "field 'cityNum'");
    target.cityNum = finder.castView(view, R.id.city, "field 'cityNum'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'hospitalNum'");
    target.hospitalNum = finder.castView(view, R.id.hospital, "field 'hospitalNum'");
  }

  /**
   * Nulls the same fields so the activity stops holding these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
    target.provinceNum = null;
    target.cityNum = null;
    target.hospitalNum = null;
  }
}
