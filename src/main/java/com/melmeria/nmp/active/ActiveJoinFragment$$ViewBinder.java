/*
 * Wires ActiveJoinFragment's annotated fields to views found under a root. bind looks up each id,
 * casts the view to the field's type and stores it. It also attaches debounced click handlers to
 * the join and actor buttons, which call clickJoin and clickActor. unbind clears the same seven
 * fields, so bind must run before the fragment touches any of them.
 */
package com.melmeria.nmp.active;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveJoinFragment$$ViewBinder<T extends ActiveJoinFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the layout lacks this id, so every
    // bound id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.frg_join, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.frg_join, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.information, "field 'llInformation'");
    target.llInformation = finder.castView(view, R.id.information, "field 'llInformation'");
    view = finder.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'clickJoin'");
    target.btnJoin = finder.castView(view, R.id.btn_join, "field 'btnJoin'");
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap calls clickJoin once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickJoin();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_actor, "field 'tvActor'");
    target.tvActor = finder.castView(view, R.id.tv_actor, "field 'tvActor'");
    view = finder.findRequiredView(source, R.id.btn_actor, "field 'relActor' and method 'clickActor'");
    target.relActor = finder.castView(view, R.id.btn_actor, "field 'relActor'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickActor();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_costitem, "field 'relCostItem'");
    target.relCostItem = finder.castView(view, R.id.rel_costitem, "field 'relCostItem'");
    view = finder.findRequiredView(source, R.id.flow_cost_tag, "field 'flowCostTag'");
    target.flowCostTag = finder.castView(view, R.id.flow_cost_tag, "field 'flowCostTag'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop its view references after its view is torn down.
    target.mScrollView = null;
    target.llInformation = null;
    target.btnJoin = null;
    target.tvActor = null;
    target.relActor = null;
    target.relCostItem = null;
    target.flowCostTag = null;
  }
}
