/*
 * Connects TenderActivity's view fields to views in the given source by fixed resource IDs, and
 * disconnects them again. bind finds each required view through the finder, casts it into the
 * matching field on the target, and attaches a click listener to the channel row that calls
 * target.channel(). unbind clears the same seven fields, so call it only after bind.
 */
package com.melmeria.nmp.tender.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class TenderActivity$$ViewBinder<T extends com.melmeria.nmp.tender.activity.TenderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first looked up as required and then cast into its field. The quoted description
   * is the text used when a lookup or cast fails, and for rlSkuChannel it names both the field and
   * the method because that one view feeds both.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
    view = finder.findRequiredView(source, 2131296730, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, 2131296730, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, 2131298713, "field 'tvArea'");
    target.tvArea = finder.castView(view, 2131298713, "field 'tvArea'");
    view = finder.findRequiredView(source, 2131296390, "field 'lvArea'");
    target.lvArea = finder.castView(view, 2131296390, "field 'lvArea'");
    view = finder.findRequiredView(source, 2131296745, "field 'edTenderText'");
    target.edTenderText = finder.castView(view, 2131296745, "field 'edTenderText'");
    view = finder.findRequiredView(source, 2131299017, "field 'tvSkuChannel'");
    target.tvSkuChannel = finder.castView(view, 2131299017, "field 'tvSkuChannel'");
    view = finder.findRequiredView(source, 2131298392, "field 'rlSkuChannel' and method 'channel'");
    target.rlSkuChannel = finder.castView(view, 2131298392, "field 'rlSkuChannel'");
    // Butter Knife's debouncing listener calls doClick, which forwards the tap to the activity's
    // channel() handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.channel();
        }
      });
  }

  /**
   * Nulls exactly the fields that bind set, so the activity no longer holds references to its
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvNoResult = null;
    target.mDrawerLayout = null;
    target.tvArea = null;
    target.lvArea = null;
    target.edTenderText = null;
    target.tvSkuChannel = null;
    target.rlSkuChannel = null;
  }
}
