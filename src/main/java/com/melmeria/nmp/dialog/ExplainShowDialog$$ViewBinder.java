/*
 * Butter Knife binder for ExplainShowDialog. bind fetches the ten annotated views from the
 * inflated layout by id, casts each one to its field's type and assigns it; unbind sets every
 * field back to null.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ExplainShowDialog$$ViewBinder<T extends ExplainShowDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Object localView;
    // Every lookup is required, so each of these ids must exist in dialog_explain_show for all
    // dialog types, including views that a given type later hides. A missing id makes
    // findRequiredView fail, and the quoted field name appears in the message.
    localView = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    // castView fails if the view found under the id is not of the field's declared type, for
    // example a TextView field given an ImageView.
    target.tvHead = finder.castView((View) localView, R.id.tv_head, "field 'tvHead'");
    localView = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst'");
    target.tvFirst = finder.castView((View) localView, R.id.tv_first, "field 'tvFirst'");
    localView = finder.findRequiredView(source, R.id.tv_second, "field 'tvSecond'");
    target.tvSecond = finder.castView((View) localView, R.id.tv_second, "field 'tvSecond'");
    localView = finder.findRequiredView(source, R.id.tv_third, "field 'tvThird'");
    target.tvThird = finder.castView((View) localView, R.id.tv_third, "field 'tvThird'");
    localView = finder.findRequiredView(source, R.id.tv_fourth, "field 'tvFourth'");
    target.tvFourth = finder.castView((View) localView, R.id.tv_fourth, "field 'tvFourth'");
    localView = finder.findRequiredView(source, R.id.tv_title_center, "field 'tvTitleCenter'");
    target.tvTitleCenter = finder.castView((View) localView, R.id.tv_title_center, "field 'tvTitleCenter'");
    localView = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'");
    target.btOk = finder.castView((View) localView, R.id.bt_ok, "field 'btOk'");
    localView = finder.findRequiredView(source, R.id.ll_INfo, "field 'llINfo'");
    target.llINfo = finder.castView((View) localView, R.id.ll_INfo, "field 'llINfo'");
    localView = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView((View) localView, R.id.iv, "field 'iv'");
    localView = finder.findRequiredView(source, R.id.scroller, "field 'scroller'");
    target.scroller = finder.castView((View) localView, R.id.scroller, "field 'scroller'");
  }

  @Override
  public void unbind(T target) {
    target.tvHead = null;
    target.tvFirst = null;
    target.tvSecond = null;
    target.tvThird = null;
    target.tvFourth = null;
    target.tvTitleCenter = null;
    target.btOk = null;
    target.llINfo = null;
    target.iv = null;
    target.scroller = null;
  }
}
