/*
 * Binds the views of the sku document screen to the activity's fields and clears them again: bind
 * looks up each required view by id in the source and stores it on the target, cast to the field's
 * type, and unbind sets every one of those fields back to null so the target stops holding the
 * views.
 */
package com.melmeria.nmp.mix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MyDocSkuActivity$$ViewBinder<T extends com.melmeria.nmp.mix.MyDocSkuActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is passed only as a description for the finder to use in its error
   * message if the id cannot be found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.ll_has_demanded_sku, "field 'llHasDemanded'");
    target.llHasDemanded = finder.castView(view, R.id.ll_has_demanded_sku, "field 'llHasDemanded'");
    view = finder.findRequiredView(source, R.id.tv_has_demanded_sku, "field 'tvHasDemanded'");
    target.tvHasDemanded = finder.castView(view, R.id.tv_has_demanded_sku, "field 'tvHasDemanded'");
    view = finder.findRequiredView(source, R.id.view_has_demanded_sku, "field 'viewHasDemanded'");
    // The two underline views are held in plain View fields, so they are stored without a cast.
    target.viewHasDemanded = view;
    view = finder.findRequiredView(source, R.id.ll_has_collected_sku, "field 'llHasCollected'");
    target.llHasCollected = finder.castView(view, R.id.ll_has_collected_sku, "field 'llHasCollected'");
    view = finder.findRequiredView(source, R.id.tv_has_collected_sku, "field 'tvHasCollected'");
    target.tvHasCollected = finder.castView(view, R.id.tv_has_collected_sku, "field 'tvHasCollected'");
    view = finder.findRequiredView(source, R.id.view_has_collected_sku, "field 'viewHasCollected'");
    target.viewHasCollected = view;
  }

  /**
   * Clears the same eight fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
    target.llHasDemanded = null;
    target.tvHasDemanded = null;
    target.viewHasDemanded = null;
    target.llHasCollected = null;
    target.tvHasCollected = null;
    target.viewHasCollected = null;
  }
}
