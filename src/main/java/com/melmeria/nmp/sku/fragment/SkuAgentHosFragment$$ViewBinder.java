/*
 * Connects SkuAgentHosFragment to its layout. bind looks up each required view by id, casts it to
 * the type of the matching field and stores it on the fragment. It also hooks the search button to
 * serchHos and the checked icon to showChecked. unbind clears the same seven fields, so the
 * fragment holds no views after it.
 */
package com.melmeria.nmp.sku.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class SkuAgentHosFragment$$ViewBinder<T extends SkuAgentHosFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing from the layout, so
    // a renamed id fails at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.edt_serch, "field 'edtSerch'");
    target.edtSerch = finder.castView(view, R.id.edt_serch, "field 'edtSerch'");
    view = finder.findRequiredView(source, R.id.btn_serch, "field 'btnSerch' and method 'serchHos'");
    target.btnSerch = finder.castView(view, R.id.btn_serch, "field 'btnSerch'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap runs serchHos once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serchHos();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_scroll_title, "field 'llScroll'");
    target.llScroll = finder.castView(view, R.id.ll_scroll_title, "field 'llScroll'");
    view = finder.findRequiredView(source, R.id.btn_checked, "field 'btnChecked' and method 'showChecked'");
    target.btnChecked = finder.castView(view, R.id.btn_checked, "field 'btnChecked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChecked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_none, "field 'tvNone'");
    target.tvNone = finder.castView(view, R.id.tv_none, "field 'tvNone'");
    view = finder.findRequiredView(source, R.id.hor_scroll_title, "field 'horScroll'");
    target.horScroll = finder.castView(view, R.id.hor_scroll_title, "field 'horScroll'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.edtSerch = null;
    target.btnSerch = null;
    target.llScroll = null;
    target.btnChecked = null;
    target.tvNone = null;
    target.horScroll = null;
  }
}
