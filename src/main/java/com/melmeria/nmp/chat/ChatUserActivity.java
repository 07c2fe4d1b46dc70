/*
 * Shows one kind of chat contact, sorted by nickname, in a ListView. Once canProceed allows it,
 * onCreate calls loadChatUsers and then initViews, in that order, because initViews reads the
 * chatUsers, chatUserType and emptyTextResId that loadChatUsers sets. loadChatUsers reads the type
 * from the launch intent and fetches the matching list from a ChatRecordStore. initViews binds
 * that list through ChatUserAdapter. The friends type also gets a header whose rows open the
 * record screen or relaunch this activity as the custom or blacklist list. Tapping a contact opens
 * its user info screen.
 */
package com.melmeria.nmp.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.dalvolia.utils.CommonUtils;
import com.dalvolia.core.ToolBarActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists chat contacts of one kind, chosen by the int extra "com.melmeria.nmp.chat.extra.CHAT_USER": 1
 * is friends, 2 is custom and 3 is blacklist.
 */
public class ChatUserActivity extends ToolBarActivity {

    /**
     * String resource chosen per type in loadChatUsers, shown only when the list ends up with no
     * rows.
     */
    private int emptyTextResId;
    /**
     * The int read from the intent extra; only 1 adds the header view in initViews.
     */
    private int chatUserType;
    private View headerView;
    private ListView listView;
    private List<ChatContact> chatUsers;
    private ChatUserAdapter adapter;
    private ChatRecordStore recordStore;
    private TextView noResultView;

    /**
     * Launches this screen with type 3, so loadChatUsers loads the blacklist.
     */
    public static void startBlacklist(Context ctx) {
        Intent intent = new Intent(ctx, ChatUserActivity.class);
        intent.putExtra("com.melmeria.nmp.chat.extra.CHAT_USER", 3);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_user;
    }

    /**
     * Launches this screen with type 2, so loadChatUsers loads the custom list.
     */
    public static void startCustom(Context ctx) {
        Intent intent = new Intent(ctx, ChatUserActivity.class);
        intent.putExtra("com.melmeria.nmp.chat.extra.CHAT_USER", 2);
        ctx.startActivity(intent);
    }


    /**
     * 好友界面的Item点击事件
     */
    private  ListView.OnItemClickListener itemClickListener = new ListView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Asking the ListView rather than the adapter accounts for the header offset. The
            // header was added without data, so tapping it yields null, which the check below
            // ignores.
            ChatContact contact = (ChatContact)listView.getItemAtPosition(position);
            if (contact == null) {
                return;
            }
            // Identifies the contact to the info screen by its target's eid and nickname.
            ChatUserInfoActivity.start(context,contact.getTarget().getEid(),contact.getTarget().getNick());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (canProceed()) {
            loadChatUsers();
            initViews();
        }
    }

    private void loadChatUsers() {
        Bundle extras = getIntent().getExtras();
        // Fails creation outright when there are no extras. If there are extras but no type key,
        // the default of 0 reaches the default branch below and also throws.
        if (extras == null) {
            throw new IllegalArgumentException("未传递参数。");
        }
        recordStore = new ChatRecordStore(context);
        chatUserType = extras.getInt("com.melmeria.nmp.chat.extra.CHAT_USER", 0);
        switch (chatUserType) {
            case 1://这里调用好友列表
                setTitle(R.string.title_activity_chat_user);
                chatUsers = recordStore.getFriends();//通讯记录中的 好友列表

                emptyTextResId = R.string.chat_no_friend;
                break;
            case 2:
                setTitle(R.string.chat_custom);
                chatUsers = recordStore.getCustom();
                emptyTextResId = R.string.chat_no_custom;
                break;
            case 3:
                setTitle(R.string.chat_black);
                chatUsers = recordStore.getBlacklist();
                emptyTextResId = R.string.chat_no_black;
                break;
            default:
                throw new IllegalArgumentException("参数错误。");
        }
        // Sorts only a list that has entries. String.compareTo orders by UTF-16 code units, so for
        // example "Zoe" comes before "amy".
        if (!CommonUtils.isEmpty(chatUsers)) {
            Collections.sort(chatUsers, new Comparator<ChatContact>() {
                @Override
                public int compare(ChatContact lhs, ChatContact rhs) {
                    return lhs.getTarget().getNick().compareTo(rhs.getTarget().getNick());
                }
            });
        }

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_chat_users);
        // Only the friends list gets the navigation header.
        if(chatUserType == 1){//好友列表View
            headerView = getLayoutInflater().inflate(R.layout.list_chat_user_header,null);
            listView.addHeaderView(headerView);
            setupHeaderClicks();
        }

        adapter = new ChatUserAdapter(context);

        Log.d("chatUsers==","======="+chatUsers.size());
        adapter.setData(chatUsers);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);//好友界面的点击监听
        noResultView = (TextView) findViewById(R.id.tv_no_result);
        // getCount includes header rows. A friends list with zero contacts still counts 1, so its
        // empty text stays hidden. The other types show the text when they have 0 rows.
        if (listView.getCount() == 0) {
            noResultView = (TextView) findViewById(R.id.tv_no_result);
            noResultView.setText(emptyTextResId);
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the friends header: the new-friend row opens ChatUserRecordActivity. The custom and
     * blacklist rows start new instances of this activity with type 2 or 3, so this screen stays
     * on the back stack beneath them.
     */
    private void setupHeaderClicks() {
        LinearLayout llNewfriend = (LinearLayout) headerView.findViewById(R.id.ll_new_friend);
        LinearLayout llCustom = (LinearLayout) headerView.findViewById(R.id.ll_custom);
        LinearLayout llBlack = (LinearLayout) headerView.findViewById(R.id.ll_back);

        llNewfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatUserRecordActivity.class);
                startActivity(intent);
            }
        });

        //客服
        llCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatUserActivity.class);
                intent.putExtra("com.melmeria.nmp.chat.extra.CHAT_USER", 2);
                startActivity(intent);
            }
        });

        llBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatUserActivity.class);
                intent.putExtra("com.melmeria.nmp.chat.extra.CHAT_USER", 3);
                startActivity(intent);
            }
        });

        ImageView ivHead = (ImageView) headerView.findViewById(R.id.iv_chat_newfriend);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar gets no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like the back button; every other item goes to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
