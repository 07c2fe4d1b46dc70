/*
 * Connects a DataFragment's thirteen view fields to the views of its inflated layout, and
 * disconnects them again, through ButterKnife's ViewBinder contract.
 */
package com.melmeria.nmp.data.fragment;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Typed on T so the same binder also serves subclasses of DataFragment.
 */
public class DataFragment$$ViewBinder<T extends com.melmeria.nmp.data.fragment.DataFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn until it is assigned to its field.
    View view;
    view = finder.findRequiredView(source, 2131298209, "field 'lv'");
    target.lv = finder.castView(view, 2131298209, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
    view = finder.findRequiredView(source, 2131296686, "field 'btnArea'");
    target.btnArea = finder.castView(view, 2131296686, "field 'btnArea'");
    view = finder.findRequiredView(source, 2131299575, "field 'parentView'");
    target.parentView = finder.castView(view, 2131299575, "field 'parentView'");
    view = finder.findRequiredView(source, 2131298760, "field 'tvCollationDefault'");
    target.tvCollationDefault = finder.castView(view, 2131298760, "field 'tvCollationDefault'");
    view = finder.findRequiredView(source, 2131298762, "field 'tvCollationUp'");
    target.tvCollationUp = finder.castView(view, 2131298762, "field 'tvCollationUp'");
    view = finder.findRequiredView(source, 2131298761, "field 'tvCollationDown'");
    target.tvCollationDown = finder.castView(view, 2131298761, "field 'tvCollationDown'");
    view = finder.findRequiredView(source, 2131297989, "field 'llSelect'");
    target.llSelect = finder.castView(view, 2131297989, "field 'llSelect'");
    view = finder.findRequiredView(source, 2131296497, "field 'btnFilter'");
    target.btnFilter = finder.castView(view, 2131296497, "field 'btnFilter'");
    view = finder.findRequiredView(source, 2131298772, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, 2131298772, "field 'tvCompany'");
    view = finder.findRequiredView(source, 2131298754, "field 'tvClear'");
    target.tvClear = finder.castView(view, 2131298754, "field 'tvClear'");
    view = finder.findRequiredView(source, 2131297933, "field 'llInfo'");
    target.llInfo = finder.castView(view, 2131297933, "field 'llInfo'");
    view = finder.findRequiredView(source, 2131298271, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131298271, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
    target.btnArea = null;
    target.parentView = null;
    target.tvCollationDefault = null;
    target.tvCollationUp = null;
    target.tvCollationDown = null;
    target.llSelect = null;
    target.btnFilter = null;
    target.tvCompany = null;
    target.tvClear = null;
    target.llInfo = null;
    target.progressBar = null;
  }
}
