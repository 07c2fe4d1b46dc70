/*
 * Connects each field of ActiveAdapter.ViewHolder to a child of the inflated row and later
 * disconnects it. ButterKnife.bind(holder, row) reaches bind here. For each of the sixteen fields,
 * bind looks the view up by its numeric id with findRequiredView and casts it to the field's
 * declared type with castView. The quoted field name is used in the error raised when a view is
 * absent or has the wrong type. unbind clears the same sixteen fields so the holder no longer
 * references the row's views.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ActiveAdapter$ViewHolder$$ViewBinder<T extends ActiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing or mistyped view stops binding with an exception at that field, so the fields before
   * it are already set and the later ones stay null. Every id listed here must therefore exist in
   * the row layout the adapter inflates.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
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
    view = finder.findRequiredView(source, 2131298945, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, 2131298945, "field 'tvPrice'");
    view = finder.findRequiredView(source, 2131299071, "field 'tvTypeFirst'");
    target.tvTypeFirst = finder.castView(view, 2131299071, "field 'tvTypeFirst'");
    view = finder.findRequiredView(source, 2131299072, "field 'tvTypeSecond'");
    target.tvTypeSecond = finder.castView(view, 2131299072, "field 'tvTypeSecond'");
    view = finder.findRequiredView(source, 2131297720, "field 'ivEnroll'");
    target.ivEnroll = finder.castView(view, 2131297720, "field 'ivEnroll'");
    view = finder.findRequiredView(source, 2131297756, "field 'ivPic'");
    target.ivPic = finder.castView(view, 2131297756, "field 'ivPic'");
    view = finder.findRequiredView(source, 2131298806, "field 'ivEnd'");
    target.ivEnd = finder.castView(view, 2131298806, "field 'ivEnd'");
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
   * This method only writes nulls, so it neither looks up views nor throws for a missing one.
   * After it runs, the holder must be bound again before getView can use its fields.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvHold = null;
    target.tvTime = null;
    target.tvCity = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.tvTypeFirst = null;
    target.tvTypeSecond = null;
    target.ivEnroll = null;
    target.ivPic = null;
    target.ivEnd = null;
    target.ivPicLift = null;
    target.tvWeek = null;
    target.llBottom = null;
    target.rlPicRight = null;
    target.tvMineState = null;
  }
}
