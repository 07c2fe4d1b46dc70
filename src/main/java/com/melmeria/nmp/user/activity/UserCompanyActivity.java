/*
 * Lets a logged-in user edit a company field. onCreate reads the current value and the mobile-open
 * flag from the intent extras and fills the input; the save button sends both in a NickRequest
 * through UserApi.updateMine. The submitting flag admits one request at a time and is cleared by
 * either callback. On success the text goes back as the ME_COMPANY result extra and in a posted
 * TextHolderP event as the screen closes; on failure the error is shown and the user can retry.
 */
package com.melmeria.nmp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.TextHolderP;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.NickRequest;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import de.greenrobot.event.EventBus;

public class UserCompanyActivity extends ToolBarActivity {
	private String company;
	private EditText companyInput;
	private BootstrapButton saveButton;
	/**
	 * Set when a request leaves and cleared in onSuccess or handleError; a click while it is true
	 * is dropped, so rapid taps send one update.
	 */
	private boolean submitting = false;
	private boolean mobileOpen;
	private AuthPrefs authPrefs;
	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (submitting) {
				return;
			}

			submitting = true;
			NickRequest nickRequest = new NickRequest();
			// The field is overwritten with the typed text here so the callback returns what was
			// sent, not the value loaded in onCreate.
			company = companyInput.getText().toString();
			nickRequest.setCompany(company);
			nickRequest.setMobileOpen(mobileOpen);
			RetrofitClient.getInstance().create2(UserApi.class)
					.updateMine(authPrefs.getAuthHeader(), nickRequest, authPrefs.getAccount())
					.compose(new LifecycleTransformers().bindUntilDestroy(UserCompanyActivity.this))
					.subscribe(resultCallback);
		}
	};

	private ErrorHandlingObserver<StatusInfo> resultCallback = new ErrorHandlingObserver<StatusInfo>() {
		@Override
		public void onSuccess(StatusInfo result) {
			submitting = false;
			Intent intent = new Intent();
			intent.putExtra("com.melmeria.nmp.user.extra.ME_COMPANY", company);
			setResult(RESULT_OK, intent);
			// setResult runs before finish so the caller receives RESULT_OK with the extra; the
			// event is posted after finish, which only schedules the close.
			finish();
			EventBus.getDefault().post(new TextHolderP(company));
		}

		@Override
		public void handleError(StatusResult error) {
			submitting = false;
			showRestError(error);
		}
	};

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_user_company;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a login, setup stops here and authPrefs and the views stay unset.
		if (!requiredLogin()) {
			return;
		}

		authPrefs = new AuthPrefs(mContext);

		Bundle b = getIntent().getExtras();

		// Without extras there is no value to edit, so a toast is shown and the screen closes
		// before any view is wired.
		if (b == null) {
			ToastUtils.showCompoundIconToast(getApplicationContext(), "参数错误",
					R.drawable.common_btn_close, 3000);
			finish();
			return;
		}

		// Missing keys fall back to an empty company and mobileOpen false.
		company = b.getString("com.melmeria.nmp.user.extra.ME_COMPANY", "");
		mobileOpen = b.getBoolean("com.melmeria.nmp.user.extra.ME_MOBILE_OPEN", false);

		companyInput = (EditText) findViewById(R.id.user_company_input);
		companyInput.setText(company);

		saveButton = (BootstrapButton) findViewById(R.id.btn_user_company_save);
		saveButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(this));
		saveButton.setOnClickListener(submitListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The close item is consumed without any action; home behaves like back, and other items
		// go to the superclass.
		case R.id.action_close:

			break;
		case android.R.id.home: {
			onBackPressed();
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
