/*
 * Shows the user's recent chat sessions so one can be picked as a destination, either by tapping a
 * row or through the UIKit contact selector. onCreate binds views, builds the adapter over
 * recentContacts, schedules a delayed MsgService query that fills that list, and registers SDK and
 * UIKit observers that patch it in place until onDestroy unregisters them. refreshList re-sorts
 * the list with pinned sessions first, then newest first, and updates the empty background. A pick
 * is returned as an activity result when launched with EXTRA_FROM set to EXTRA_FROM_HELPER;
 * otherwise it is posted on EventBus as a SessionInfo carrying the static sourceSessionId. Either
 * way the screen then finishes.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.session.extension.ActiveAttachment;
import com.melmeria.nmp.chat.session.extension.ProxyAttachment;
import com.melmeria.nmp.chat.session.extension.NewsAttachment;
import com.melmeria.nmp.chat.session.extension.SnapChatAttachment;
import com.melmeria.nmp.chat.session.extension.NickCardAttachment;
import com.melmeria.nmp.chat.session.extension.TeamAttachment;
import com.melmeria.nmp.chat.session.extension.RecruitAttachment;
import com.melmeria.nmp.chat.session.extension.AskDocAttachment;
import com.melmeria.nmp.chat.session.extension.SysNewsAttachment;
import com.melmeria.nmp.chat.session.extension.SkuAttachment;
import com.melmeria.nmp.chat.session.extension.GuessAttachment;
import com.melmeria.nmp.chat.session.extension.ShopAttachment;
import com.melmeria.nmp.chat.session.extension.StickerAttachment;
import com.melmeria.nmp.chat.session.extension.SysMsgAttachment;
import com.melmeria.nmp.chat.session.extension.RTSAttachment;
import com.melmeria.nmp.event.SessionInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.listview.ListViewUtil;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.viewholder.CommonRecentViewHolder;
import com.netease.nim.uikit.recent.viewholder.RecentContactAdapter;
import com.netease.nim.uikit.recent.viewholder.RecentViewHolder;
import com.netease.nim.uikit.recent.viewholder.TeamRecentViewHolder;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.dalvolia.core.ToolBarActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 最近联系人列表页面(会话列表)
 */
public class RecentChatSelectActivity extends ToolBarActivity implements TAdapterDelegate {

    // model
    private List<RecentContact> recentContacts;
    /**
     * Built in initListView over recentContacts; the observers and updateEmptyView call
     * notifyDataSetChanged on it, so it must exist before any of them run.
     */
    private RecentContactAdapter adapter;
    /**
     * Created lazily by registerUserInfoObserver and kept, so unregisterUserInfoObserver removes
     * the same instance that was registered.
     */
    private UserInfoObservable.UserInfoObserver userInfoObserver;

    // data
    private List<RecentContact> pendingContacts;  // 等待刷新到界面的数据
    /**
     * Set once the first successful query lands. queryRecentContacts and its delayed runnable both
     * check it, so later calls do nothing, and updateEmptyView shows the empty background only
     * when it is true.
     */
    private boolean contactsLoaded = false; // 最近联系人列表是否从本地加载完成

    /**
     * Static, so one Handler is shared by every instance of this screen; here it only delays the
     * first contact query.
     */
    private static final Handler uiHandler = new Handler();

    /**
     * These four views are filled by the generated ViewBinder when ButterKnife.bind runs in
     * onCreate, which is why they are package-visible rather than private.
     */
    @Bind(R.id.lvMessages)
    ListView listView;
    @Bind(R.id.emptyBg)
    RelativeLayout emptyBg;
    @Bind(R.id.message_list_empty_hint)
    TextView emptyHint;
    @Bind(R.id.tv_create)
    TextView tvCreate;

    private static String sourceSessionId = "";
    private String fromSource = "";//EXTRA_FROM_HELPER 时返回选择结果

