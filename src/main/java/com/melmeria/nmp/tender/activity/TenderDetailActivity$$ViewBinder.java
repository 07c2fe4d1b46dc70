/*
 * Copies views found in a source into the fields of a TenderDetailActivity and clears them again.
 * bind looks up each view by its number with findRequiredView, casts it with castView to the
 * field's declared type and assigns it; unbind sets the same twelve fields back to null.
 */
package com.melmeria.nmp.tender.activity;

import android.view.View;

import butterknife.ButterKnife;

public class TenderDetailActivity$$ViewBinder<T extends TenderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses the required variant, so a view missing from source makes bind fail instead
   * of leaving a null field. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131299048, "field 'tvTender'");
    target.tvTender = finder.castView(view, 2131299048, "field 'tvTender'");
    view = finder.findRequiredView(source, 2131298479, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, 2131298479, "field 'appBarLayout'");
    view = finder.findRequiredView(source, 2131298409, "field 'lv'");
    target.lv = finder.castView(view, 2131298409, "field 'lv'");
    view = finder.findRequiredView(source, 2131298775, "field 'tvContent'");
    target.tvContent = finder.castView(view, 2131298775, "field 'tvContent'");
    view = finder.findRequiredView(source, 2131298713, "field 'tvArea'");
    target.tvArea = finder.castView(view, 2131298713, "field 'tvArea'");
    view = finder.findRequiredView(source, 2131299054, "field 'tvTime'");
    target.tvTime = finder.castView(view, 2131299054, "field 'tvTime'");
    view = finder.findRequiredView(source, 2131298739, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, 2131298739, "field 'tvChannel'");
    view = finder.findRequiredView(source, 2131298370, "field 'rlInfo'");
    target.rlInfo = finder.castView(view, 2131298370, "field 'rlInfo'");
    view = finder.findRequiredView(source, 2131298914, "field 'tvNick'");
    target.tvNick = finder.castView(view, 2131298914, "field 'tvNick'");
    view = finder.findRequiredView(source, 2131297702, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, 2131297702, "field 'ivAvatar'");
    view = finder.findRequiredView(source, 2131299047, "field 'tvTell'");
    target.tvTell = finder.castView(view, 2131299047, "field 'tvTell'");
    view = finder.findRequiredView(source, 2131298180, "field 'noResult'");
    target.noResult = finder.castView(view, 2131298180, "field 'noResult'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvTender = null;
    target.appBarLayout = null;
    target.lv = null;
    target.tvContent = null;
    target.tvArea = null;
    target.tvTime = null;
    target.tvChannel = null;
    target.rlInfo = null;
    target.tvNick = null;
    target.ivAvatar = null;
    target.tvTell = null;
    target.noResult = null;
  }
}
