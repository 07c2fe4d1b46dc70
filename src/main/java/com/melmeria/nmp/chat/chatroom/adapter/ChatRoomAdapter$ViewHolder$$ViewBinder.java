/*
 * Binds the three views of a chat-room list row into an adapter ViewHolder and clears them again;
 * bind must run before the holder's fields are used, and unbind drops the view references.
 */
package com.melmeria.nmp.chat.chatroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ChatRoomAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.chat.chatroom.adapter.ChatRoomAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297777, "field 'ivTeamIcon'");
    target.ivTeamIcon = finder.castView(view, 2131297777, "field 'ivTeamIcon'");
    view = finder.findRequiredView(source, 2131298902, "field 'tvTeamName'");
    target.tvTeamName = finder.castView(view, 2131298902, "field 'tvTeamName'");
    view = finder.findRequiredView(source, 2131298808, "field 'tvEnterTeam'");
    target.tvEnterTeam = finder.castView(view, 2131298808, "field 'tvEnterTeam'");
  }

  /**
   * Nulls every field set in bind, so the holder no longer holds the row's views.
   */
  @Override public void unbind(T target) {
    target.ivTeamIcon = null;
    target.tvTeamName = null;
    target.tvEnterTeam = null;
  }
}
