/*
 * Connects ProxyActivity's fields and click handlers to its layout. bind finds four required views
 * by id in source, casts them to the field types where needed and stores them on the target. It
 * then gives the filter icon and the filter-done button click listeners that call onFilter and
 * onFilterDone. unbind clears the four fields again, but the listeners stay attached to their
 * views.
 */
package com.melmeria.nmp.proxy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class ProxyActivity$$ViewBinder<T extends ProxyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field or method the view is for; Finder includes it in the
    // error it raises when the required view is missing from the source.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
    view = finder.findRequiredView(source, R.id.view_mark, "field 'viewMark'");
    // No cast is needed here because viewMark is declared as a plain View.
    target.viewMark = view;
    view = finder.findRequiredView(source, R.id.stub_import, "field 'bac'");
    target.bac = finder.castView(view, R.id.stub_import, "field 'bac'");
    view = finder.findRequiredView(source, R.id.img_filter, "method 'onFilter'");
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilter();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_filter_done, "method 'onFilterDone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterDone();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.expandableListView = null;
    target.viewMark = null;
    target.bac = null;
  }
}
