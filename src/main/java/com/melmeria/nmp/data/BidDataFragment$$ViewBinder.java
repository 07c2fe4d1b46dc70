/*
 * Binds the fragment's six view fields to views found by resource id, and clears them again. bind
 * runs one findRequiredView and castView pair per field, passing the field name for the failure
 * message when a view is absent or of the wrong type. unbind sets the same six fields back to
 * null.
 */
package com.melmeria.nmp.data;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class BidDataFragment$$ViewBinder<T extends BidDataFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are bound in order, and a missing view makes findRequiredView fail, so any field after
   * it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_list_data_zhongbiao, "field 'lv'");
    target.lv = finder.castView(view, R.id.page_list_data_zhongbiao, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.data_magic_search, "field 'btnArea'");
    target.btnArea = finder.castView(view, R.id.data_magic_search, "field 'btnArea'");
    view = finder.findRequiredView(source, R.id.data_magic_search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.data_magic_search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'sort'");
    target.sort = finder.castView(view, R.id.tv_sort, "field 'sort'");
    view = finder.findRequiredView(source, R.id.zhongbiao, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.zhongbiao, "field 'parentView'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
    target.btnArea = null;
    target.searchEdit = null;
    target.sort = null;
    target.parentView = null;
  }
}
