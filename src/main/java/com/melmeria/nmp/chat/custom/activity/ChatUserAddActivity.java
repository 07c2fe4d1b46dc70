/*
 * Lets the logged-in user search for one user by keyword, view the result, and then add them as a
 * contact, send a connect request with a message, or open a one-to-one chat. A search starts when
 * the SearchView query is submitted or the search button is pressed; the button is enabled only
 * while the query is non-blank. searchUser stores the result in target, reveals the result panel,
 * and wires the add and chat buttons for that result. The add action hands the nick to
 * ChatIntentService and receives the outcome through a Messenger wrapping handlerAddContacts.
 * connectUser posts the target's eid with a message.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.helper.ChatUserAddDialog;
import com.melmeria.nmp.chat.custom.model.ChatConnect;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.chat.custom.service.ChatIntentService;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.contact.model.Contact;
import com.melmeria.nmp.contact.model.ContactList;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.ChatEvents;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.UserSummary;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录用户搜索和添加
 */
public class ChatUserAddActivity extends ToolBarActivity {

    public static void activityStart(Context mContext) {
        Intent intent = new Intent(mContext, ChatUserAddActivity.class);
        mContext.startActivity(intent);
    }

    private SearchView sv;
    private BootstrapButton btnSearch;
    private BootstrapButton btnAdd;
    private BootstrapButton btnSend;
    private TextView textView;
    /**
     * The last trimmed query. searchUser reads this field instead of taking a parameter, so it
     * must be set before each call.
     */
    private String keywords;
    private ImageView avatar;
    private TextView targetNick;

    /**
     * Dismissed in onDestroy if still showing, so its window is not left attached to a destroyed
     * activity.
     */
    private AlertDialog dialog;

    private ChatDb chatDb;
    /**
     * The logged-in user. searchUser compares its nick with the result to detect a search for
     * oneself.
     */
    private UserInfo2 auth;

