/*
 * Binds the notice list activity's paging list and no-result text view to its fields by id,
 * casting each to the field's type, and sets both fields back to null on unbind. findRequiredView
 * throws when an id is not found in the source.
 */
package com.melmeria.nmp.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_notice, "field 'lv'");
    target.noticeList = (PagingListView) finder.castView(view, R.id.lv_notice, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = (TextView) finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.noticeList = null;
    target.tvNoResult = null;
  }
}
