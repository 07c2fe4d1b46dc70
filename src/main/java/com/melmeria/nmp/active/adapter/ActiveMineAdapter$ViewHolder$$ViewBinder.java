/*
 * Binds the ten view fields of ActiveMineAdapter's row holder to views found inside a source, then
 * clears them again in unbind. bind looks each id up with findRequiredView and casts the result to
 * the field's declared type with castView. The quoted string names the field, and ButterKnife puts
 * it in its error when a view is missing. unbind sets every field to null so the holder no longer
 * references the row's views.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActiveMineAdapter$ViewHolder$$ViewBinder<T extends ActiveMineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one required view by id and casts it to the type of the matching
   * target field; the pairs are independent of each other.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131299060, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131299060, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131298838, "field 'tvHold'");
    target.tvHold = finder.castView(view, 2131298838, "field 'tvHold'");
    view = finder.findRequiredView(source, 2131299054, "field 'tvTime'");
    target.tvTime = finder.castView(view, 2131299054, "field 'tvTime'");
    view = finder.findRequiredView(source, 2131298750, "field 'tvCity'");
    target.tvCity = finder.castView(view, 2131298750, "field 'tvCity'");
    view = finder.findRequiredView(source, 2131298926, "field 'tvNum'");
    target.tvNum = finder.castView(view, 2131298926, "field 'tvNum'");
    view = finder.findRequiredView(source, 2131297757, "field 'ivPicLift'");
    target.ivPicLift = finder.castView(view, 2131297757, "field 'ivPicLift'");
    view = finder.findRequiredView(source, 2131299085, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, 2131299085, "field 'tvWeek'");
    view = finder.findRequiredView(source, 2131297879, "field 'llBottom'");
    target.llBottom = finder.castView(view, 2131297879, "field 'llBottom'");
    view = finder.findRequiredView(source, 2131298381, "field 'rlPicRight'");
    target.rlPicRight = finder.castView(view, 2131298381, "field 'rlPicRight'");
    view = finder.findRequiredView(source, 2131298894, "field 'tvMineState'");
    target.tvMineState = finder.castView(view, 2131298894, "field 'tvMineState'");
  }

  /**
   * Undoes bind field by field; afterwards the target object still exists, but every view field
   * reads null.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvHold = null;
    target.tvTime = null;
    target.tvCity = null;
    target.tvNum = null;
    target.ivPicLift = null;
    target.tvWeek = null;
    target.llBottom = null;
    target.rlPicRight = null;
    target.tvMineState = null;
  }
}
