/*
 * Binds the two view fields of ActiveMineTransactionActivity, the no-result label and the paging
 * list, by id as required views, and sets both back to null in unbind.
 */
package com.melmeria.nmp.active.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

// Generated code from Butter Knife. Do not modify!
public class ActiveMineTransactionActivity$$ViewBinder<T extends ActiveMineTransactionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  /**
   * Clears both fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tvNoResult = null;
    target.lv = null;
  }
}
