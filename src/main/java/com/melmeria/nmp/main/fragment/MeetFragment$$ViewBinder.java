package com.melmeria.nmp.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MeetFragment$$ViewBinder<T extends MeetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.ll_no_result, "field 'llNoResult'");
    target.llNoResult = finder.castView(view, R.id.ll_no_result, "field 'llNoResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.llNoResult = null;
  }
}
