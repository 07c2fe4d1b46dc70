/*
 * Fills the two view fields of ActiveMineTransactionActivity from its layout and clears them
 * again. bind looks up each view by id and casts it to the field's type, and unbind sets the same
 * fields back to null.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class ActiveMineTransactionActivity$$ViewBinder<T extends ActiveMineTransactionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The quoted field name is used
    // only in that failure's message.
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.tvNoResult = null;
    target.lv = null;
  }
}
