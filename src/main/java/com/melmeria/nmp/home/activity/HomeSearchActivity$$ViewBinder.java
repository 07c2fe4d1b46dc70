/*
 * Wires HomeSearchActivity's annotated view fields to views looked up in source by fixed resource
 * ids, and releases them again. bind must run before the activity reads any of these fields.
 * unbind sets the same fourteen fields back to null so the activity no longer holds the views
 * after teardown.
 */
package com.melmeria.nmp.home.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.news.model.CustomNewsPager;

public class HomeSearchActivity$$ViewBinder<T extends HomeSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is absent from
   * source. A layout missing any of these views therefore stops binding at that point instead of
   * leaving a null field behind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131299523, "field 'viewPage'");
    // castView converts the found View to the field's declared type, here CustomNewsPager, and
    // takes the id and description again for its own error message.
    target.viewPage = finder.castView(view, 2131299523, "field 'viewPage'");
    view = finder.findRequiredView(source, 2131298568, "field 'tabSku'");
    target.tabSku = finder.castView(view, 2131298568, "field 'tabSku'");
    view = finder.findRequiredView(source, 2131298555, "field 'tabData'");
    target.tabData = finder.castView(view, 2131298555, "field 'tabData'");
    view = finder.findRequiredView(source, 2131298557, "field 'tabHir'");
    target.tabHir = finder.castView(view, 2131298557, "field 'tabHir'");
    view = finder.findRequiredView(source, 2131299012, "field 'tvSku'");
    target.tvSku = finder.castView(view, 2131299012, "field 'tvSku'");
    view = finder.findRequiredView(source, 2131298782, "field 'tvData'");
    target.tvData = finder.castView(view, 2131298782, "field 'tvData'");
    view = finder.findRequiredView(source, 2131298834, "field 'tvHir'");
    target.tvHir = finder.castView(view, 2131298834, "field 'tvHir'");
    view = finder.findRequiredView(source, 2131298499, "field 'skuView'");
    // Fields declared as plain View need no cast, so the found view is assigned directly.
    target.skuView = view;
    view = finder.findRequiredView(source, 2131296688, "field 'dataView'");
    target.dataView = view;
    view = finder.findRequiredView(source, 2131297609, "field 'hirView'");
    target.hirView = view;
    view = finder.findRequiredView(source, 2131298980, "field 'tvPurchase'");
    target.tvPurchase = finder.castView(view, 2131298980, "field 'tvPurchase'");
    view = finder.findRequiredView(source, 2131298284, "field 'purchaseView'");
    target.purchaseView = view;
    view = finder.findRequiredView(source, 2131298566, "field 'tabPurchase'");
    target.tabPurchase = finder.castView(view, 2131298566, "field 'tabPurchase'");
    view = finder.findRequiredView(source, 2131296357, "field 'actionTab'");
    target.actionTab = finder.castView(view, 2131296357, "field 'actionTab'");
  }

  /**
   * Clears exactly the fields that bind filled; a field added to bind needs a matching null
   * assignment here.
   */
  @Override public void unbind(T target) {
    target.viewPage = null;
    target.tabSku = null;
    target.tabData = null;
    target.tabHir = null;
    target.tvSku = null;
    target.tvData = null;
    target.tvHir = null;
    target.skuView = null;
    target.dataView = null;
    target.hirView = null;
    target.tvPurchase = null;
    target.purchaseView = null;
    target.tabPurchase = null;
    target.actionTab = null;
  }
}
