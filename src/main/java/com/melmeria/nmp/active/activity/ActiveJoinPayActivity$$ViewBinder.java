/*
 * Binds ActiveJoinPayActivity's views. bind looks up each required view by id, stores it in the
 * activity's field and attaches debouncing click listeners that call the activity's click
 * handlers. unbind sets the stored fields back to null so they no longer reference the views.
 */
package com.melmeria.nmp.active.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActiveJoinPayActivity$$ViewBinder<T extends ActiveJoinPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout has no view under that id.
    view = finder.findRequiredView(source, 2131297676, "field 'll'");
    target.ll = finder.castView(view, 2131297676, "field 'll'");
    view = finder.findRequiredView(source, 2131298777, "field 'tvCost'");
    target.tvCost = finder.castView(view, 2131298777, "field 'tvCost'");
    view = finder.findRequiredView(source, 2131296576, "field 'cbZhiFuPay'");
    target.cbZhiFuPay = finder.castView(view, 2131296576, "field 'cbZhiFuPay'");
    view = finder.findRequiredView(source, 2131296575, "field 'cbWeChatPay'");
    target.cbWeChatPay = finder.castView(view, 2131296575, "field 'cbWeChatPay'");
    view = finder.findRequiredView(source, 2131296479, "field 'btnCancel' and method 'clickCancelActive'");
    target.btnCancel = finder.castView(view, 2131296479, "field 'btnCancel'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap runs clickCancelActive
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickCancelActive();
      }
    });
    // This view only gets a listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, 2131298019, "method 'clickZhiFuPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickZhiFuPay();
      }
    });
    view = finder.findRequiredView(source, 2131297573, "method 'clickPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickPay();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ll = null;
    target.tvCost = null;
    target.cbZhiFuPay = null;
    target.cbWeChatPay = null;
    target.btnCancel = null;
  }
}
