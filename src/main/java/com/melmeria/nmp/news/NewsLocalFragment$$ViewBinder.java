/*
 * Copies NewsLocalFragment's two required views from a view source into its fields, and unbind
 * sets both back to null.
 */
package com.melmeria.nmp.news;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class NewsLocalFragment$$ViewBinder<T extends NewsLocalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
