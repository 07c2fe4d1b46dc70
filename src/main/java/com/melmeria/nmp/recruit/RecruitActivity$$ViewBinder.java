/*
 * Binds the recruit list screen's views to the fields of the activity it is given, and wires the
 * area button to the activity's click method; unbind clears the same seven fields.
 */
package com.melmeria.nmp.recruit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class RecruitActivity$$ViewBinder<T extends RecruitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView and then cast to the field's type, so a layout
   * without one of these ids fails here with the quoted field description instead of later with a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.job_type, "field 'jobType'");
    target.jobType = finder.castView(view, R.id.job_type, "field 'jobType'");
    view = finder.findRequiredView(source, R.id.job_type_btn, "field 'jobTypeBtn'");
    target.jobTypeBtn = finder.castView(view, R.id.job_type_btn, "field 'jobTypeBtn'");
    view = finder.findRequiredView(source, R.id.recruit_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.recruit_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'search'");
    target.search = finder.castView(view, R.id.search_text, "field 'search'");
    view = finder.findRequiredView(source, R.id.btn_area, "field 'btnArea' and method 'click'");
    target.btnArea = finder.castView(view, R.id.btn_area, "field 'btnArea'");
    // The debouncing listener stands in for the method binding, so rapid repeated taps on the area
    // button reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect'");
    target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.jobType = null;
    target.jobTypeBtn = null;
    target.lv = null;
    target.tvNoResult = null;
    target.search = null;
    target.btnArea = null;
    target.llSelect = null;
  }
}
