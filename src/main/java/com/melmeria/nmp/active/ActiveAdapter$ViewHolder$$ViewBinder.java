/*
 * Generated Butter Knife binder for the adapter's row holder: bind finds each required child view
 * by its resource id in the row's view and casts it into the matching holder field, and unbind
 * clears the same fields. The holder's constructor reaches this class through ButterKnife.bind, so
 * the ids listed here must exist in the row layout, or binding fails as soon as a row is inflated.
 */
package com.melmeria.nmp.active;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

// Generated code from Butter Knife. Do not modify!
public class ActiveAdapter$ViewHolder$$ViewBinder<T extends ActiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up one view in source, then casts it to the field's declared type.
   * findRequiredView raises an error naming the field if the id is absent from the layout, so a
   * layout change that drops or renames an id breaks here, not later when the field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_hold, "field 'tvHold'");
    target.tvHold = finder.castView(view, R.id.tv_hold, "field 'tvHold'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_type_first, "field 'tvTypeFirst'");
    target.tvTypeFirst = finder.castView(view, R.id.tv_type_first, "field 'tvTypeFirst'");
    view = finder.findRequiredView(source, R.id.tv_type_second, "field 'tvTypeSecond'");
    target.tvTypeSecond = finder.castView(view, R.id.tv_type_second, "field 'tvTypeSecond'");
    view = finder.findRequiredView(source, R.id.iv_enroll, "field 'ivEnroll'");
    target.ivEnroll = finder.castView(view, R.id.iv_enroll, "field 'ivEnroll'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    // The view with id tv_end is stored in the field named ivEnd, which the holder declares as a
    // TextView, so the cast targets TextView despite the field's prefix.
    view = finder.findRequiredView(source, R.id.tv_end, "field 'ivEnd'");
    target.ivEnd = finder.castView(view, R.id.tv_end, "field 'ivEnd'");
    view = finder.findRequiredView(source, R.id.iv_pic_lift, "field 'ivPicLift'");
    target.ivPicLift = finder.castView(view, R.id.iv_pic_lift, "field 'ivPicLift'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.rl_pic_right, "field 'rlPicRight'");
    target.rlPicRight = finder.castView(view, R.id.rl_pic_right, "field 'rlPicRight'");
    view = finder.findRequiredView(source, R.id.tv_mine_state, "field 'tvMineState'");
    target.tvMineState = finder.castView(view, R.id.tv_mine_state, "field 'tvMineState'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer references the row's views. Any field
   * added to bind needs a matching line here.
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
