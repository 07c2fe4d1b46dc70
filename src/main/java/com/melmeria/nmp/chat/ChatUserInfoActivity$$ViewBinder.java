/*
 * Binds the chat user-info activity's view fields to views in its layout, and clears those fields
 * again. bind runs one lookup and cast per field in a fixed order, and unbind nulls the same 17
 * fields. The ButterKnife.bind(this) call in the activity's onCreate drives bind, and it must run
 * before any code touches these fields.
 */
package com.melmeria.nmp.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ChatUserInfoActivity$$ViewBinder<T extends ChatUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and treats a missing view as an
   * error, naming the field in the message. castView then converts the view to the field's
   * declared type, so the layout's view class must match that type. For example,
   * R.id.toggle_custom must be a Switch and R.id.tv_call an ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds only the most recent lookup. Each pair of lines finds one view and assigns it before
    // the next lookup overwrites this variable.
    View view;
    view = finder.findRequiredView(source, R.id.iv_chat_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_chat_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.locate_city, "field 'locateCity'");
    target.locateCity = finder.castView(view, R.id.locate_city, "field 'locateCity'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'realName'");
    target.realName = finder.castView(view, R.id.real_name, "field 'realName'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.intro, "field 'intro'");
    target.intro = finder.castView(view, R.id.intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.tv_sku_info, "field 'skuInfo'");
    target.skuInfo = finder.castView(view, R.id.tv_sku_info, "field 'skuInfo'");
    view = finder.findRequiredView(source, R.id.tv_proxy, "field 'tvProxy'");
    target.tvProxy = finder.castView(view, R.id.tv_proxy, "field 'tvProxy'");
    view = finder.findRequiredView(source, R.id.user_info_scroll, "field 'userInfoScroll'");
    target.userInfoScroll = finder.castView(view, R.id.user_info_scroll, "field 'userInfoScroll'");
    view = finder.findRequiredView(source, R.id.rl_proxy, "field 'rlProxy'");
    target.rlProxy = finder.castView(view, R.id.rl_proxy, "field 'rlProxy'");
    view = finder.findRequiredView(source, R.id.rl_sku, "field 'rlSku'");
    target.rlSku = finder.castView(view, R.id.rl_sku, "field 'rlSku'");
    view = finder.findRequiredView(source, R.id.rl_moment, "field 'rlMoment'");
    target.rlMoment = finder.castView(view, R.id.rl_moment, "field 'rlMoment'");
    view = finder.findRequiredView(source, R.id.rl_my_custom, "field 'rlMyCustom'");
    target.rlMyCustom = finder.castView(view, R.id.rl_my_custom, "field 'rlMyCustom'");
    view = finder.findRequiredView(source, R.id.toggle_custom, "field 'toggleCustom'");
    target.toggleCustom = finder.castView(view, R.id.toggle_custom, "field 'toggleCustom'");
    view = finder.findRequiredView(source, R.id.tv_add_friend, "field 'addFriend'");
    target.addFriend = finder.castView(view, R.id.tv_add_friend, "field 'addFriend'");
    view = finder.findRequiredView(source, R.id.tv_send_msg, "field 'tvSendMsg'");
    target.tvSendMsg = finder.castView(view, R.id.tv_send_msg, "field 'tvSendMsg'");
    view = finder.findRequiredView(source, R.id.btn_user_layout, "field 'btnLayout'");
    target.btnLayout = finder.castView(view, R.id.btn_user_layout, "field 'btnLayout'");
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
    target.tvCall = finder.castView(view, R.id.tv_call, "field 'tvCall'");
  }

  /**
   * Nulls each field that bind set, so the activity stops referencing its views. Keep this list in
   * step with bind: a field added there but not here keeps its view reference after unbind.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.locateCity = null;
    target.realName = null;
    target.companyName = null;
    target.intro = null;
    target.skuInfo = null;
    target.tvProxy = null;
    target.userInfoScroll = null;
    target.rlProxy = null;
    target.rlSku = null;
    target.rlMoment = null;
    target.rlMyCustom = null;
    target.toggleCustom = null;
    target.addFriend = null;
    target.tvSendMsg = null;
    target.btnLayout = null;
    target.tvCall = null;
  }
}
