/*
 * Binds the three views TenderMineActivity uses: bind looks up each required view by id in the
 * source, casts it and stores it in the activity's field, and unbind sets those same fields back
 * to null so the activity no longer holds them.
 */
package com.melmeria.nmp.tender.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class TenderMineActivity$$ViewBinder<T extends TenderMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.NoResult = finder.castView((View) finder.findRequiredView(source, R.id.NoResult, "field 'NoResult'"), R.id.NoResult, "field 'NoResult'");
    target.tvTipTop = finder.castView((View) finder.findRequiredView(source, R.id.tv_tip_top, "field 'tvTipTop'"), R.id.tv_tip_top, "field 'tvTipTop'");
    target.llContnet = finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'llContnet'"), R.id.ll_content, "field 'llContnet'");
  }

  @Override public void unbind(T target) {
    target.NoResult = null;
    target.tvTipTop = null;
    target.llContnet = null;
  }
}
