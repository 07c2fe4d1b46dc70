/*
 * Shows a contact list in one of three modes chosen by an int extra: all contacts, a custom set,
 * or the communication blacklist. onCreate checks login first. initData then reads the mode, sets
 * the title, loads the matching list from ChatDb and sorts it by the target's nickname, and
 * initWidget binds that list to the ListView. Only the all-contacts mode adds a header row, whose
 * three entries open the call-record screen or relaunch this activity in custom or blacklist mode.
 * Tapping a contact row opens the detail screen for that contact's target eid.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.adapter.ChatUserAdapter;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.model.ChatRealm;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.readystatesoftware.viewbadger.BadgeView;
import com.dalvolia.core.ToolBarActivity;

import app.util.AppUtils2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录用户列表
 */
public class ChatUserActivity extends ToolBarActivity {
    /**
     * 通讯录用户类型
     */
    public static final int CHAT_USER_ALL = 1;          // 全部
    public static final int CHAT_USER_CUSTOM = 2;       // 自定义类型
    public static final int CHAT_USER_BLACK = 3;        // 通信黑名单
    /**
     * Key for the int mode extra. initData reads it with a default of 0, which matches no mode and
     * makes it throw.
     */
    public static final String EXTRA_CHAT_USER = "com.melmeria.nmp.chat.extra.CHAT_USER";

    private static final String TAG = ChatUserActivity.class.getSimpleName();

    /**
     * 参数
     */
    private int chatUserType;

    /**
     * 界面对象
     */
    private ListView lv;
    private TextView noResult;
    private View headView;
    private BadgeView badgeView;

    /**
     * 应用对象
     */
    private int noResultTitle;
    private ChatUserAdapter adapter;
    private List<ChatUser> chatUsers;
    private ChatDb chatDb;
    private BroadcastReceiver receiver;
    private ChatRealm chatRealm;


    /**
     * Starts the activity in custom mode. The header's custom entry builds the same intent inline.
     */
    public static void activityCustomStart(Context mContext) {
        Intent intent = new Intent(mContext, ChatUserActivity.class);
        intent.putExtra(EXTRA_CHAT_USER, CHAT_USER_CUSTOM);
        mContext.startActivity(intent);
    }

    public static void activityBlackStart(Context mContext) {
        Intent intent = new Intent(mContext, ChatUserActivity.class);
        intent.putExtra(EXTRA_CHAT_USER, CHAT_USER_BLACK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When requiredLogin returns false, initData and initWidget are skipped, so the list,
        // adapter and mode fields stay unset.
        if (!requiredLogin()) /*验证是否已登录*/ {
            return;
        }
        initData();
        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here. Returning true still lets the (empty) options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.app_bar_chat_user;
    }

    private void initData() {
        Bundle args = getIntent().getExtras();
        // Missing extras are a hard failure: the activity throws instead of picking a default
        // mode.
        if (args == null) {
            throw new IllegalArgumentException("未传递参数。");
        }
        chatDb = new ChatDb(mContext);
        chatUserType = args.getInt(EXTRA_CHAT_USER, 0);
        // Each mode sets three things together: the title, the data source, and the empty-state
        // string that initWidget shows when the list has no rows.
        switch (chatUserType) {
            case CHAT_USER_ALL:
                setTitle(R.string.action_chat_user);
                chatUsers = chatDb.getChatUserList();
                noResultTitle = R.string.chat_user_no_result;
                break;
            case CHAT_USER_CUSTOM:
                setTitle(R.string.custom_chat_user);
                chatUsers = chatDb.getChatUserCustomList();
                noResultTitle = R.string.custom_no_result;
                break;
            case CHAT_USER_BLACK:
                setTitle(R.string.black_chat_user);
                chatUsers = chatDb.getChatUserBlackList();
                noResultTitle = R.string.black_no_result;
                break;
            default:
                throw new IllegalArgumentException("参数错误。");
        }
        // 排序
        if (!AppUtils2.isListEmpty(chatUsers)) {
            // Sorts ascending by target nick with String.compareTo, which compares UTF-16 code
            // units. For example, "Zoe" sorts before "amy" because uppercase codes are lower, and
            // Chinese nicks are ordered by code point. A null target or nick throws
            // NullPointerException.
            Collections.sort(chatUsers, new Comparator<ChatUser>() {
                @Override
                public int compare(ChatUser lhs, ChatUser rhs) {
                    return lhs.getTarget().getNick().compareTo(rhs.getTarget().getNick());
                }
            });
        }
    }

    private void initWidget() {
        lv = (ListView) findViewById(R.id.list_view);
        // The header exists only in all-contacts mode. It occupies list position 0, so contact
        // rows start at position 1 there.
        if (chatUserType == CHAT_USER_ALL) {
            // The header is inflated without a parent, so the layout attributes on its root view
            // are not applied.
            headView = getLayoutInflater().inflate(R.layout.view_address_list_header, null);
            lv.addHeaderView(headView);
            initHeadItem();
        }
        adapter = new ChatUserAdapter(mContext);
        Log.d("chatUsers==", "=======" + chatUsers.size());
        adapter.setItems(chatUsers);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(itemClickListener);
        noResult = (TextView) findViewById(R.id.no_result);
        // getCount includes header views, so in all-contacts mode the count is at least 1 and the
        // empty-state text stays hidden even with no contacts.
        if (lv.getCount() == 0) {
            noResult = (TextView) findViewById(R.id.no_result);
            noResult.setText(noResultTitle);
            noResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the three header entries. Each one starts a new activity, and the two list entries
     * push a fresh instance of this same activity onto the back stack.
     */
    private void initHeadItem() {
        LinearLayout call = (LinearLayout) headView.findViewById(R.id.address_call);
        LinearLayout custom = (LinearLayout) headView.findViewById(R.id.address_custom);
        LinearLayout black = (LinearLayout) headView.findViewById(R.id.address_black);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatUserRecordActivity.class);
                startActivity(intent);
            }
        });
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatUserActivity.class);
                intent.putExtra(ChatUserActivity.EXTRA_CHAT_USER, ChatUserActivity.CHAT_USER_CUSTOM);
                startActivity(intent);
            }
        });
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatUserActivity.class);
                intent.putExtra(ChatUserActivity.EXTRA_CHAT_USER, ChatUserActivity.CHAT_USER_BLACK);
                startActivity(intent);
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions include the header. A header added with addHeaderView(View) carries null
            // data, so a tap that reaches position 0 returns here without opening anything.
            ChatUser chatUser = (ChatUser) lv.getItemAtPosition(position);
            if (chatUser == null) {
                return;
            }
            // Only the target's eid is passed on; the detail screen works from that id.
            ChatUserDetailActivity.startChatUserDetailActivity(mContext, chatUser.getTarget().getEid());
        }
    };
}
