/*
 * Shows a contacts screen: a ContactsFragment limited to the friend accounts held in
 * ChatUserCache, with four fixed function entries above it that FuncItem supplies, draws and
 * routes to other screens. Event handlers reload the fragment after contact events. A NameSizePair
 * event goes to syncTeam, which creates or deletes a team on the server and retries failures a few
 * times. A separate path loads team-invite system messages into items and targetIds through
 * loadMessages. handleMessages, or a NIM system-message observer, then passes each invite to
 * acceptTeamInvite, which joins the team unless the user is already a member and uses inviteSet to
 * block duplicate requests.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.custom.model.ChatNimUserInfo;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.chat.team.activity.TeamListActivity2;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.event.NameSizePair;
import com.melmeria.nmp.event.ContactsEvent;
import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.core.item.ItemTypes;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ContactActivity extends ToolBarActivity {

    /**
     * Page size for loadMessages: each SDK query asks for this many team-invite messages, and
     * loading stops once this many have been collected.
     */
    private static final int LOAD_MESSAGE_COUNT = 10;

    // 好友联系人附加功能对象
    final static FuncItem ADD_FRIEND = new FuncItem();
    final static FuncItem TEAM_LIST = new FuncItem();
    final static FuncItem CUSTOM_LIST = new FuncItem();
    final static FuncItem BLACK_LIST = new FuncItem();
    /**
     * Set by addContactFragment to the instance that addFragment returns; the event handlers skip
     * their reload while it is still null.
     */
    private ContactsFragment fragment;
    /**
     * Position in the team-invite history where the next loadMessages query starts; it moves
     * forward by each page and is corrected when a page is only partly used.
     */
    private int loadOffset = 0;
    private List<SystemMessage> items = new ArrayList<>();
    /**
     * Target team ids already added to items; loadMessages stops at the first id it has seen
     * before.
     */
    private Set<String> targetIds = new HashSet<>();
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Team ids with an acceptInvite request in flight; an id is added before the request and
     * removed in every callback outcome, so a second invite for the same team is ignored until the
     * first one finishes.
     */
    private HashSet<String> inviteSet = new HashSet<>();
    /**
     * countAdd and countDel are never reset, so their retry limit covers all create or delete
     * syncs this activity makes, not each request separately.
     */
    private int countAdd = 0;
    private int countDel = 0;
    /**
     * teamId and syncType hold the last values passed to syncTeam, rewritten on every call
     * including retries.
     */
    private String teamId = "";
    private int syncType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.analytics.MobclickAgent.onPageStart("ContactFragment");
        addContactFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Named by greenrobot EventBus's onEventMainThread convention, so delivery is on the main
     * thread.
     */
    public void onEventMainThread(ContactsEvent event) {
        if (fragment != null) {
            fragment.reload(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button does anything (it closes the screen); every item returns
        // true, so none reaches the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    public void onEventMainThread(ContactsEvent.Refresh event) {
        if (fragment != null) {
            fragment.reload(true);
        }
    }

    /**
     * The event's name is used as the team id and its size as the sync status: 0 creates the team,
     * 1 deletes it, and any other value sends nothing.
     */
    public void onEventMainThread(NameSizePair event) {
        if (event != null) {
            syncTeam(event.getName(), event.getSize());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_contacts;
    }

    /**
     * Marker item for the fixed entries above the contact list; the four static instances are told
     * apart by reference, not by any field.
     */
    public static final class FuncItem extends AbsContactItem {

        public static final class FuncViewHolder extends AbsContactViewHolder<FuncItem> {
            private ImageView image;
            private TextView funcName;

            @Override
            public View inflate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.contact_func_item, null);
                image = (ImageView) view.findViewById(R.id.contact_func_image);
                funcName = (TextView) view.findViewById(R.id.contact_func_name);
                return view;
            }

            @Override
            public void refresh(ContactDataAdapter adapter, int position, FuncItem item) {
                // Matches by identity against the static instances; an item that matches none
                // leaves the view's previous text and icon in place.
                if (item == CUSTOM_LIST) {
                    funcName.setText(R.string.custom_relationship);
                    image.setImageResource(R.drawable.list_tags_list);
                } else if (item == BLACK_LIST) {
                    funcName.setText(R.string.black_list);
                    image.setImageResource(R.drawable.black_list);
                } else if (item == ADD_FRIEND) {
                    funcName.setText(R.string.new_friend);
                    image.setImageResource(R.drawable.new_friend);
                } else if (item == TEAM_LIST) {
                    funcName.setText(R.string.my_team);
                    image.setImageResource(R.drawable.my_team);
                }
            }
        }

        @Override
        public int getItemType() {
            return ItemTypes.FUNC;
        }

        @Override
        public String belongsGroup() {
            return null;
        }

        /**
         * Routes clicks by identity: each entry opens its own screen, with TEAM_LIST asking for
         * advanced teams; any other item is ignored.
         */
        static void handle(Context context, AbsContactItem item) {
            if (item == CUSTOM_LIST) {
                ChatUserActivity.activityCustomStart(context);
            } else if (item == BLACK_LIST) {
                ChatUserActivity.activityBlackStart(context);
            } else if (item == ADD_FRIEND) {
                FindFriendsActivity.activityStart(context);
            } else if (item == TEAM_LIST) {
                TeamListActivity2.start(context, ItemTypes.TEAMS.ADVANCED_TEAM);
            }
        }

        /**
         * Builds a new list on each call, holding the four shared instances in this fixed order.
         */
        static List<AbsContactItem> provide() {
            List<AbsContactItem> items = new ArrayList<AbsContactItem>();
            items.add(ADD_FRIEND);
            items.add(TEAM_LIST);
            items.add(CUSTOM_LIST);
            items.add(BLACK_LIST);

            return items;
        }
    }

    /**
     * Checks membership with a blocking query. A null member record, or a member who is no longer
     * in the team, both lead to acceptInvite with the invite's team id and inviter account.
     * Example: two invites for team T arrive together; the first adds T to inviteSet and sends the
     * request, the second finds T there and returns, and once the callback runs T is removed so a
     * later invite can be accepted.
     */
    private void acceptTeamInvite(final SystemMessage message) {
        // All three outcomes remove the team id from inviteSet, so a failed or thrown request does
        // not block later attempts.
        final RequestCallback<Void> callback = new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.e("ContactFragment", "============" + "onSuccess");
                if (inviteSet.contains(message.getTargetId()))
                    inviteSet.remove(message.getTargetId());
            }

            @Override
            public void onFailed(int code) {
                Log.e("ContactFragment", "============" + "onFailed");
                if (inviteSet.contains(message.getTargetId()))
                    inviteSet.remove(message.getTargetId());
            }

            @Override
            public void onException(Throwable exception) {
                if (inviteSet.contains(message.getTargetId()))
                    inviteSet.remove(message.getTargetId());
            }
        };
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(message.getTargetId(), AppContextHolder.getAccount());
        if (member != null)
        {
            if (member.isInTeam())  // 是群成员，所以只有不是群成员时候才主动同意
            {
                return;
            } else {
                if (inviteSet.contains(message.getTargetId()))
                    return;
                inviteSet.add(message.getTargetId());
                /**
                 * 确认入群邀请
                 *
                 * @param teamId      群组id
                 * @param invitorAccid 邀请人accid
                 */
                NIMClient.getService(TeamService.class).acceptInvite(message.getTargetId(), message.getFromAccount()).setCallback(callback);
            }
        } else {
            if (inviteSet.contains(message.getTargetId()))
                return;
            inviteSet.add(message.getTargetId());
            // 自己不在群里，在这种情况下接收邀请
            NIMClient.getService(TeamService.class).acceptInvite(message.getTargetId(), message.getFromAccount()).setCallback(callback);

        }

    }

    /**
     * 添加联系人fragment
     */
    private void addContactFragment() {
        // 创建定制内容
        ContactsCustomization customization = new ContactsCustomization() {
            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncItem.provide();
            }

            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            // Routes the click through FuncItem.handle; only the new-friend entry also closes this
            // screen after its target opens.
            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncItem.handle(mContext, item);
                if (item == ADD_FRIEND) finish();
            }

        };

        // The friend ids come from the local cache as it stands when the screen is built; the
        // fragment shows only these accounts.
        List<ChatNimUserInfo> userInfoList = ChatUserCache.getInstance().getChatUserFriendList();

        List<String> friendIds = new ArrayList<String>();

        for (ChatNimUserInfo user : userInfoList) {
            friendIds.add(user.getAccount());
        }

        // 创建通讯录联系人列表 fragment
        ContactIdFilter filter = new ContactIdFilter(friendIds, false);
        fragment = new ContactsFragment(filter);
        fragment.setContainerId(R.id.contact_frag_container);
        fragment = (ContactsFragment) addFragment(fragment);

        // The customization is set on the instance that addFragment returned, after that instance
        // has been added.
        fragment.setContactsCustomization(customization);
    }

    /**
     * Passes each team invite collected by loadMessages to acceptTeamInvite; an empty list does
     * nothing.
     */
    private void handleMessages() {
        if (!AppUtils2.isListEmpty(items)) {
            for (SystemMessage message : items) {
                if (message.getType() == SystemMessageType.TeamInvite) {
                    acceptTeamInvite(message);
                }
            }
        }
    }

    /**
     * 注册监听系统通知，目前只关注入群邀请
     */
    private void registerSystemObserver(boolean register) {
        // Creates a new observer on each call and passes it with the register flag to NIM; only
        // team-invite messages are acted on.
        Observer<SystemMessage> sysMsgObserver = new Observer<SystemMessage>() {
            @Override
            public void onEvent(SystemMessage msg) {
                if (msg.getType() == SystemMessageType.TeamInvite) {
                    acceptTeamInvite(msg);
                }
            }
        };
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(sysMsgObserver, register);
    }

    /**
     * A retry from handleError resends the same request with its own teamId and status.
     * Retries happen only while the network is up and the counter is at most 3. Requests end when
     * the activity is destroyed.
     */
    private void syncTeam(final String teamId, final int status) {
        // The fields only record the request; retries use the captured teamId and status
        // parameters.
        this.teamId = teamId;
        this.syncType = status;
        if (status == 0) {
            RetrofitClient.getInstance().create2(ChatApi.class).createTeam(AuthPrefs.create(mContext).getAuthHeader(), teamId,
                    AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
                @Override
                public void onSuccess(StatusInfo result) {

                }

                @Override
                public void handleError(StatusResult error) {
                    // The count goes up before the check. Failures 1 to 3 send another request
                    // while the network is up, and the fourth failure stops. Example: countAdd is
                    // 3 after two earlier retries; the next failure makes it 4 and nothing more is
                    // sent.
                    countAdd++;
                    if (countAdd <= 3)
                        if (NetworkUtil.isNetAvailable(mContext))
                            syncTeam(teamId, status);

                }
            });
        } else if (status == 1) {
            // Status 1 sends the matching delete request, which has its own countDel limit
            // separate from creates.
            RetrofitClient.getInstance().create2(ChatApi.class).deleteTeam(AuthPrefs.create(mContext).getAuthHeader(), teamId,
                    AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
                @Override
                public void onSuccess(StatusInfo result) {

                }

                @Override
                public void handleError(StatusResult error) {
                    countDel++;
                    if (countDel <= 3)
                        if (NetworkUtil.isNetAvailable(mContext))
                            syncTeam(teamId, status);

                }
            });
        }
    }


    /**
     * Collects up to LOAD_MESSAGE_COUNT team-invite messages into items and targetIds. It pages
     * from loadOffset until a page comes back empty or short, a target id repeats, or the count is
     * reached. Sender accounts are gathered into userIds, which is not used outside this method.
     */
    public void loadMessages() {
        int count = 0;
        List<String> userIds = new ArrayList<String>(LOAD_MESSAGE_COUNT);
        while (true) {
            List<SystemMessageType> types = new ArrayList<SystemMessageType>();
            types.add(SystemMessageType.TeamInvite);

            List<SystemMessage> messages = NIMClient.getService(SystemMessageService.class).querySystemMessageByTypeBlock(types, loadOffset, LOAD_MESSAGE_COUNT);
            if (AppUtils2.isListEmpty(messages)) {
                return;
            }

            // The offset moves past the whole page first and is corrected below if fewer messages
            // are taken.
            loadOffset += messages.size();
            boolean needBreak = false;
            if (messages.size() < LOAD_MESSAGE_COUNT) {
                // 如果返回的消息个数小于10，则说明没有更多消息了
                needBreak = true;
            }
            for (SystemMessage im : messages) {
                // A repeated target id ends loading at once; by then loadOffset has already moved
                // past the entire page.
                if (targetIds.contains(im.getTargetId()))
                    return;
                targetIds.add(im.getTargetId());
                items.add(im);
                count++;
                // 添加用户
                if (!userIds.contains(im.getFromAccount())) {
                    userIds.add(im.getFromAccount());
                }
                // When the limit is reached, the offset is set to just past the messages actually
                // taken. Example: loadOffset 20, and a page of 10 moves it to 30; count reaches 10
                // on the tenth message, so the offset becomes 30 - 10 + 10 = 30.
                if (count == LOAD_MESSAGE_COUNT) {
                    loadOffset -= messages.size();
                    loadOffset += count;
                    needBreak = true;
                    break;
                }
            }
            if (needBreak) {
                break;
            }
        }
    }

}
