/*
 * Fills the activity's view fields from the inflated layout and makes taps on the short tip call
 * closeTip. unbind clears the same fields, so the activity stops holding the views. bind must run
 * before any code reads these fields.
 */
package com.melmeria.nmp.recruit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class RecruitMineActivity$$ViewBinder<T extends RecruitMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tvNoResult = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_result_custom, "field 'tvNoResult'"), R.id.tv_no_result_custom, "field 'tvNoResult'");
    target.alert = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.alert, "field 'alert'"), R.id.alert, "field 'alert'");
    target.tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tip, "field 'tip'"), R.id.tip, "field 'tip'");
    // The short tip view is looked up once and serves both the field and the click listener, so
    // the description names both uses.
    View view = (View) finder.findRequiredView(source, R.id.short_tip, "field 'shortTip' and method 'closeTip'");
    target.shortTip = (TextView) finder.castView(view, R.id.short_tip, "field 'shortTip'");
    // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
    // runs closeTip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeTip();
      }
    });
    target.lv = (PagingListView) finder.castView((View) finder.findRequiredView(source, R.id.myrecruit_list, "field 'lv'"), R.id.myrecruit_list, "field 'lv'");
  }

  /**
   * Clears exactly the five fields that bind set; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.tvNoResult = null;
    target.alert = null;
    target.tip = null;
    target.shortTip = null;
    target.lv = null;
  }
}
