/*
 * Owns the local SQLite chat database. getDb lazily opens one process-wide writable connection
 * through this SQLiteOpenHelper. The framework then calls onCreate for a fresh file, or onUpgrade
 * when the stored version is below DB_VERSION. onCreate builds all six tables at their newest
 * shapes. onUpgrade walks an older database forward one step at a time, so any earlier version
 * ends at the same schema. The version-7 step also rebuilds user and chat_user keyed by eid and
 * calls into AuthPrefs, which is why the helper keeps its Context.
 */
package com.melmeria.nmp.chat.custom.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melmeria.nmp.account.AuthPrefs;

public class DbFactory extends SQLiteOpenHelper {

    private static final String TAG = "DbFactory";
    private static final String DATABASE = "chat.db";
    /**
     * Raising this makes the framework call onUpgrade with the stored version as oldVersion on the
     * next getWritableDatabase. A new step belongs at the end of the oldVersion >= 2 block in
     * onUpgrade.
     */
    private static final int DB_VERSION = 7;
    /**
     * Static, so the connection is shared by every caller of getDb and outlives any one helper
     * instance.
     */
    private static SQLiteDatabase db = null;

    /**
     * Returns the cached connection and opens a new one only when none exists or the previous one
     * was closed. The context matters only on such an open, where it also reaches onUpgrade
     * through mContext. Opening may run onCreate or onUpgrade first, so that call can take
     * noticeably longer than later ones.
     */
    public static SQLiteDatabase getDb(Context context) {

        if (db == null || !db.isOpen()) {
            db = new DbFactory(context, DATABASE, null, DB_VERSION).getWritableDatabase();
        }
        return db;
    }

    /**
     * The numbers in these names line up with the schema steps. This shape is built by the upgrade
     * from version 1, and the _7_ shapes are built by onCreate and by the step below 7.
     */
    private static final String CREATE_SQL_2_USER = "create table if not exists user(id integer primary key AUTOINCREMENT," +
            "nick varchar(50) not null unique," +
            "avatar varchar(200)" +
            ");";

    private static final String CREATE_SQL_6_USER = "create table if not exists user(id integer primary key AUTOINCREMENT," +
            "nick varchar(50) not null unique," +
            "accid varchar(32) not null default ''," +
            "avatar varchar(200)" +
            ");";

    /**
     * Current user shape: eid is the unique key and nick may repeat, unlike the earlier shapes
     * above, where nick itself was unique.
     */
    private static final String CREATE_SQL_7_USER = "create table if not exists user(id integer primary key AUTOINCREMENT," +
            "eid varchar(50) not null unique," +
            "nick varchar(50) not null," +
            "accid varchar(32) not null default ''," +
            "avatar varchar(200)" +
            ");";

    private static final String CREATE_SQL_2_CHAT_USER = "create table if not exists chat_user (" +
            "id integer primary key AUTOINCREMENT, " +
            "nick varchar(50) not null," +
            "target_nick varchar(50) not null," +
            "target_remark varchar(50)," +
            "is_custom boolean not null," +
            "msg varchar(1000)," +
            "flag varchar(10) not null," +
            "black varchar(10) not null ," +
            "has_msg boolean not null," +
            "update_time integer not null," +
            "unique(nick,target_nick)" +
            ");";

    /**
     * Current chat_user shape: one row per (eid, target_eid) pair, so inserting the same pair
     * twice fails the unique constraint.
     */
    private static final String CREATE_SQL_7_CHAT_USER = "create table if not exists chat_user (" +
            "id integer primary key AUTOINCREMENT, " +
            "eid varchar(50) not null," +
            "target_eid varchar(50) not null," +
            "target_remark varchar(50)," +
            "is_custom boolean not null," +
            "msg varchar(1000)," +
            "flag varchar(10) not null," +
            "black varchar(10) not null ," +
            "has_msg boolean not null," +
            "update_time integer not null," +
            "unique(eid,target_eid)" +
            ");";

    private static final String CREATE_SQL_2_CHAT = "create table if not exists chat(" +
            "id integer primary key AUTOINCREMENT," +
            "nick varchar(50) not null," +
            "target_nick varchar(50) not null," +
            "me_send boolean not null," +
            "msg varchar(1000) not null," +
            "is_read boolean not null," +
            "create_time integer not null" +
            ");";

