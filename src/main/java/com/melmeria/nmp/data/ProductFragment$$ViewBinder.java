/*
 * Copies the four views that ProductFragment binds by id out of the inflated layout into its
 * fields, and sets those fields back to null on unbind. Each lookup is required, and the quoted
 * field name is the label used in the error raised when a view is absent or of the wrong type.
 */
package com.melmeria.nmp.data;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ProductFragment$$ViewBinder<T extends com.melmeria.nmp.data.ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_list_data_cfda, "field 'lv'");
    target.lv = finder.castView(view, R.id.page_list_data_cfda, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.data_magic_search, "field 'btnArea'");
    target.btnArea = finder.castView(view, R.id.data_magic_search, "field 'btnArea'");
    view = finder.findRequiredView(source, R.id.data_magic_search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.data_magic_search_edit, "field 'searchEdit'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
    target.btnArea = null;
    target.searchEdit = null;
  }
}
