/*
 * Copies the views of a HomeSearchActivity layout into the activity's fields, and clears them
 * again. bind looks up each id in the given source and casts it to the field's type; unbind sets
 * the same eight fields back to null.
 */
package com.melmeria.nmp.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.CustomNewsPager;

public class HomeSearchActivity$$ViewBinder<T extends HomeSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so ButterKnife's finder stops binding at the first id the layout
   * lacks. skuView and hirView are stored as plain Views and need no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPage'");
    target.viewPage = (CustomNewsPager) finder.castView(view, R.id.view_pager, "field 'viewPage'");
    view = finder.findRequiredView(source, R.id.tab_sku, "field 'tabSku'");
    target.tabSku = (RelativeLayout) finder.castView(view, R.id.tab_sku, "field 'tabSku'");
    view = finder.findRequiredView(source, R.id.tab_hir, "field 'tabHir'");
    target.tabHir = (RelativeLayout) finder.castView(view, R.id.tab_hir, "field 'tabHir'");
    view = finder.findRequiredView(source, R.id.tv_sku, "field 'tvSku'");
    target.tvSku = (TextView) finder.castView(view, R.id.tv_sku, "field 'tvSku'");
    view = finder.findRequiredView(source, R.id.tv_hir, "field 'tvHir'");
    target.tvHir = (TextView) finder.castView(view, R.id.tv_hir, "field 'tvHir'");
    view = finder.findRequiredView(source, R.id.sku_view, "field 'skuView'");
    target.skuView = view;
    view = finder.findRequiredView(source, R.id.hir_view, "field 'hirView'");
    target.hirView = view;
    view = finder.findRequiredView(source, R.id.action_tab, "field 'actionTab'");
    target.actionTab = (LinearLayout) finder.castView(view, R.id.action_tab, "field 'actionTab'");
  }

  /**
   * Drops the references so the target no longer holds the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.viewPage = null;
    target.tabSku = null;
    target.tabHir = null;
    target.tvSku = null;
    target.tvHir = null;
    target.skuView = null;
    target.hirView = null;
    target.actionTab = null;
  }
}
