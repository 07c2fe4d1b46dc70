/*
 * Binds the activity's required `listView` view by its id, casting it to `ListView` and assigning
 * the field in `bind`, then clears that field again in `unbind` so the widget is no longer
 * referenced.
 */
package com.melmeria.nmp.recruit;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class RecruitOptionActivity$$ViewBinder<T extends RecruitOptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
