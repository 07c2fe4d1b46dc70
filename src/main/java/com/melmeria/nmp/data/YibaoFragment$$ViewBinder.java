/*
 * Copies four views from an inflated layout into the matching fields of a YibaoFragment, and
 * clears those fields again. bind looks up each view by its resource id with findRequiredView,
 * which fails if the id is missing and names the quoted field in its message, and castView
 * converts the view to the field's type.
 */
package com.melmeria.nmp.data;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class YibaoFragment$$ViewBinder<T extends YibaoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_list_data_yibao, "field 'lv'");
    target.lv = finder.castView(view, R.id.page_list_data_yibao, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.data_magic_search, "field 'btnArea'");
    target.btnArea = finder.castView(view, R.id.data_magic_search, "field 'btnArea'");
    view = finder.findRequiredView(source, R.id.data_magic_search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.data_magic_search_edit, "field 'searchEdit'");
  }

  /**
   * Nulls the same four fields that bind filled, so the fragment no longer refers to views from a
   * destroyed layout.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
    target.btnArea = null;
    target.searchEdit = null;
  }
}
