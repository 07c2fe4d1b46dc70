package com.melmeria.nmp.chat.custom.helper;

import android.content.Context;

import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;

/**
 * Routes NimUIKit contact clicks to the user detail page.
 */
public class ContactHelper {

  /**
   * 初始化
   */
  public static void init() {
    setContactEventListener();
  }

  /**
   * 联系人点击事件响应
   */
  private static void setContactEventListener() {
    NimUIKit.setContactEventListener(new ContactEventListener() {
      // Does nothing if the account is not in ChatUserCache, since getUserByAccount returns null
      // for an unknown account.
      @Override
      public void onItemClick(Context context, String account) {
        if (ChatUserCache.getInstance().getUserByAccount(account) == null) {
          return;
        }
        // 启动联系人展示页面
        ChatUserDetailActivity.startChatUserDetailActivity(context,
            ChatUserCache.getInstance().getUserByAccount(account).getEid());
      }

      // Long clicks are ignored.
      @Override
      public void onItemLongClick(Context context, String account) {

      }

      @Override
      public void onAvatarClick(Context context, String account) {
        // Same lookup as onItemClick, so an uncached account is ignored here too.
        if (ChatUserCache.getInstance().getUserByAccount(account) == null) {
          return;
        }
        ChatUserDetailActivity.startChatUserDetailActivity(context,
            ChatUserCache.getInstance().getUserByAccount(account).getEid());
      }
    });
  }
}
