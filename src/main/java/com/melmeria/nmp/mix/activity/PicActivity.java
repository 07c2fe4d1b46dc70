/*
 * Shows one picture page, chosen by a string key in the launching intent. launch stores the key,
 * onCreate binds the views, and initData switches on the key. Three keys decode a bundled image
 * into contentBitmap. HEADLINE restyles the toolbar, fetches an ad image and button colour from
 * the server, and reveals an action button. That button checks login, fetches a customer-service
 * summary and opens a full-screen dialog that offers a chat session or the phone dialer. onDestroy
 * recycles contentBitmap.
 */
package com.melmeria.nmp.mix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.headline.api.HeadlineService;
import com.melmeria.nmp.mix.ResizableImagView;
import com.melmeria.nmp.mix.model.AdInfo;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.UserSummary;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

public class PicActivity extends ToolBarActivity {
	@Bind(R.id.iv_content)
	ResizableImagView ivContent;
	@Bind(R.id.tv_action)
	TextView tvAction;
	/**
	 * Keeps the decoded bundled image so onDestroy can recycle it. It stays null for HEADLINE,
	 * whose picture Picasso loads straight into the view.
	 */
	private Bitmap contentBitmap;

	/**
	 * Stops when requiredLogin() returns false. Otherwise it asks UserApi for the customer-service
	 * summary of the signed-in account and passes its eid and mobile to showContactDialog.
	 */
	private View.OnClickListener contactClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!requiredLogin())
				return;

            AuthPrefs authInfo = AuthPrefs.create(mContext);
			RetrofitClient.getInstance().create2(UserApi.class)
					.getCustomerService(authInfo.getAccount())
					.compose(new LifecycleTransformers().bindUntilDestroy(PicActivity.this))
					.subscribe(new ErrorHandlingObserver<UserSummary>(){
						@Override
						public void onSuccess(UserSummary result) {
							showContactDialog(result.getEid(), result.getMobile());
						}

						@Override
						public void handleError(StatusResult error) {
							showRestError(error);
						}
					});
		}
	};

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A value other than the four case labels matches nothing, which leaves the page
			// showing only the layout.
			String from = intent.getStringExtra("com.melmeria.nmp.mix.PIC_FROM");
			switch (from) {
				case "HOME_ABOUT_ME":
					//我的关于我们
					contentBitmap = AppUtils2.decodeRawBitmap(mContext,R.mipmap.bg_about_text);
					ivContent.setImageBitmap(contentBitmap);
					setTitle("关于我们");
					break;
				case "HOME_ACTIVE":
					setTitle("发布活动");
					//我的发布活动
					contentBitmap = AppUtils2.decodeRawBitmap(mContext,R.mipmap.active_release_intro);
					ivContent.setImageBitmap(contentBitmap);
					break;
				case "VER_INTRODUCTION":
					setTitle("版本介绍");
					contentBitmap = AppUtils2.decodeRawBitmap(mContext,R.drawable.ver_introduction);
					ivContent.setImageBitmap(contentBitmap);
					break;
				case "HEADLINE":
					setTitle("服务介绍");
					// Only this case restyles the toolbar, giving it a white background, a dark
					// back arrow and the title colour.
					toolbar.setBackgroundColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
					toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.nav_back_arrow_b));
					toolbar.setTitleTextColor(getResources().getColor(R.color.text_title));
					tvAction.setVisibility(View.VISIBLE);
					tvAction.setOnClickListener(contactClickListener);

					RetrofitClient.getInstance().create2(HeadlineService.class).getHeadlineAd()
							.compose(new LifecycleTransformers().bindUntilDestroy(this))
							.subscribe(new ErrorHandlingObserver<AdInfo>(){
								@Override
								public void onSuccess(AdInfo result) {
									// The ad's img path is appended to a fixed host, so "ad/1.png"
									// becomes the host followed by "ad/1.png". NO_CACHE and
									// NO_STORE make Picasso skip reading and writing its memory
									// cache.
									Picasso.with(mContext).load("https://www.app-host.example/" + result
											.getImg()).memoryPolicy(MemoryPolicy.NO_CACHE,
											MemoryPolicy.NO_STORE).into(ivContent);
									// btnColor must be a string that Color.parseColor accepts,
									// such as "#FF8800".
									tvAction.setBackgroundColor(Color.parseColor(result.getBtnColor
											()));
								}

								@Override
								public void handleError(StatusResult error) {
										showRestError(error);
								}
							});
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_test_pic;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles only a bitmap that is not yet recycled, then drops the reference.
		if (contentBitmap != null && !contentBitmap.isRecycled()) {
			contentBitmap.recycle();
			contentBitmap = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button finishes the activity, but every item is reported as handled.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	public static void launch(Context context, String from) {
		Intent intent = new Intent(context, PicActivity.class);
		intent.putExtra("com.melmeria.nmp.mix.PIC_FROM", from);
		context.startActivity(intent);
	}

	private void showContactDialog(String eid, String mobile) {
		final Dialog dialog = new Dialog(mContext);
		// Looks up the platform title divider by name and makes it transparent. When the dialog
		// has no such view, the resulting exception is caught and printed.
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider",
				null, null);
		View divider = dialog.findViewById(dividerId);
		try {
			divider.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dlg_pic_choose);
		Window win = dialog.getWindow();
		// Zero decor padding plus MATCH_PARENT width and height make the dialog fill the screen
		// over the half-transparent backdrop. The size takes effect at setAttributes.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setGravity(Gravity.CENTER);
		win.setBackgroundDrawableResource(R.color.half_transparent);
		win.setAttributes(lp);
		dialog.show();
		dialog.setCancelable(true);

		// tvTitle doubles as the send-message action. tvContact shows the number followed by a
		// call label, and tapping it dials that number.
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		View itemLine1 = dialog.findViewById(R.id.dlg_pic_choose_time_line);
		TextView tvContact = (TextView) dialog.findViewById(R.id.tv_contact);
		itemLine1.setVisibility(View.VISIBLE);
		tvContact.setVisibility(View.VISIBLE);
		tvTitle.setText("发送消息");
		tvContact.setText(mobile + "拨打");
		//dialog关闭
		((LinearLayout) dialog.findViewById(R.id.lay_dlg_pic_choose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//发送消息
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatUser chatUser = new ChatUser();
				// Only the eid of this summary reaches startP2PSessionByEid.
				chatUser.setTarget(new UserSummary(eid, "示例客服", ""));
				SessionHelper.startP2PSessionByEid(mContext, chatUser.getTarget().getEid());
				dialog.dismiss();
			}
		});
		//拨打电话
		tvContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, for example
				// "tel:123456", and leaves placing the call to the user.
				Intent intentPhone = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mobile));
				startActivity(intentPhone);
				dialog.dismiss();
			}
		});
	}
}
