/*
 * Wires a DerailsApplyAdapter.SkuViewHolder to its row: bind looks up the tv_name and time views
 * under the source and stores them in the holder's name and time fields, and unbind sets both
 * fields back to null.
 */
package com.melmeria.nmp.details.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.R;

public class DerailsApplyAdapter$SkuViewHolder$$ViewBinder<T extends DerailsApplyAdapter.SkuViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.time = null;
  }
}
