/*
 * Binds the join fragment's scroll view, information container, join button, actor and cost-item
 * rows and spinner into its fields through ButterKnife's Finder. It also routes clicks on the join
 * button to clickJoin. Unbind nulls all six fields.
 */
package com.melmeria.nmp.active.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.angmarch.views.NiceSpinner;

public class ActiveJoinFragment$$ViewBinder<T extends ActiveJoinFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails during bind if the layout lacks that view, so a mismatch between
    // layout and fields shows up at once rather than as a null field later.
    view = finder.findRequiredView(source, 2131297569, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, 2131297569, "field 'mScrollView'");
    view = finder.findRequiredView(source, 2131297683, "field 'llInformation'");
    target.llInformation = finder.castView(view, 2131297683, "field 'llInformation'");
    view = finder.findRequiredView(source, 2131296502, "field 'btnJoin' and method 'clickJoin'");
    target.btnJoin = finder.castView(view, 2131296502, "field 'btnJoin'");
    // The debouncing listener drops rapid repeat clicks before they reach clickJoin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickJoin();
      }
    });
    view = finder.findRequiredView(source, 2131296471, "field 'relActor'");
    target.relActor = finder.castView(view, 2131296471, "field 'relActor'");
    view = finder.findRequiredView(source, 2131298322, "field 'relCostItem'");
    target.relCostItem = finder.castView(view, 2131298322, "field 'relCostItem'");
    view = finder.findRequiredView(source, 2131298171, "field 'spinner'");
    target.spinner = finder.castView(view, 2131298171, "field 'spinner'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released while the fragment itself lives on.
    target.mScrollView = null;
    target.llInformation = null;
    target.btnJoin = null;
    target.relActor = null;
    target.relCostItem = null;
    target.spinner = null;
  }
}
