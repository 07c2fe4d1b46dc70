/*
 * Binds four views of the jiyao list layout into a JiyaoFragment and releases them again. bind
 * looks up each id in source through the Finder and casts the view to the field's type. unbind
 * nulls the same four fields, so it belongs after a matching bind.
 */
package com.melmeria.nmp.data;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class JiyaoFragment$$ViewBinder<T extends com.melmeria.nmp.data.JiyaoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so a layout missing any of these four views
    // fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.page_list_data_jiyao, "field 'lv'");
    target.listView = (PagingListView) finder.castView(view, R.id.page_list_data_jiyao, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = (TextView) finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.data_magic_search, "field 'btnArea'");
    target.btnArea = (TextView) finder.castView(view, R.id.data_magic_search, "field 'btnArea'");
    view = finder.findRequiredView(source, R.id.data_magic_search_edit, "field 'searchEdit'");
    target.searchEdit = (EditText) finder.castView(view, R.id.data_magic_search_edit, "field 'searchEdit'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to views of a hierarchy that is going
    // away.
    target.listView = null;
    target.tvNoResult = null;
    target.btnArea = null;
    target.searchEdit = null;
  }
}
