/*
 * Screen for editing the user's nick name. onCreate binds the views, fills the field from the
 * ME_NAME extra and attaches the submit listener. A tap sends the nick to UserApi.updateMine with
 * the AuthPrefs header and account. A 200 status saves the nick locally, returns it as a result
 * extra, finishes and posts a TextHolderQ event. A 409 shows the server's detail in a toast, and
 * other errors go to showRestError.
 */
package com.melmeria.nmp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.TextHolderQ;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.NickRequest;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

public class UserNickActivity extends ToolBarActivity {

	@Bind(R.id.et_me_name)
	EditText etMeName;
	@Bind(R.id.btn_me_name)
	BootstrapButton btnMeName;

	private AuthPrefs userSession;
	private String nick;
	/**
	 * Set before a request and cleared in both callbacks, so taps while a request is running are
	 * ignored.
	 */
	private boolean submitting = false;

	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (submitting)
				return;

			String trimmed = etMeName.getText().toString().trim();
			// Only the trimmed text is checked, but the untrimmed text is sent: "  Ann " passes
			// the check and goes out as "  Ann ".
			if (TextUtils.isEmpty(trimmed)) {
				return;
			}

			submitting = true;
			NickRequest param = new NickRequest();
			nick = etMeName.getText().toString();
			param.setNick(nick);
			//发布修改
			RetrofitClient.getInstance().create2(UserApi.class)
					.updateMine(userSession.getAuthHeader(), param, userSession.getAccount())
					.compose(new LifecycleTransformers().bindUntilDestroy(UserNickActivity.this))
					.subscribe(new ErrorHandlingObserver<StatusInfo>() {

						@Override
						public void onSuccess(StatusInfo response) {
							submitting = false;
							// A success callback with any status other than 200 only clears the
							// flag, and the screen stays open.
							if (response.getStatus() == 200) {
								userSession.setNiceName(nick);
								Intent returnIntent = new Intent();
								returnIntent.putExtra("com.melmeria.nmp.user.extra.ME_NAME", nick);
								setResult(RESULT_OK, returnIntent);
								finish();
								de.greenrobot.event.EventBus.getDefault().post(new TextHolderQ(nick));
							}
						}

						@Override
						public void handleError(StatusResult error) {
							submitting = false;
							if (error.getStatus() == 409) {
								ToastUtils.showCompoundIconToast(getApplicationContext(),
										error.getDetail(), R.drawable.ic_error_white_24dp, 3000);
							} else {
								showRestError(error);
							}
						}
					});

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the fields are used, or etMeName and btnMeName are still null.
		ButterKnife.bind(this);
		userSession = new AuthPrefs(mContext);

		etMeName.setHint("请填写昵称");
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras. The ME_NAME key itself may be missing and then
		// defaults to "".
		nick = bundle.getString("com.melmeria.nmp.user.extra.ME_NAME", "");
		etMeName.setText(nick);
		btnMeName.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(this));
		btnMeName.setOnClickListener(submitClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			// Leaving through home sets no result, so the caller gets the default RESULT_CANCELED.
			case android.R.id.home:
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_user_nick;
	}

}
