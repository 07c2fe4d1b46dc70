/*
 * Connects a RecruitActivity's views to its fields and click methods. bind looks up each required
 * view in the source through the Finder and casts it into the matching target field. It attaches
 * debounced click listeners that call clickJobTypeBtn and click, and unbind clears the same eight
 * fields.
 */
package com.melmeria.nmp.recruit.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RecruitActivity$$ViewBinder<T extends RecruitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297794, "field 'jobType'");
    target.jobType = finder.castView(view, 2131297794, "field 'jobType'");
    // One lookup serves both the field cast and the listener, so the click handler sits on exactly
    // the view that jobTypeBtn holds.
    view = finder.findRequiredView(source, 2131297795, "field 'jobTypeBtn' and method 'clickJobTypeBtn'");
    target.jobTypeBtn = finder.castView(view, 2131297795, "field 'jobTypeBtn'");
    // Taps arrive through doClick rather than onClick, and the handler reaches the activity only
    // through the final target captured here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickJobTypeBtn();
      }
    });
    view = finder.findRequiredView(source, 2131298300, "field 'lv'");
    target.lv = finder.castView(view, 2131298300, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
    view = finder.findRequiredView(source, 2131298450, "field 'search'");
    target.search = finder.castView(view, 2131298450, "field 'search'");
    // btnArea follows the same pattern as jobTypeBtn, with click as its handler.
    view = finder.findRequiredView(source, 2131296475, "field 'btnArea' and method 'click'");
    target.btnArea = finder.castView(view, 2131296475, "field 'btnArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, 2131297989, "field 'llSelect'");
    target.llSelect = finder.castView(view, 2131297989, "field 'llSelect'");
    view = finder.findRequiredView(source, 2131299496, "field 'viewBac'");
    target.viewBac = finder.castView(view, 2131299496, "field 'viewBac'");
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.jobType = null;
    target.jobTypeBtn = null;
    target.lv = null;
    target.tvNoResult = null;
    target.search = null;
    target.btnArea = null;
    target.llSelect = null;
    target.viewBac = null;
  }
}
