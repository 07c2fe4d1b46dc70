/*
 * Assigns the search list, the search or cancel label and the search field of
 * ProductSearchFragment from the inflated layout by id, failing with the quoted field name if one
 * is absent or mistyped. unbind sets those three fields back to null.
 */
package com.melmeria.nmp.data;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ProductSearchFragment$$ViewBinder<T extends com.melmeria.nmp.data.ProductSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.search_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvSearch = null;
    target.searchEdit = null;
  }
}
