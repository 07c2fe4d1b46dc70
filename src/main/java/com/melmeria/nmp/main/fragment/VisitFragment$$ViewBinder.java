/*
 * Binds VisitFragment's views by id: it looks up the list and the no-result text view and stores
 * them in the target's fields. It also sets a click listener on a third view that calls
 * target.readAll(). unbind clears the two fields but leaves that listener in place.
 */
package com.melmeria.nmp.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovik.listview.PagingListView;

public class VisitFragment$$ViewBinder<T extends VisitFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298062, "field 'lv'");
    target.lv = finder.castView(view, 2131298062, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
    view = finder.findRequiredView(source, 2131298984, "method 'readAll'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.readAll();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
