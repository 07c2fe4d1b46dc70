/*
 * Lists the friend-request records kept in ChatDb, and as soon as the screen opens marks them all
 * read and broadcasts a chat notice. Setup runs only for a logged-in user, in the order initData,
 * initWidget, initSwipeMenu: the adapter must exist before the list receives it, and lv must be
 * found before the swipe menu is attached. Swiping a row offers a single delete item, which
 * removes the record from ChatDb and from the adapter. Tapping a row opens a chat session when the
 * request was agreed and the contact is a mutual friend, and otherwise opens the contact's detail
 * page.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.adapter.ChatUserRecordAdapter;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.model.ChatUserRecord;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.dalvolia.core.ToolBarActivity;

/**
 * <p><b>Description:</b> 查看本用户的好友添加记录</p>
 */
public class ChatUserRecordActivity extends ToolBarActivity {

    private SwipeMenuListView lv;
    private TextView noResult;
    private ChatUserRecordAdapter adapter;
    private ChatDb chatDb;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat_user_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When requiredLogin returns false none of the setup runs, so lv, adapter and chatDb stay
        // null.
        if (!requiredLogin()) {
            return;
        }
        initData();
        initWidget();
        initSwipeMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean isFinish = true;
        // Home goes through onBackPressed, action_new is consumed without doing anything, and
        // other ids go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_new:
                break;
            default:
                isFinish = super.onOptionsItemSelected(item);
                break;
        }
        return isFinish;
    }

    private void initData() {
        chatDb = new ChatDb(mContext);
        adapter = new ChatUserRecordAdapter(mContext);
        // Records are loaded first, then all of them are marked read and the broadcast is sent,
        // each time the screen is created.
        adapter.setItems(chatDb.getChatUserRecordList());
        // 保存为已读信息
        chatDb.setChatUserRecordRead();
        // 已读过信息发送广播
        sendChatUserRecordBroadcast();
    }


    private void initWidget() {
        lv = (SwipeMenuListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        // getCount reflects the adapter just set. An empty list shows the no-result text and gets
        // no item click handler.
        if (lv.getCount() == 0) {
            noResult = (TextView) findViewById(R.id.tv_no_result);
            noResult.setText(R.string.no_chat_request);
            noResult.setVisibility(View.VISIBLE);
        } else {
            lv.setOnItemClickListener(itemClickListener);
        }
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(R.color.md_red_300);
                // set item width
                deleteItem.setWidth(120);
                // set item title
                deleteItem.setTitle(R.string.delete);
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        lv.setMenuCreator(creator);
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                ChatUserRecord chatUserRecord = (ChatUserRecord) lv.getItemAtPosition(position);
                // Index 0 is the only item the creator adds, the delete entry.
                switch (index) {
                    case 0:// 删除好友记录
                        deleteChatUserRecord(chatUserRecord, position);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 删除好友记录同时删除指定位置数据的列表的item
     *
     * @param chatUserRecord
     * @param position
     */
    private void deleteChatUserRecord(ChatUserRecord chatUserRecord, int position) {
        // The database record is matched by the target's nick and the list row by position, so
        // both must refer to the same record.
        chatDb.deleteChatUserRecord(chatUserRecord.getTarget().getNick());
        adapter.removeItemAtPosition(position);
    }

    /**
     * Sends the chat-notice action with extra value 2, once per run of initData.
     */
    private void sendChatUserRecordBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.melmeria.nmp.chat.session.action.CHAT_NOTICE");
        intent.putExtra("com.melmeria.nmp.chat.extra.CHAT_NOTICE", 2);
        sendBroadcast(intent);
    }


    /**
     * item 点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only an agreed request whose local ChatUser has flag "both" opens the P2P session.
            // Every other case, including a missing local record, opens the detail page.
            ChatUserRecord chatUserRecord = (ChatUserRecord) lv.getItemAtPosition(position);
            if (chatUserRecord.isAgree()) {
                ChatUser chatUser = chatDb.getChatUserByTarget(chatUserRecord.getTarget().getEid());
                // 如果已经是好友就开启会话界面
                if (chatUser != null && "both".equals(chatUser.getFlag())) {
                    SessionHelper.startP2PSessionByEid(mContext, chatUser.getTarget().getEid());
                    return;
                }
            }
            ChatUserDetailActivity.startChatUserDetailActivity(mContext, chatUserRecord.getTarget().getEid());

        }
    };
}
