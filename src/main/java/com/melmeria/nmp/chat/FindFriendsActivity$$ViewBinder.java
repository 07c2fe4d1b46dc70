/*
 * Binds the twelve view fields of FindFriendsActivity to their layout views when
 * ButterKnife.bind(this) runs on the activity, and unbind sets all twelve back to null. Each view
 * is looked up by its id and then cast to the declared field type.
 */
package com.melmeria.nmp.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class FindFriendsActivity$$ViewBinder<T extends com.melmeria.nmp.chat.FindFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an exception that quotes the field description if the id is
    // missing from the inflated layout, so every id bound here must exist in
    // activity_find_friends.
    view = finder.findRequiredView(source, R.id.edit_find_friends, "field 'editFindFriends'");
    // castView fails if the found view cannot be cast to the field's declared type, so changing a
    // widget type in the layout also means changing the field.
    target.editFindFriends = finder.castView(view, R.id.edit_find_friends, "field 'editFindFriends'");
    view = finder.findRequiredView(source, R.id.tv_add_friends_search, "field 'tvFriendSearch'");
    target.tvFriendSearch = finder.castView(view, R.id.tv_add_friends_search, "field 'tvFriendSearch'");
    view = finder.findRequiredView(source, R.id.tv_leida, "field 'tvLeiDa'");
    target.tvLeiDa = finder.castView(view, R.id.tv_leida, "field 'tvLeiDa'");
    view = finder.findRequiredView(source, R.id.contact_list, "field 'contactList'");
    target.contactList = finder.castView(view, R.id.contact_list, "field 'contactList'");
    view = finder.findRequiredView(source, R.id.ll_radar_contacts, "field 'llRadarContacts'");
    target.llRadarContacts = finder.castView(view, R.id.ll_radar_contacts, "field 'llRadarContacts'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
    view = finder.findRequiredView(source, R.id.btn_add_friend, "field 'tvAddFriend'");
    target.tvAddFriend = finder.castView(view, R.id.btn_add_friend, "field 'tvAddFriend'");
    view = finder.findRequiredView(source, R.id.iv_chat_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_chat_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_chat_nick, "field 'targetNick'");
    target.targetNick = finder.castView(view, R.id.tv_chat_nick, "field 'targetNick'");
    view = finder.findRequiredView(source, R.id.ll_friend_card, "field 'llFriendCard'");
    target.llFriendCard = finder.castView(view, R.id.ll_friend_card, "field 'llFriendCard'");
    view = finder.findRequiredView(source, R.id.view_divider_top, "field 'dividerTop'");
    // The divider fields are declared as plain View, so the found view is assigned without a cast.
    target.dividerTop = view;
    view = finder.findRequiredView(source, R.id.view_divider_bottom, "field 'dividerBottom'");
    target.dividerBottom = view;
  }

  @Override public void unbind(T target) {
    // Clears every field that bind set, so the activity holds no view references once it is
    // unbound.
    target.editFindFriends = null;
    target.tvFriendSearch = null;
    target.tvLeiDa = null;
    target.contactList = null;
    target.llRadarContacts = null;
    target.noResult = null;
    target.tvAddFriend = null;
    target.avatar = null;
    target.targetNick = null;
    target.llFriendCard = null;
    target.dividerTop = null;
    target.dividerBottom = null;
  }
}
