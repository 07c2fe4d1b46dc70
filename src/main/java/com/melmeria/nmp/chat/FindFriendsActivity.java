/*
 * Lets the user find other users in two ways: a typed search that shows a single user card, or a
 * radar contact upload that fills a checkable list. onCreate binds the views and attaches the
 * listeners. The search button either closes the screen or calls searchUser, whose handler fills
 * the card. The radar button starts ContactService, and radarHandler builds contactAdapter from
 * the result. Checking list rows shows the add-friend menu item, which calls addFriends; its
 * handler saves the chosen contacts to ChatRecordStore and removes them from the list. The two
 * menu items exist only after onCreateOptionsMenu, and the list and add paths both rely on them
 * and on contactAdapter.
 */
package com.melmeria.nmp.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.contacts.Contact;
import com.melmeria.nmp.contacts.ContactList;
import com.melmeria.nmp.contacts.ContactListAdapter;
import com.melmeria.nmp.contacts.ContactService;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.user.UserInfo2;
import com.melmeria.nmp.user.UserIntentService;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.LoadingDialog;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.MessageHandlers.MessageCallback;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FindFriendsActivity extends ToolBarActivity {
	@Bind(R.id.edit_find_friends)
	EditText		editFindFriends;
	@Bind(R.id.tv_add_friends_search)
	TextView		tvFriendSearch;
	@Bind(R.id.tv_leida)
	TextView		tvLeiDa;
	@Bind(R.id.contact_list)
	ListView		contactList;
	@Bind(R.id.ll_radar_contacts)
	LinearLayout	llRadarContacts;
	@Bind(R.id.tv_no_result)
	TextView		noResult;
	@Bind(R.id.btn_add_friend)
	TextView		tvAddFriend;
	@Bind(R.id.iv_chat_avatar)
	BootstrapCircleThumbnail avatar;
	@Bind(R.id.tv_chat_nick)
	TextView		targetNick;
	@Bind(R.id.ll_friend_card)
	LinearLayout	llFriendCard;
	@Bind(R.id.view_divider_top)
	View			dividerTop;
	@Bind(R.id.view_divider_bottom)
	View			dividerBottom;

	/**
	 * Stays null until a radar search returns at least one contact; the row-click and add-friend
	 * paths read it.
	 */
	private ContactListAdapter			contactAdapter;
	/**
	 * Shared by the radar and add-friend flows; each flow creates a new dialog, and only that
	 * flow's handler cancels it.
	 */
	private LoadingDialog		progressDialog;
	private MenuItem			addFriendItem;
	private MenuItem			toContactsItem;
	/**
	 * Set when an add request is sent and cleared in both add callbacks, so a second tap while the
	 * request is pending cannot send a duplicate.
	 */
	private boolean				addingFriend		= false;
	private ChatRecordStore		recordStore;
	/**
	 * Holds the last trimmed query text and is read by searchUser.
	 */
	private String				searchText;
	private AuthResponse 			currentUser;
	private UserInfo2 targetUser;

	View avatarParent;

	public static void launch(Context c) {
		c.startActivity(new Intent(c, FindFriendsActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_find_friends;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		recordStore = new ChatRecordStore(context);
		currentUser = new AuthSession(context).getCurrentUser();
		tvFriendSearch.setOnClickListener(searchClickListener);
		tvLeiDa.setOnClickListener(searchClickListener);
		contactList.setOnItemClickListener(itemClickListener);
		// The avatar's parent is the user-card container; it stays hidden until a search returns a
		// user.
		avatarParent = (View) avatar.getParent();
		avatarParent.setVisibility(View.GONE);

		// Sets the first label by the same rule the watcher uses below: a cancel label while the
		// field is empty, a search label otherwise.
		if (editFindFriends.length() == 0) {
			tvFriendSearch.setText("取消");
		} else {
			tvFriendSearch.setText("搜索");
		}
		editFindFriends.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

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

	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_add_friends_search:
					// With an empty field the button acts as cancel and closes the screen.
					if (editFindFriends.length() == 0) {
						finish();
					} else {
						searchText = editFindFriends.getText()
								.toString()
								.trim();
						// Text made only of spaces has a non-zero length but trims to empty, so "
						// " neither searches nor closes the screen.
						if (!"".equals(searchText)) {
							hideKeyboard();
							searchUser();
						}
					}
					break;
				case R.id.tv_leida:
					ContactService.startUpload(context,
							new Messenger(radarHandler));
					progressDialog = LoadingDialog.create(context, "搜索中...");
					// The dialog cannot be dismissed by the user; only radarHandler's success or
					// failure callback closes it.
					progressDialog.setCancelable(false);
					progressDialog.show();
					break;
				default:
					break;
			}
		}
	};


	private Handler radarHandler = MessageHandlers.create(this, new MessageCallback() {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Message msg) {
			// The success message carries the matched contacts in obj and a status in arg1.
			List<Contact> contacts = (List<Contact>) msg.obj;
			tvLeiDa.setVisibility(View.GONE);
			// A non-empty result is sorted by getName() in ascending order, shown as a list, and
			// replaces the user card and the no-result text.
			if (contacts.size() > 0) {
				// 排序
				Collections.sort(contacts, new Comparator() {
					public int compare(Object arg0, Object arg1) {
						Contact data1 = (Contact) arg0;
						Contact data2 = (Contact) arg1;
						return compareContacts(data1, data2);
					}

					public int compareContacts(Contact d1, Contact d2) {
						return d1.getName()
								.compareTo(d2.getName());
					}
				});
				contactAdapter = new ContactListAdapter(context, contacts);
				contactList.setAdapter(contactAdapter);
				llRadarContacts.setVisibility(View.VISIBLE);
				avatarParent.setVisibility(View.GONE);
                noResult.setVisibility(View.GONE);
			} else {
				// With no contacts, arg1 of -1 selects the missing-permission text; any other
				// value selects the plain no-result text.
				if (msg.arg1 == -1) {
					noResult.setText(getString(R.string.radar_no_permission));
				} else {
					noResult.setText(getString(R.string.radar_no_result));
				}
				noResult.setVisibility(View.VISIBLE);
				avatarParent.setVisibility(View.GONE);
			}
			if (FindFriendsActivity.this.progressDialog != null && FindFriendsActivity.this.progressDialog.isShowing()) {
				FindFriendsActivity.this.progressDialog.cancel();
			}
		}

		@Override
		public void onFailure(Message msg) {
			handleError((ErrorBean) msg.obj);
			// Shows the radar button again so the user can retry after an error.
			tvLeiDa.setVisibility(View.VISIBLE);
			if (FindFriendsActivity.this.progressDialog != null && progressDialog.isShowing()) {
				FindFriendsActivity.this.progressDialog.cancel();
			}
		}
	});

	private AdapterView.OnItemClickListener	itemClickListener	= new AdapterView.OnItemClickListener() {
														public void onItemClick(AdapterView<?> parent, View view,
																int position, long id) {
															Contact contact = (Contact) contactAdapter
																	.getItem(position);
															// Toggles the row's checked state, then redraws the
															// list so the change becomes visible.
															if (!contact.isChecked()) {
																contact.setIsChecked(true);
															} else {
																contact.setIsChecked(false);
															}

															contactAdapter.notifyDataSetChanged();
															// With at least one row checked, the add item is
															// shown and the go-to-contacts item is hidden; with
															// none checked, only the add item is hidden.
															if (contactAdapter.getCheckedContacts()
																	.size() > 0) {
																addFriendItem.setVisible(true);
																toContactsItem.setVisible(false);
															} else {
																addFriendItem.setVisible(false);
															}
														}
													};

	public void addFriends() {
		// Sends a request only when no add is pending and at least one contact is checked;
		// otherwise it shows a select-friends toast and enables the item again.
		if (!addingFriend && contactAdapter.getCheckedContacts() != null && contactAdapter.getCheckedContacts()
				.size() > 0) {
			addingFriend = true;
			ContactList contactList = new ContactList();
			contactList.setContactList(contactAdapter.getCheckedContacts());
			ChatIntentService.addContacts(context, contactList,
					new Messenger(addFriendHandler));
			progressDialog = LoadingDialog.create(context, "添加好友中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Stays disabled until one of addFriendHandler's callbacks enables it again.
			addFriendItem.setEnabled(false);
		} else {
			ToastHelper.show(context, "请选择要添加的好友", R.drawable.toast_notice, 3000);
			addFriendItem.setEnabled(true);
		}
	}

	private Handler addFriendHandler = MessageHandlers.create(this, new MessageCallback() {
		@Override
		public void onSuccess(Message msg) {
			addingFriend = false;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			ToastHelper.show(context, "添加通讯录成功！", R.drawable.toast_ok, 3000);
			addFriendItem.setEnabled(true);
			// Counts rows that will remain after the checked ones are removed below. With 5 rows
			// and 2 checked, 3 remain, so the list stays and the go-to-contacts item appears. With
			// 3 rows and all 3 checked, 0 remain, so the list is hidden and the radar button
			// returns.
			if ((contactAdapter.getCount() - contactAdapter.getCheckedContacts()
					.size()) > 0) {
				llRadarContacts.setVisibility(View.VISIBLE);
				avatarParent.setVisibility(View.GONE);
				tvLeiDa.setVisibility(View.GONE);
				addFriendItem.setVisible(false);
				toContactsItem.setVisible(true);
			} else {
				tvLeiDa.setVisibility(View.VISIBLE);
				llRadarContacts.setVisibility(View.GONE);
				addFriendItem.setVisible(false);
			}
			// Turns each checked contact into a ChatContact with flag "to", black "no", remark set
			// to the contact's name and the current time, and saves them before the checked rows
			// are removed.
			List<Contact> contacts = contactAdapter.getCheckedContacts();
			List<ChatContact> chatContacts = new ArrayList<>(contacts.size());
			for (int i = 0; i < contacts.size(); i++) {
				ChatContact cc = new ChatContact();
				UserInfo2 ui = new UserInfo2();
				ui.setAccid(contacts.get(i)
						.getAccid());
				ui.setAvatar(contacts.get(i)
						.getAvatar());
				ui.setEid(contacts.get(i)
						.getEid());
				ui.setNick(contacts.get(i)
						.getNick());
				cc.setTarget(ui);
				cc.setFlag("to");
				cc.setBlack("no");
				cc.setTargetRemark(contacts.get(i)
						.getName());
				cc.setCustom(false);
				cc.setHasMsg(false);
				cc.setCreateTime(new Date());
				chatContacts.add(cc);
			}
			recordStore.saveContacts(chatContacts);
			contactAdapter.removeContacts(contactAdapter.getCheckedContacts());
		}

		@Override
		public void onFailure(Message msg) {
			addingFriend = false;
			toContactsItem.setVisible(false);
			addFriendItem.setVisible(false);
			addFriendItem.setEnabled(true);
			ToastHelper.show(context, "添加通讯录失败！", R.drawable.toast_erro, 3000);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	});

	private void searchUser() {
		// A Handler created with no arguments uses the looper of the calling thread; it runs on
		// the UI thread here because searchUser is called from a click.
		UserIntentService.startSearch(context, searchText, new Messenger(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.obj instanceof ErrorBean) {
					ErrorBean error = (ErrorBean) msg.obj;
					// A 404 status means no user matched: the card is hidden and a toast is shown.
					// Other errors go to handleError.
					if (error.getStatus() == 404) {
						avatarParent.setVisibility(View.GONE);
						String noUser = context.getResources()
								.getString(R.string.chat_no_user);
						ToastHelper.show(context, noUser, R.drawable.toast_notice, 3000);
					} else {
						handleError(error);
					}
				} else {
					targetUser = (UserInfo2) msg.obj;
					targetNick.setText(targetUser.getNick());
					// A null or blank avatar URL loads the default drawable, so a reused card
					// never keeps the previous user's picture.
					if (targetUser.getAvatar() != null && !"".equals(targetUser.getAvatar()
							.trim())) {
						Picasso.with(context).load(targetUser.getAvatar())
								.placeholder(R.drawable.avatar).into(avatar);
					} else {
						Picasso.with(context).load(R.drawable.avatar).into(avatar);
					}
					avatarParent.setVisibility(View.VISIBLE);
					llRadarContacts.setVisibility(View.GONE);
					noResult.setVisibility(View.GONE);
					dividerTop.setVisibility(View.VISIBLE);
					dividerBottom.setVisibility(View.VISIBLE);
					// Users are matched to the current user by nick: if the nicks are equal, the
					// add button is hidden for one's own card.
					if (currentUser.getNick()
							.equals(targetUser.getNick())) {
						tvAddFriend.setVisibility(View.GONE);
					} else {
						tvAddFriend.setVisibility(View.VISIBLE);
					}
					// The listener is replaced on every search and reads the targetUser field when
					// clicked, so it always acts on the latest result.
					llFriendCard.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (currentUser.getNick()
									.equals(targetUser.getNick())) {
								tvAddFriend.setVisibility(View.GONE);
								ToastHelper.show(context, "你不能添加自己到通讯录", R.drawable.toast_notice, 3000);
							} else {
								ChatUserInfoActivity.start(context, targetUser.getEid(), targetUser.getNick());
							}
						}
					});
				}
			}
		}));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_find_friends, menu);
		addFriendItem = menu.findItem(R.id.menu_add_friend);
		toContactsItem = menu.findItem(R.id.menu_to_contacts);
		// Both items start hidden; row clicks and the add-friend callbacks decide later when they
		// appear.
		addFriendItem.setVisible(false);
		toContactsItem.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: // 返回主页
				finish();
				break;
			case R.id.menu_add_friend:
				addFriends();
				break;
			case R.id.menu_to_contacts:
				finish();
				break;
			default:
				break;
		}
		// Returns true for every item, including ids that no case handles.
		return true;
	}
}
