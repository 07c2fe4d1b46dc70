/*
 * View binding for the SKU manager detail screen. bind looks up eleven required views by resource
 * id in the given source and casts each one into the matching field of the target activity. unbind
 * sets those same fields back to null, so the activity no longer holds the views. bind has to run
 * before any of these fields is read.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;

import butterknife.ButterKnife;

public class SkuManagerDetailActivity$$ViewBinder<T extends SkuManagerDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a string naming the field, so a failed lookup can report which binding
   * broke. findRequiredView fails instead of returning null when the id is not found in source.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The view is fetched and then cast to the field's declared type; a mismatch between the
    // layout element and the field type shows up here.
    view = finder.findRequiredView(source, 2131297756, "field 'ivPic'");
    target.ivPic = finder.castView(view, 2131297756, "field 'ivPic'");
    view = finder.findRequiredView(source, 2131298902, "field 'tvName'");
    target.tvName = finder.castView(view, 2131298902, "field 'tvName'");
    view = finder.findRequiredView(source, 2131298772, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, 2131298772, "field 'tvCompany'");
    view = finder.findRequiredView(source, 2131298722, "field 'tvAuthNum'");
    target.tvAuthNum = finder.castView(view, 2131298722, "field 'tvAuthNum'");
    view = finder.findRequiredView(source, 2131299073, "field 'tvUndealNum'");
    target.tvUndealNum = finder.castView(view, 2131299073, "field 'tvUndealNum'");
    view = finder.findRequiredView(source, 2131298035, "field 'lv'");
    target.lv = finder.castView(view, 2131298035, "field 'lv'");
    view = finder.findRequiredView(source, 2131296716, "field 'disagreeNum'");
    target.disagreeNum = finder.castView(view, 2131296716, "field 'disagreeNum'");
    view = finder.findRequiredView(source, 2131297992, "field 'llSet'");
    target.llSet = finder.castView(view, 2131297992, "field 'llSet'");
    view = finder.findRequiredView(source, 2131298985, "field 'tvRefuseAll'");
    target.tvRefuseAll = finder.castView(view, 2131298985, "field 'tvRefuseAll'");
    view = finder.findRequiredView(source, 2131298735, "field 'tvCanCelAll'");
    target.tvCanCelAll = finder.castView(view, 2131298735, "field 'tvCanCelAll'");
    view = finder.findRequiredView(source, 2131298707, "field 'tvAgreeAll'");
    target.tvAgreeAll = finder.castView(view, 2131298707, "field 'tvAgreeAll'");
  }

  /**
   * Clears every field that bind sets, in the same order. Any field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.ivPic = null;
    target.tvName = null;
    target.tvCompany = null;
    target.tvAuthNum = null;
    target.tvUndealNum = null;
    target.lv = null;
    target.disagreeNum = null;
    target.llSet = null;
    target.tvRefuseAll = null;
    target.tvCanCelAll = null;
    target.tvAgreeAll = null;
  }
}
