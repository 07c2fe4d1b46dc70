/*
 * Connects ActiveAreaActivity's annotated view fields and click handlers to the inflated layout,
 * and later releases them. bind looks up each view by id, casts it to the field's type and, for
 * ll_pro, ll_city and rl_location, attaches a debouncing click listener that calls the activity
 * method of the same name; unbind clears the fields again.
 */
package com.melmeria.nmp.active.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class ActiveAreaActivity$$ViewBinder<T extends com.melmeria.nmp.active.activity.ActiveAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails, with the description string in
    // its message, when an id is absent, so every id listed here must exist in the layout.
    View view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.<TextView>castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.ll_pro, "field 'llPro' and method 'llPro'");
    target.llPro = finder.<LinearLayout>castView(view, R.id.ll_pro, "field 'llPro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llPro();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pro, "field 'tvPro'");
    target.tvPro = finder.<TextView>castView(view, R.id.tv_pro, "field 'tvPro'");
    view = finder.findRequiredView(source, R.id.view_pro, "field 'viewPro'");
    // view_pro and view_city are stored as plain View, so no cast is needed.
    target.viewPro = view;
    view = finder.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'llCity'");
    target.llCity = finder.<LinearLayout>castView(view, R.id.ll_city, "field 'llCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llCity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.<TextView>castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.view_city, "field 'viewCity'");
    target.viewCity = view;
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = finder.<GridView>castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.ll_gv, "field 'llGv'");
    target.llGv = finder.<LinearLayout>castView(view, R.id.ll_gv, "field 'llGv'");
    // rl_location gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_location, "method 'rlLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlLocation();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind are not removed here.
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
