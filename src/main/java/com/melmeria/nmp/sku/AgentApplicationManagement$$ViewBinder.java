/*
 * Connects the agent application screen's paging list and its no-result label to their views in
 * the activity's layout, looked up by id and cast to each field's type. unbind clears both fields
 * back to null.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class AgentApplicationManagement$$ViewBinder<T extends AgentApplicationManagement> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_agent_application, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_agent_application, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.noResult = null;
  }
}
