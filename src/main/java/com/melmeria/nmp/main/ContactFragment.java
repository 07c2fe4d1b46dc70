/*
 * Hosts the contact list screen. When a session exists, it embeds a ContactsFragment and puts four
 * fixed function rows above the contacts, each opening its own screen on tap. Without a session it
 * starts auto-login instead and leaves the embedded list unset. Chat message events pass an
 * account and a type to loadMessages, which calls ChatIntentService.createTeam for type 0 or
 * deleteTeam for type 1 and retries failures. Contact and chat-record events reload the embedded
 * list. Analytics page start and end calls are paired in setUserVisibleHint, which acts only after
 * onCreate has run.
 */
package com.melmeria.nmp.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.App;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AutoLoginActivity;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.event.ChatMessageEvents;
import com.melmeria.nmp.event.ContactEvents;
import com.melmeria.nmp.chat.ChatIntentService;
import com.melmeria.nmp.chat.ChatUserActivity;
import com.melmeria.nmp.chat.FindFriendsActivity;
import com.melmeria.nmp.chat.team.activity.TeamListActivity;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.contact.ContactsCustomization;
import com.netease.nim.uikit.contact.ContactsFragment;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactFragment extends BaseFragment {

    /**
     * Set at the end of onCreate on both the logged-in path and the login-redirect path;
     * setUserVisibleHint ignores any call made before then.
     */
    private boolean created = false;


    /**
     * 以下变量用于判断页面是否显示并正式加载.
     * 这几个变量跟业务逻辑无关,纯粹为判断页面显示过程中发统计请求用.
     */
    private boolean statsReported = false;

    /**
     * Stays null when onCreate found no logged-in session, which is why both contact event
     * handlers check it before reloading.
     */
    private ContactsFragment contactsFragment;

    private int requestCount = 0;

    private List<SystemMessage> systemMessages = new ArrayList<>();
    private Set<String> accounts = new HashSet<>();
    private HashMap<String, String> accountMap = new HashMap<>();
    private HashSet<String> accountIds = new HashSet<>();



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }



    @Override
    protected String getPageName() {
        return "ContactFragment";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session the embedded list is never created, and the host activity's own intent
        // is handed to AutoLoginActivity.start.
        if (!new AuthSession(App.getContext()).isLoggedIn()) {
            AutoLoginActivity.start(getHostActivity(), getHostActivity().getIntent());
        } else {
            initContacts();
        }
        created = true;
    }

    private void initContacts() {
        // The instance returned by addFragment replaces the one created here, so the customization
        // below is applied to the returned instance.
        contactsFragment = new ContactsFragment();
        contactsFragment.setContainerId(R.id.fragment_contacts);
        contactsFragment = (ContactsFragment) addFragment(contactsFragment);
        // Registers FuncViewHolder as the view holder for the function rows and supplies the four
        // FuncItem rows; taps on them go to FuncItem.handleClick with this fragment's context.
        contactsFragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncItem.allItems();
            }

            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncItem.handleClick(context, item);
            }


        });
    }



    /**
     * Failure counts for each request kind. They are only ever incremented, so each kind gets at
     * most three retries over the fragment's whole life, not three per call.
     */
    private int friendRetries = 0;
    private int teamRetries = 0;

    /**
     * Latest arguments given to loadMessages. A failure callback retries with these, so if a newer
     * event arrived in the meantime, the retry uses the newer account and type.
     */
    private String pendingAccount = "";
    private int pendingType = 0;

    /**
     * Success is ignored, and each failure may re-enter this method; a type other than 0 or 1 does
     * nothing. Example: four straight type-0 failures with the network up raise friendRetries to
     * 1, 2 and 3, retrying each time; the fourth makes it 4, which fails the <= 3 test and stops.
     */
    private void loadMessages(String account, int type) {
        pendingAccount = account;
        pendingType = type;
        if (type == 0) {
            ChatIntentService.createTeam(context, account,
                    new Messenger(MessageHandlers.create(this,
                            new MessageHandlers.MessageCallback() {
                                @Override
                                public void onSuccess(Message msg) {
                                    //doing nothing
                                }


                                @Override
                                public void onFailure(Message msg) {
                                    // Retries only while the network is reported available, but a
                                    // failure while offline still uses up one count.
                                    friendRetries++;
                                    if (friendRetries <= 3 && NetworkUtil.isNetAvailable(context))
                                        loadMessages(pendingAccount, pendingType);
                                }
                            })));
        } else if (type == 1) {
            ChatIntentService.deleteTeam(context, account,
                    new Messenger(MessageHandlers.create(this,
                            new MessageHandlers.MessageCallback() {
                                @Override
                                public void onSuccess(Message msg) {
                                    //doing nothing
                                }

                                @Override
                                public void onFailure(Message msg) {
                                    teamRetries++;
                                    if (teamRetries <= 3 && NetworkUtil.isNetAvailable(context))
                                        loadMessages(pendingAccount, pendingType);
                                }
                            })));
        }
    }


    /**
     * Returns false; this fragment reports its own page start and end in setUserVisibleHint.
     */
    @Override
    protected boolean isPageTracked() {
        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The checks on statsReported keep start and end strictly alternating, so repeated hints
        // of the same value send nothing more. Example: hints of true, true, false send one
        // onPageStart and then one onPageEnd.
        if (created) {
            if (getUserVisibleHint()) {
                if (!statsReported) {
                    MobclickAgent.onPageStart(getPageName());
                    statsReported = true;
                }
            } else {
                if (statsReported) {
                    MobclickAgent.onPageEnd(getPageName());
                    statsReported = false;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Four shared singleton rows that carry no data. All lookups tell them apart by reference with
     * ==, and allItems fixes their display order.
     */
    public static final class FuncItem extends AbsContactItem {

        static final FuncItem addFriendItem = new FuncItem();
        static final FuncItem teamListItem = new FuncItem();
        static final FuncItem customerItem = new FuncItem();
        static final FuncItem blackListItem = new FuncItem();

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public String belongsGroup() {
            return null;
        }


        /**
         * Builds a new list on every call, but always with the same four instances: add friend,
         * team list, customer, blacklist.
         */
        static List<AbsContactItem> allItems() {
            List<AbsContactItem> list = new ArrayList<>();
            list.add(addFriendItem);
            list.add(teamListItem);
            list.add(customerItem);
            list.add(blackListItem);
            return list;
        }

        /**
         * Any item that is not one of the four singletons is ignored.
         */
        static void handleClick(Context c, AbsContactItem item) {
            if (item == customerItem) {
                ChatUserActivity.startCustom(c);
            } else if (item == blackListItem) {
                ChatUserActivity.startBlacklist(c);
            } else if (item == addFriendItem) {
                FindFriendsActivity.start(c);
            } else if (item == teamListItem) {
                TeamListActivity.start(c, 131074);
            }
        }

        /**
         * inflate must run before refresh, since inflate is where title and icon are looked up.
         */
        public static final class FuncViewHolder extends AbsContactViewHolder<AbsContactItem> {
            private TextView title;
            private ImageView icon;

            /**
             * The cast throws ClassCastException if an item other than a FuncItem is passed in.
             */
            @Override
            public void refresh(ContactDataAdapter adapter, int position, AbsContactItem item) {
                bindItem(adapter, position, (FuncItem) item);
            }


            /**
             * Chooses title and icon by item identity; an item matching none of the four leaves
             * the row's current text and image unchanged.
             */
            public void bindItem(ContactDataAdapter adapter, int position, FuncItem item) {
                if (item == customerItem) {
                    title.setText(R.string.chat_custom);
                    icon.setImageResource(R.drawable.ic_customer);
                } else if (item == blackListItem) {
                    title.setText(R.string.chat_black);
                    icon.setImageResource(R.drawable.ic_black);
                } else if (item == addFriendItem) {
                    title.setText(R.string.str_add_friend);
                    icon.setImageResource(R.drawable.ic_add_friend);
                } else if (item == teamListItem) {
                    title.setText(R.string.str_team_list);
                    icon.setImageResource(R.drawable.ic_team);
                }
            }

            @Override
            public View inflate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.list_chat_user_item, null);
                icon = (ImageView) view.findViewById(R.id.iv_chat_users_item);
                title = (TextView) view.findViewById(R.id.tv_chat_users_item);
                return view;
            }


        }

    }

    /**
     * A null event is ignored. Otherwise its account and type go straight to loadMessages,
     * overwriting any pending retry arguments.
     */
    public void onEventMainThread(ChatMessageEvents.ChatMessageEvent chatMessageEvent) {
        if (chatMessageEvent != null)
            loadMessages(chatMessageEvent.getAccount(), chatMessageEvent.getType());
    }

    /**
     * Both contact event handlers do the same reload and skip it while the embedded list is unset.
     */
    public void onEventMainThread(ContactEvents contactEvents) {
        if (contactsFragment != null)
            contactsFragment.myReload();
    }

    public void onEventMainThread(ContactEvents.ChatRecordChangedEvent chatRecordChangedEvent) {
        if (contactsFragment != null)
            contactsFragment.myReload();
    }

}
