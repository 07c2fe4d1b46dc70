/*
 * Looks up the two views CompanyActivity needs by id and assigns them to its lv and tvNoResult
 * fields. findRequiredView fails if either view is missing, and unbind clears both references so
 * the activity's views can be released.
 */
package com.melmeria.nmp.company.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovik.listview.PagingListView;

public class CompanyActivity$$ViewBinder<T extends CompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296624, "field 'lv'");
    target.lv = finder.castView(view, 2131296624, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
