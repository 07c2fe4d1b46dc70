/*
 * Edits a user's contact phone and whether it is shown. initData loads both values from the intent
 * into the input and toggle and keeps copies as the originals, and the toggle listener keeps
 * mobileOpen current. saveMobile validates the trimmed number and closes without a request when
 * neither value changed; otherwise it sends both through UserApi.updateMine. Success returns them
 * as MOBILE and MOBILE_OPEN result extras and posts a NameSelection event before closing.
 */
package com.melmeria.nmp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.NameSelection;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.NickRequest;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

public class UserMobileActivity extends ToolBarActivity {
	@Bind(R.id.mobile)
	EditText eMobile;
	@Bind(R.id.save)
	BootstrapButton save;
	@Bind(R.id.is_open)
	ToggleButton isOpen;
	private AuthPrefs authPrefs;
	private String mobile;
	/**
	 * originalMobile and originalMobileOpen are set only in initData, so isMobileChanged compares
	 * each edit against the values from the intent.
	 */
	private String originalMobile;

	private boolean mobileOpen;
	private boolean originalMobileOpen;

	private void initData() {
		Intent intent = getIntent();
		mobile = originalMobile = intent.getStringExtra("com.melmeria.nmp.user.extra.MOBILE");
		// A missing MOBILE_OPEN extra defaults to true, so the toggle starts on.
		mobileOpen = originalMobileOpen = intent.getBooleanExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", true);
		if (mobile == null) {
			eMobile.setText("");
		}
		eMobile.setText(mobile);
		if (mobileOpen) {
			isOpen.setToggleOn();
		} else {
			isOpen.setToggleOff();
		}
	}


	@Override
	protected int getLayoutResource() {
		return R.layout.activity_user_mobile;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		authPrefs = new AuthPrefs(mContext);
		save.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(this));
		initData();
		// The initial toggle state is set directly in initData; from here on each toggle updates
		// mobileOpen.
		setupToggleListener();

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_close:
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * 保存方法
	 */
	@OnClick(R.id.save)
	public void saveMobile() {
		mobile = eMobile.getText().toString().trim();
		// An invalid number only shows a toast and keeps the screen open with the typed text.
		if (!isValidMobile(mobile)) {
			ToastUtils.showCompoundIconToast(mContext, "请填入正确的联系电话！", 2131231690, 3000);
		} else {
			// When both the number and the toggle match their start values, the screen closes with
			// no request and no result set.
			if (!isMobileChanged()) {
				finish();
				return;
			}
			if (!"".equals(mobile)) {
				NickRequest nickRequest = new NickRequest();
				nickRequest.setMobile(mobile);
				nickRequest.setMobileOpen(mobileOpen);
				RetrofitClient.getInstance().create2(UserApi.class)
						.updateMine(authPrefs.getAuthHeader(), nickRequest, authPrefs.getAccount())
						.compose(new LifecycleTransformers().bindUntilDestroy(UserMobileActivity.this))
						.subscribe(new ErrorHandlingObserver<StatusInfo>() {
					@Override
					public void onSuccess(StatusInfo result) {
						// 设置页面跳转的返回的内容，并将正在编辑的内容返回
						Intent intent = new Intent();
						intent.putExtra("com.melmeria.nmp.user.extra.MOBILE", mobile);
						intent.putExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", mobileOpen);
						setResult(RESULT_OK, intent);
						EventBus.getDefault().post(new NameSelection(mobile,mobileOpen));
						finish();
					}

					@Override
					public void handleError(StatusResult error) {
						showRestError(error);
					}
				});
			}
		}
	}

	private boolean isMobileChanged(){
		// mobile has passed validation, so it is non-null here; a null originalMobile compares
		// unequal and counts as a change.
		return originalMobileOpen != mobileOpen
				|| !mobile.equals(originalMobile);
	}

	private void setupToggleListener() {
		isOpen.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean isOpens) {
				mobileOpen = isOpens;
			}
		});

	}

	public static boolean isValidMobile(String mobile) {
		// Accepts exactly 11 digits starting with 13x, 15x except 154, 18x, 17 followed by 0 to 8,
		// 147 or 145. For example, 13812345678 passes, while 15412345678 and the 10-digit
		// 1381234567 fail; an empty or null string fails before matching.
		return (!TextUtils.isEmpty(mobile)) && mobile.matches("^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(147)|(145))\\d{8}$");
	}
}
