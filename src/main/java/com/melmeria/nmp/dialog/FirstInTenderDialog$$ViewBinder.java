/*
 * Butter Knife binder for FirstInTenderDialog. bind finds the four views by id in the inflated
 * layout and assigns them; unbind sets them to null.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class FirstInTenderDialog$$ViewBinder<T extends FirstInTenderDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Object localView;
    // Each lookup is required, so a layout missing one of these ids fails the bind with the quoted
    // field name. castView also fails if the view is of the wrong type.
    localView = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView((View) localView, R.id.iv, "field 'iv'");
    localView = finder.findRequiredView(source, R.id.iv_pub, "field 'ivPub'");
    target.ivPub = finder.castView((View) localView, R.id.iv_pub, "field 'ivPub'");
    localView = finder.findRequiredView(source, R.id.rl_tender_tip, "field 'rlTenderTip'");
    target.rlTenderTip = finder.castView((View) localView, R.id.rl_tender_tip, "field 'rlTenderTip'");
    localView = finder.findRequiredView(source, R.id.iv_sku_up_tip, "field 'ivSkuUpTip'");
    target.ivSkuUpTip = finder.castView((View) localView, R.id.iv_sku_up_tip, "field 'ivSkuUpTip'");
  }

  @Override
  public void unbind(T target) {
    target.iv = null;
    target.ivPub = null;
    target.rlTenderTip = null;
    target.ivSkuUpTip = null;
  }
}
