/*
 * Connects ActiveJoinPayActivity to its layout. bind looks up each required view by id, casts it
 * to the field's type and stores it on the target, then attaches click listeners that call the
 * activity's handlers. Three views get listeners, and two of them (ll_zhifupay and go_pay) are
 * looked up only for their clicks and get no field. unbind clears the five fields but leaves the
 * listeners on the views.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class ActiveJoinPayActivity$$ViewBinder<T extends ActiveJoinPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.include, "field 'll'");
    target.ll = finder.castView(view, R.id.include, "field 'll'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.cb_zhifupay, "field 'cbZhiFuPay'");
    target.cbZhiFuPay = finder.castView(view, R.id.cb_zhifupay, "field 'cbZhiFuPay'");
    view = finder.findRequiredView(source, R.id.cb_wechatpay, "field 'cbWeChatPay'");
    target.cbWeChatPay = finder.castView(view, R.id.cb_wechatpay, "field 'cbWeChatPay'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnCancel' and method 'clickCancelActive'");
    target.btnCancel = finder.castView(view, R.id.btn_back, "field 'btnCancel'");
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current one, so a quick double tap on the back button calls clickCancelActive once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCancelActive();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zhifupay, "method 'clickZhiFuPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickZhiFuPay();
      }
    });
    view = finder.findRequiredView(source, R.id.go_pay, "method 'clickPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickPay();
      }
    });
  }

  /**
   * Nulls only the fields that bind assigned; nothing here detaches the three click listeners.
   */
  @Override public void unbind(T target) {
    target.ll = null;
    target.tvCost = null;
    target.cbZhiFuPay = null;
    target.cbWeChatPay = null;
    target.btnCancel = null;
  }
}
