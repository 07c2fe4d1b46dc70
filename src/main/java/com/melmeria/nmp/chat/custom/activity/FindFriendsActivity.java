/*
 * Screen for adding chat contacts, by two routes: a keyword search that shows one matching user as
 * a card, and a radar lookup that shows a checkable list of contacts. The search goes through
 * UserApiCalls in searchUser and fills the card. The radar starts ContactService with a Messenger
 * around handler, whose callbacks fill the list or the no-result text. Checking rows reveals the
 * add menu item, and addContacts passes the checked contacts to ChatIntentService, whose reply
 * reaches handlerAddContacts, which saves them to ChatDb and drops them from the list. adapter
 * exists only after a radar reply with at least one contact.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.service.ChatIntentService;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.contact.adapter.ContactAdapter;
import com.melmeria.nmp.contact.model.Contact;
import com.melmeria.nmp.contact.model.ContactList;
import com.melmeria.nmp.contacts.service.ContactService;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.UserSummary;
import com.netease.nim.uikit.R;
import app.util.AppUtils;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.LoadingDialog;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FindFriendsActivity extends ToolBarActivity {
    @Bind(R.id.edit_findFriends)
    EditText editFindFriends;
    @Bind(R.id.tv_friendSearch)
    TextView tvFriendSearch;
    @Bind(R.id.tv_leiDa)
    TextView tvLeiDa;
    @Bind(R.id.contactList)
    ListView contactList;
    @Bind(R.id.ll_radar_contacts)
    LinearLayout llRadarContacts;
    @Bind(R.id.no_result)
    TextView noResult;
    @Bind(R.id.tv_addFriend)
    TextView tvAddFriend;
    @Bind(R.id.avatar)
    BootstrapCircleThumbnail avatar;
    @Bind(R.id.target_nick)
    TextView targetNick;
    @Bind(R.id.ll_friendCard)
    LinearLayout llFriendCard;
    @Bind(R.id.divider_top)
    View dividerTop;
    @Bind(R.id.divider_bottom)
    View dividerBottom;
    /**
     * Looked up in onCreateOptionsMenu. The list click listener and both reply handlers change
     * their visibility and enabled state, so they reflect the current selection and add progress.
     */
    MenuItem addFriendMenuItem, toContactsMenuItem;
    /**
     * Trimmed search text. It is set only by the search button and read by searchUser.
     */
    private String keywords;
    private ChatDb chatDb;
    private UserInfo2 auth;
    private LoadingDialog loading;
    private ContactAdapter adapter;
    /**
     * The last user returned by searchUser. The card's click listeners read it when they fire, so
     * a later search retargets them.
     */
    private UserSummary target;
    /**
     * Set while an add request is in flight so a second tap on the add item cannot send it again.
     * Both callbacks of handlerAddContacts clear it.
     */
    private boolean isAdding = false;
    /**
     * Parent of avatar, used as the container of the single search-result card. It is hidden at
     * start and whenever the radar list or the no-result text is shown.
     */
    View parentView;


    /**
     * Plain launcher with no extras. The screen needs no arguments because it reads the signed-in
     * user from AuthPrefs itself.
     */
    public static void activityStart(Context context) {
        Intent intent = new Intent(context, FindFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.ctl_find_friends;
    }

    /**
     * Shared click handler for the search button and the radar button, told apart by view id.
     */
    private View.OnClickListener findFriendsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_friendSearch:
                    // With an empty box the search button acts as cancel, matching its "取消" label
                    // set in onCreate. It opens ContactActivity and closes this screen.
                    if (editFindFriends.length() == 0) {
                        Intent intent = new Intent(FindFriendsActivity.this, ContactActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        keywords = editFindFriends.getText().toString().trim();
                        // Text of only spaces trims to empty, so nothing is searched and the
                        // keyboard stays up.
                        if (!"".equals(keywords)) {
                            hideKeyboard();
                            searchUser();
                        }
                    }
                    break;
                case R.id.tv_leiDa:
                    //雷达好友
                    ContactService.start(mContext, new Messenger(handler));
                    loading = LoadingDialog.create(mContext, "搜索中...");
                    loading.setCancelable(false);
                    loading.show();
                    break;
            }
        }
    };
    //网络请求回调消息
    private Handler handler = MessageHandlers.createActivityHandler(this,
            new MessageHandlers.MessageCallback() {
                @Override
                public void onResult(Message msg) {
                    showRestError((StatusResult) msg.obj);
                    // On error the radar button is shown again so the lookup can be retried.
                    tvLeiDa.setVisibility(View.VISIBLE);
                    if (loading != null && loading.isShowing()) {
                        loading.cancel();
                    }
                }

                @Override
                public void onOtherMessage(Message msg) {

                    // On success the radar button is hidden, because the screen now shows either
                    // the list or the no-result text.
                    List<Contact> contactList = (List<Contact>) msg.obj;//获取雷达好友信息返回的消息
                    tvLeiDa.setVisibility(View.GONE);
                    if (!(contactList.size() > 0)) {
                        // An empty list with arg1 == -1 shows the no-network text. Any other arg1
                        // shows the empty-radar text.
                        if (msg.arg1 == -1) {
                            FindFriendsActivity.this.noResult.setText(getString(R.string.chat_nonetwork_text));
                        } else {
                            FindFriendsActivity.this.noResult.setText(getString(R.string.chat_radar_empty_text));
                        }
                        noResult.setVisibility(View.VISIBLE);
                        parentView.setVisibility(View.GONE);
                    } else {
                        // Rows are ordered by getName's natural compareTo. For example, names "b"
                        // and "a" end up as "a", "b".
                        Collections.sort(contactList, new Comparator<Contact>() {
                            @Override
                            public int compare(Contact u1, Contact u2) {
                                return u1.getName().compareTo(u2.getName());
                            }
                        });
                        // A new adapter replaces any earlier one, so a repeated radar lookup
                        // discards the previous checked state.
                        adapter = new ContactAdapter(mContext, contactList);
                        FindFriendsActivity.this.contactList.setAdapter(adapter);
                        llRadarContacts.setVisibility(View.VISIBLE);
                        parentView.setVisibility(View.GONE);
                        noResult.setVisibility(View.GONE);
                    }
                    if (loading != null && loading.isShowing()) {
                        loading.cancel();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        chatDb = new ChatDb(mContext);
        auth = new AuthPrefs(mContext).getAuthUser();

        tvFriendSearch.setOnClickListener(findFriendsListener);
        tvLeiDa.setOnClickListener(findFriendsListener);
        contactList.setOnItemClickListener(itemClickListener);
        // The card container is taken from the avatar's parent rather than its own id, so the
        // layout must keep the avatar directly inside that container.
        parentView = (View) avatar.getParent();
        parentView.setVisibility(View.GONE);
        // Sets the initial label for the case where the box already has text when the screen
        // starts. The watcher below then keeps it in step on every edit.
        if (editFindFriends.length() == 0) {
            tvFriendSearch.setText("取消");
        } else {
            tvFriendSearch.setText("搜索");
        }
        editFindFriends.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editFindFriends.length() == 0) {
                    tvFriendSearch.setText("取消");
                } else {
                    tvFriendSearch.setText("搜索");
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ab_find_friends, menu);
        // Both items start hidden. The list click listener shows the add item once a row is
        // checked, and the add reply may show the back-to-contacts item.
        addFriendMenuItem = menu.findItem(R.id.menu_add);
        toContactsMenuItem = menu.findItem(R.id.back_to_contacts);
        addFriendMenuItem.setVisible(false);
        toContactsMenuItem.setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed when the activity is destroyed, so it does not stay attached to
        // a closed window.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case R.id.menu_add:
                addContacts();
                break;
            case R.id.back_to_contacts:
                finish();
                break;
            // The toolbar up button does the same as cancel: it opens ContactActivity and
            // finishes. It returns true directly, and the other cases fall through to the final
            // return true.
            case android.R.id.home:
                Intent intent = new Intent(this, ContactActivity.class);
                startActivity(intent);
                finish();
                return true;
            default:
                return true;
        }
        return true;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                long l) {
            // Each tap flips the row's checked flag and redraws the list. The add item's
            // visibility then follows whether any row is still checked.
            Contact con = (Contact) adapter.getItem(i);
            if (!con.isChecked()) {
                con.setIsChecked(true);
            } else {
                con.setIsChecked(false);
            }
            adapter.notifyDataSetChanged();
            if (adapter.getCheckedContacts().size() > 0) {
                addFriendMenuItem.setVisible(true);
                toContactsMenuItem.setVisible(false);
            } else {
                // Unchecking the last row hides the add item only; the back-to-contacts item is
                // left as it was.
                addFriendMenuItem.setVisible(false);
            }
        }
    };

    private void searchUser() {
        // The request is composed with a lifecycle transformer bound to this activity, and replies
        // arrive at onSuccess or handleError.
        UserApiCalls.searchUsers(keywords, mContext)
                .compose(new LifecycleTransformers<UserSummary>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserSummary>() {
                    @Override
                    public void onSuccess(UserSummary o) {
                        target = o;
                        targetNick.setText(target.getNick());
                        // A null or blank avatar URL loads the default drawable instead, so the
                        // card never keeps the previous user's picture.
                        if (target.getAvatar() != null && !"".equals(target.getAvatar().trim())) {
                            Picasso.with(mContext)
                                    .load(target.getAvatar())
                                    .placeholder(R.drawable.avatar_default)
                                    .into(avatar);
                        } else {
                            Picasso.with(mContext)
                                    .load(R.drawable.avatar_default)
                                    .into(avatar);
                        }
                        parentView.setVisibility(View.VISIBLE);
                        llRadarContacts.setVisibility(View.GONE);
                        noResult.setVisibility(View.GONE);
                        dividerTop.setVisibility(View.VISIBLE);
                        dividerBottom.setVisibility(View.VISIBLE);

                        //如果查到的是自己 ，不能添加自己到通讯录
                        if (auth.getNick().equals(target.getNick())) {
                            tvAddFriend.setVisibility(View.GONE);
                        } else {
                            ChatUser targetUser = chatDb.getChatUserByTarget(target.getEid());
                            // The local ChatUser's flag decides the button. A stored user whose
                            // flag is neither "from" nor "no" gets gray "发消息" (send message). No
                            // record, or flag "from" or "no", gets green "加入通讯录" (add to
                            // contacts).
                            if (targetUser != null && (!"from".equals(targetUser.getFlag())) && (!"no".equals(targetUser.getFlag()))) {
                                tvAddFriend.setText("发消息");
                                tvAddFriend.setBackgroundResource(R.drawable.btn_gray);
                                tvAddFriend.setTextColor(AppUtils.getColorCompat(mContext, R.color.my_bootstrap_gray));
                            } else {
                                tvAddFriend.setText("加入通讯录");
                                tvAddFriend.setBackgroundResource(R.drawable.btn_green);
                                tvAddFriend.setTextColor(AppUtils.getColorCompat(mContext, R.color.white));
                            }
                            tvAddFriend.setVisibility(View.VISIBLE);
                        }
                        // The listener is reassigned on each successful search. It branches on the
                        // button's current label, so it must agree with the two label strings set
                        // just above.
                        tvAddFriend.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Repeats the self check from the search reply, and shows a
                                // message when the searched user is oneself.
                                if (auth.getNick().equals(target.getNick())) {
                                    tvAddFriend.setVisibility(View.GONE);
                                    ToastUtils.showCompoundIconToast(getApplicationContext(),
                                            "你不能添加自己到通讯录",
                                            R.drawable.icon_toast_mistake, 3000);
                                    Toast.makeText(mContext, "你不能添加自己到通讯录", Toast.LENGTH_SHORT).show();

                                } else {
                                    if (tvAddFriend.getText().equals("发消息")) {
                                        //如果通讯录中已存在此人，直接跳转到聊天界面
                                        SessionHelper.startP2PSessionByEid(mContext, target.getEid());
                                    } else {
                                        ChatUserSettingActivity.chatUserSettingStartActivity(mContext, target.getEid(), target.getNick(), target.getAccid());
                                    }
                                }
                            }
                        });
                        llFriendCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the card opens the detail screen for the searched user's
                                // eid with the role "agent".
                                ChatUserDetailActivity.startChatUserDetailActivity(mContext, target.getEid(), "agent");
                            }
                        });
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // A 404 status means no user matched: the card is hidden and a mistake
                        // toast is shown. Other errors go to showRestError.
                        if (error.getStatus() == 404) {
                            parentView.setVisibility(View.GONE);
                            String noResultResString = mContext.getResources().getString(R.string.error_no_user_404);
                            ToastUtils.showCompoundIconToast(getApplicationContext(), noResultResString,
                                    R.drawable.icon_toast_mistake, 3000);
                        } else {
                            showRestError(error);
                        }
                    }
                });

    }


    public void addContacts() {
        // Proceeds only when no request is in flight and at least one row is checked. Otherwise it
        // shows the "choose contacts" toast and re-enables the add item.
        if (!isAdding && adapter.getCheckedContacts() != null && adapter.getCheckedContacts().size() > 0) {
            isAdding = true;
            ContactList contactList = new ContactList();
            contactList.setContactList(adapter.getCheckedContacts());
            // The checked contacts are wrapped in a ContactList for the service. Its reply comes
            // back through handlerAddContacts on this activity.
            ChatIntentService.startActionAddContacts(mContext, contactList, new Messenger(handlerAddContacts));
            loading = LoadingDialog.create(mContext, "添加好友中...");
            loading.setCancelable(false);
            loading.show();
            // The add item stays disabled until either reply callback re-enables it.
            addFriendMenuItem.setEnabled(false);
        } else {
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    "请选择要添加的好友", R.drawable.icon_toast_mistake, 3000);
            addFriendMenuItem.setEnabled(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the add-contacts reply. onResult is the failure path, and onOtherMessage is the
     * success path.
     */
    private Handler handlerAddContacts = MessageHandlers.createActivityHandler(this,
            new MessageHandlers.MessageCallback() {
                @Override
                public void onResult(Message msg) {
                    // On failure it clears the in-flight flag and hides both menu items. The
                    // checked rows stay checked and in the list.
                    isAdding = false;
                    toContactsMenuItem.setVisible(false);
                    addFriendMenuItem.setVisible(false);
                    addFriendMenuItem.setEnabled(true);
                    ToastUtils.showCompoundIconToast(getApplicationContext(),
                            "添加通讯录失败！", R.drawable.icon_toast_failure, 3000);
                    if (loading != null && loading.isShowing()) {
                        loading.cancel();
                    }
                }

                @Override
                public void onOtherMessage(Message msg) {
                    isAdding = false;
                    if (loading != null && loading.isShowing()) {
                        loading.cancel();
                    }
                    ToastUtils.showCompoundIconToast(getApplicationContext(),
                            "添加通讯录成功！", R.drawable.icon_toast_answer, 3000);
                    addFriendMenuItem.setEnabled(true);
                    // These counts are taken before the checked rows are removed below. For
                    // example, with 5 rows and 2 checked, 5 - 2 = 3 stay listed and the
                    // back-to-contacts item appears. With 5 of 5 checked the list is hidden and
                    // the radar button returns.
                    int count = adapter.getCount();
                    int countChecked = adapter.getCheckedContacts().size();
                    if ((count - countChecked) > 0) {
                        llRadarContacts.setVisibility(View.VISIBLE);
                        parentView.setVisibility(View.GONE);
                        tvLeiDa.setVisibility(View.GONE);
                        addFriendMenuItem.setVisible(false);
                        toContactsMenuItem.setVisible(true);
                    } else {
                        tvLeiDa.setVisibility(View.VISIBLE);
                        llRadarContacts.setVisibility(View.GONE);
                        addFriendMenuItem.setVisible(false);
                    }

                    // Each added contact becomes a ChatUser with flag "to", black "no", its name
                    // as the remark and the current time, before the batch goes to
                    // chatDb.syncChatUser.
                    List<Contact> checkedList = adapter.getCheckedContacts();
                    List<ChatUser> chatUserList = new ArrayList<>(checkedList.size());
                    for (int i = 0; i < checkedList.size(); i++) {
                        ChatUser chatUser = new ChatUser();
                        UserSummary target = new UserSummary();
                        target.setAccid(checkedList.get(i).getAccid());
                        target.setAvatar(checkedList.get(i).getAvatar());
                        target.setEid(checkedList.get(i).getEid());
                        target.setNick(checkedList.get(i).getNick());
                        chatUser.setTarget(target);
                        chatUser.setFlag("to");
                        chatUser.setBlack("no");
                        chatUser.setTargetRemark(checkedList.get(i).getName());
                        chatUser.setCustom(false);
                        chatUser.setHasMsg(false);
                        chatUser.setCreateTime(new Date());
                        chatUserList.add(chatUser);
                    }
                    chatDb.syncChatUser(chatUserList);
                    // Removal comes last because the steps above read the checked rows from the
                    // adapter. Afterwards no checked rows remain, which matches the add item being
                    // hidden.
                    adapter.removeContacts(adapter.getCheckedContacts());

                }
            });

    private void getLeidaInfo() {
    }
}
