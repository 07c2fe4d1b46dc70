/*
 * Shows one user's profile and offers actions on it: add to contacts, start a chat, dial, toggle a
 * custom flag, and open that user's proxy, SKU or moment screens. start packs an eid and nick into
 * the intent. onCreate binds the views and, when isReady() holds, initData resolves the target and
 * any stored contact, and loadUserInfo asks ChatIntentService for the profile. userInfoHandler
 * fills the views, decides isSelf and isFriend, and attaches the call and add-friend listeners.
 * Adding a contact takes the accid from AccidCache, or fetches it through UserIntentService,
 * before addContacts sends the request and saves the new contact locally. The listeners all share
 * userInfo, contact, isSelf and isFriend.
 */
package com.melmeria.nmp.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.contacts.Contact;
import com.melmeria.nmp.contacts.ContactList;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.moments.MyMomentActivity;
import com.melmeria.nmp.proxy.ProxyDetailActivity;
import com.melmeria.nmp.sku.SkuMineActivity;
import com.melmeria.nmp.sku.SkuOfUserActivity;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.user.UserInfo2;
import com.melmeria.nmp.user.UserIntentService;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatUserInfoActivity extends ToolBarActivity{

    /**
     * The signed-in user, read from AuthSession. Comparing its eid with the target's eid is how
     * the screen detects that it shows the user's own profile.
     */
    private AuthResponse currentUser;
    /**
     * Local store of chat contacts and users. The screen reads the stored contact from it and
     * writes the flag, the user and new contacts back to it.
     */
    private ChatRecordStore contactManager;
    @Bind(R.id.iv_chat_avatar)
    BootstrapCircleThumbnail ivAvatar;
    @Bind(R.id.locate_city)
    TextView locateCity;
    @Bind(R.id.real_name)
    TextView realName;
    @Bind(R.id.company_name)
    TextView companyName;
    @Bind(R.id.intro)
    TextView intro;
    @Bind(R.id.tv_sku_info)
    TextView skuInfo;
    @Bind(R.id.tv_proxy)
    TextView tvProxy;
    @Bind(R.id.user_info_scroll)
    ScrollView userInfoScroll;
    @Bind(R.id.rl_proxy)
    RelativeLayout rlProxy;
    @Bind(R.id.rl_sku)
    RelativeLayout rlSku;
    @Bind(R.id.rl_moment)
    RelativeLayout rlMoment;
    @Bind(R.id.rl_my_custom)
    RelativeLayout rlMyCustom;
    @Bind(R.id.toggle_custom)
    Switch toggleCustom;
    @Bind(R.id.tv_add_friend)
    TextView addFriend;
    @Bind(R.id.tv_send_msg)
    TextView tvSendMsg;
    @Bind(R.id.btn_user_layout)
    LinearLayout btnLayout;
    @Bind(R.id.tv_call)
    ImageView tvCall;
    /**
     * Stays null until the first successful reply reaches userInfoHandler. The proxy and SKU items
     * check for that null before use.
     */
    private UserInfo userInfo;
    private String targetEid;
    private String targetNick;
    private String displayName;
    /**
     * The stored contact for the target, or null when none is stored. The send-message and
     * add-friend listeners fill it with a placeholder that holds only the target's nick, avatar
     * and eid.
     */
    private ChatContact contact;
    private boolean isFriend;
    private boolean customEnabled;
    private String title;
    /**
     * Scratch list reused by both add-contact paths. It is cleared before each add, so each
     * request carries exactly one Contact.
     */
    List<Contact> contactList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_user_info;
    }

    private boolean isSelf = false;

    /**
     * Stores eid and nick as one serializable Object[] under a single key. initData reads index 0
     * as the eid and index 1 as the nick.
     */
    public static void start(Context context,String eid,String nick){
        Intent intent = new Intent(context,ChatUserInfoActivity.class);
        intent.putExtra("com.melmeria.nmp.chat.extra.CHAT_TARGET_PARAM", new Object[]{eid, nick});
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (isReady()) {
            initData();
            loadUserInfo();
        }
    }

    /**
     * Throws IllegalArgumentException when the intent has no extras, or when the array is null or
     * empty. With an empty eid the nick is shown. With the current user's eid, isSelf is set. Any
     * other eid uses the stored contact's remark when a contact exists, and the nick otherwise.
     */
    private void initData() {
        Bundle extra = getIntent().getExtras();
        if (extra == null) {
            throw new IllegalArgumentException("未传递参数");
        }

        Object[] targetParam = (Object[]) extra.getSerializable("com.melmeria.nmp.chat.extra.CHAT_TARGET_PARAM");
        if (targetParam == null || targetParam.length == 0) {
            throw new IllegalArgumentException("参数错误");
        }

        targetEid = (String) targetParam[0];
        targetNick = (String) targetParam[1];
        title = getString(R.string.title_activity_proxy_detail);
        currentUser = new AuthSession(context).getUser();
        contactManager = new ChatRecordStore(context);
        if (TextUtils.isEmpty(targetEid)) {
            isSelf = false;
            displayName = targetNick;
        } else if (targetEid.equals(currentUser.getEid())) {//本人
            isSelf = true;
            displayName = targetNick;
        } else {//好友
            isSelf = false;
            contact = contactManager.getContact(targetEid);
            if (contact == null) {
                displayName = targetNick;
            } else {
                displayName = contact.getValidTargetRemark();
            }
        }
    }

    /**
     * Shows the loader and hides the scroll view until the reply comes. The item and send-message
     * listeners are attached right after the request is sent, so they can be clicked before
     * userInfo exists.
     */
    private void loadUserInfo() {
        showLoading(R.layout.simple_loading, 1000, true);
        userInfoScroll.setVisibility(View.GONE);
        ChatIntentService.requestUserInfo(context, targetEid, new Messenger(userInfoHandler));

        //好友

        if (contact != null && contact.isCustom()) {
            toggleCustom.setChecked(true);
        }
        toggleCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                ChatUserInfoActivity.this.setCustom(isChecked);
            }
        });

        rlSku.setOnClickListener(itemClickListener );
        rlProxy.setOnClickListener(itemClickListener );
        tvSendMsg.setOnClickListener(sendMsgListener);
        rlMoment.setOnClickListener(itemClickListener);
    }

    /**
     * Sends the flag to the server, and writes the local store only on a non-error reply. Each
     * reply stores the value that its own request sent.
     */
    private void setCustom(boolean customEnabled) {
        this.customEnabled = customEnabled;
        ChatIntentService.setUserCustom(context, contact.getTarget().getEid(), customEnabled, new Messenger(new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj instanceof ErrorBean) {
                    ChatUserInfoActivity.this.showError((ErrorBean)msg.obj);
                } else {
                    contactManager.updateCustom(contact.getTarget().getEid(), customEnabled);
                }
            }
        }));
    }

    /**
     * Reply to requestUserInfo, created through MessageHandlers. On success msg.obj is a UserInfo.
     * On failure msg.obj is an ErrorBean.
     */
    private Handler userInfoHandler=MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            userInfo = (UserInfo) msg.obj;
            // The avatar is only loaded for a non-null, non-empty URL. Otherwise ivAvatar keeps
            // whatever image the layout gives it.
            if(userInfo.getAvatar() != null && !"".equals(userInfo.getAvatar())){
                Picasso.with(context)
                        .load(userInfo.getAvatar())
                        .placeholder(R.drawable.avatar)
                        .into(ivAvatar);
            }

            // Caches the target's eid, nick and avatar in the local store on every successful
            // load.
            contactManager.saveUser(new UserInfo2(userInfo.getEid(), userInfo.getNick(), userInfo.getAvatar()));
            if(userInfo.getNick() != null){
                setTitle(userInfo.getNick());
            }
            // Each text field falls back to "---" when its value is null or empty. For example, an
            // area with a null name shows "---".
            if(userInfo.getArea()!=null && userInfo.getArea().getName()!=null
                    && !userInfo.getArea().getName().equals(""))
                locateCity.setText(userInfo.getArea().getName());
            else
                locateCity.setText("---");
            if(userInfo.getName()!=null && !userInfo.getName().equals(""))
                realName.setText(userInfo.getName());
            else
                realName.setText("---");
            if(userInfo.getCompany()!=null && !"".equals(userInfo.getCompany()))
                companyName.setText(userInfo.getCompany());
            else
                companyName.setText("---");
            if(userInfo.getIntroduction()!=null && !userInfo.getIntroduction().equals(""))
                intro.setText(userInfo.getIntroduction());
            else
                intro.setText("---");

            // Self is re-checked against the eid the server returned. For anyone else, the contact
            // is re-read from the store, replacing the one initData found.
            if (userInfo.getEid().equals(currentUser.getEid())){//本人
                isSelf = true;
            } else {
                contact=contactManager.getContact(userInfo.getEid());
            }
            if (isSelf) {
                isFriend = false;
            } else {
                // Only a null contact, or a flag of "from" or "no", counts as not a friend. Any
                // other flag, including "to" or null, makes isFriend true.
                if (contact == null || "from".equals(contact.getFlag())
                        || "no".equals(contact.getFlag())) {
                    isFriend = false;
                } else {
                    isFriend = true;
                }
            }
            updateFriendButton();
            updateProxyVisibility(userInfo.getCategories());
            // A closed number only swaps the icon. callListener is still attached below and shows
            // a notice instead of dialing.
            if (!userInfo.isMobileOpen()){
                tvCall.setImageResource(R.drawable.icon_phone_hide);
            }
            // These two listeners read userInfo without a null check. They are attached only here,
            // after userInfo has been set.
            tvCall.setOnClickListener(callListener);
            addFriend.setOnClickListener(addFriendListener);
            hideLoading();

            userInfoScroll.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Message msg) {
            // On failure the loader is removed but the scroll view stays GONE, so no profile
            // fields appear.
            hideLoading();
            ChatUserInfoActivity.this.showError((ErrorBean) msg.obj);
        }
    });

    /**
     * Builds the Contact to add. A cached accid goes straight to addContacts. An empty one
     * triggers requestUser, whose reply getMyHandler turns into the same single-item list.
     */
    private View.OnClickListener addFriendListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (contact == null) {
                contact = new ChatContact();
                UserInfo2 target = new UserInfo2();
                target.setNick(userInfo.getNick());
                target.setAvatar(userInfo.getAvatar());
                target.setEid(userInfo.getEid());
                contact.setTarget(target);
            }

            String accid = AccidCache.getInstance().getAccid(userInfo.getEid());
            if (TextUtils.isEmpty(accid)) {//开始获取accid
                UserIntentService.requestUser(context, userInfo.getEid(), true, new Messenger(getMyHandler()));
            } else {
                ContactList contactList = new ContactList();
                Contact c = new Contact();
                c.setAccid(accid);
                c.setAvatar(userInfo.getAvatar());
                c.setEid(userInfo.getEid());
                c.setNick(userInfo.getNick());
                ChatUserInfoActivity.this.contactList.clear();
                ChatUserInfoActivity.this.contactList.add(c);
                contactList.setContactList(ChatUserInfoActivity.this.contactList);
                ChatUserInfoActivity.this.addContacts(contactList);
            }
        }
    };

    /**
     * Dispatches on the clicked view's id. rl_proxy and rl_sku fall back to an error toast while
     * userInfo is still null.
     */
    private View.OnClickListener itemClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.rl_proxy:
                    if(userInfo !=null) {
                        ProxyDetailActivity.start(context, userInfo.getEid(), false);
                    }else{
                        ToastHelper.show(context, "网络异常，请重试", R.drawable.toast_erro, 3000);
                    }
                    break;

                case R.id.rl_sku:
                    if(userInfo !=null) {
                        // A matching eid opens SkuMineActivity with the full UserInfo. Any other
                        // user opens SkuOfUserActivity with eid, nick and avatar.
                        if(currentUser.getEid().equals(userInfo.getEid())) {
                            Intent toSkuMine = new Intent(context, SkuMineActivity.class);
                            toSkuMine.putExtra("com.melmeria.nmp.skumine.USER", userInfo);
                            startActivity(toSkuMine);
                        }else{
                            SkuOfUserActivity.start(context, userInfo.getEid(), userInfo.getNick(), userInfo.getAvatar());
                        }
                    }else{
                        ToastHelper.show(context, "网络异常，请重试", R.drawable.toast_erro, 3000);
                    }
                    break;
                case R.id.rl_moment:
                    // Copies the avatar URL into the large-avatar field before the whole UserInfo
                    // is handed to MyMomentActivity.
                    userInfo.setAvatarLg(userInfo.getAvatar());
                    Intent toMoment = new Intent(ChatUserInfoActivity.this,MyMomentActivity.class);
                    toMoment.putExtra("com.melmeria.nmp.setting.USER", userInfo);
                    startActivity(toMoment);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Opens a chat session keyed by the target's eid. The placeholder contact is only built so
     * that eid can be read from contact.getTarget().
     */
    private View.OnClickListener sendMsgListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (contact == null) {
                contact = new ChatContact();
                UserInfo2 target = new UserInfo2();
                target.setNick(userInfo.getNick());
                target.setAvatar(userInfo.getAvatar());
                target.setEid(userInfo.getEid());
                contact.setTarget(target);
            }

            ChatSessionLauncher.start(ChatUserInfoActivity.this.context, contact.getTarget().getEid());
        }
    };

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
     * example, a mobile of "123" becomes the URI "tel:123".
     */
    private View.OnClickListener callListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(userInfo.isMobileOpen()) {
                Intent toMakePhoneCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfo.getMobile()));
                startActivity(toMakePhoneCall);
            }else{
                ToastHelper.show(context, "用户未公开电话，可以发消息联系用户", R.drawable.toast_notice, 3000);
            }
        }
    };

    /**
     * Reply to requestUser. On success msg.obj is a UserInfo2 and only its accid is used; the
     * other fields come from userInfo. Error replies are shown to the user. The local name
     * contact shadows the field.
     */
    private Handler getMyHandler() {
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (!(msg.obj instanceof ErrorBean)) {
                    UserInfo2 user = (UserInfo2) msg.obj;

                    ContactList contactList = new ContactList();
                    Contact contact = new Contact();
                    contact.setAccid(user.getAccid());
                    contact.setAvatar(userInfo.getAvatar());
                    contact.setEid(userInfo.getEid());
                    contact.setNick(userInfo.getNick());
                    ChatUserInfoActivity.this.contactList.clear();
                    ChatUserInfoActivity.this.contactList.add(contact);
                    contactList.setContactList(ChatUserInfoActivity.this.contactList);
                    addContacts(contactList);
                } else {
                    ChatUserInfoActivity.this.showError((ErrorBean) msg.obj);
                }
            }
        };
    }

    /**
     * Posts the list to ChatIntentService. On success it marks the user a friend, refreshes the
     * buttons and saves one ChatContact per Contact. On failure it only shows a toast.
     */
    private void addContacts(ContactList contacts) {
        ChatIntentService.addContacts(context, contacts, new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                ToastHelper.show(context, "添加通讯录成功！", R.drawable.toast_ok, 3000);
                isFriend = true;
                // contact is normally already set by the add-friend listener. The store is re-read
                // by targetEid only when it is still null.
                if (contact == null) {
                    contact = contactManager.getContact(targetEid);
                }
                updateFriendButton();
                //更新本地联系人
                List<Contact> c = contacts.getContactList();
                List<ChatContact> cs = new ArrayList<ChatContact>(c.size());
                for (int i = 0; i < c.size(); i++) {
                    ChatContact cc = new ChatContact();
                    UserInfo2 t = new UserInfo2();
                    t.setAccid(c.get(i).getAccid());
                    t.setAvatar(c.get(i).getAvatar());
                    t.setEid(c.get(i).getEid());
                    t.setNick(c.get(i).getNick());
                    cc.setTarget(t);
                    // Flag "to" is neither "from" nor "no", so a later load of this profile works
                    // out isFriend as true.
                    cc.setFlag("to");
                    cc.setBlack("no");
                    cc.setTargetRemark(c.get(i).getNick());
                    cc.setCustom(false);
                    cc.setHasMsg(false);
                    cc.setCreateTime(new Date());
                    cs.add(cc);
                }
                contactManager.saveContacts(cs);
            }

            @Override
            public void onFailure(Message msg) {
                ToastHelper.show(context,"添加通讯录失败！", R.drawable.toast_erro, 3000);
            }
        })));
    }

    /**
     * Three states. Self hides the action buttons and the custom row. Friend disables the add
     * button and shows the custom row. Anyone else gets an enabled add button and no custom row.
     */
    private void updateFriendButton() {
        if (isSelf) {
            btnLayout.setVisibility(View.GONE);
            rlMyCustom.setVisibility(View.GONE);
        } else if (isFriend) {
            addFriend.setText("已加入");
            rlMyCustom.setVisibility(View.VISIBLE);
            addFriend.setEnabled(false);
        } else {
            addFriend.setText("加入通讯录");
            rlMyCustom.setVisibility(View.GONE);
            addFriend.setEnabled(true);
        }
    }

    /**
     * Only a null list or one of size 0 hides the proxy row; any other size leaves its visibility
     * unchanged.
     */
    private void updateProxyVisibility(List<UserInfo.UserCategory> categories) {
        // A null list is treated as size 0. For example, null or an empty list hides rlProxy,
        // while a list of 2 skips to default and leaves the row as the layout set it.
        switch (categories == null ? 0 : categories.size()) {
            case 0:
                rlProxy.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu_sku_pro layout and retitles its first item. getItem(0) needs that menu
        // to hold at least one item.
        getMenuInflater().inflate(R.menu.menu_sku_pro, menu);
        MenuItem item = menu.getItem(0);
        item.setTitle("更多");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen. Any other item opens ChatUserInfoMoreActivity with the current
        // userInfo and the isFriend value.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else {
            Intent intent = new Intent(this, ChatUserInfoMoreActivity.class);
            intent.putExtra(ChatUserInfoMoreActivity.EXTRA_USER, userInfo);
            intent.putExtra(ChatUserInfoMoreActivity.EXTRA_IS_FRIEND, isFriend);
            startActivity(intent);
        }
        return true;
    }
}
