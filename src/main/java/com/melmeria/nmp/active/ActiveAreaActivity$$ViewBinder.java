/*
 * Wires ActiveAreaActivity's annotated fields and click handlers to views in the inflated layout.
 * bind looks up each id with findRequiredView, casts the view to the field's type and stores it on
 * the target. It also puts debounced click listeners on the province tab, the city tab and the
 * location row, and these call the matching target methods. unbind clears the same fields so the
 * activity stops holding its views.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class ActiveAreaActivity$$ViewBinder<T extends com.melmeria.nmp.active.ActiveAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is absent, so every one of these
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.ll_pro, "field 'llPro' and method 'llPro'");
    target.llPro = finder.castView(view, R.id.ll_pro, "field 'llPro'");
    // DebouncingOnClickListener filters rapid repeated taps before calling llPro, and the city and
    // location listeners below do the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.llPro();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pro, "field 'tvPro'");
    target.tvPro = finder.castView(view, R.id.tv_pro, "field 'tvPro'");
    view = finder.findRequiredView(source, R.id.view_pro, "field 'viewPro'");
    // view_pro and view_city are plain View fields, so they are stored without a cast.
    target.viewPro = view;
    view = finder.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'llCity'");
    target.llCity = finder.castView(view, R.id.ll_city, "field 'llCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.llCity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.view_city, "field 'viewCity'");
    target.viewCity = view;
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.ll_gv, "field 'llGv'");
    target.llGv = finder.castView(view, R.id.ll_gv, "field 'llGv'");
    // rl_location has only a click handler and no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.rl_location, "method 'rlLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlLocation();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvLocation = null;
    target.llPro = null;
    target.tvPro = null;
    target.viewPro = null;
    target.llCity = null;
    target.tvCity = null;
    target.viewCity = null;
    target.gv = null;
    target.llGv = null;
  }
}
