/*
 * Binds the nine views of an ActiveTransactionAdapter.ViewHolder and clears them again.
 * ButterKnife.bind in the holder's constructor finds this class by its name. bind looks each id up
 * with findRequiredView, so a missing id fails immediately. The seven TextViews are cast to their
 * field types. viewTop and viewBottom are declared as plain View, so they are assigned without a
 * cast. unbind nulls all nine fields.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveTransactionAdapter$ViewHolder$$ViewBinder<T extends ActiveTransactionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is spelled tvNUm, and that spelling must match the holder's declaration exactly.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNUm'");
    target.tvNUm = finder.castView(view, R.id.tv_num, "field 'tvNUm'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'tvFrom'");
    target.tvFrom = finder.castView(view, R.id.tv_from, "field 'tvFrom'");
    view = finder.findRequiredView(source, R.id.sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.tv_clock, "field 'tvClock'");
    target.tvClock = finder.castView(view, R.id.tv_clock, "field 'tvClock'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.tv_tool, "field 'tvTool'");
    target.tvTool = finder.castView(view, R.id.tv_tool, "field 'tvTool'");
    view = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // No cast is needed because the field's type is View itself.
    target.viewTop = view;
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.viewBottom = view;
  }

  /**
   * Releases the same nine fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.tvNUm = null;
    target.tvFrom = null;
    target.tvSum = null;
    target.tvYear = null;
    target.tvClock = null;
    target.tvState = null;
    target.tvTool = null;
    target.viewTop = null;
    target.viewBottom = null;
  }
}
