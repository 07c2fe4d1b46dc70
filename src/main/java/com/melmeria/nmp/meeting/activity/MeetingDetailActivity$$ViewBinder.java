/*
 * Finds each view of MeetingDetailActivity by id in the given source, casts it into the matching
 * field, and attaches debounced click listeners that all forward to one onViewClicked handler,
 * which tells the views apart by id. Four views get listeners: the three sort tabs and one id that
 * has no field. unbind clears the seven view fields but leaves the listeners attached.
 */
package com.melmeria.nmp.meeting.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nim.uikit.R;

public class MeetingDetailActivity$$ViewBinder<T extends MeetingDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming this description if the id is not in the layout,
    // so the activity cannot bind against a layout that lacks any of these ids.
    view = finder.findRequiredView(source, 2131298035, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131298035, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131298730, "field 'tvBtnTime' and method 'onViewClicked'");
    target.tvBtnTime = finder.castView(view, 2131298730, "field 'tvBtnTime'");
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap on a tab starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131298729, "field 'tvBtnContribution' and method 'onViewClicked'");
    target.tvBtnContribution = finder.castView(view, 2131298729, "field 'tvBtnContribution'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131297605, "field 'headerImg'");
    target.headerImg = finder.castView(view, 2131297605, "field 'headerImg'");
    view = finder.findRequiredView(source, 2131298901, "field 'tvMyProduct' and method 'onViewClicked'");
    target.tvMyProduct = finder.castView(view, 2131298901, "field 'tvMyProduct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131297954, "field 'llNoResult'");
    target.llNoResult = finder.castView(view, 2131297954, "field 'llNoResult'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // This id has only a method binding, so no field is assigned; onViewClicked closes the
    // activity for it.
    view = finder.findRequiredView(source, 2131297703, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvBtnTime = null;
    target.tvBtnContribution = null;
    target.headerImg = null;
    target.tvMyProduct = null;
    target.llNoResult = null;
    target.scrollView = null;
  }
}
