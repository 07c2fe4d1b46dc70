/*
 * Attaches the views of ActiveDetailActivity's layout to its annotated fields and wires the advice
 * button's click to clickAdvice. bind looks each id up in turn, and the finder fails if a required
 * view is missing. unbind sets every bound field back to null.
 */
package com.melmeria.nmp.active;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.CustomNewsPager;

public class ActiveDetailActivity$$ViewBinder<T extends ActiveDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView with castView, which casts the found view to the field's
    // type for that id.
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tab'");
    target.tab = finder.castView(view, R.id.tabs, "field 'tab'");
    view = finder.findRequiredView(source, R.id.header_img, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.header_img, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.ll_send, "field 'llSend'");
    target.llSend = finder.castView(view, R.id.ll_send, "field 'llSend'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.et_msg, "field 'etMsg'");
    target.etMsg = finder.castView(view, R.id.et_msg, "field 'etMsg'");
    view = finder.findRequiredView(source, R.id.ll_join_active, "field 'llJoinActive'");
    target.llJoinActive = finder.castView(view, R.id.ll_join_active, "field 'llJoinActive'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // The description names both the field and the method, so a missing btn_advice view is
    // reported against both bindings.
    view = finder.findRequiredView(source, R.id.btn_advice, "field 'btnAdvice' and method 'clickAdvice'");
    target.btnAdvice = finder.castView(view, R.id.btn_advice, "field 'btnAdvice'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls clickAdvice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdvice();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_join, "field 'btnJoin'");
    target.btnJoin = finder.castView(view, R.id.btn_join, "field 'btnJoin'");
  }

  @Override
  public void unbind(T target) {
    target.mCollapsingToolbarLayout = null;
    target.tab = null;
    target.imgHeader = null;
    target.llSend = null;
    target.tvSend = null;
    target.etMsg = null;
    target.llJoinActive = null;
    target.viewPager = null;
    target.btnAdvice = null;
    target.btnJoin = null;
  }
}
