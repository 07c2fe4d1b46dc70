/*
 * Binds the nine view fields of ActiveMineDetailActivity to the views with matching ids, and later
 * clears them. bind does one lookup and one cast for each field, and unbind sets the same fields
 * back to null.
 */
package com.melmeria.nmp.active.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.core.ViewHelper.NoScrollGridView;

// Generated code from Butter Knife. Do not modify!
public class ActiveMineDetailActivity$$ViewBinder<T extends ActiveMineDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as a required view, so a layout missing one of these ids fails here
   * instead of leaving a null field. The cast uses the field's declared type, for example
   * NoScrollGridView for gv.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'tvEnter'");
    target.tvEnter = finder.castView(view, R.id.tv_enter, "field 'tvEnter'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
    target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
    view = finder.findRequiredView(source, R.id.tv_role, "field 'tvRole'");
    target.tvRole = finder.castView(view, R.id.tv_role, "field 'tvRole'");
    view = finder.findRequiredView(source, R.id.ll_add, "field 'llAdd'");
    target.llAdd = finder.castView(view, R.id.ll_add, "field 'llAdd'");
    view = finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'");
    target.llPrice = finder.castView(view, R.id.ll_price, "field 'llPrice'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.ll_shadow, "field 'llShadow'");
    target.llShadow = finder.castView(view, R.id.ll_shadow, "field 'llShadow'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvEnter = null;
    target.tvCancel = null;
    target.gv = null;
    target.ivTop = null;
    target.tvRole = null;
    target.llAdd = null;
    target.llPrice = null;
    target.tvPay = null;
    target.llShadow = null;
  }
}