    /**
     * Null until the first search succeeds. After that it is replaced on each successful search
     * and read later by the add, chat and connect actions.
     */
    private UserSummary target; // 搜索出来的目标用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails, chatDb, auth and the widgets stay unset and no listeners are
        // attached.
        if (!requiredLogin()) /*验证是否已登录*/ {
            return;
        }
        chatDb = new ChatDb(mContext);
        auth = new AuthPrefs(mContext).getAuthUser();
        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The settings item is consumed and does nothing.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_chat_user_add;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button path reads the SearchView's inner text field directly, because a click
            // carries no query.
            keywords = textView.getText().toString().trim();
            // Blank or whitespace-only input trims to "" and is ignored without searching.
            if (!"".equals(keywords)) {
                hideKeyboard();
                searchUser();
            }
        }
    };

    private SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            keywords = query.trim();
            if (!"".equals(keywords)) {
                hideKeyboard();
                searchUser();
            }
            // Returning false leaves the SearchView free to run its default submit handling as
            // well.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Toggles the search button on every edit. For example, "  " trims to "", so the
            // button turns grey and is disabled; "ab" makes it green and enabled.
            if (!"".equals(newText.trim())) {
                btnSearch.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                btnSearch.setEnabled(true);
            } else {
                btnSearch.setBootstrapBrand(DefaultBootstrapBrand.SECONDARY);
                btnSearch.setEnabled(false);
            }
            return false;
        }
    };

    /**
     * Receives replies from ChatIntentService. The onResult branch is reported as failure. Any
     * other message counts as success: it posts ContactsAddedEvent on the default EventBus and
     * hides the add button.
     */
    private Handler handlerAddContacts = MessageHandlers.createActivityHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onResult(Message msg) {
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    "添加通讯录失败！", R.drawable.ic_action_frown, 3000);
        }

        @Override
        public void onOtherMessage(Message msg) {
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    "添加通讯录成功！", R.drawable.ic_action_grin, 3000);
            de.greenrobot.event.EventBus.getDefault().post(new ChatEvents.ContactsAddedEvent());
            btnAdd.setVisibility(View.GONE);
        }
    });

    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog subclass overrides goConnectUser, so the message typed in the dialog goes
            // straight to connectUser.
            new ChatUserAddDialog(mContext) {
                @Override
                public void goConnectUser(String msg) {
                    connectUser(msg);
                }
            }.getDialog().show();
        }
    };

    /**
     * Requires target to be set by a prior successful search. The request sends the auth header,
     * target eid, message and account, and is bound to stop when the activity is destroyed. A
     * response with status 200 shows a toast; any other status in a successful response shows
     * nothing. Errors go to showRestError.
     */
    private void connectUser(String message) {
        RetrofitClient.getInstance().create2(ChatApi.class).chatUserConnect(
                AuthPrefs.getInstance(mContext).getAuthHeader(),
                target.getEid(), message, AuthPrefs.getInstance(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<ChatConnect>() {
                    @Override
                    public void onSuccess(ChatConnect data) {
                        int status = data.getStatus();
                        if (status == 200) {
                            String text = mContext.getResources().getString(R.string.chat_user_add_connect_success);
                            ToastUtils.showCompoundIconToast(getApplicationContext(),
                                    text, R.drawable.ic_action_notice, 3000);
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });
    }

    private void initWidget() {
        // SearchView init
        sv = (SearchView) findViewById(R.id.actionbar_search_view);
        // The SearchView's inner text field has no public id constant, so it is looked up by name
        // at runtime. getIdentifier returns 0 if the name does not resolve.
        int id = sv.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        textView = (TextView) sv.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.white));
        avatar = (ImageView) findViewById(R.id.avatar);
        targetNick = (TextView) findViewById(R.id.target_nick);
        btnSearch = (BootstrapButton) findViewById(R.id.btn_search);
        btnAdd = (BootstrapButton) findViewById(R.id.btn_add);
        btnSend = (BootstrapButton) findViewById(R.id.btn_send);
        // The avatar's parent is the whole result panel. It stays hidden until a search succeeds,
        // and a 404 hides it again.
        parentView = (View) avatar.getParent();
        parentView.setVisibility(View.GONE);

        sv.setOnQueryTextListener(listener);
        btnSearch.setOnClickListener(clickListener);
    }

    private View parentView;

    /**
     * Runs the keyword search. On success it fills the result panel and rebinds the add and chat
     * buttons to this result; on error it either reports no match or shows the REST error.
     */
    private void searchUser() {
        // search
        UserApiCalls.searchUsers(keywords, mContext)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserSummary>() {
                    @Override
                    public void onSuccess(UserSummary data) {
                        target = data;
                        targetNick.setText(target.getNick());
                        // A null or blank avatar URL loads the local logo directly. Otherwise the
                        // URL is loaded with the logo as a placeholder until it arrives.
                        if (target.getAvatar() == null || "".equals(target.getAvatar().trim())) {
                            Picasso.with(mContext).load(R.drawable.logo_single)
                                    .into(avatar);
                        } else {
                            Picasso.with(mContext).load(target.getAvatar())
                                    .placeholder(R.drawable.logo_single)
                                    .into(avatar);
                        }
                        parentView.setVisibility(View.VISIBLE);
                        // 自己
                        if (auth.getNick().equals(target.getNick())) {
                            btnAdd.setVisibility(View.GONE);
                            btnSend.setVisibility(View.GONE);
                            return;
                        }
                        btnSend.setVisibility(View.VISIBLE);
                        // add
                        final ChatUser existing = chatDb.getChatUserByTarget(target.getEid());
                        // Add is hidden only when a local record exists and its flag is neither
                        // "from" nor "no". With no record, or with either of those flags, Add is
                        // shown.
                        if (existing != null && !"from".equals(existing.getFlag()) && !"no".equals(existing.getFlag())) {
                            btnAdd.setVisibility(View.GONE);
                        } else {
                            btnAdd.setVisibility(View.VISIBLE);
                        }
                        btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds a one-item ContactList whose single Contact carries only
                                // the target's nick.
                                ContactList list = new ContactList();
                                List<Contact> contactList = new ArrayList<>();
                                Contact contacts = new Contact();
                                contactList.add(contacts);
                                contacts.setNick(target.getNick());
                                list.setContactList(contactList);
                                // The Messenger gives the service a way to reply to
                                // handlerAddContacts on this activity's side.
                                ChatIntentService.startActionAddContacts(mContext, list, new Messenger(handlerAddContacts));
                            }
                        });
                        // chat
                        btnSend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a local record, a ChatUser is assembled from the search
                                // result. Only its target eid is used, so both branches start the
                                // session the same way.
                                if (existing == null) {
                                    ChatUser chatUser = new ChatUser();
                                    UserSummary user = new UserSummary();
                                    user.setNick(target.getNick());
                                    user.setAvatar(target.getAvatar());
                                    user.setEid(target.getEid());
                                    chatUser.setTarget(user);
                                    SessionHelper.startP2PSessionByEid(mContext, chatUser.getTarget().getEid());
                                } else {
                                    SessionHelper.startP2PSessionByEid(mContext, existing.getTarget().getEid());
                                }
                            }
                        });

                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        // 404 means no user matched: the panel is hidden and a toast is shown,
                        // while target keeps its previous value. Any other status goes to
                        // showRestError.
                        if (statusResult.getStatus() == 404) {
                            parentView.setVisibility(View.GONE);
                            String text = mContext.getResources().getString(R.string.chat_user_search_no_result);
                            ToastUtils.showCompoundIconToast(getApplicationContext(),
                                    text, R.drawable.ic_action_notice, 3000);
                        } else {
                            showRestError(statusResult);
                        }
                    }
                });
    }
}
