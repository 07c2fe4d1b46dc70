/*
 * Connects each widget field of an ActiveMineAdapter.ViewHolder to the view with the matching id
 * inside one inflated list row, and clears those fields again. ButterKnife.bind in the holder's
 * constructor reaches bind here, and unbind is the reverse step. The fields handled in both
 * methods must match the @Bind annotations in the holder.
 */
package com.melmeria.nmp.active;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveMineAdapter$ViewHolder$$ViewBinder<T extends ActiveMineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView looks the id up in source and fails with the
   * quoted field description when the row layout lacks it. castView then converts the View to the
   * field's declared type, so a wrong widget type in the layout also fails here, at binding time.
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
   * Nulls each of the ten fields bound above so the holder keeps no references to the row views.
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
