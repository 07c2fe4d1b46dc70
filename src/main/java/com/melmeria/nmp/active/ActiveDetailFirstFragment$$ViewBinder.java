/*
 * Connects the fragment's message list, join button and empty-text fields to views from its
 * layout. bind looks up each id as a required view, so a missing id makes ButterKnife throw with
 * the quoted field text, then casts the view into its field. unbind sets the same three fields
 * back to null.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActiveDetailFirstFragment$$ViewBinder<T extends ActiveDetailFirstFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_msg, "field 'lvMsg'");
    target.lvMsg = finder.castView(view, R.id.rv_msg, "field 'lvMsg'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'");
    target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override
  public void unbind(T target) {
    target.lvMsg = null;
    target.tvJoin = null;
    target.tvNoResult = null;
  }
}
