/*
 * Attaches the six views of a ManagerAdapter.ViewHolder to the views with matching ids in a row:
 * the area and name labels, and the four layouts whose visibility and click handling
 * ManagerAdapter switches for each item. In bind, each id must be present and of the field's type;
 * unbind clears each reference that bind set.
 */
package com.melmeria.nmp.company.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ManagerAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.company.adapter.ManagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
    target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
    // llManager is the layout that takes the row's click listener; the other three layouts are
    // only shown or hidden.
    view = finder.findRequiredView(source, R.id.ll_manager, "field 'llManager'");
    target.llManager = finder.castView(view, R.id.ll_manager, "field 'llManager'");
    view = finder.findRequiredView(source, R.id.ll_chat, "field 'llChat'");
    target.llChat = finder.castView(view, R.id.ll_chat, "field 'llChat'");
  }

  @Override public void unbind(T target) {
    target.area = null;
    target.name = null;
    target.llDetail = null;
    target.llPhone = null;
    target.llManager = null;
    target.llChat = null;
  }
}