    /**
     * Tables created from this string default send_status to 0, which Chat names SEND_ING. The
     * alter in the step below 3 gives existing rows 1, which Chat names SEND_OK.
     */
    private static final String CREATE_SQL_3_CHAT = "create table if not exists chat(" +
            "id integer primary key AUTOINCREMENT," +
            "nick varchar(50) not null," +
            "target_nick varchar(50) not null," +
            "me_send boolean not null," +
            "msg varchar(1000) not null," +
            "types tinyint not null default 1," +
            "pic_sm varchar(100) not null," +
            "pic_lg varchar(100) not null," +
            "pic_local varchar(100) not null," +
            "is_read boolean not null," +
            "send_status tinyint not null default 0," +
            "create_time integer not null" +
            ");";

    private static final String CREATE_SQL_4_CHAT = "create table if not exists chat(" +
            "id integer primary key AUTOINCREMENT," +
            "nick varchar(50) not null," +
            "target_nick varchar(50) not null," +
            "me_send boolean not null," +
            "msg varchar(1000) not null," +
            "types tinyint not null default 1," +
            "pic_sm varchar(100) not null," +
            "pic_lg varchar(100) not null," +
            "pic_local varchar(100) not null," +
            "extras varchar(2000)," +
            "is_read boolean not null," +
            "send_status tinyint not null default 0," +
            "create_time integer not null" +
            ");";

    private static final String CREATE_SQL_2_CHAT_RECORD = "create table if not exists chat_user_record (" +
            "id integer primary key AUTOINCREMENT," +
            "nick varchar(50) not null," +
            "target_nick varchar(50) not null," +
            "msg varchar(200)," +
            "is_agree boolean not null," +
            "is_read boolean not null default 0," +
            "unique(nick,target_nick)" +
            ");";

    private static final String CREATE_SQL_4_COMMENT_NOTIFY = "create table if not exists comment_notify(" +
            "id integer primary key AUTOINCREMENT," +
            "nick varchar(50) not null," +
            //评论的人
            "comment_nick varchar(50) not null," +
            "main_id integer not null," +
            "types tinyint not null," +
            "content varchar(1000) not null," +
            "is_read boolean not null," +
            //推送
            "is_notify boolean not null default 0 ," +
            "create_time integer not null" +
            ");";
    private static final String CREATE_SQL_5_COMPANY_INVITE = "create table if not exists company_invite(" +
            "id integer primary key AUTOINCREMENT," +
            "nick varchar(50) not null," +
            "sku integer not null," +
            "enterprise varchar(50) not null," +
            "status tinyint not null," +
            "area varchar(50) not null," +
            "sku_name varchar(50) not null" +
            ");";


    private static final String CREATE_SQL =
            "create table if not exists chat_user (" +
                    "id integer primary key not null, " +
                    "nick varchar(50) not null," +
                    "target_nick varchar(50) not null," +
                    "target_avatar varchar(200)," +
                    "target_remark varchar(50)," +
                    "is_custom boolean not null," +
                    "msg varchar(1000)," +
                    "flag varchar(10) not null," +
                    "black varchar(10) not null ," +
                    "has_msg boolean not null," +
                    "update_time datetime not null," +
                    "unique(nick,target_nick)" +
                    ");" +
                    "create table if not exists chat(" +
                    "id integer primary key not null," +
                    "nick varchar(50) not null," +
                    "target_nick varchar(50) not null," +
                    "me_send boolean not null," +
                    "msg varchar(1000) not null," +
                    "is_read boolean not null," +
                    "create_time datetime not null" +
                    ");" +
                    "create table if not exists chat_user_record (" +
                    "id integer primary key not null," +
                    "nick varchar(50) not null," +
                    "target_nick varchar(50) not null," +
                    "target_avatar varchar(200)," +
                    "msg varchar(200)," +
                    "is_agree boolean not null," +
                    "is_read boolean not null default 0," +
                    "unique(nick,target_nick)" +
                    ");";

    /**
     * Kept only so the version-7 upgrade step can build an AuthPrefs, since SQLiteOpenHelper
     * passes no Context to onUpgrade.
     */
    private Context mContext;