    /**
     * Static so the value outlives this call and is read later when a ShareEvent is posted. Only
     * activityStart() assigns it; startActivityForResult() leaves whatever value was there before.
     */
    public static void activityStart(Context context, String sessionId) {
        sourceSessionId = sessionId;
        Intent intent = new Intent(context, RecentChatSelectActivity.class);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException.
     * bindCreateAction reads the EXTRA_FROM value back, and it decides whether picks are returned
     * as a result.
     */
    public static void startActivityForResult(Context context, String from, int REQUEST_CODE) {
        Intent intent = new Intent();
        intent.setClass(context, RecentChatSelectActivity.class);
        intent.putExtra("EXTRA_FROM", from);

        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recent_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initListView and bindCreateAction, which use listView and tvCreate.
        ButterKnife.bind(this);
        if (requiredLogin()) {
            // The adapter has to exist before the query result or any observer reaches
            // refreshList, which notifies it.
            initListView();
            // Passing true delays the query by 250 ms.
            queryRecentContacts(true);
            observeData(true);

            // Called only when requiredLogin() is true. In that case fromSource also stays empty, so
            // item clicks post share events.
            bindCreateAction();
        }
    }

    /**
     * Reads the launch mode and wires the create button to a single-choice contact selector, whose
     * result comes back through onActivityResult with request code 16. getStringExtra returns null
     * when the extra is absent, so fromSource can become null here.
     */
    private void bindCreateAction() {
        fromSource = getIntent().getStringExtra("EXTRA_FROM");
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactSelectActivity.Option options = new ContactSelectActivity.Option();
                options.multi = false;
                NimUIKit.startContactSelector(mContext, options, 16);

            }
        });
    }

    /**
     * 查询最近联系人列表数据
     */
    private void queryRecentContacts(boolean throttle){
        // Early exit before scheduling. The runnable checks again because a query from an earlier
        // call may have completed during the delay.
        if(contactsLoaded){
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (contactsLoaded) {
                    return;     // 若已加载完成，则放弃本次操作
                }

                // The result arrives asynchronously in onResult and is handed to handleContacts.
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                handleContacts(code, recents, e);
                            }
                        });
            }
        };

        // throttle 时延时250ms执行
        uiHandler.postDelayed(runnable, throttle ? 250 : 0);
    }

    private void handleContacts(int code, List<RecentContact> recents, Throwable e) {
        // On a non-200 code or a null list nothing changes and contactsLoaded stays false, so a
        // later call can schedule a new query.
        if (code != 200 || recents == null) {
            return;
        }

        // Staged in pendingContacts; applyLoadedContacts copies it into recentContacts and then
        // clears it.
        pendingContacts = recents;
        contactsLoaded = true;

        applyLoadedContacts();
    }

    /**
     * 界面控件初始化
     */
    private void initListView() {

        // adapter
        recentContacts = new ArrayList<>();
        // The adapter receives this same list object. Every later update mutates recentContacts in
        // place instead of replacing it, and viewHolderAtPosition indexes it by row position.
        adapter = new RecentContactAdapter(this, recentContacts, this);
        adapter.setCallback(recentCallback);

        // listView
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);

        // item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routes the tap through recentCallback.onItemClick, which returns or posts the
                // selection and finishes the screen.
                if (recentCallback != null) {
                    RecentContact recent = (RecentContact) parent.getAdapter().getItem(position);
                    recentCallback.onItemClick(recent);
                }
            }
        });

        // long click
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are not contacts, so the press is left unconsumed for them.
                if (position < listView.getHeaderViewsCount()) {
                    return false; // 过滤headView
                }

                showItemOptions((RecentContact) parent.getAdapter().getItem(position));
                return true;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Tells the adapter whether the list is flinging; the value is true only for
                // SCROLL_STATE_FLING.
                adapter.onMutable(scrollState == SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 长按菜单项
     *
     * @param recent 最近联系人
     */
    private void showItemOptions(final RecentContact recent) {
        // Offers two actions. The first deletes the session together with its local history. The
        // second toggles bit 1 of the tag, which the comparator uses to pin a session above the
        // rest.
        CustomAlertDialog alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitle(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
        alertDialog.addItem(getString(R.string.main_msg_list_delete_chatting), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType());
                // Removing an entry leaves the order of the others intact, so no re-sort is
                // needed.
                recentContacts.remove(recent);

                // Only deleting a session with unread messages changes the total unread count, so
                // only then does refreshList(true) fetch it again. Otherwise the adapter and empty
                // view are just refreshed.
                if (recent.getUnreadCount() > 0) {
                    //有未读时同时刷新未读数
                    refreshList(true);
                } else {
                    updateEmptyView();
                }
            }
        });
        // The label reflects the pin state read when the dialog is built.
        alertDialog.addItem(hasTag(recent, 1L) ? getString(R.string.main_msg_list_clear_sticky_on_top) : getString(R.string.main_msg_list_sticky_on_top),
                new CustomAlertDialog.onSeparateItemClickListener() {

                    @Override
                    public void onClick() {
                        if (hasTag(recent, 1L)) {
                            removeTag(recent, 1L);
                        } else {
                            addTag(recent, 1L);
                        }
                        // Persists the changed tag to the SDK; refreshList(false) then re-sorts,
                        // so the row moves into or out of the pinned group.
                        NIMClient.getService(MsgService.class).updateRecent(recent);
                        refreshList(false);
                    }
                });

        alertDialog.show();
    }

    /**
     * Bitwise OR keeps the other tag bits; for example, 0b100 with tag 1 becomes 0b101.
     */
    private void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    /**
     * AND with the complement clears just those bits; for example, 0b101 with tag 1 becomes 0b100.
     */
    private void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }

    /**
     * True only when every bit of tag is set, so a multi-bit tag needs all of its bits to match.
     */
    private boolean hasTag(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }

    /**
     * 加载完成后刷新列表
     */
    private void applyLoadedContacts() {
        // Cleared and refilled in place, so the list object handed to the adapter stays the same.
        recentContacts.clear();

        if (pendingContacts != null) {
            recentContacts.addAll(pendingContacts);
            Log.i("RecentChat-210", "items.size = " + recentContacts.size());
            // Cleared after copying, so a staged list is applied once.
            pendingContacts = null;
        }

        // Passes true because a fresh load also needs the total unread count pushed to the
        // callback.
        refreshList(true);

        if (recentCallback != null) {
            recentCallback.onRecentContactsLoaded();
        }
    }

    /**
     * Shared refresh path: sort, then notify the adapter and update the empty background through
     * updateEmptyView. With updateUnreadNum true it also queries MsgService for the total unread
     * count and hands it to recentCallback.
     */
    private void refreshList(boolean updateUnreadNum) {
        // 排序
        sortContacts(recentContacts);

        updateEmptyView();

        // 更新未读
        if (updateUnreadNum) {
            int totalUnreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (recentCallback != null) {
                recentCallback.onUnreadCountChange(totalUnreadCount);
            }
        }
    }

    /**
     * 排序联系人列表，按置顶和时间排序
     */
    private void sortContacts(List<RecentContact> list) {
        // An empty list has nothing to order.
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, recentContactComparator);
    }

    /**
     * Shared static comparator. Pinned sessions (tag bit 1 set) sort before unpinned ones, and
     * within the same group the newer time comes first.
     */
    private static Comparator<RecentContact> recentContactComparator = new Comparator<RecentContact>() {
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            return compareByTagAndTime(o1, o2);
        }

        public int compareByTagAndTime(RecentContact o1, RecentContact o2) {
            // Only bit 1 matters for ordering; other tag bits are ignored.
            long tag1 = o1.getTag() & 1L;
            long tag2 = o2.getTag() & 1L;

            if (tag1 != tag2) {
                // Example: o1 pinned (1) and o2 not (0) gives -1, so o1 sorts first.
                return tag1 > tag2 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                // Returns the sign of the long difference instead of casting it to int. Example:
                // o1 time 2000 and o2 time 1000 gives 1000, so -1, and o1 comes first.
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }
    };

    /**
     * One flag drives every registration. True, from onCreate, subscribes the recent-contact,
     * message-status, deletion, team, team-member, contact and user-info observers; false, from
     * onDestroy, removes the same instances.
     */
    private void observeData(boolean register) {
        MsgServiceObserve serviceObserve = NIMClient.getService(MsgServiceObserve.class);
        serviceObserve.observeRecentContact(recentContactsObserver, register);
        serviceObserve.observeMsgStatus(msgStatusObserver, register);
        serviceObserve.observeRecentContactDeleted(recentDeletedObserver, register);
        observeTeamData(register);
        observeTeamMemberData(register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    private void observeTeamData(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
    }

    private void observeTeamMemberData(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
    }

    private RecentContactsCallback recentCallback = new RecentContactsCallback() {
        @Override
        public void onRecentContactsLoaded() {
        }

        @Override
        public void onUnreadCountChange(int unreadCount) {
        }

        // In helper mode the contact id and a type string go back to the caller as the result.
        // Otherwise a SessionInfo with sourceSessionId is posted on EventBus. The isEmpty check
        // also covers a null fromSource, on which equals would throw.
        @Override
        public void onItemClick(RecentContact recent) {
            // 去向选择
            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("EXTRA_FROM_HELPER")) {
                Intent data = new Intent();
                data.putExtra("RESULT_DATA", recent.getContactId());
                // For session types other than Team and P2P, only RESULT_DATA is set and
                // RESULT_DATA_TYPE is left out.
                switch (recent.getSessionType()) {
                    case Team:
                        data.putExtra("RESULT_DATA_TYPE", "RESULT_DATA_TYPE_TEAM");
                        break;
                    case P2P:
                        data.putExtra("RESULT_DATA_TYPE", "RESULT_DATA_TYPE_BUDDY");
                        break;
                    default:
                        break;
                }
                setResult(RESULT_OK, data);
            } else {
                // Here other session types post no event, but the screen still finishes.
                switch (recent.getSessionType()) {
                    case P2P:
                        EventBus.getDefault().post(new SessionInfo(sourceSessionId, recent.getContactId(), SessionTypeEnum.P2P));
                        break;
                    case Team:
                        EventBus.getDefault().post(new SessionInfo(sourceSessionId, recent.getContactId(), SessionTypeEnum.Team));
                        break;
                    default:
                        break;
                }
            }

            // Runs for every tap in both modes, so the picker closes after one selection.
            finish();
        }

        // Maps each custom attachment class to the summary text shown for the row. Guess and RTS
        // attachments supply text from their own data, the rest use fixed labels, and any other
        // attachment yields null.
        @Override
        public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
            if (attachment instanceof GuessAttachment) {
                return ((GuessAttachment) attachment).getValue().getDesc();
            } else if (attachment instanceof RTSAttachment) {
                return ((RTSAttachment) attachment).getContent();
            } else if (attachment instanceof StickerAttachment) {
                return "[贴图]";
            } else if (attachment instanceof SnapChatAttachment) {
                return "[阅后即焚]";
            } else if (attachment instanceof SkuAttachment) {
                return "[产品]";
            } else if (attachment instanceof AskDocAttachment) {
                return "[文献申请]";
            } else if (attachment instanceof SysMsgAttachment) {
                return "[系统通知]";
            } else if (attachment instanceof SysNewsAttachment) {
                return "[资讯]";
            } else if (attachment instanceof NickCardAttachment) {
                return "[名片]";
            } else if (attachment instanceof ShopAttachment) {
                return "[店铺]";
            } else if (attachment instanceof RecruitAttachment) {
                return "[招聘]";
            } else if (attachment instanceof NewsAttachment) {
                // This uses the same digest as SysNewsAttachment.
                return "[资讯]";
            } else if (attachment instanceof TeamAttachment) {
                return "[群聊]";
            } else if (attachment instanceof ActiveAttachment) {
                return "[活动]";
            } else if (attachment instanceof ProxyAttachment) {
                return "[代理商]";
            }

            return null;
        }

        @Override
        public String getDigestOfTipMsg(RecentContact recent) {
            String msgId = recent.getRecentMessageId();
            List<String> uuids = new ArrayList<>(1);
            uuids.add(msgId);
            // A blocking local lookup of the session's latest message by its uuid.
            List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            if (msgs != null && !msgs.isEmpty()) {
                IMMessage msg = msgs.get(0);
                // The tip text comes from the "content" key of the message's remote extension.
                // Null is returned when the message is not found or the extension is empty.
                Map<String, Object> content = msg.getRemoteExtension();
                if (content != null && !content.isEmpty()) {
                    return (String) content.get("content");
                }
            }
            return null;
        }
    };

    /**
     * 最近联系人变化观察者
     */
    Observer<List<RecentContact>> recentContactsObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> items) {
            // Each incoming session replaces any entry with the same contact id and session type,
            // and is then appended. The append position does not matter because refreshList
            // re-sorts. If a batch holds two entries for one session, the later one wins.
            for (RecentContact item : items) {
                int index = -1;
                for (int i = 0; i < recentContacts.size(); i++) {
                    if (item.getContactId().equals(recentContacts.get(i).getContactId())
                            && item.getSessionType() == recentContacts.get(i).getSessionType()) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    recentContacts.remove(index);
                }

                recentContacts.add(item);
            }
            // Passes true because a changed session can change the unread total.
            refreshList(true);
        }
    };

    /**
     * Linear search matching each session's latest message id; TextUtils.equals also treats two
     * nulls as equal. Returns -1 when no session has that message as its latest.
     */
    private int indexOfMessage(String uuid) {
        for (int i = 0; i < recentContacts.size(); i++) {
            RecentContact recent = recentContacts.get(i);
            if (TextUtils.equals(recent.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 消息状态变化监听
     */
    Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = indexOfMessage(message.getUuid());
            // Status changes for messages that are not some session's latest message are ignored.
            if (index < 0 || index >= recentContacts.size()) {
                return;
            }
            RecentContact item = recentContacts.get(index);
            // Updates the entry in place and redraws only that row instead of notifying the whole
            // adapter.
            item.setMsgStatus(message.getStatus());

            refreshItem(index);
        }
    };

    /**
     * 最近会话删除的观察者
     */
    Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            // A null argument is treated as removal of every session and clears the list.
            if (recentContact != null) {
                for (RecentContact item : recentContacts) {
                    if (TextUtils.equals(item.getContactId(), recentContact.getContactId()) && item.getSessionType() == recentContact.getSessionType()) {
                        recentContacts.remove(item);
                        refreshList(true);
                        // Breaking right after the removal is required, because continuing the
                        // for-each over the modified ArrayList would throw
                        // ConcurrentModificationException. Only the first matching entry is
                        // removed.
                        break;
                    }
                }
            } else {
                recentContacts.clear();
                refreshList(true);
            }
        }
    };

    /**
     * 更新list中的子项
     */
    protected void refreshItem(final int i) {
        // Posted to the UI thread because the row's view holder is touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Object holder = ListViewUtil.getViewHolderByIndex(listView, i);
                // instanceof also filters out a null holder.
                if (holder instanceof RecentViewHolder) {
                    ((RecentViewHolder) holder).refreshCurrentItem();
                }
            }
        });
    }

    /**
     * 群信息进入缓存
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Team data changes only need the rows redrawn, not re-sorted.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeam(Team team) {
        }
    };

    /**
     * 群成员进入缓存
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
        }
    };

    /**
     * 好友及黑名单变化
     */
    ContactChangedObserver friendDataObserver = new ContactChangedObserver() {

        // Contact and blacklist changes re-sort and redraw without re-reading the unread count.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshList(false);
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshList(false);
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshList(false);
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshList(false);
        }
    };

    /**
     * 用户信息更新
     */
    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    refreshList(false);
                }
            };
        }
        UserInfoHelper.registerObserver(userInfoObserver);
    }

    /**
     * Does nothing if registerUserInfoObserver never ran.
     */
    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    /**
     * Team sessions get TeamRecentViewHolder and every other type gets CommonRecentViewHolder,
     * which is why getViewTypeCount returns 2.
     */
    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        return recentContacts.get(position).getSessionType() == SessionTypeEnum.Team ?
                TeamRecentViewHolder.class : CommonRecentViewHolder.class;
    }

    @Override
    public int getViewTypeCount() {
        return 2;   // Message、Team
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    private void updateEmptyView() {
        adapter.notifyDataSetChanged();
        // The background shows only when the list is empty after a successful load. Before the
        // load it stays hidden even with no rows.
        boolean emptyRecentList = recentContacts.isEmpty() && contactsLoaded;
        emptyBg.setVisibility(emptyRecentList ? View.VISIBLE : View.GONE);

        emptyHint.setHint("还没有会话，在通讯录中找个人聊聊吧！");
    }

    /**
     * Handles the single-choice contact selector started from tvCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 16, the one used in bindCreateAction, is handled, and only with
        // non-null data.
        if (data == null || requestCode != 16) {
            return;
        }
        // Only the first id is used, since the selector was opened with multi set to false.
        ArrayList<String> array = data.getStringArrayListExtra("RESULT_DATA");
        // Same branching as recentCallback.onItemClick, except that the team or buddy type comes
        // from the SELECT_TEAM flag rather than from a session type.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("EXTRA_FROM_HELPER")) {
            // helper

            Intent res = new Intent();
            res.putExtra("RESULT_DATA", array.get(0));

            // 群聊
            if (data.getBooleanExtra("SELECT_TEAM", false)) {
                res.putExtra("RESULT_DATA_TYPE", "RESULT_DATA_TYPE_TEAM");
            } else {
                res.putExtra("RESULT_DATA_TYPE", "RESULT_DATA_TYPE_BUDDY");
            }
            setResult(RESULT_OK, res);
        } else {
            // 群聊

            if (data.getBooleanExtra("SELECT_TEAM", false)) {
                EventBus.getDefault().post(new SessionInfo(sourceSessionId, array.get(0), SessionTypeEnum.Team));
            } else {
                EventBus.getDefault().post(new SessionInfo(sourceSessionId, array.get(0), SessionTypeEnum.P2P));
            }
        }

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observers registered in onCreate, after super.onDestroy has run.
        observeData(false);
    }
}
