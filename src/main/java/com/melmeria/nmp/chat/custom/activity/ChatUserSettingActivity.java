/*
 * Shows the chat settings screen for one conversation partner and applies the user's changes to
 * the chat server, the local ChatDb and the NIM message store. onCreate binds the views and runs
 * initData. initData reads the eid, nick and sessionId extras, decides whether the target is the
 * signed-in user and loads the local ChatUser. initViews then shows the remark, and getUserInfo
 * fetches the profile. initUser fills the views from that profile, sets the friend and blacklist
 * switches from local data and only then installs their listeners. Switch changes go through
 * dialogs and server calls, and failures put a switch back through setCheckedSilently.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.model.ChatUserBlack;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.chat.custom.service.ChatIntentService;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.session.activity.MessageHistoryActivity;
import com.melmeria.nmp.contact.model.Contact;
import com.melmeria.nmp.contact.model.ContactList;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;
import com.melmeria.nmp.main.activity.MainActivity;
import app.util.AppUtils;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WeakActivityHandler;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatUserSettingActivity extends ToolBarActivity {

	@Bind(R.id.rl_chat_user_header)
	RelativeLayout rlChatUserHeader;
	@Bind(R.id.iv_chat_avatar)
	BootstrapCircleThumbnail ivChatAvatar;
	@Bind(R.id.tv_chat_nick)
	TextView tvChatNick;
	@Bind(R.id.tv_chat_area_real_name)
	TextView tvChatAreaRealName;
	@Bind(R.id.ll_chat_records)
	LinearLayout llChatRecords;
	@Bind(R.id.ll_clear_chat_records)
	LinearLayout llClearChatRecords;
	@Bind(R.id.ll_set_remark)
	LinearLayout llSetRemark;
	@Bind(R.id.switch_add_friend)
	Switch switchAddFriend;
	@Bind(R.id.switch_put_black)
	Switch switchPutBlack;
	@Bind(R.id.tv_black_tip)
	TextView tvBlackTip;
	@Bind(R.id.ll_black)
	LinearLayout llBlack;

	/**
	 * The profile fetched by getUserInfo, set in initUser before the switch listeners exist.
	 * addFriend reads it, and addFriend can only run from the add-friend switch listener.
	 */
	UserProfile user;
	UserInfo2 auth;
	ChatDb chatDb;
	/**
	 * True when the target's eid equals the signed-in user's eid. It is set in initData from the
	 * extra and again in initUser from the fetched profile. When true, initUser skips all friend
	 * and blacklist setup.
	 */
	boolean isMe;
	/**
	 * Local record for the target from ChatDb. It is null when no record exists; addFriend then
	 * builds one from the profile.
	 */
	ChatUser chatUser;

	AuthPrefs authManager;
	/**
	 * targetRemark is the name shown in tvChatNick: the ChatUser's valid remark when a local
	 * record exists, otherwise the nick extra.
	 */
	String targetEid, targetNick, targetRemark;
	String sessionId;
	/**
	 * Set only inside setCheckedSilently. While it is true, both switch listeners return at once,
	 * so rolling a switch back does not start another add, delete or block action.
	 */
	boolean restoringSwitch;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_chat_user_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				return true;
		}
		// Items other than home are also reported as handled.
		return true;
	}

	/**
	 * Starts the screen with the three extras that initData reads back under the keys eid, nick
	 * and sessionId. An empty targetEid is treated by initData as someone other than the current
	 * user.
	 */
	public static void chatUserSettingStartActivity(Context context,String targetEid,String targetNick,String sessionId){
		Intent intent = new Intent(context, ChatUserSettingActivity.class);
		intent.putExtra("eid",targetEid);
		intent.putExtra("nick",targetNick);
		intent.putExtra("sessionId",sessionId);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the result of RemarkActivity, started by setRemark with request code 1. A return
		// with no data intent is ignored.
		if (data == null) return;
		if (requestCode == 1){
			String remark = data.getStringExtra("com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_REMARK_NAME");
			// Keeps chatUser's current custom flag when the result carries no such extra.
			boolean isCustom = data.getBooleanExtra("com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_IS_CUSTOM",
					chatUser.isCustom());
			chatUser.setCustom(isCustom);
			// A blank remark such as "  " shows targetRemark again instead of empty text.
			if (remark == null || "".equals(remark.trim())){
				tvChatNick.setText(targetRemark);
			} else {
				tvChatNick.setText(remark);
			}
		}

	}

	private void initData(){
		setTitle("设置");
		Intent intent = getIntent();
		targetEid = intent.getStringExtra("eid");
		targetNick = intent.getStringExtra("nick");
		sessionId = intent.getStringExtra("sessionId");
		authManager = new AuthPrefs(mContext);
		auth = authManager.getAuthUser();

		chatDb = new ChatDb(mContext);
		// There are three cases. No eid means not-me, with the nick as remark. The own eid means
		// isMe, with the nick as remark. Any other eid takes its remark from the local ChatUser
		// when one exists, and from the nick otherwise.
		if (TextUtils.isEmpty(targetEid)){
			isMe = false;
			targetRemark = targetNick;
		} else if (targetEid.equals(auth.getEid())){
			isMe = true;
			targetRemark = targetNick;
		} else {
			isMe = false;
			chatUser = chatDb.getChatUserByTarget(targetEid);
			if (chatUser == null){
				targetRemark = targetNick;
			} else {
				targetRemark = chatUser.getValidTargetRemark();
			}
		}
		// initViews must follow the branch above because it writes targetRemark into tvChatNick.
		// getUserInfo then fills in the rest asynchronously.
		initViews();
		getUserInfo();
	}

	private void getUserInfo() {
		// On success initUser fills the screen. On error only the error is shown, and initUser
		// never runs, so neither switch gets a listener.
		RetrofitClient.getInstance().create2(ChatApi.class)
				.getChatUserInfo(
						authManager.getAuthHeader(),
						targetEid,
						null,
						authManager.getAccount())
				.compose(new LifecycleTransformers().bindUntilDestroy(this))
				.subscribe(new ErrorHandlingObserver<UserProfile>() {
					@Override
					public void onSuccess(UserProfile userProfile) {
						initUser(userProfile);
					}

					@Override
					public void handleError(StatusResult error) {
						showRestError(error);
					}
				});
	}

	private void initUser(UserProfile user) {
		this.user = user;
		// A null or empty avatar URL is not loaded.
		if (user.getAvatar() != null && !"".equals(user.getAvatar())) {
			Picasso.with(mContext)
					.load(user.getAvatar())
					.placeholder(R.drawable.ic_default_avatar)
					.into(ivChatAvatar);
		}
		// Writes the fetched eid, nick and avatar back to ChatDb.
		chatDb.updateUserAvatar(new UserSummary(user.getEid(), user
				.getNick(), user.getAvatar()));

		// Builds the area and name line. Area "X" and name "Y" give "X|Y". If only one is present
		// it appears alone. If neither is present the line is empty.
		String areaName = "";
		if (user.getArea() != null
				&& user.getArea().getName() != null
				&& !user.getArea().getName().equals(
						"")) {
			areaName = user.getArea().getName();
		}

		if (user.getName() != null
				&& !user.getName().equals("")) {
			if (TextUtils.isEmpty(areaName)) {
				areaName += user.getName();
			} else {
				areaName += "|"
						+ user.getName();
			}
		}

		tvChatAreaRealName
				.setText(areaName);

		// Checks isMe again against the fetched eid. For anyone else, chatUser is reloaded by that
		// eid rather than by the extra.
		if (user.getEid().equals(auth.getEid())){
			isMe = true;
		} else {
			chatUser = chatDb.getChatUserByTarget(user.getEid());
		}

		if (!isMe){
			// No local record, or the flag "from" or "no", counts as not a friend: the switch is
			// turned off and the remark row, blacklist row and tip are hidden. Any other flag,
			// such as the "to" written by dealAddContactsMessage, counts as a friend.
			if (chatUser == null || "from".equals(chatUser.getFlag())
					|| "no".equals(chatUser.getFlag())){
				switchAddFriend.setChecked(false);
				llSetRemark.setVisibility(View.GONE);
				llBlack.setVisibility(View.GONE);
				tvBlackTip.setVisibility(View.GONE);
			} else {
				switchAddFriend.setChecked(true);
				llSetRemark.setVisibility(View.VISIBLE);
			}

			// The blacklist switch starts unchecked and turns on if any blacklisted entry's eid
			// matches the target's eid. An exception while comparing an entry, for example from a
			// null target, is caught and leaves the switch as it is.
			List<ChatUser> blackChatUserList = chatDb.getChatUserBlackList();
			switchPutBlack.setChecked(false);
			for (ChatUser tmpBlackChatUser:blackChatUserList) {
				try {
					if (tmpBlackChatUser.getTarget().getEid().equals(chatUser.getTarget().getEid())){
						switchPutBlack.setChecked(true);
					}
				} catch (Exception ex){

				}
			}
		}

		// Listeners are attached only after the setChecked calls above. Because of this order,
		// showing the stored state does not send add, delete or block requests.
		switchAddFriend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				if (restoringSwitch) return;
				if (checked){
					addFriend();
				} else {
					// Unchecking does not delete at once. deleteFriend asks for confirmation
					// first.
					deleteFriend();
				}
			}
		});

		switchPutBlack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				if (restoringSwitch) return;
				if (checked){
					// Checking asks for confirmation before blocking. Unchecking removes the
					// target from the blacklist at once, with no dialog.
					showDialogBlack();
				} else {
					dealUserBlack(false);
				}
			}
		});
	}

	/**
	 * Changes a switch without running its action. setChecked calls the listener synchronously
	 * while the flag is raised, and the flag is cleared afterwards.
	 */
	private void setCheckedSilently(Switch view, boolean checked) {
		restoringSwitch = true;
		view.setChecked(checked);
		restoringSwitch = false;
	}

	private void showDialogBlack() {
		AlertDialog.Builder builder = AppUtils
				.createAlertDialogBuilder(mContext);
		builder.setTitle(R.string.appname);
		builder.setMessage(R.string.chat_user_add_black);
		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dealUserBlack(true);
			}
		});
		builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.cancel();
				switchPutBlack.setChecked(false);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Dismissing the dialog without choosing, for example with back, unchecks the
				// switch without sending any request.
				setCheckedSilently(switchPutBlack, false);
			}
		});
		builder.show();
	}

	/**
	 * When put is true this calls addBlackChatUser, and when false it calls deleteBlackChatUser.
	 * Both read the eid from chatUser's target. On status 200, the black value returned by the
	 * server is stored in ChatDb. Any other status, or an error, silently puts the switch back to
	 * its state before the tap: off after a failed block, on after a failed unblock.
	 */
	private void dealUserBlack(boolean put) {
		if (put){
			RetrofitClient
					.getInstance()
					.create2(ChatApi.class)
					.addBlackChatUser(
							AuthPrefs.create(mContext)
									.getAuthHeader(),
							chatUser.getTarget().getEid(),
							AuthPrefs.create(mContext)
									.getAccount())
					.compose(new LifecycleTransformers()
							.bindUntilDestroy(this))
					.subscribe(new ErrorHandlingObserver<ChatUserBlack>() {
						@Override
						public void onSuccess(
								ChatUserBlack response) {
							if (response.getStatus() == 200) {
								chatDb.setChatUserBlack(
										chatUser.getTarget().getEid(),
										response.getBlack());
							} else {
								setCheckedSilently(switchPutBlack, false);
							}
						}

						@Override
						public void handleError(
								StatusResult error) {
							showRestError(error);
							setCheckedSilently(switchPutBlack, false);
						}
					});
		} else {
			RetrofitClient
					.getInstance()
					.create2(ChatApi.class)
					.deleteBlackChatUser(
							AuthPrefs.create(mContext)
									.getAuthHeader(),
							chatUser.getTarget().getEid(),
							AuthPrefs.create(mContext)
									.getAccount())
					.compose(new LifecycleTransformers()
							.bindUntilDestroy(this))
					.subscribe(new ErrorHandlingObserver<ChatUserBlack>() {
						@Override
						public void onSuccess(
								ChatUserBlack response) {
							if (response.getStatus() == 200) {
								chatDb.setChatUserBlack(
										chatUser.getTarget().getEid(),
										response.getBlack());
							} else {
								setCheckedSilently(switchPutBlack, true);
							}
						}

						@Override
						public void handleError(
								StatusResult error) {
							showRestError(error);
							setCheckedSilently(switchPutBlack, true);
						}
					});
		}
	}

	/**
	 * This method only asks. The server call happens in delChatUser when the user presses OK.
	 * Cancel silently checks the switch again, because the tap had already unchecked it.
	 */
	private void deleteFriend() {
		AlertDialog.Builder builder = AppUtils
				.createAlertDialogBuilder(mContext);
		builder.setTitle(R.string.appname);
		builder.setMessage(R.string.delete_friend);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						delChatUser();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
						setCheckedSilently(switchAddFriend, true);
					}
				});
		builder.show();
	}

	/**
	 * On success the friend is removed locally in several places: the ChatDb row by eid, and the
	 * NIM messages and cache entry by accid. The app then returns to MainActivity and closes this
	 * screen.
	 */
	private void delChatUser() {
		RetrofitClient
				.getInstance()
				.create2(ChatApi.class)
				.deleteChatUser(
						AuthPrefs.create(mContext)
								.getAuthHeader(),
						chatUser.getTarget().getEid(),
						AuthPrefs.create(mContext)
								.getAccount())
				.compose(new LifecycleTransformers()
						.bindUntilDestroy(this))
				.subscribe(new ErrorHandlingObserver<StatusInfo>() {
					@Override
					public void onSuccess(
							StatusInfo response) {
						chatDb.deleteChatUser(chatUser.getTarget().getEid());
						SessionHelper.clearMessageWithoutAlert(chatUser.getTarget().getAccid());
						ChatUserCache.getInstance().deleteChatUserInfo(chatUser.getTarget().getAccid());
						MainActivity.activityStart(mContext);
						ChatUserSettingActivity.this.finish();
					}

					@Override
					public void handleError(
							StatusResult error) {
						showRestError(error);
					}
				});
	}

	/**
	 * When no local record exists, a ChatUser is built from the fetched profile so that later
	 * calls reading chatUser's target eid have one. The target's account id comes from
	 * ChatUserCache, and is fetched by eid when the cache has none. Both paths pass a one-element
	 * ContactList to addContacts.
	 */
	private void addFriend(){
		// Declared final so the asynchronous observer below can add to it.
		final List<Contact> addRequests = new ArrayList<>();

		if (chatUser == null){
			chatUser = new ChatUser();
			UserSummary userSummary = new UserSummary();
			userSummary.setNick(user.getNick());
			userSummary.setAvatar(user.getAvatar());
			userSummary.setEid(user.getEid());
			chatUser.setTarget(userSummary);
		}

		String targetAccount = ChatUserCache.getInstance().getAccountByEid(user.getEid());
		if (TextUtils.isEmpty(targetAccount)){ //远程获取用户的云信ID
			RetrofitClient.getInstance().create2(UserApi.class)
					.fetchAccount(
							AuthPrefs.create(ChatUserSettingActivity.this).getAuthHeader(),
							user.getEid(),
							AuthPrefs.create(ChatUserSettingActivity.this).getAccount())
					.compose(new LifecycleTransformers().bindUntilDestroy(this))
					.subscribe(new ErrorHandlingObserver<UserSummary>() {
						@Override
						public void onSuccess(UserSummary userSummary) {
							ContactList subAddRequest = new ContactList();
							Contact contact = new Contact();
							contact.setAccid(userSummary.getAccid());
							contact.setAvatar(user.getAvatar());
							contact.setEid(user.getEid());
							contact.setNick(user.getNick());
							addRequests.add(contact);

							subAddRequest.setContactList(addRequests);
							addContacts(subAddRequest);
						}

						@Override
						public void handleError(StatusResult error) {
							showRestError(error);
							// If the account lookup fails, the switch silently goes back to off.
							setCheckedSilently(switchAddFriend, false);
						}
					});
		} else {
			ContactList subAddRequest = new ContactList();
			Contact contact = new Contact();
			contact.setAccid(targetAccount);
			contact.setAvatar(user.getAvatar());
			contact.setEid(user.getEid());
			contact.setNick(user.getNick());
			addRequests.add(contact);

			subAddRequest.setContactList(addRequests);
			addContacts(subAddRequest);
		}
	}

	/**
	 * Hands the list to ChatIntentService together with a Messenger. The Messenger's handler
	 * delivers the service's reply back to this activity.
	 */
	private void addContacts(ContactList addRequest){
		ChatIntentService.startActionAddContacts(mContext,
				addRequest,
				new Messenger(new AddContactsHandler(addRequest, ChatUserSettingActivity.this)));
	}

	/**
	 * Keeps the request so the success path can save it. handleActivityMessage forwards the reply
	 * to dealAddContactsMessage, and handleBeanMessage shows a failure toast.
	 */
	private static class AddContactsHandler extends WeakActivityHandler {
		private ContactList request;

		public AddContactsHandler(ContactList addRequest, Activity activity) {
			super(activity);
			this.request = addRequest;
		}

		@Override
		protected void handleActivityMessage(Activity activity, Message msg) {
			// The cast holds because addContacts always builds this handler with a
			// ChatUserSettingActivity.
			ChatUserSettingActivity chatUserSettingActivity = (ChatUserSettingActivity) activity;
			chatUserSettingActivity.dealAddContactsMessage(request, msg);
		}

		@Override
		protected void handleBeanMessage(Activity activity, Message msg) {

			ToastUtils.showCompoundIconToast(activity.getApplicationContext(),
					"添加通讯录失败！", R.drawable.msg_write_alert_icon,
					3000);
		}
	}

	/**
	 * Saves each contact in the request as a ChatUser, then syncs the list into ChatDb. Each one
	 * gets flag "to", black "no", the nick as remark, custom and hasMsg set to false, and the
	 * current time.
	 */
	private void dealAddContactsMessage(final ContactList request, Message msg) {
		ToastUtils.showCompoundIconToast(getApplicationContext(), "添加通讯录成功！",
				R.drawable.tabbar_msg_select, 3000);
		// The switch is normally already on from the user's tap. setChecked with an unchanged
		// value does not call the listener, so this does not start another addFriend.
		switchAddFriend.setChecked(true);
		// A chatUser set by addFriend is kept. Only a null one is reloaded by the eid extra.
		if (chatUser == null){
			chatUser = chatDb.getChatUserByTarget(targetEid);
		}
		List<Contact> contactList = request.getContactList();
		List<ChatUser> chatUsers = new ArrayList<>(contactList.size());
		for (int i=0; i<contactList.size(); i++){
			ChatUser requestChatUser = new ChatUser();
			UserSummary userSummary = new UserSummary();
			userSummary.setAccid(contactList.get(i).getAccid());
			userSummary.setAvatar(contactList.get(i).getAvatar());
			userSummary.setEid(contactList.get(i).getEid());
			userSummary.setNick(contactList.get(i).getNick());
			requestChatUser.setTarget(userSummary);
			requestChatUser.setFlag("to");
			requestChatUser.setBlack("no");
			requestChatUser.setTargetRemark(contactList.get(i).getNick());
			requestChatUser.setCustom(false);
			requestChatUser.setHasMsg(false);
			requestChatUser.setCreateTime(new Date());
			chatUsers.add(requestChatUser);
		}

		chatDb.syncChatUser(chatUsers);
	}

	/**
	 * All four rows share clickListener, which chooses the action by view id.
	 */
	private void initViews() {
		tvChatNick.setText(targetRemark);
		rlChatUserHeader.setOnClickListener(clickListener);
		llChatRecords.setOnClickListener(clickListener);
		llClearChatRecords.setOnClickListener(clickListener);
		llSetRemark.setOnClickListener(clickListener);
	}

	private void toUserDetail() {
		// Uses the eid extra, so it does not depend on getUserInfo having returned.
		ChatUserDetailActivity.startChatUserDetailActivity(mContext, targetEid);
	}

	private void showChatRecords() {
		MessageHistoryActivity.start(mContext,
				sessionId, SessionTypeEnum.P2P);
	}

	/**
	 * On OK, clears the P2P history for sessionId in the NIM store and tells the message panel to
	 * clear its list. The toast is shown straight after these calls, without waiting for a result.
	 */
	private void clearChatRecords() {
		EasyAlertDialogHelper
				.createOkCancelDiolag(
						mContext,
						null,
						"确定要清空吗？",
						true,
						new EasyAlertDialogHelper.OnDialogActionListener() {
							@Override
							public void doOkAction() {
								NIMClient.getService(MsgService.class)
										.clearChattingHistory(
												sessionId,
												SessionTypeEnum.P2P);
								MessageListPanelHelper.getInstance()
										.notifyClearMessages(sessionId);
								Toast.makeText(mContext, "清除成功",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void doCancelAction() {
							}
						}).show();
	}

	/**
	 * Passes chatUser and the name currently shown. The result comes back to onActivityResult
	 * under request code 1.
	 */
	private void setRemark() {
		Intent intent = new Intent(mContext, RemarkActivity.class);
		intent.putExtra("com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_CHAT_USER", chatUser);
		intent.putExtra("com.melmeria.nmp.chat.custom.activity.RemarkActivity.EXTRA_OLD_REMARK_NAME",
				tvChatNick.getText());
		startActivityForResult(intent, 1);
	}

	/**
	 * Dispatches on view id to one of the four row actions. Any other id does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_chat_user_header: //点击头像
					toUserDetail();
					break;
				case R.id.ll_chat_records: //查找聊天记录
					showChatRecords();
					break;
				case R.id.ll_clear_chat_records: //清空聊天信息
					clearChatRecords();
					break;
				case R.id.ll_set_remark: //设置备注
					setRemark();
					break;
			}
		}
	};
}
