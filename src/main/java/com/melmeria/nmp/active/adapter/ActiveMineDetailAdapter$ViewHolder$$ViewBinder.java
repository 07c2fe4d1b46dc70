/*
 * Fills the label and value text views of an ActiveMineDetailAdapter holder from a row view, and
 * unbind sets them back to null. Binding fails if either id is missing.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveMineDetailAdapter$ViewHolder$$ViewBinder<T extends ActiveMineDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.dec, "field 'dec'");
    target.dec = finder.castView(view, R.id.dec, "field 'dec'");
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.dec = null;
  }
}
