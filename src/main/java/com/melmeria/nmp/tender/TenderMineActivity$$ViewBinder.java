/*
 * Binds the no-result layout, the top tip text and the content layout of TenderMineActivity to its
 * fields and clears them again. Each view is required and is cast to the field's type. unbind
 * nulls the three fields so the activity stops holding the views.
 */
package com.melmeria.nmp.tender;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class TenderMineActivity$$ViewBinder<T extends TenderMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_tender, "field 'NoResult'");
    target.NoResult = finder.castView(view, R.id.no_tender, "field 'NoResult'");
    view = finder.findRequiredView(source, R.id.tv_tip_top, "field 'tvTipTop'");
    target.tvTipTop = finder.castView(view, R.id.tv_tip_top, "field 'tvTipTop'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContnet'");
    target.llContnet = finder.castView(view, R.id.ll_content, "field 'llContnet'");
  }

  @Override public void unbind(T target) {
    target.NoResult = null;
    target.tvTipTop = null;
    target.llContnet = null;
  }
}
