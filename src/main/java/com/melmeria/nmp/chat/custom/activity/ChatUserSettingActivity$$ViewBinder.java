/*
 * Connects the eleven view fields of a ChatUserSettingActivity to views found in a source object,
 * and clears them again. bind looks up each view through the ButterKnife Finder by its numeric id,
 * casts it to the field's type and stores it on the target. unbind sets the same eleven fields
 * back to null. The activity's code reads these fields only after bind has run.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ChatUserSettingActivity$$ViewBinder<T extends ChatUserSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports an error naming the field from its description string when the view
   * is absent. A layout that lacks any of these views therefore fails during bind, not later
   * through a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view and then casts it, passing the same id and description both times
    // so that any failure names the field.
    view = finder.findRequiredView(source, 2131298351, "field 'rlChatUserHeader'");
    target.rlChatUserHeader = finder.castView(view, 2131298351, "field 'rlChatUserHeader'");
    view = finder.findRequiredView(source, 2131297708, "field 'ivChatAvatar'");
    target.ivChatAvatar = finder.castView(view, 2131297708, "field 'ivChatAvatar'");
    view = finder.findRequiredView(source, 2131298748, "field 'tvChatNick'");
    target.tvChatNick = finder.castView(view, 2131298748, "field 'tvChatNick'");
    view = finder.findRequiredView(source, 2131298745, "field 'tvChatAreaRealName'");
    target.tvChatAreaRealName = finder.castView(view, 2131298745, "field 'tvChatAreaRealName'");
    view = finder.findRequiredView(source, 2131297897, "field 'llChatRecords'");
    target.llChatRecords = finder.castView(view, 2131297897, "field 'llChatRecords'");
    view = finder.findRequiredView(source, 2131297901, "field 'llClearChatRecords'");
    target.llClearChatRecords = finder.castView(view, 2131297901, "field 'llClearChatRecords'");
    view = finder.findRequiredView(source, 2131297993, "field 'llSetRemark'");
    target.llSetRemark = finder.castView(view, 2131297993, "field 'llSetRemark'");
    view = finder.findRequiredView(source, 2131298542, "field 'switchAddFriend'");
    target.switchAddFriend = finder.castView(view, 2131298542, "field 'switchAddFriend'");
    view = finder.findRequiredView(source, 2131298546, "field 'switchPutBlack'");
    target.switchPutBlack = finder.castView(view, 2131298546, "field 'switchPutBlack'");
    view = finder.findRequiredView(source, 2131298725, "field 'tvBlackTip'");
    target.tvBlackTip = finder.castView(view, 2131298725, "field 'tvBlackTip'");
    view = finder.findRequiredView(source, 2131297878, "field 'llBlack'");
    target.llBlack = finder.castView(view, 2131297878, "field 'llBlack'");
  }

  /**
   * Clears every field that bind set, so the target stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.rlChatUserHeader = null;
    target.ivChatAvatar = null;
    target.tvChatNick = null;
    target.tvChatAreaRealName = null;
    target.llChatRecords = null;
    target.llClearChatRecords = null;
    target.llSetRemark = null;
    target.switchAddFriend = null;
    target.switchPutBlack = null;
    target.tvBlackTip = null;
    target.llBlack = null;
  }
}
