/*
 * Keeps a process-wide, in-memory view of chat contacts built from ChatDb and the logged-in
 * account, looked up by accid or eid. friends lists contacts, infoMap holds display info per
 * accid, remarkMap remarks, accidMap user summaries and eidMap eid-to-accid links.
 * initFriendsAndInfos fills them on first getInstance and again on updateCache and posts a Loaded
 * event; adds, deletes and remark changes post a ChatUserInfoEvent for the accid. Lookups give
 * null or an empty string for unknown or empty keys.
 */
package com.melmeria.nmp.chat.custom.helper;

import android.text.TextUtils;

import app.util.AppUtils2;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.model.ChatNimUserInfo;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.event.ChatUserInfoEvent;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.UserSummary;
import com.dalvolia.core.bean.StatusResult;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatUserCache {

  /**
   * Null means not loaded; initFriendsAndInfos returns early whenever this is non-null, including
   * after clear leaves it empty.
   */
  private List<ChatNimUserInfo> friends;
  private Map<String, ChatNimUserInfo> infoMap;
  private Map<String, String> remarkMap = new ConcurrentHashMap<>();
  private Map<String, UserSummary> accidMap = new ConcurrentHashMap<>();
  private Map<String, String> eidMap = new ConcurrentHashMap<>();

  public ChatUserCache() {
    infoMap = new ConcurrentHashMap<>();
    initFriendsAndInfos();
  }

  private void initFriendsAndInfos() {
    if (friends != null) {
      return;
    }

    ChatDb chatDb = new ChatDb(AppContextHolder.getAppContext());
    List<ChatUser> chatUserList = chatDb.getChatUserList();
    friends = new ArrayList<>(chatUserList.size());
    for (ChatUser chatUser : chatUserList) {
      if (!TextUtils.isEmpty(chatUser.getTarget().getAccid())) {
        ChatNimUserInfo info = new ChatNimUserInfo(chatUser.getTarget().getAccid(), chatUser.getTarget().getEid(),
            chatUser.getTarget().getNick(), chatUser.getTarget().getAvatar(), chatUser.getValidTargetRemark());
        friends.add(info);
        infoMap.put(info.getAccount(), info);
        remarkMap.put(chatUser.getTarget().getAccid(), chatUser.getValidTargetRemark());
      }
    }

    List<UserSummary> userList = chatDb.getUserList();
    for (UserSummary userSummary : userList) {
      if (userSummary.getAccid() != null && !"".equals(userSummary.getAccid().trim())) {
        accidMap.put(userSummary.getAccid(), userSummary);
        eidMap.put(userSummary.getEid(), userSummary.getAccid());
        // Chat-list contacts keep their infoMap entry; the user list only fills in accids not
        // already present.
        if (!infoMap.containsKey(userSummary.getAccid())) {
          ChatNimUserInfo info = new ChatNimUserInfo(userSummary.getAccid(), userSummary.getEid(),
              userSummary.getNick(), userSummary.getAvatar(), null);
          infoMap.put(info.getAccount(), info);
        }
      }
    }

    AuthPrefs authPrefs = new AuthPrefs(AppContextHolder.getAppContext());
    UserInfo2 userInfo = authPrefs.getAuthUser();
    // The logged-in user goes into accidMap and eidMap so that account resolves too, but not into
    // infoMap or friends.
    if (userInfo != null && !TextUtils.isEmpty(userInfo.getAccid())) {
      final String accid = userInfo.getAccid();
      if (authPrefs.isLoggedIn() && accid != null && !"".equals(accid.trim())) {
        accidMap.put(accid, new UserSummary(userInfo.getEid(), userInfo.getNick(), userInfo.getAvatarLg()));
        eidMap.put(userInfo.getEid(), accid);
      }
    }

    EventBus.getDefault().post(new ChatUserInfoEvent.Loaded());
  }

  public static ChatUserCache getInstance() {
    return ChatUserCache.InstanceHolder.instance;
  }

  /**
   * Only the avatar changes; nick, eid and the accidMap entry stay as they were.
   */
  public void updateChatUserInfo(UserSummary user) {
    if (user.getAccid() == null) {
      return;
    }
    if (infoMap.containsKey(user.getAccid())) {
      ChatNimUserInfo info = infoMap.get(user.getAccid());
      info.setAvatar(user.getAvatar());
    }
    if (friends != null) {
      for (ChatNimUserInfo info : friends) {
        if (info.getAccount().equals(user.getAccid())) {
          info.setAvatar(user.getAvatar());
          break;
        }
      }
    }
  }

  /**
   * instance is created, and the database read done, on the first getInstance call.
   */
  static class InstanceHolder {
    static final ChatUserCache instance = new ChatUserCache();
  }

  /**
   * The eid and summary links are always replaced, but an existing infoMap entry is kept with its
   * old nick and avatar.
   */
  public void addChatNimUserInfo(final String eid, final String nick, final String accid, final String avatar) {

    if (accid == null || "".equals(accid.trim())) {
      return;
    }

    eidMap.put(eid, accid);
    accidMap.put(accid, new UserSummary(eid, nick, avatar));

    if (!infoMap.containsKey(accid)) {
      ChatNimUserInfo info = new ChatNimUserInfo(accid, eid, nick, avatar, null);
      infoMap.put(info.getAccount(), info);
    }
  }

  /**
   * Moves the contact to the end: the first entry with the same accid is removed and a new one
   * appended, e.g. [a, b, c] plus an update for a gives [b, c, a]; infoMap and remarkMap are
   * overwritten.
   */
  public void addChatUserInfo(ChatUser chatUser) {

    if (chatUser == null) return;

    String accid = chatUser.getTarget().getAccid();

    for (int i = 0; i < friends.size(); i++) {
      if (accid.equals(friends.get(i).getAccount())) {
        friends.remove(i);
        break;
      }
    }

    ChatNimUserInfo info = new ChatNimUserInfo(chatUser.getTarget().getAccid(), chatUser.getTarget().getEid(),
        chatUser.getTarget().getNick(), chatUser.getTarget().getAvatar(), chatUser.getValidTargetRemark());
    friends.add(info);
    infoMap.put(info.getAccount(), info);
    remarkMap.put(chatUser.getTarget().getAccid(), chatUser.getValidTargetRemark());

    EventBus.getDefault().post(new ChatUserInfoEvent(accid, null));
  }

  /**
   * accidMap and eidMap keep the contact, so getUserByAccount still finds it and
   * getTargetRemarkByAccount falls back to its nick.
   */
  public void deleteChatUserInfo(String accid) {

    if (TextUtils.isEmpty(accid)) return;

    for (int i = 0; i < friends.size(); i++) {
      if (accid.equals(friends.get(i).getAccount())) {
        friends.remove(i);
        break;
      }
    }
    if (infoMap.containsKey(accid)) {
      infoMap.remove(accid);
    }
    if (remarkMap.containsKey(accid)) {
      remarkMap.remove(accid);
    }

    EventBus.getDefault().post(new ChatUserInfoEvent(accid, null));
  }

  /**
   * An eid with no known accid changes nothing and posts no event.
   */
  public void refreshTargetRemarkByEid(String eid, String remark) {
    String account = getAccountByEid(eid);
    if (account != null) {
      remarkMap.put(account, remark);
      EventBus.getDefault().post(new ChatUserInfoEvent(account, remark));
    }
  }

  /**
   * Returns the stored remark, else the cached nick, else ""; e.g. no remark and nick "Ann" gives
   * "Ann". The emptiness check comes first because ConcurrentHashMap.containsKey throws on null.
   */
  public String getTargetRemarkByAccount(String account) {
    if (!TextUtils.isEmpty(account) && remarkMap.containsKey(account)) {
      return remarkMap.get(account);
    } else {
      UserSummary user = getUserByAccount(account);
      if (user == null) return "";
      else {
        final String nick = user.getNick();
        return nick == null ? "" : nick;
      }
    }
  }

  public UserSummary getUserByAccount(String account) {
    if (!TextUtils.isEmpty(account) && accidMap.containsKey(account)) {
      return accidMap.get(account);
    }

    return null;
  }

  public String getAccountByEid(String eid) {
    if (!TextUtils.isEmpty(eid) && eidMap.containsKey(eid)) {
      return eidMap.get(eid);
    }

    return null;
  }

  public ChatNimUserInfo getChatUserInfoByAccount(String account) {
    if (!TextUtils.isEmpty(account) && infoMap.containsKey(account)) {
      return infoMap.get(account);
    }

    return null;
  }

  public int getChatUserCount() {
    if (AppUtils2.isListEmpty(friends)) {
      return 0;
    } else return friends.size();
  }

  /**
   * Returns the internal list itself, so a caller's changes alter the cache.
   */
  public List<ChatNimUserInfo> getChatUserFriendList() {
    return friends;
  }

  /**
   * Fetches on an io thread and calls back on the main thread; a success is saved to ChatDb before
   * the callback, but the in-memory maps are not updated here.
   */
  public void getUserInfoFromRemote(String accid, final RestCallback<UserSummary> callback) {
    UserApiCalls.fetchInfo(AppContextHolder.getAppContext(), accid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorHandlingObserver<UserSummary>() {
          @Override
          public void onSuccess(UserSummary userSummary) {
            new ChatDb(AppContextHolder.getAppContext()).saveUserAcc(userSummary);
            callback.success(userSummary);
          }

          @Override
          public void handleError(StatusResult error) {
            callback.failed(error);
          }
        });
  }

  /**
   * Nulling friends lets initFriendsAndInfos run again; the maps are not emptied first, so the
   * reload overwrites entries key by key.
   */
  public void updateCache() {
    friends = null;
    initFriendsAndInfos();
  }

  /**
   * friends stays non-null, so only updateCache reloads from the database afterwards.
   */
  public void clear(){
    friends.clear();
    infoMap.clear();
    remarkMap.clear();
    accidMap.clear();
    eidMap.clear();
  }

  public interface RestCallback<T> {
    void success(T result);

    void failed(StatusResult statusResult);
  }

}
