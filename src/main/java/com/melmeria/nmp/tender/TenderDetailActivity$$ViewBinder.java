/*
 * Wires the detail screen's views into the activity's fields and releases them again, as Butter
 * Knife's generated binder does. bind looks up each view by resource id in the source through the
 * finder, casts it to the field's declared type and assigns it to the target. unbind nulls the
 * same twelve fields, so it pairs with one earlier bind on the same target.
 */
package com.melmeria.nmp.tender;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class TenderDetailActivity$$ViewBinder<T extends com.melmeria.nmp.tender.TenderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure message; the castView calls reuse it for the same purpose.
    view = finder.findRequiredView(source, R.id.tv_tender, "field 'tvTender'");
    target.tvTender = finder.castView(view, R.id.tv_tender, "field 'tvTender'");
    view = finder.findRequiredView(source, R.id.sku_app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.sku_app_bar_layout, "field 'appBarLayout'");
    // The recycler with id rv lands in the field lv.
    view = finder.findRequiredView(source, R.id.rv, "field 'lv'");
    target.lv = finder.castView(view, R.id.rv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rlInfo'");
    target.rlInfo = finder.castView(view, R.id.rl_info, "field 'rlInfo'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_tell, "field 'tvTell'");
    target.tvTell = finder.castView(view, R.id.tv_tell, "field 'tvTell'");
    // The no_tender layout is stored as noResult.
    view = finder.findRequiredView(source, R.id.no_tender, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.no_tender, "field 'noResult'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the activity's references to the bound views, so no view is held
    // past unbind.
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
