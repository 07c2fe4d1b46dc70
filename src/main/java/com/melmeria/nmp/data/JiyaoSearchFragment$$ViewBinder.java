/*
 * Binds the search history list, the search or cancel label and the input box into a
 * JiyaoSearchFragment, and releases them. Each id is looked up through the Finder and cast to its
 * field type; unbind nulls all three fields.
 */
package com.melmeria.nmp.data;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class JiyaoSearchFragment$$ViewBinder<T extends com.melmeria.nmp.data.JiyaoSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, so a missing view fails at bind time.
    view = finder.findRequiredView(source, R.id.search_list, "field 'lv'");
    target.listView = (ListView) finder.castView(view, R.id.search_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = (EditText) finder.castView(view, R.id.search_edit, "field 'searchEdit'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.tvSearch = null;
    target.searchEdit = null;
  }
}
