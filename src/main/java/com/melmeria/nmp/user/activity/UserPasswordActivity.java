/*
 * Password-change screen. onCreate stops early unless requiredLogin passes, then initWidget finds
 * the views, disables submit and attaches one watcher per field. Each watcher stores its field's
 * trimmed text and calls updateSubmitState, which enables submit only when all three are
 * non-empty. On click the new password must be at least 6 characters and equal the confirmation,
 * or a toast explains why not. Then UserApi.changePassword is called, and success stores the new
 * password in AuthPrefs and leaves the screen.
 */
package com.melmeria.nmp.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

public class UserPasswordActivity extends ToolBarActivity {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private BootstrapButton submitButton;

	private String oldPassword;
	private String newPassword;
	private String confirmPassword;

	private AuthPrefs userSession;

	private void initWidget() {
		oldPasswordEdit = (EditText) findViewById(R.id.et_old_pswd);
		newPasswordEdit = (EditText) findViewById(R.id.et_new_pswd);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_config_pswd);
		submitButton = (BootstrapButton) findViewById(R.id.btn_submit);
		// The button stays disabled until every field has text. This guarantees that newPassword
		// and confirmPassword are non-null when the click handler reads them.
		submitButton.setEnabled(false);

		submitButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(this));

		oldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
		newPasswordEdit.addTextChangedListener(newPasswordWatcher);
		confirmPasswordEdit.addTextChangedListener(confirmPasswordWatcher);
		submitButton.setOnClickListener(submitClickListener);
	}

	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The length is counted after trimming: "abc12" (5) is refused, while "  abcdef " (6
			// after the trim) passes.
			if (newPassword.length() < 6) {
				ToastUtils.showCompoundIconToast(getApplicationContext(),
						mContext.getResources().getString(R.string.hint_forbid_modify_pswd),
						2131231690, 3000);
				return;
			}
			// Both sides are trimmed, so "abc123 " and "abc123" count as a match.
			if (!newPassword.equals(confirmPassword)) {
				ToastUtils.showCompoundIconToast(getApplicationContext(),
						mContext.getResources().getString(R.string.hint_pswd_not_match),
						2131231690, 3000);
				return;
			}
			RetrofitClient.getInstance().create2(UserApi.class)
					.changePassword(userSession.getAuthHeader(), oldPassword, newPassword, userSession.getAccount())
					.compose(new LifecycleTransformers().bindUntilDestroy(UserPasswordActivity.this))
					.subscribe(new ErrorHandlingObserver<StatusInfo>() {
						@Override
						public void onSuccess(StatusInfo response) {
							// The new password is saved locally only after the server reports
							// success, so a failed call leaves the stored value as it was.
							userSession.setPassword(newPassword);
							UserPasswordActivity.this.onBackPressed();
							UserPasswordActivity.this.finish();
						}

						@Override
						public void handleError(StatusResult error) {
							showRestError(error);
						}
					});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If requiredLogin fails, userSession and the widgets are never set up, and nothing after
		// this point runs.
		if (!requiredLogin())
			return;

		userSession = new AuthPrefs(mContext);
		initWidget();
	}

	private TextWatcher oldPasswordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			oldPassword = s.toString().trim();
			updateSubmitState();
		}
	};

	private TextWatcher newPasswordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			newPassword = s.toString().trim();
			updateSubmitState();
		}
	};

	private TextWatcher confirmPasswordWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			confirmPassword = s.toString().trim();
			updateSubmitState();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			// onCreateOptionsMenu adds no items, so mainly home arrives here. action_done is
			// consumed without effect.
			case R.id.action_done:
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	private void updateSubmitState() {
		// Each check uses the trimmed text from the watchers. For example, a new password of only
		// spaces becomes "" and keeps the button disabled.
		if (oldPassword == null || oldPassword.length() <= 0) {
			submitButton.setEnabled(false);
			return;
		}
		if (newPassword == null || newPassword.length() <= 0) {
			submitButton.setEnabled(false);
			return;
		}
		if (confirmPassword == null || confirmPassword.length() <= 0) {
			submitButton.setEnabled(false);
			return;
		}
		submitButton.setEnabled(true);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_user_password;
	}

}
