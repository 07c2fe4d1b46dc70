/*
 * Looks up the required view with id list_view in the source and stores it, cast, in the target's
 * listview field; unbind sets that field back to null.
 */
package com.melmeria.nmp.data;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class DataMagicActivity$$ViewBinder<T extends DataMagicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listview'");
    target.listview = finder.castView(view, R.id.list_view, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
