/*
 * Binds the twelve views of FindFriendsActivity from its layout and releases them again. bind
 * looks up each id in the source through the Finder and assigns the view to the matching
 * package-visible field of the target; the description string names that field in the error if the
 * view cannot be found or cast. unbind nulls the same fields, so it must run only after bind, and
 * the target no longer holds the view tree afterwards.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.netease.nim.uikit.R;

/**
 * 添加好友
 */
public class FindFriendsActivity$$ViewBinder<T extends FindFriendsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so the layout must contain each id. The first ten results
   * go through castView to the field's declared type (EditText, TextView, ListView, LinearLayout
   * or BootstrapCircleThumbnail).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_findFriends, "field 'editFindFriends'");
    target.editFindFriends = finder.castView(view, R.id.edit_findFriends, "field 'editFindFriends'");
    view = finder.findRequiredView(source, R.id.tv_friendSearch, "field 'tvFriendSearch'");
    target.tvFriendSearch = finder.castView(view, R.id.tv_friendSearch, "field 'tvFriendSearch'");
    view = finder.findRequiredView(source, R.id.tv_leiDa, "field 'tvLeiDa'");
    target.tvLeiDa = finder.castView(view, R.id.tv_leiDa, "field 'tvLeiDa'");
    view = finder.findRequiredView(source, R.id.contactList, "field 'contactList'");
    target.contactList = finder.castView(view, R.id.contactList, "field 'contactList'");
    view = finder.findRequiredView(source, R.id.ll_radar_contacts, "field 'llRadarContacts'");
    target.llRadarContacts = finder.castView(view, R.id.ll_radar_contacts, "field 'llRadarContacts'");
    view = finder.findRequiredView(source, R.id.no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.no_result, "field 'noResult'");
    view = finder.findRequiredView(source, R.id.tv_addFriend, "field 'tvAddFriend'");
    target.tvAddFriend = finder.castView(view, R.id.tv_addFriend, "field 'tvAddFriend'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.target_nick, "field 'targetNick'");
    target.targetNick = finder.castView(view, R.id.target_nick, "field 'targetNick'");
    view = finder.findRequiredView(source, R.id.ll_friendCard, "field 'llFriendCard'");
    target.llFriendCard = finder.castView(view, R.id.ll_friendCard, "field 'llFriendCard'");
    // The two divider fields are plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
    target.dividerTop = view;
    view = finder.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
    target.dividerBottom = view;
  }

  @Override public void unbind(T target) {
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
