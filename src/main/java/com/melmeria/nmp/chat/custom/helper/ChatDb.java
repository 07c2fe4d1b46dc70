/*
 * Keeps the signed-in user's chat data in a local SQLite database. The tables are user profiles
 * (user), contact relations (chat_user), messages (chat), friend requests (chat_user_record),
 * comment notifications (comment_notify) and pending company invites (company_invite). The
 * constructor takes the connection from DbFactory and captures the current account as me, and most
 * queries are then scoped to me's eid or nick. Saving a contact, request or notification first
 * inserts or updates the other person's user row, and the read queries join back to user to fill
 * in nick, avatar and accid. Contact writes also refresh ChatUserCache so the in-memory copy
 * follows the table.
 */
package com.melmeria.nmp.chat.custom.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.model.Chat;
import com.melmeria.nmp.chat.custom.model.ChatReceive;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.model.ChatUserRecord;
import com.melmeria.nmp.comment.model.NotifyItem;
import com.melmeria.nmp.company.model.CompanyContact;
import com.melmeria.nmp.user.model.UserSummary;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatDb {

    private static final String TAG = "ChatDb";
    /**
     * Connection shared by every method; batch writes open a transaction on it so that a list of
     * rows is committed together.
     */
    private SQLiteDatabase db;
    /**
     * Rows per page for getCommentNotifyPage, the only place it is used.
     */
    private static final int PAGE_SIZE = 50;

    private static final String MSG_IMAGE = "[图片]";
    private static final String MSG_SKU = "[产品]";

    /**
     * Account captured once by init. Its eid or nick is bound into most queries, and it is never
     * refreshed, so a login change after construction needs a new ChatDb instance.
     */
    private UserSummary me;

    public ChatDb(Context context) {
        this.db = DbFactory.getDb(context);
        init(context);

    }

    /**
     * Maps every row of a chat query to a Chat and closes the cursor in the finally block, so
     * callers must not use the cursor afterwards. Flag columns stored as 1/0 become booleans (only
     * 1 is true), and create_time milliseconds become a Date.
     */
    private List<Chat> convertToChat(Cursor cursor) {
        List<Chat> chats = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Chat chat = new Chat();
                chat.setId(cursor.getInt(cursor.getColumnIndex("id")));
                chat.setMeNick(cursor.getString(cursor.getColumnIndex("nick")));
                chat.setTargetNick(cursor.getString(cursor.getColumnIndex("target_nick")));
                chat.setMeSend(cursor.getShort(cursor.getColumnIndex("me_send")) == 1);

                chat.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                chat.setRead(cursor.getShort(cursor.getColumnIndex("is_read")) == 1);
                chat.setTypes(cursor.getInt(cursor.getColumnIndex("types")));
                chat.setPicSm(cursor.getString(cursor.getColumnIndex("pic_sm")));
                chat.setPicLg(cursor.getString(cursor.getColumnIndex("pic_lg")));
                chat.setPicLocal(cursor.getString(cursor.getColumnIndex("pic_local")));
                chat.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));

                // extras holds the JSON text written through getExtrasGson when the message was
                // saved, and it is parsed back here.
                chat.setExtrasFromGson(cursor.getString(cursor.getColumnIndex("extras")));
                chat.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("create_time"))));

                chats.add(chat);
            }
        }  finally {
            cursor.close();
        }

        return chats;
    }

    /**
     * Builds ChatUser objects from a chat_user query joined with user. The caller's query must
     * supply the target_nick, target_avatar and target_accid columns, which the relation queries
     * below provide as aliases of the joined user row.
     */
    private List<ChatUser> convertToChatUser(Cursor cursor) {
        List<ChatUser> chatUsers = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ChatUser chatUser = new ChatUser();

                String target_nick =  cursor.getString(cursor.getColumnIndex("target_nick"));
                String target_avatar = cursor.getString(cursor.getColumnIndex("target_avatar"));
                String target_accid = cursor.getString(cursor.getColumnIndex("target_accid"));
                String target_eid = cursor.getString(cursor.getColumnIndex("target_eid"));
                UserSummary target = new UserSummary(target_eid, target_nick, target_accid, target_avatar);
                chatUser.setTarget(target);

                chatUser.setId(cursor.getInt(cursor.getColumnIndex("id")));
                chatUser.setTargetRemark(cursor.getString(cursor.getColumnIndex("target_remark")));
                chatUser.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                chatUser.setBlack(cursor.getString(cursor.getColumnIndex("black")));
                chatUser.setCustom(cursor.getShort(cursor.getColumnIndex("is_custom")) == 1);
                chatUser.setHasMsg(cursor.getShort(cursor.getColumnIndex("has_msg")) == 1);
                chatUser.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                chatUser.setUpdateTime(new Date(cursor.getLong(cursor.getColumnIndex("update_time"))));

                chatUsers.add(chatUser);
            }
        } finally {
            cursor.close();
        }

        return chatUsers;
    }


    /**
     * Same pattern for friend requests. The query must supply target_nick, target_avatar and
     * target_eid; no accid is read, so the three-argument UserSummary constructor is used.
     */
    private List<ChatUserRecord> convertToChatUserRecord(Cursor cursor) {
        List<ChatUserRecord> records = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ChatUserRecord record = new ChatUserRecord();

                String target_nick =  cursor.getString(cursor.getColumnIndex("target_nick"));
                String target_avatar = cursor.getString(cursor.getColumnIndex("target_avatar"));

                String target_eid = cursor.getString(cursor.getColumnIndex("target_eid"));

                UserSummary target = new UserSummary(target_eid, target_nick, target_avatar);
                record.setTarget(target);

                record.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                record.setRead(cursor.getShort(cursor.getColumnIndex("is_read")) == 1);
                record.setAgree(cursor.getShort(cursor.getColumnIndex("is_agree")) == 1);

                records.add(record);
            }
        }   finally {
            cursor.close();
        }

        return records;
    }

    /**
     * Reads company_invite rows. sku is numeric while enterprise and area are text, which matches
     * how isInviteExist and updateInviteStatus bind them.
     */
    private List<CompanyContact> convertToInvite(Cursor cursor) {
        List<CompanyContact> exts = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                CompanyContact contact = new CompanyContact();
                contact.setNick(cursor.getString(cursor.getColumnIndex("nick")));
                contact.setSku(cursor.getInt(cursor.getColumnIndex("sku")));
                contact.setArea(cursor.getString(cursor.getColumnIndex("area")));
                contact.setEnterprise(cursor.getString(cursor.getColumnIndex("enterprise")));
                contact.setSkuName(cursor.getString(cursor.getColumnIndex("sku_name")));
                contact.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

                exts.add(contact);
            }
        }  finally {
            cursor.close();
        }

        return exts;
    }


    /**
     * Rows come from comment_notify left-joined to user, so comment_eid and comment_avatar are
     * null when no user row has the commenter's nick. The nick itself always comes from the
     * notification row.
     */
    private List<NotifyItem> convertToCommentNotify(Cursor cursor) {
        List<NotifyItem> items = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                NotifyItem item = new NotifyItem();

                String comment_eid = cursor.getString(cursor.getColumnIndex("comment_eid"));
                String comment_nick = cursor.getString(cursor.getColumnIndex("comment_nick"));
                String comment_avatar = cursor.getString(cursor.getColumnIndex("comment_avatar"));

                item.setUser(new UserSummary(comment_eid, comment_nick, comment_avatar));

                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setMain(cursor.getInt(cursor.getColumnIndex("main_id")));
                item.setTypes(cursor.getInt(cursor.getColumnIndex("types")));
                item.setIsRead(cursor.getShort(cursor.getColumnIndex("is_read")) == 1);
                item.setContent(cursor.getString(cursor.getColumnIndex("content")));
                item.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("create_time"))));
                items.add(item);
            }
        } finally {
            cursor.close();
        }

        return items;
    }

    /**
     * Returns the rowid of the last insert on this connection. The query yields that same value
     * once per chat row, so moveToFirst reads the first copy. An empty chat table gives no row,
     * and 0 is returned.
     */
    private Integer getChatLastInsertId() {
        Cursor cursor = db.rawQuery("select last_insert_rowid() from chat;", null);
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            cursor.close();
            return id;
        }

        cursor.close();
        return 0;
    }

    /**
     * Reads the logged-in account from AuthPrefs. When logged out, me is still created with empty
     * fields, so later getEid() and getNick() calls return values instead of failing on a null me.
     */
    private void init(Context context) {
        AuthPrefs authPrefs = new AuthPrefs(context);
        Log.i(TAG, "===========" + authPrefs.isLoggedIn());
        if (authPrefs.isLoggedIn()) {
            UserInfo2 user = authPrefs.getAuthUser();
            me = new UserSummary(user.getEid(), user.getNick(), user.getAvatar());

        } else {
            me = new UserSummary("", "", "");
        }
    }





    /**
     * Three-column user statements that never touch accid. The insert is used only after
     * getUserByEid found no row, and the update changes only avatar and nick.
     */
    private final static String sqlUserInsert = "replace into user(eid,nick,avatar)values(?,?,?);";
    private final static String sqlUserUpdate = "update user set avatar=?,nick=? where eid=?;";


    /**
     * 更新用户的聊天帐户
     */
    public void saveUserAcc(UserSummary user) {
        // The lookup runs inside the transaction, so the choice between insert and update sees the
        // same state as the write. An existing row gets a new accid only when the incoming one is
        // non-blank; otherwise only avatar and nick change. Example: stored accid a1 and incoming
        // accid of spaces takes the sqlUserUpdate branch, so a1 stays.
        db.beginTransaction();

        UserSummary userDb = getUserByEid(user.getEid());
        if (userDb == null) {
            db.execSQL("replace into user(eid,nick,accid,avatar)values(?,?,?,?);",
                    new Object[]{user.getEid(), user.getNick(), user.getAccid(), user.getAvatar()});
        } else {
            if (user.getAccid() != null && !"".equals(user.getAccid().trim())) {
                db.execSQL("update user set accid=?, avatar=?,nick=? where eid=?;",
                        new Object[]{user.getAccid(), user.getAvatar(), user.getNick(), user.getEid()});
            } else {
                db.execSQL(sqlUserUpdate, new Object[]{user.getAvatar(), user.getNick(), user.getEid()});
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        // Runs after the commit and with the incoming values, including an accid that was blank
        // and therefore not written to the table.
        ChatUserCache.getInstance().addChatNimUserInfo(user.getEid(), user.getNick(), user.getAccid(), user.getAvatar());
    }

    /**
     * 更新用户头像
     */
    public void updateUserAvatar(UserSummary user) {
        final String sql = "update user set avatar=?,nick=? where eid=?;";
        // Writes only when the user row exists and the new avatar is non-null and differs from the
        // stored one. A changed nick alone is not saved, a missing user is not created, and the
        // cache update is skipped together with the write.
        UserSummary userDb = getUserByEid(user.getEid());
        if (userDb != null) {
            if (user.getAvatar() != null && !user.getAvatar().equals(userDb.getAvatar())) {
                db.beginTransaction();
                db.execSQL(sql, new Object[]{user.getAvatar(), user.getNick(), user.getEid()});
                db.setTransactionSuccessful();
                db.endTransaction();

                //更新缓存
                ChatUserCache.getInstance().updateChatUserInfo(user);
            }
        }
    }

    /**
     * 获取用户详情
     */
    public List<UserSummary> getUserList() {
        List<UserSummary> list = new ArrayList<>();

        // Returns every stored user; an empty table gives an empty list.
        String sql = "select * from user;";
        Cursor c = db.rawQuery(sql, null);
        list = convertToUserShort(c);

        return list;
    }

    /**
     * Keyed by nick, so two users with the same nick collapse into the one read last.
     */
    public HashMap<String, UserSummary> getUserMap() {
        HashMap<String, UserSummary> users = new HashMap<>();

        List<UserSummary> list = getUserList();
        for (UserSummary u: list) {
            users.put(u.getNick(), u);
        }

        return users;
    }


    /**
     * 根据eid获取user
     */
    public UserSummary getUserByEid(String eid) {
        // Returns the first matching row or null. Callers use the null result to choose insert
        // over update.
        String sql = "select * from user where eid=?;";
        Cursor c = db.rawQuery(sql, new String[]{eid});

        List<UserSummary> list = convertToUserShort(c);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Reads eid, accid, nick and avatar from a user query and closes the cursor when done,
     * including on a failed read.
     */
    private List<UserSummary> convertToUserShort(Cursor c){
        List<UserSummary> list = new ArrayList<>();

        try {
            while (c.moveToNext()) {
                UserSummary u = new UserSummary();
                u.setEid(c.getString(c.getColumnIndex("eid")));
                u.setAccid(c.getString(c.getColumnIndex("accid")));
                u.setNick(c.getString(c.getColumnIndex("nick")));
                u.setAvatar(c.getString(c.getColumnIndex("avatar")));
                list.add(u);
            }
        } finally {
            c.close();
        }

        return list;
    }



    /**
     * Four-column variants that also write accid. The update overwrites accid every time, so it
     * takes whatever value the incoming target carries.
     */
    private static final String UserOfChatInsert = "replace into user(eid,nick,accid,avatar)values(?,?,?,?);";
    private static final String UserOfChatUpdate = "update user set accid=?, avatar=?,nick=? where eid=?;";



    /**
     * 保存已同意的聊天对象
     */
    public void saveAgreeChatUser(List<ChatUser> list) {
        // Upserts each target's user row, then its chat_user row, all in one transaction. The
        // try/finally ends the transaction even if a statement throws; setTransactionSuccessful is
        // then never reached, so the whole list is rolled back.
        String sqlChatUser = "INSERT into chat_user(eid,target_eid,target_remark,flag,black,is_custom,has_msg,update_time) " +
                "VALUES (?,?,?,?,?,?,?,?);";
        String sqlChatUserUpdate = "update chat_user set has_msg=?,is_custom=?,flag=?,black=?,target_remark=? where eid=? and target_eid=?;";

        db.beginTransaction();
        try {
        for (ChatUser user: list) {
            // Looked up before the user upsert. getChatUserByTarget inner-joins user, so it
            // returns null whenever the target has no user row yet.
            ChatUser chatUserDb = getChatUserByTarget(user.getTarget().getEid());

            UserSummary userDb = getUserByEid(user.getTarget().getEid());
            if (userDb == null) {
                db.execSQL(sqlUserInsert, new Object[]{
                        user.getTarget().getEid(), user.getTarget().getNick(), user.getTarget().getAvatar()});
            } else {
                // Either avatar may be null. The user row is only rewritten when the avatar
                // differs, so a nick change alone is not saved.
                if (!TextUtils.equals(userDb.getAvatar(), user.getTarget().getAvatar())) {
                    db.execSQL(sqlUserUpdate,
                            new Object[]{ user.getTarget().getAvatar(), user.getTarget().getNick(), user.getTarget().getEid()});
                }
            }


            // Stored as 1/0 because the readers compare is_custom with 1.
            int is_custom = user.isCustom()? 1 : 0;
            if (chatUserDb == null) {
                // A new relation starts with has_msg 1, and update_time set to now.
                db.execSQL(sqlChatUser, new Object[]{me.getEid(),
                                user.getTarget().getEid(),
                                user.getTargetRemark(),
                                user.getFlag(),
                                user.getBlack(),
                                is_custom,
                                1,
                                System.currentTimeMillis()});
            } else {
                // has_msg is forced to 1 unless the stored flag is both, in which case the stored
                // value is kept. Example: stored flag to with has_msg 0 is written back as 1,
                // while stored flag both with has_msg 0 stays 0.
                int has_msg = 1;
                if ("both".equals(chatUserDb.getFlag())) {
                    has_msg = chatUserDb.isHasMsg()? 1 : 0;
                }

                db.execSQL(sqlChatUserUpdate, new Object[]{has_msg, is_custom,
                        user.getFlag(),
                        user.getBlack(),
                        user.getTargetRemark(),
                        me.getEid(),
                        user.getTarget().getEid()});
            }
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Runs after the commit so it sees the rows just written. It raises has_msg for targets
        // that already have unread messages.
        setHasMsgForUnReadChat();
    }

    /**
     * 同步聊天对象
     */
    public void syncChatUser(List<ChatUser> list) {
        // Unlike saveAgreeChatUser, this rewrites the user row every time, including accid. New
        // chat_user rows start with has_msg 0 and existing rows keep their stored has_msg, so a
        // sync does not change which conversations are listed.
        String sqlChatUser = "replace into chat_user(eid,target_eid,target_remark,flag,black,is_custom,has_msg,update_time) " +
                "values (?,?,?,?,?,?,?,?);";
        String sqlChatUserUpdate = "update chat_user set has_msg=?,is_custom=?,flag=?,black=?,target_remark=? where eid=? and target_eid=?;";

        db.beginTransaction();
        for (ChatUser user: list) {
            Log.i(TAG, "eid = " + user.getTarget().getEid());

            UserSummary userDb = getUserByEid(user.getTarget().getEid());
            if (userDb == null) {
                db.execSQL(UserOfChatInsert, new Object[]{user.getTarget().getEid(), user.getTarget().getNick(),
                        user.getTarget().getAccid(), user.getTarget().getAvatar()});
            } else {
                db.execSQL(UserOfChatUpdate,
                        new Object[]{user.getTarget().getAccid(), user.getTarget().getAvatar(), user.getTarget().getNick(), user.getTarget().getEid()});
            }

            int is_custom = user.isCustom()? 1 : 0;
            // Looked up after the user upsert, so the join in getChatUserByTarget can already find
            // the user row written above.
            ChatUser chatUserDb = getChatUserByTarget(user.getTarget().getEid());
            if (chatUserDb == null) {
                db.execSQL(sqlChatUser, new Object[]{me.getEid(),
                                user.getTarget().getEid(),
                                user.getTargetRemark(),
                                user.getFlag(),
                                user.getBlack(),
                                is_custom,
                                0,
                                System.currentTimeMillis()});
            } else {
                // Carries the stored value through, because the update statement always sets
                // has_msg.
                int has_msg = chatUserDb.isHasMsg()? 1 : 0;

                db.execSQL(sqlChatUserUpdate, new Object[]{has_msg, is_custom,
                        user.getFlag(),
                        user.getBlack(),
                        user.getTargetRemark(),
                        me.getEid(),
                        user.getTarget().getEid()});
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        //更新缓存
        ChatUserCache.getInstance().updateCache();
    }

    /**
     * 保存聊天对象列表
     */
    public void saveChatUsers(List<ChatUser> list) {
        // Matches incoming users against the stored relations by target nick, using a map built
        // before the transaction opens. A match updates chat_user by eid. A non-match upserts the
        // user row and replaces the chat_user row, using the incoming has_msg and the user's
        // create time as update_time.
        String sqlChatUser = "replace into chat_user(eid,target_eid,target_remark,flag,black,is_custom,has_msg,update_time)" +
                "values(?,?,?,?,?,?,?,?);";
        String sqlChatUserUpdate = "update chat_user set target_remark=?, is_custom=?,flag=?,black=? where eid=? and target_eid = ?;";

        HashMap<String, ChatUser> users = getChatUserAllMap();
        db.beginTransaction();
        for (ChatUser user: list) {
            // The key is the nick because getChatUserAllMap is keyed by nick, yet the writes below
            // address rows by eid.
            if (users.containsKey(user.getTarget().getNick())) {
                ChatUser chatUserDb = users.get(user.getTarget().getNick());
                db.execSQL(sqlChatUserUpdate, new Object[]{user.getTargetRemark(),
                        user.isCustom()? 1 : 0,
                        user.getFlag(),
                        user.getBlack(),
                        me.getEid(),
                        user.getTarget().getEid()});

                //头像或聊天帐户变化时更新用户
                if (!user.getTarget().getAvatar().equals(chatUserDb.getTarget().getAvatar())
                        || !user.getTarget().getAccid().equals(chatUserDb.getTarget().getAccid())) {
                    db.execSQL(UserOfChatUpdate,
                            new Object[]{user.getTarget().getAccid(), user.getTarget().getAvatar(), user.getTarget().getNick(), user.getTarget().getEid()});
                }
            } else {
                if (getUserByEid(user.getTarget().getEid()) == null) {
                    db.execSQL(UserOfChatInsert, new Object[]{user.getTarget().getEid(), user.getTarget().getNick(),
                            user.getTarget().getAccid(), user.getTarget().getAvatar()});
                } else {
                    db.execSQL(UserOfChatUpdate,
                            new Object[]{user.getTarget().getAccid(), user.getTarget().getAvatar(), user.getTarget().getNick(), user.getTarget().getEid()});
                }

                // user.isHasMsg() is bound as a Java boolean, which SQLite stores as 1 or 0.
                db.execSQL(sqlChatUser, new Object[]{me.getEid(),
                        user.getTarget().getEid(),
                        user.getTargetRemark(),
                        user.getFlag(),
                        user.getBlack(),
                        user.isCustom()? 1 : 0,
                        user.isHasMsg(),
                        user.getCreateTime().getTime()});
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        //更新缓存
        ChatUserCache.getInstance().updateCache();
    }


    /**
     * Adds a relation for someone who has no chat_user row yet. It upserts the user row, with the
     * avatar-only rule used elsewhere, and then inserts a row with an empty remark, flag and black
     * set to no, and has_msg 1 so the conversation shows. hasRelation returns true in exactly the
     * case where this plain insert has no existing row to collide with.
     */
    public void saveUnknownFriend(UserSummary user) {
        db.beginTransaction();
        UserSummary userDb = getUserByEid(user.getEid());
        if (userDb == null) {
            db.execSQL(sqlUserInsert, new Object[]{user.getEid(), user.getNick(), user.getAvatar()});
        } else {
            if (!TextUtils.equals(userDb.getAvatar(), user.getAvatar())) {
                db.execSQL(sqlUserUpdate, new Object[]{user.getAvatar(), user.getNick(), user.getEid()});
            }
        }

        String sqlChatUser = "insert into chat_user(eid,target_eid,target_remark,flag,black,is_custom,has_msg,update_time) " +
                "values (?,?,?,?,?,?,?,?);";
        db.execSQL(sqlChatUser, new Object[]{me.getEid(),
                        user.getEid(),
                        "",
                        "no",
                        "no",
                        false,
                        1,
                        System.currentTimeMillis()});

        db.setTransactionSuccessful();
        db.endTransaction();

        // Runs after commit, as in saveAgreeChatUser.
        setHasMsgForUnReadChat();
    }

    /**
     * 获取聊天的用户标示
     */
    public List<ChatUser> getChatUserList() {

        // Contacts whose flag is both or to and whose black value is no or from, sorted by nick.
        // getChatUserBlackList uses the same flags with black to or both, so the two lists never
        // share a row.
        String sql = "select cu.*,u.avatar as target_avatar,u.accid as target_accid,u.nick as target_nick " +
                "from chat_user cu ,user u where cu.target_eid = u.eid and cu.eid=? and flag in (?,?) and black in (?,?) order by target_nick;";
        Cursor cursor = db.rawQuery(sql, new String[]{me.getEid(),  "both", "to", "no", "from"});
        return convertToChatUser(cursor);
    }

    public List<ChatUser>  getChatUserBlackList() {
        String sql = "select cu.*,u.avatar as target_avatar,u.accid as target_accid,u.nick as target_nick " +
                "from chat_user cu ,user u where cu.target_eid = u.eid and cu.eid=? and flag in (?,?) and black in (?,?) order by target_nick;";

        // The same black values, to and both, are the ones for which setChatUserBlack removes the
        // user from ChatUserCache.
        Cursor cursor = db.rawQuery(sql, new String[]{me.getEid(), "both", "to", "to", "both"});
        return convertToChatUser(cursor);
    }


    /**
     * All of me's relations, whatever their flag or black value, keyed by target nick. When nicks
     * repeat, the last row read wins.
     */
    public HashMap<String, ChatUser> getChatUserBothMap() {
        HashMap<String, ChatUser> users = new HashMap<>();
        String sql = "select cu.*,u.avatar as target_avatar,u.accid as target_accid,u.nick as target_nick from " +
                "chat_user cu ,user u where cu.target_eid = u.eid   and  cu.eid=?;";
        Cursor cursor = db.rawQuery(sql, new String[]{me.getEid()});

        List<ChatUser> chatUsers = convertToChatUser(cursor);
        for (ChatUser chatUser: chatUsers) {
            users.put(chatUser.getTarget().getNick(), chatUser);
        }

        return users;
    }


    /**
     * Same rows as getChatUserBothMap. saveChatUsers uses this map to decide between updating and
     * inserting.
     */
    public HashMap<String, ChatUser> getChatUserAllMap() {
        HashMap<String, ChatUser> users = new HashMap<>();

        String sql = "select cu.*,u.avatar as target_avatar,u.accid as target_accid,u.nick as target_nick from " +
                "chat_user cu ,user u where cu.eid=? and cu.target_eid = u.eid;";
        Cursor cursor = db.rawQuery(sql, new String[]{me.getEid()});

        List<ChatUser> chatUsers = convertToChatUser(cursor);
        for (ChatUser chatUser: chatUsers) {
            users.put(chatUser.getTarget().getNick(), chatUser);
        }

        return users;
    }

    /**
     * 根据目标的eid获取聊天用户
     */
    public ChatUser getChatUserByTarget(String targetEid) {
        // The inner join means a relation whose target has no user row reads as absent, and null
        // is returned.
        String sql = "select cu.*,u.avatar as target_avatar,u.accid as target_accid,u.nick as target_nick from " +
                "chat_user cu ,user u where cu.target_eid = u.eid and cu.eid=? and cu.target_eid=?;";

        Cursor cursor = db.rawQuery(sql, new String[]{me.getEid(), targetEid});
        List<ChatUser> chatUsers = convertToChatUser(cursor);
        if (chatUsers.size() > 0) {
            return chatUsers.get(0);
        }

        return null;
    }

    public boolean hasRelation(UserSummary target) {
        // Returns true when no relation joined to a user row exists for the target, and false when
        // one does.
        ChatUser chatUser = getChatUserByTarget(target.getEid());
        if (chatUser == null) {
            return true;
        }

       return false;
    }

    public List<ChatUser> getChatUserCustomList() {
        // Relations marked is_custom=1, with the same flag and black filters as getChatUserList.
        String sql = "select cu.*,u.avatar as target_avatar,u.accid as target_accid,u.nick as target_nick " +
                "from chat_user cu ,user u where cu.target_eid = u.eid and cu.is_custom=1 and cu.eid=? and flag in (?,?) and black in (?,?) order by target_nick;";

        Cursor cursor = db.rawQuery(sql, new String[]{me.getEid(), "both", "to", "no", "from"});
        return convertToChatUser(cursor);
    }


    public List<ChatUser> getChatUserHasMsgList() {
        // Conversation list: relations with has_msg 1 and black no or from, newest update_time
        // first. It filters by chat_user's nick columns and me's nick, and target_nick comes from
        // chat_user rather than an alias.
        String sql = "select cu.*,u.avatar as target_avatar,u.accid as target_accid from chat_user cu ,user u " +
                "where cu.target_nick = u.nick and cu.nick=? and cu.has_msg=1  and cu.black in ('no','from') order by cu.update_time desc;";
        Cursor cursor = db.rawQuery(sql, new String[]{me.getNick()});
        return convertToChatUser(cursor);
    }

    public void saveChatUserTarget(ChatUser chatUser) {
        // Routes a single relation through the list path, so it gets the same has_msg rules and
        // the follow-up setHasMsgForUnReadChat.
        List<ChatUser> list = new ArrayList<>();
        list.add(chatUser);
        saveAgreeChatUser(list);
    }

    /**
     * The insert omits is_read, so a new record takes the column's default. The update sets
     * is_read explicitly.
     */
    String sqlChatUserRecord = "insert into chat_user_record (nick,target_nick,msg,is_agree)values(?,?,?,?);";
    String sqlChatUserRecordUpdate = "update chat_user_record set msg=?,is_agree=?,is_read=? where nick=? and target_nick=?;";


    /**
     * 更新聊天好友请求
     */
    public HashMap<String, Integer> saveChatUserRecord(List<ChatUserRecord> list) {
        // Returns counts under create and update. A record flagged both is stored as agreed and
        // read; any other flag as not agreed and unread. Example: three records where one target
        // nick is already stored gives update 1 and create 2.
        HashMap<String, Integer> result = new HashMap<>();

        db.beginTransaction();

        int idx = 0;
        int total = 0;
        for (ChatUserRecord record: list) {
            int isAgree = 0;
            int isRead = 0;
            if ("both".equals(record.getFlag())) {
                isAgree = 1;
                isRead = 1;
            }

            // Checked inside the open transaction, so a nick repeated later in the same list
            // counts as an update of the row just inserted.
            if (chatUserRecordExist(record.getTarget().getNick())) {
                db.execSQL(sqlChatUserRecordUpdate,
                        new Object[]{record.getMsg(), isAgree, isRead, me.getNick(), record.getTarget().getNick()});
                idx++;
            } else {
                // Only new requests upsert the sender's user row; an existing request only
                // refreshes its message and flags.
                UserSummary userDb = getUserByEid(record.getTarget().getEid());
                if (userDb == null) {
                    db.execSQL(sqlUserInsert, new Object[]{record.getTarget().getEid(),
                            record.getTarget().getNick(), record.getTarget().getAvatar()});
                } else {
                    if (!TextUtils.equals(userDb.getAvatar(), record.getTarget().getAvatar())) {
                        db.execSQL(sqlUserUpdate,
                                new Object[]{record.getTarget().getAvatar(), record.getTarget().getNick(), record.getTarget().getEid()});
                    }
                }


                db.execSQL(sqlChatUserRecord,
                        new Object[]{me.getNick(), record.getTarget().getNick(), record.getMsg(), isAgree});

                total++;
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        result.put("create", total);
        result.put("update", idx);

        return result;
    }

    public List<ChatUserRecord> getChatUserRecordList() {
        // Newest first by id. The inner join on nick drops any request whose target nick has no
        // user row.
        String sql = "select cur.*,u.avatar as target_avatar,u.eid as target_eid from chat_user_record cur,user u where cur.target_nick = u.nick " +
                "and cur.nick=? order by id desc";
        Cursor c = db.rawQuery(sql, new String[]{me.getNick()});
        return convertToChatUserRecord(c);
    }

    public void setChatUserRecordRead() {
        // Marks every unread request of me as read in one statement; nothing comes back to the
        // caller.
        String sql = "update chat_user_record set is_read=1 where is_read=0 and nick=?;";
        db.execSQL(sql, new Object[]{ me.getNick()});
    }

    /**
     * 获取未读的好友请求数量
     */
    public Integer getUnReadChatRecordCount() {
        String sql = "select count(*) as num from chat_user_record where is_read=0 and nick=?;";
        // count(*) always yields exactly one row, so the fallback return below is reached only if
        // the cursor is empty.
        Cursor c = db.rawQuery(sql, new String[]{ me.getNick()});
        if (c.moveToNext()) {
            int num = c.getInt(c.getColumnIndex("num"));
            c.close();
            return num;
        }
        c.close();


        return 0;
    }

    /**
     * 获取聊天未读数量哈希表
     */
    public HashMap<String, Integer> getChatUnReadCountMap() {
        HashMap<String, Integer> map = new HashMap<>();

        // Counts received (me_send=0) unread messages per target nick. Targets with nothing unread
        // are absent from the map rather than mapped to 0.
        String sql = "select count(*) as num,target_nick from chat where nick=? and me_send=0 and is_read=0 group by target_nick;";
        String[] param = new String[]{me.getNick()};
        Cursor c = db.rawQuery(sql, param);
        while (c.moveToNext()) {
            String target_nick =  c.getString(c.getColumnIndex("target_nick"));
            int count = c.getInt(c.getColumnIndex("num"));
            map.put(target_nick, count);
        }
        c.close();

        return map;
    }

    /**
     * 获取所有未读的消息列表
     */
    public List<Chat> getUnReadChatAll() {
        // Unlike the other unread queries, this applies no owner or direction filter, so rows
        // saved by saveSendChat, which start with is_read 0, are included.
        String sql = "select * from chat where is_read=0;";
        Cursor c = db.rawQuery(sql, new String[]{});
        return convertToChat(c);
    }


    /**
     * 获取未读消息数量(未拉黑的聊天对象发来的)
     */
    public Integer getUnReadChatCount() {
        // Counts only messages from targets that have a chat_user row with black no or from.
        // Messages from other targets stay unread but are not counted.
        String sql = "select count(*) as num from chat where is_read=0 and me_send=0 and nick=? " +
                "and target_nick in (select target_nick from chat_user where nick=? and black in ('no','from') );";
        Cursor c = db.rawQuery(sql, new String[]{me.getNick(), me.getNick()});
        if (c.moveToNext()) {
            int num = c.getInt(c.getColumnIndex("num"));
            c.close();
            return num;
        }
        c.close();

        return 0;
    }


    /**
     * 获取未读的消息列表(没有设定为联系人的)
     */
    public List<Chat> getUnReadNoSetChat() {
        // Unread received messages from targets that are not blocked but whose relation does not
        // yet have has_msg 1. In ascending id order, setHasMsgForUnReadChat ends up with each
        // target's latest message.
        String sql = "select * from chat where is_read=0 and me_send=0 and nick=? " +
                "and target_nick in (select target_nick from chat_user where nick=?  and black in ('no','from') ) " +
                "and  target_nick not in (select target_nick from chat_user where nick=? and has_msg=1) " +
                "order by id;";
        Cursor c = db.rawQuery(sql, new String[]{me.getNick(), me.getNick(), me.getNick()});
        return convertToChat(c);
    }

    /**
     * 标记未读的为已读
     */
    public List<Chat> getChatNewList(String targetNick) {
        // Returns the unread messages with one target, oldest first, and marks them read before
        // returning.
        String sql = "select * from chat where nick=? and target_nick=? and is_read=0 order by id;";
        Cursor c = db.rawQuery(sql, new String[]{me.getNick(), targetNick});
        List<Chat> chats =  convertToChat(c);

        if (chats.size() > 0) {
            int firstId = chats.get(0).getId();
            int lastId = chats.get(chats.size() - 1).getId();

            // Marks the whole id span in one statement. Example: unread ids 12, 15 and 19 update
            // every row of this pair from 12 to 19, and rows already read in that span are simply
            // set to 1 again.
            String sqlRead = "update chat set is_read = 1 where nick=? and target_nick=? and id>=? and id<=? ;";
            db.beginTransaction();
            db.execSQL(sqlRead, new Object[]{me.getNick(), targetNick, firstId, lastId});
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return chats;
    }

    /**
     * 获取聊天消息浏览器记录
     */
    public List<Chat> getChatReadList(String targetNick, Integer nextId) {
        // Pages back through read history 20 rows at a time. Pass null for the newest page, then
        // the smallest id already shown. Example: with read ids 1 to 100, the first call returns
        // 81 to 100, and passing 81 returns 61 to 80.
        String sql = "";
        String[] param;
        if (nextId == null) {
            sql = "select * from chat where nick=? and target_nick=? and is_read=1 order by id desc limit 20;";
            param = new String[]{me.getNick(), targetNick};
        } else {
            sql = "select * from chat where nick=? and target_nick=? and is_read=1 and id<? order by id desc limit 20;";
            param = new String[]{me.getNick(), targetNick, String.valueOf(nextId)};
        }

        Cursor c = db.rawQuery(sql, param);
        List<Chat> chats = convertToChat(c);

        // The query sorts newest first to take the right 20; reversing restores oldest-first
        // display order.
        Collections.reverse(chats);
        return chats;
    }

    public List<Chat> getChatAllList(String targetNick) {
        // All messages with this target nick in ascending id, with no owner or read filter.
        String sql = "select * from chat where target_nick=? order by id;";
        String[] param = new String[]{targetNick};

        Cursor c = db.rawQuery(sql, param);
        return convertToChat(c);
    }

    public Integer getChatMaxId() {
        Integer maxId = 0;
        // Highest chat id, for use with getChatCountGtId: remember it now, then count the rows
        // added since.
        String sql = "select max(id) as mid from chat;";
        Cursor c = db.rawQuery(sql, new String[]{});

        try {
            while (c.moveToNext()) {
                maxId = c.getInt(c.getColumnIndex("mid"));
            }
        } finally {
            c.close();
        }

        return maxId;
    }

    public Integer getChatCountGtId(Integer id) {
        Integer count = 0;
        String sql = "select count(*) as num from chat where id > ?;";
        // id is converted with toString, so it must not be null.
        Cursor c = db.rawQuery(sql, new String[]{id.toString()});

        try {
            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("num"));
            }
        } finally {
            c.close();
        }

        return count;
    }


    public List<Chat> getChatListByMsg(String msg) {
        // Exact text match on msg, in ascending id.
        String sql = "select * from chat where msg=? order by id;";
        Cursor cursor = db.rawQuery(sql, new String[]{msg});
        return convertToChat(cursor);
    }

    /**
     * 保存聊天消息(OK)
     */
    public void saveChatListNew(List<ChatReceive> list) {
        // Stores received messages as not sent by me, unread, with send_status 0 and an empty
        // local picture path.
        String sqlInsert = "insert into chat(nick,target_nick,msg,me_send,types,pic_sm,pic_lg,pic_local,extras,send_status,is_read,create_time)" +
            "values(?,?,?,?,?,?,?,?,?,?,?,?);";

        db.beginTransaction();
        //保存消息
        for (ChatReceive chat: list) {
            db.execSQL(sqlInsert,
                    new Object[]{me.getNick(),
                            chat.getSender().getNick(),
                            chat.getMsg(),
                            0,
                            chat.getTypes(),
                            chat.getPicSm(),  chat.getPicLg(), "",
                            chat.getExtrasGson(),
                            0,
                            0,
                            chat.getCreateTime().getTime()});

            // Types 1 to 3 also refresh the sender's relation: has_msg becomes 1, update_time
            // becomes now, and the preview is the text for type 1, MSG_IMAGE for type 2 and
            // MSG_SKU for type 3. Other types insert the message only.
            if (chat.getTypes() == 1) {
                String sql = "update chat_user set has_msg=1,msg=?,update_time=? where nick=? and target_nick=?; ";
                db.execSQL(sql, new Object[]{chat.getMsg(), System.currentTimeMillis(), me.getNick(), chat.getSender().getNick()});
            } else if (chat.getTypes() == 2) {
                String sql = "update chat_user set has_msg=1,msg=?,update_time=? where nick=? and target_nick=?; ";
                db.execSQL(sql, new Object[]{MSG_IMAGE, System.currentTimeMillis(), me.getNick(), chat.getSender().getNick()});
            } else if (chat.getTypes() == 3) {
                String sql = "update chat_user set has_msg=1,msg=?,update_time=? where nick=? and target_nick=?; ";
                db.execSQL(sql, new Object[]{MSG_SKU, System.currentTimeMillis(), me.getNick(), chat.getSender().getNick()});
            }

        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存发送的聊天消息(OK)
     */
    public Integer saveSendChat(String targetNick, Chat chat) {
        // Used for the relation's update_time; the message's own create_time comes from the Chat.
        long now = System.currentTimeMillis();

        // me_send is fixed at 1 and is_read at 0 in the SQL; send_status comes from the Chat and
        // is later changed through updateChatSendStatus.
        String sql = "insert into chat (nick,target_nick,me_send,msg,types,pic_sm,pic_lg,pic_local,extras,send_status,is_read,create_time)" +
                "values(?,?,1,?,?,?,?,?,?,?,0,?);";
        db.beginTransaction();

        db.execSQL(sql, new Object[]{me.getNick(), targetNick,
                chat.getMsg(), chat.getTypes(), chat.getPicSm(), chat.getPicLg(), chat.getPicLocal(), chat.getExtrasGson(), chat.getSendStatus(),
                chat.getCreateTime().getTime()});

        if (chat.getTypes() == 1) {
            String setHasMsg = "update chat_user set has_msg=1,msg=?,update_time=? where nick=? and target_nick=?; ";
            db.execSQL(setHasMsg, new Object[]{chat.getMsg(), now, me.getNick(), targetNick});
        } else if (chat.getTypes() == 2) {
            String setHasMsg = "update chat_user set has_msg=1,msg=?,update_time=? where nick=? and target_nick=?; ";
            db.execSQL(setHasMsg, new Object[]{MSG_IMAGE, now, me.getNick(), targetNick});
        } else if (chat.getTypes() == 3) {
            String setHasMsg = "update chat_user set has_msg=1,msg=?,update_time=? where nick=? and target_nick=?; ";
            db.execSQL(setHasMsg, new Object[]{MSG_SKU, now, me.getNick(), targetNick});
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        // Read after commit on the same connection. The chat_user updates insert nothing, so this
        // returns the id of the chat row just inserted, which updateChatSendStatus and
        // updateChatSendImageSuccess take as chatId.
        return getChatLastInsertId();
    }

    /**
     * 更新聊天的发送状态
     */
    public void updateChatSendStatus(Integer chatId, Integer status) {
        // chatId is the value returned by saveSendChat.
        String sql = "update chat set send_status=? where id=?;";
        db.beginTransaction();
        db.execSQL(sql, new Object[]{status, chatId});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 更新聊天的发送状态
     */
    public void updateChatSendImageSuccess(Integer chatId, String picSm, String picLg) {
        String sql = "update chat set send_status=?,pic_sm=?,pic_lg=? where id=?;";
        db.beginTransaction();
        // send_status is set to 1 together with the uploaded picture URLs.
        db.execSQL(sql, new Object[]{1, picSm, picLg, chatId});
        db.setTransactionSuccessful();
        db.endTransaction();
    }



    public void setHasMsgForUnReadChat() {
        // For each unread message found, sets has_msg=1 and copies the message text and create
        // time onto the relation. Example: unread ids 5 and 9 from the same target are applied in
        // that order, so id 9's text and time remain.
        List<Chat> list = getUnReadNoSetChat();
        Log.i(TAG, "======SET HAS MSG=" + list.size());

        if (list.size() > 0) {
            db.beginTransaction();
            for (Chat chat: list) {
                String setHasMsg = "update chat_user set has_msg=1,msg=?,update_time=? where nick=? and target_nick=?; ";
                db.execSQL(setHasMsg, new Object[]{chat.getMsg(), chat.getCreateTime().getTime(), me.getNick(), chat.getTargetNick()});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Deletes the pair's messages and blanks the relation's preview in one transaction. The
     * preview is set to a single space, and has_msg is left as it was.
     */
    public void clearChatByTarget(String targetNick) {
        Object[] param = new Object[]{me.getNick(), targetNick};
        db.beginTransaction();
        //删除两个人之间的聊天
        String delChat = "delete from chat where nick=? and target_nick=?;";
        db.execSQL(delChat, param);

        //清空chat_user表中的最后一条消息
        String emptyChatUser = "update chat_user set msg=' ' where nick=? and target_nick=?;";
        db.execSQL(emptyChatUser, param);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void updateChatUserList(List<ChatUser> chatUsers) {
        // Rows are matched by nick columns and the target's nick, unlike setChatUserCustom and its
        // siblings, which match by eid.
        String sql = "update chat_user set is_custom=?,flag=?,black=?,target_remark=? where nick=? and target_nick=?;";

        db.beginTransaction();
        for (ChatUser chatUser: chatUsers) {
            int isCustom = chatUser.isCustom()? 1: 0;
            db.execSQL(sql, new Object[]{isCustom, chatUser.getFlag(), chatUser.getBlack(), chatUser.getTargetRemark(), me.getNick(), chatUser.getTarget().getNick()});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void deleteChatUserRecord(String targetNick) {
        // Removes only the request row; the user and chat_user rows stay.
        String sql = "delete from chat_user_record where nick=? and target_nick=?;";
        db.execSQL(sql, new Object[]{me.getNick(), targetNick});
    }

    public void deleteChatUser(String targetEid) {
        // Removes the relation only. Messages in chat and the user row are kept.
        String sql = "delete from chat_user where eid=? and target_eid=?;";
        db.execSQL(sql, new Object[]{me.getEid(), targetEid});
    }



    public void setChatUserCustom(String targetEid, boolean isCustom) {
        int is_custom = isCustom? 1 : 0;
        String sql = "update chat_user set is_custom=? where eid=? and target_eid=?;";
        // Writes 1/0 for the given target; no cache refresh follows.
        db.execSQL(sql, new Object[]{is_custom, me.getEid(), targetEid});
    }

    public void setChatUserBlack(String targetEid, String black) {
        String sql = "update chat_user set black=? where eid=? and target_eid=?;";
        // After the write, the cache follows the new value. For to or both the user is removed by
        // accid; any other value re-adds the relation read back from the table. Nothing happens to
        // the cache when the target has no user row.
        db.execSQL(sql, new Object[]{black, me.getEid(), targetEid});

        UserSummary userTarget = getUserByEid(targetEid);
        if (userTarget != null) {
            if ("to".equals(black) || "both".equals(black)) {
                ChatUserCache.getInstance().deleteChatUserInfo(userTarget.getAccid());
            } else {
                ChatUser chatUser = getChatUserByTarget(targetEid);
                ChatUserCache.getInstance().addChatUserInfo(chatUser);
            }
        }
    }

    public void setChatUserRemark(String targetEid, String remark) {
        // Changes only the remark; the cache is not refreshed.
        String sql = "update chat_user set target_remark=? where eid=? and target_eid=?;";
        db.execSQL(sql, new Object[]{remark, me.getEid(), targetEid});
    }


    public void removeChatUserIndex(String targetNick) {
        // Hides the conversation by clearing has_msg. Its messages stay in chat.
        String sql = "update chat_user set has_msg=0 where nick=? and target_nick=?;";
        db.execSQL(sql, new Object[]{me.getNick(), targetNick});
    }

    public void agreeChatUserRecord(String targetNick) {
        // Marks the request as agreed without changing is_read.
        String sql = "update chat_user_record set is_agree=1 where nick=? and target_nick=?;";
        db.execSQL(sql, new Object[]{me.getNick(), targetNick});
    }

    public boolean chatUserRecordExist(String targetNick) {
        // Returns true when at least one request row exists for the pair; duplicates also give
        // true.
        String sql = "select count(*) as count from chat_user_record  where nick=? and target_nick = ?";
        Cursor c = db.rawQuery(sql, new String[]{me.getNick(), targetNick});
        while (c.moveToNext()) {
            int count = c.getInt(c.getColumnIndex("count"));
            if (count > 0) {
                c.close();
                return true;
            }
        }
        c.close();

        return false;
    }




    public Integer getUnReadCommentNotifyCount() {
        Integer count = 0;
        BuglyLog.i(TAG, "db = " + db);
        // Only notifications whose commenter nick matches some user row are counted.
        String sql = "select count(*) as num from comment_notify where is_read=0 and nick=? and comment_nick in (select nick from user)";
        Cursor c = db.rawQuery(sql, new String[]{me.getNick()});

        BuglyLog.i(TAG, "cursor = " + c);
        // A null cursor returns the initial count of 0.
        if (c == null) {
            return count;
        }

        if (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("num"));
        }
        c.close();

        return count;
    }

    //通知出现的评论消息
    public List<NotifyItem> getCommentNotifyForNotification() {
        // Notifications not yet read and not yet shown as a system notification, oldest first.
        // They are marked notified below, so each is returned once.
        String sql = "select c.*,u.avatar as comment_avatar,u.eid as comment_eid " +
                "from comment_notify as c " +
                "left join user as u on c.comment_nick = u.nick " +
                "where c.nick=? " +
                "and c.is_notify=0 and c.is_read=0 order by id;" +
                " ";
        Cursor cursor = db.rawQuery(sql, new String[]{me.getNick()});
        List<NotifyItem> list = convertToCommentNotify(cursor);

        if (list.size() > 0) {
            int firstId = list.get(0).getId();
            int lastId = list.get(list.size() - 1).getId();

            // Marks the id span from first to last in one statement, again limited to rows still
            // at is_notify=0.
            String updateSql = "update comment_notify set is_notify = 1 where nick=? and is_notify=0 and id>=? and id<=? ;";
            db.beginTransaction();
            db.execSQL(updateSql, new Object[]{me.getNick(), firstId, lastId});
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return list;
    }

    /**
     * 消息中心加载更多消息
     */
    public List<NotifyItem> getCommentNotifyPage(Integer page) {
        // Pages start at 1. Example: page 3 reads 50 rows at offset 100, newest first. page is
        // unboxed in the arithmetic, so it must not be null.
        String sql = "select c.*,u.avatar as comment_avatar ,u.eid as comment_eid " +
                "from comment_notify as c " +
                "left join user as u on c.comment_nick = u.nick where c.nick=? order by id desc limit ? offset ?; ";
        Cursor cursor = db.rawQuery(sql, new String[]{me.getNick(), String.valueOf(PAGE_SIZE), String.valueOf((page -1) * PAGE_SIZE)});
        List<NotifyItem> list =  convertToCommentNotify(cursor);

        // Opening the first page marks all of me's notifications read, not just the 50 shown. An
        // empty first page leaves them untouched.
        if (page == 1 && list.size() > 0) {
            String updateSql = "update comment_notify set is_read = 1 where nick=? and is_read=0;";
            db.beginTransaction();
            db.execSQL(updateSql, new String[]{me.getNick()});
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return list;

    }

    public void saveCommentNotifyNew(List<NotifyItem> list) {
        // For each item, upserts the commenter's user row with the avatar-only rule, then inserts
        // the notification as unread.
        db.beginTransaction();
        for (NotifyItem item: list) {
            UserSummary userDb = getUserByEid(item.getUser().getEid());
            if (userDb == null) {
                db.execSQL(sqlUserInsert, new Object[]{item.getUser().getEid(), item.getUser().getNick(), item.getUser().getAvatar()});
            } else {
                if (!TextUtils.equals(userDb.getAvatar(), item.getUser().getAvatar())) {
                    db.execSQL(sqlUserUpdate, new Object[]{item.getUser().getAvatar(), item.getUser().getNick(), item.getUser().getEid()});
                }
            }

            String sql = "insert into comment_notify (nick,comment_nick,main_id,types,content,is_read,is_notify,create_time) " +
                    "values (?,?,?,?,?,?,?,?);";
            // A null content is stored as an empty string, and is_notify is stored as a boolean
            // that is true only when getNotify() is 1.
            db.execSQL(sql, new Object[]{me.getNick(), item.getUser().getNick(), item.getMain(), item.getTypes(), (item.getContent()==null?"":item.getContent()), 0, item.getNotify() == 1, item.getCreateTime().getTime()});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }






    public List<CompanyContact> getInviteExtras() {
        List<CompanyContact> exts = new ArrayList<>();

        // Pending invites (status 0) of the current nick.
        String sql = "select * from company_invite where status =? and nick=?;";

        Cursor c = db.rawQuery(sql, new String[]{"0", me.getNick()});
        exts = convertToInvite(c);

        return exts;
    }


    public boolean isInviteExist(CompanyContact contact) {
        Log.e("chatDb-945", "sku=" + contact.getSku()+ "---enterprise=" + contact.getEnterprise()+ "---area=" + contact.getArea() + "---nick=" + me.getNick());
        // An invite matches on sku, enterprise, area and nick together, and only while it is still
        // pending.
        String sql = "select count(*) from company_invite where status=? and sku=? and enterprise=? and area=? and nick=?;";
        Cursor cursor = db.rawQuery(sql, new String[]{"0", String.valueOf(contact.getSku()), contact.getEnterprise(), contact.getArea(), me.getNick()});
        Integer count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        Log.e("chatDb-947", "" + count);
        if (count > 0) {
            return true;
        }

        return false;
    }

    public void updateInviteStatus(CompanyContact contact) {
        // Sets status 1 for every row with this key, whatever its current status.
        String sql = "update company_invite set status = 1 where sku=? and enterprise=? and area=? and nick=?;";
        db.beginTransaction();
        db.execSQL(sql, new Object[]{contact.getSku(), contact.getEnterprise(), contact.getArea(), me.getNick()});
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    public void setUnhandledInvite(CompanyContact contact) {
        // Inserts a pending invite unconditionally. No duplicate check happens here; isInviteExist
        // is the lookup that tells whether a pending row with this key already exists.
        String sql = "insert into company_invite (sku,enterprise,area,status,nick,sku_name) values (?,?,?,?,?,?);";
        db.beginTransaction();
        db.execSQL(sql, new Object[]{contact.getSku(), contact.getEnterprise(), contact.getArea(), 0, me.getNick(), contact.getSkuName()});
        db.setTransactionSuccessful();
        db.endTransaction();
        Log.e("chatDb-924", "=========insert=======");
    }

    


}