    public DbFactory(Context context, String name, SQLiteDatabase.CursorFactory factory,
                     int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    /**
     * Called by the framework for a database with no version yet, and by the version-1 upgrade
     * path. It creates the six tables at their newest shapes inside one transaction, marked
     * successful before endTransaction. Because each statement uses if not exists, a table that is
     * already present keeps its current shape.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "===========create db");
        db.beginTransaction();
        db.execSQL(CREATE_SQL_7_USER);
        db.execSQL(CREATE_SQL_7_CHAT_USER);
        db.execSQL(CREATE_SQL_4_CHAT);
        db.execSQL(CREATE_SQL_2_CHAT_RECORD);
        db.execSQL(CREATE_SQL_4_COMMENT_NOTIFY);
        db.execSQL(CREATE_SQL_5_COMPANY_INVITE);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Two disjoint paths are chosen by oldVersion. Version 1 or lower goes through the legacy
     * conversion plus onCreate; version 2 or higher runs every later step whose bound exceeds
     * oldVersion, in order. Example: oldVersion 4 with DB_VERSION 7 skips the steps below 3 and 4,
     * then runs the steps below 5, 6 and 7.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "===========update db==old=" + oldVersion + "===new=" + newVersion);
        // A version-1 database may or may not contain chat_user, so its presence decides whether
        // there is data to carry into the new user table.
        if (newVersion >= 2 && oldVersion <= 1) {
            boolean hasTable = false;
            // count(*) always returns exactly one row, so the loop reads that single row and
            // breaks; a count above zero means a table named chat_user is listed in sqlite_master.
            Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='chat_user';", null);
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    hasTable = true;
                }
                break;
            }
            cursor.close();
            if (hasTable) {
                db.beginTransaction();

                // 建表
                db.execSQL(CREATE_SQL_2_USER);
                // Seeds user with one row per distinct target_nick, and min picks one avatar when
                // the same contact appears several times. Example: rows (a, x, p1) and (b, x, p2)
                // give one user x with avatar p1, since p1 sorts first.
                db.execSQL("insert into user(nick,avatar)(select target_nick,min(target_avatar) from chat_user group by target_nick);");
                // Adds contacts that appear only in chat_user_record. The not in filter keeps the
                // unique nick constraint from rejecting names already inserted by the line above.
                db.execSQL("insert into user(nick,avatar)(select target_nick,min(target_avatar) from chat_user_record where target_nick not in(select nick from user) group by target_nick);");

                // 更新聊天
                db.execSQL("alter table chat_user drop column target_avatar;");
                // Both target_avatar drops must follow the two inserts, because those inserts read
                // that column.
                db.execSQL("alter table chat_user_record drop column target_avatar;");

                db.setTransactionSuccessful();
                db.endTransaction();
            }
            // Runs whether or not chat_user existed: it creates every missing table, while tables
            // already present are left as they are.
            onCreate(db);
        }

        // Each step is gated on oldVersion alone, so a database several versions behind runs every
        // step it missed, oldest first. Every step commits in its own transaction, so earlier
        // steps stay applied even if a later one fails.
        if (oldVersion >= 2) {
            if (oldVersion < 3) {
                db.beginTransaction();
                // Columns added as not null need a default so existing chat rows can take a value;
                // the picture paths become empty strings.
                db.execSQL("alter table chat add types tinyint not null default 1;");
                db.execSQL("alter table chat add pic_sm varchar(100) not null default '';");
                db.execSQL("alter table chat add pic_lg varchar(100) not null default '';");
                db.execSQL("alter table chat add pic_local varchar(100) not null default '';");
                db.execSQL("alter table chat add send_status tinyint not null default 1;");
                db.setTransactionSuccessful();
                db.endTransaction();
            }

            if (oldVersion < 4) {
                db.beginTransaction();
                db.execSQL("alter table chat add extras varchar(2000);");
                // comment_notify first appears at version 4, so older databases get it here while
                // fresh installs get it from onCreate.
                db.execSQL(CREATE_SQL_4_COMMENT_NOTIFY);
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            if(oldVersion < 5){
                db.beginTransaction();
                // company_invite is created here for databases older than version 5; onCreate
                // covers fresh installs.
                db.execSQL(CREATE_SQL_5_COMPANY_INVITE);
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            if (oldVersion < 6) {
                db.beginTransaction();
                db.execSQL("alter table user add accid varchar(32) not null default '';");
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            if (oldVersion < 7) {
                db.beginTransaction();
                // Drops user and chat_user together with their rows and recreates them keyed by
                // eid. Nothing is copied across, so those rows are lost, while the other tables
                // keep their data.
                db.execSQL("drop table if exists user;");
                db.execSQL("drop table if exists chat_user;");
                db.execSQL(CREATE_SQL_7_USER);
                db.execSQL(CREATE_SQL_7_CHAT_USER);
                db.setTransactionSuccessful();
                db.endTransaction();
                // Runs after this step's transaction has ended; clearSession is called only when
                // isLoggedIn returns true.
                AuthPrefs authPrefs = new AuthPrefs(mContext);
                if(authPrefs.isLoggedIn()){
                    authPrefs.clearSession();
                }
            }
        }


    }
}
