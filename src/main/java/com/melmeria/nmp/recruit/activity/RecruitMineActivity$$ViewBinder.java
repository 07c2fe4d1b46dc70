/*
 * Connects RecruitMineActivity's view fields to the views of a given source. bind looks up each of
 * the five views by resource id, casts it to the field's type and assigns it, and unbind sets the
 * same five fields back to null. The shortTip view also gets a click listener that calls closeTip,
 * so bind has to run before those fields or that click are used.
 */
package com.melmeria.nmp.recruit.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovik.listview.PagingListView;

public class RecruitMineActivity$$ViewBinder<T extends com.melmeria.nmp.recruit.activity.RecruitMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298921, "field 'tvNoResult'");
    target.tvNoResult = (LinearLayout) finder.castView(view, 2131298921, "field 'tvNoResult'");
    view = finder.findRequiredView(source, 2131296373, "field 'alert'");
    target.alert = (TextView) finder.castView(view, 2131296373, "field 'alert'");
    view = finder.findRequiredView(source, 2131298642, "field 'tip'");
    target.tip = (TextView) finder.castView(view, 2131298642, "field 'tip'");
    view = finder.findRequiredView(source, 2131298469, "field 'shortTip' and method 'closeTip'");
    target.shortTip = (TextView) finder.castView(view, 2131298469, "field 'shortTip'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a quick double tap calls closeTip only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeTip();
      }
    });
    view = finder.findRequiredView(source, 2131298156, "field 'lv'");
    target.lv = (PagingListView) finder.castView(view, 2131298156, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.tvNoResult = null;
    target.alert = null;
    target.tip = null;
    target.shortTip = null;
    target.lv = null;
  }
}
