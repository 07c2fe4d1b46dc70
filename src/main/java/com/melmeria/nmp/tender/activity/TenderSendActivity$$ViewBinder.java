/*
 * Finds three required views in the source by resource id, casts each to the type of the matching
 * target field and assigns it; unbind clears those same three fields.
 */
package com.melmeria.nmp.tender.activity;

import android.view.View;

public class TenderSendActivity$$ViewBinder<T extends com.melmeria.nmp.tender.activity.TenderSendActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296529, "field 'btnSendTender'");
    target.btnSendTender = finder.castView(view, 2131296529, "field 'btnSendTender'");
    view = finder.findRequiredView(source, 2131299005, "field 'tvSendNum'");
    target.tvSendNum = finder.castView(view, 2131299005, "field 'tvSendNum'");
    view = finder.findRequiredView(source, 2131296828, "field 'etSend'");
    target.etSend = finder.castView(view, 2131296828, "field 'etSend'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target stops holding its views; it assumes
   * bind has already run.
   */
  @Override public void unbind(T target) {
    target.btnSendTender = null;
    target.tvSendNum = null;
    target.etSend = null;
  }
}
