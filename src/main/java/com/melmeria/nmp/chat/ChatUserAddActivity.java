/*
 * Searches for a user by keyword and shows the match with buttons to add them as a contact or
 * start a chat. Either the query listener or the search button trims the text into keyword and
 * calls searchUser. searchUser passes keyword and a Messenger to UserIntentService, and the reply
 * handler then shows "not found", hands other errors to handleError, or fills in the result and
 * wires both buttons for that user. The add button goes through ChatIntentService.addContacts, and
 * resultHandler posts a ChatRecordChangedEvent on success. foundUser is shared between search
 * replies, button clicks and sendGreeting, so each new hit changes who later clicks act on.
 */
package com.melmeria.nmp.chat;

import android.app.AlertDialog;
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
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.events.ContactEvents;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.contacts.Contact;
import com.melmeria.nmp.contacts.ContactList;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.user.UserInfo2;
import com.melmeria.nmp.user.UserIntentService;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatUserAddActivity extends ToolBarActivity {

    /**
     * The signed-in user, compared by nickname to detect a search for oneself.
     */
    private AuthResponse currentUser;
    private ChatRecordStore recordStore;
    private String keyword;
    /**
     * The last user a search returned; null until a search succeeds.
     */
    private UserInfo2 foundUser;
    private AlertDialog progressDialog;
    private SearchView searchView;
    private ImageView avatarView;
    private TextView nickView;
    private BootstrapButton searchButton;
    private BootstrapButton addFriendButton;
    private BootstrapButton sendMsgButton;
    private View resultContainer;
    private TextView searchTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_user_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (canProceed()) {
            recordStore = new ChatRecordStore(context);
            currentUser = new AuthSession(context).getAuthResponse();
            initViews();
        }
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.sv_user);

        // Looks up the SearchView's internal text field by its platform id, so its colour can be
        // set and the search button can read the typed text.
        int searchTextViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchTextView = (TextView) searchView.findViewById(searchTextViewId);
        searchTextView.setTextColor(getResources().getColor(R.color.text_color_default));
        avatarView = (ImageView) findViewById(R.id.iv_chat_avatar);
        nickView = (TextView) findViewById(R.id.tv_chat_nick);
        searchButton = (BootstrapButton) findViewById(R.id.btn_search);
        addFriendButton = (BootstrapButton) findViewById(R.id.btn_add_friend);
        sendMsgButton = (BootstrapButton) findViewById(R.id.btn_send_msg);
        // The layout holding the avatar stays hidden until a search returns a user.
        resultContainer = (View) avatarView.getParent();
        resultContainer.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(queryListener);
        searchButton.setOnClickListener(searchClickListener);
    }

    private void searchUser() {
        // A Handler created on the main thread uses the main looper, so the reply below can update
        // views directly.
        Messenger messenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj instanceof ErrorBean) {
                    ErrorBean errorBean = (ErrorBean) msg.obj;
                    // Status 404 means no matching user. The previous result is hidden so it is
                    // not mistaken for this search's answer.
                    if (errorBean.getStatus() == 404) {
                        resultContainer.setVisibility(View.GONE);

                        String infoString = context.getResources().getString(R.string.chat_no_user);
                        ToastHelper.show(context, infoString, R.drawable.toast_notice, 3000);

                    } else {
                        handleError(errorBean);
                    }

                } else {
                    foundUser = (UserInfo2) msg.obj;
                    nickView.setText(foundUser.getNick());
                    // A null or blank avatar URL falls back to the bundled avatar drawable.
                    if ((foundUser.getAvatar() != null) && !"".equals(foundUser.getAvatar().trim())) {
                        Picasso.with(context).load(foundUser.getAvatar()).placeholder(R.drawable.avatar).into(avatarView);
                    } else {
                        Picasso.with(context).load(R.drawable.avatar).into(avatarView);
                    }
                    resultContainer.setVisibility(View.VISIBLE);
                    // Self-detection compares nicknames, not eids; on a match both action buttons
                    // are hidden.
                    if (currentUser.getNick().equals(foundUser.getNick())) { // 搜索自己。。。
                        addFriendButton.setVisibility(View.GONE);
                        sendMsgButton.setVisibility(View.GONE);
                    } else {
                        sendMsgButton.setVisibility(View.VISIBLE);
                        // The local record for the found user, looked up by eid; final so both
                        // click listeners capture it.
                        final ChatContact contact = recordStore.getContact(foundUser.getEid());

                        // A stored contact whose flag is "from" or "no" still gets the add button,
                        // as does a null contact. Any other stored flag hides it.
                        if (contact != null && !"from".equals(contact.getFlag()) && !"no".equals(contact.getFlag())) {//聊天用户
                            addFriendButton.setVisibility(View.GONE);
                        } else {
                            addFriendButton.setVisibility(View.VISIBLE);
                        }

                        // Replaced on every search. It reads the foundUser field at click time and
                        // sends a one-entry list carrying only the nickname.
                        addFriendButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ContactList contactList = new ContactList();
                                List<Contact> contacts = new ArrayList<>();
                                Contact c = new Contact();
                                contacts.add(c);
                                c.setNick(foundUser.getNick());
                                contactList.setContactList(contacts);
                                ChatIntentService.addContacts(context, contactList, new Messenger(resultHandler));
                            }
                        });
                        sendMsgButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no stored contact, a temporary ChatContact is built, but
                                // only its eid reaches startSession, so both branches open the
                                // session by eid.
                                if (contact == null) {//不是好友
                                    ChatContact chatContact = new ChatContact();
                                    UserInfo2 userInfo2 = new UserInfo2();
                                    userInfo2.setNick(foundUser.getNick());
                                    userInfo2.setAvatar(foundUser.getAvatar());
                                    userInfo2.setEid(foundUser.getEid());
                                    chatContact.setTarget(userInfo2);

                                    ChatSessionLauncher.startSession(context, chatContact.getTarget().getEid());
                                } else {
                                    ChatSessionLauncher.startSession(context, contact.getTarget().getEid());
                                }
                            }
                        });
                    }
                }
            }
        });
        UserIntentService.startSearch(context, keyword, messenger);
    }

    /**
     * On success it posts the change event so EventBus subscribers can reload the contact list,
     * and hides the add button so the same user is not added twice.
     */
    private Handler resultHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            String infoString = "添加通讯录成功！";
            ToastHelper.show(context, infoString, R.drawable.toast_ok, 3000);

            //post一个通讯录更改的事件
            EventBus.getDefault().post(new ContactEvents.ChatRecordChangedEvent());
            addFriendButton.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Message msg) {
            String infoString = "添加通讯录失败！";
            ToastHelper.show(context, infoString, R.drawable.toast_erro, 3000);
        }
    });

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // A blank or whitespace-only query does nothing. Returning false lets SearchView also
            // run its default submit handling.
            keyword = query.trim();
            if (!"".equals(keyword)) {
                hideSoftInput();
                searchUser();
            }
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Enables and colours the search button only while the text has non-whitespace
            // content; for example, "  " keeps it disabled.
            if (!"".equals(newText.trim())) {
                searchButton.setBootstrapBrand(DefaultBootstrapBrand.SUCCESS);
                searchButton.setEnabled(true);
            } else {
                searchButton.setBootstrapBrand(DefaultBootstrapBrand.SECONDARY);
                searchButton.setEnabled(false);
            }

            return false;
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the inner text field found in initViews, trimming it the same way a submitted
            // query is trimmed.
            keyword = searchTextView.getText().toString().trim();
            if (!"".equals(keyword)) {
                hideSoftInput();
                searchUser();
            }
        }
    };


    private void sendGreeting(String greeting) {
        Messenger messenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj instanceof ErrorBean) {
                    handleError((ErrorBean) msg.obj);
                } else {

                    // Only status 200 shows the confirmation toast; any other status is silent.
                    if (((ChatResponse) msg.obj).getStatus() == 200) {//发出请求成功。

                        String infoString = context.getResources().getString(R.string.chat_connect_send);

                        ToastHelper.show(context, infoString, R.drawable.toast_notice, 3000);
                    }
                }
            }
        });
        // Sends the greeting to foundUser's eid, so it depends on an earlier successful search.
        ChatIntentService.connectUsers(context, foundUser.getEid(), greeting, messenger);
    }

    private View.OnClickListener inputDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An anonymous InputDialog whose confirm callback forwards the entered text to
            // sendGreeting.
            InputDialog inputDialog = new InputDialog(context) {
                @Override
                public void onConfirm(String greeting) {
                    sendGreeting(greeting);
                }
            };
            inputDialog.create().show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
            // The settings item is consumed with no action, and the method returns true.
            case R.id.action_settings:
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
