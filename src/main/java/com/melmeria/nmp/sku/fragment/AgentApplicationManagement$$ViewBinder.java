/*
 * Attaches views from the source to an AgentApplicationManagement target. bind looks up each
 * required view by resource id, casts it, and stores it in the lv and titleView fields. unbind
 * sets both fields back to null so the target no longer holds the views.
 */
package com.melmeria.nmp.sku.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovik.listview.PagingListView;

public class AgentApplicationManagement$$ViewBinder<T extends com.melmeria.nmp.sku.fragment.AgentApplicationManagement> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298036, "field 'lv'");
    target.lv = finder.castView(view, 2131298036, "field 'lv'");
    view = finder.findRequiredView(source, 2131298919, "field 'titleView'");
    target.titleView = finder.castView(view, 2131298919, "field 'titleView'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.titleView = null;
  }
}
