/*
 * Edits the user's name after requiring a login. onCreate reads the current name and the
 * mobile-open flag from the intent extras into the input and a field; the save button sends the
 * typed name with that flag in a NickRequest through UserApi.updateMine. On success the name is
 * returned as the ME_NAME result extra, the screen closes and a TextHolderL event carries the
 * name. On failure the error is shown and the screen stays open.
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
import com.melmeria.nmp.event.TextHolderL;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.NickRequest;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import de.greenrobot.event.EventBus;

public class UserNameActivity extends ToolBarActivity {
	private String name;
	private EditText nameInput;
	private BootstrapButton saveButton;
	private AuthPrefs authPrefs;


	private View.OnClickListener saveListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			NickRequest nickRequest = new NickRequest();
			// The name field is refreshed at click time so the success callback returns and posts
			// the text that was actually sent.
			name = nameInput.getText().toString();
			nickRequest.setName(name);
			nickRequest.setMobileOpen(mobileOpen);
			RetrofitClient.getInstance().create2(UserApi.class)
					.updateMine(authPrefs.getAuthHeader(), nickRequest, authPrefs.getAccount())
					.compose(new LifecycleTransformers().bindUntilDestroy(UserNameActivity.this))
					.subscribe(new ErrorHandlingObserver<StatusInfo>() {
				@Override
				public void onSuccess(StatusInfo result) {
					Intent intent = new Intent();
					intent.putExtra("com.melmeria.nmp.user.extra.ME_NAME", name);
					setResult(RESULT_OK, intent);
					// setResult precedes finish so the caller sees RESULT_OK with the extra; the
					// event is posted after finish, which only schedules the close.
					finish();
					EventBus.getDefault().post(new TextHolderL(name));
				}

				@Override
				public void handleError(StatusResult error) {
					showRestError(error);
				}

			});
		}
	};
	private boolean mobileOpen;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_user_name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If requiredLogin returns false, onCreate stops before authPrefs and the views are set
		// up.
		if (!requiredLogin()) {
			return;
		}

		authPrefs = new AuthPrefs(mContext);

		Bundle b = getIntent().getExtras();
		// Absent keys fall back to an empty name and mobileOpen false.
		name = b.getString("com.melmeria.nmp.user.extra.ME_NAME", "");
		mobileOpen = b.getBoolean("com.melmeria.nmp.user.extra.ME_MOBILE_OPEN", false);

		nameInput = (EditText) findViewById(R.id.user_name_input);
		nameInput.setText(name);

		saveButton = (BootstrapButton) findViewById(R.id.btn_user_name_save);
		saveButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(this));
		saveButton.setOnClickListener(saveListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The close item is consumed without action, home acts like back, and everything else
			// goes to the superclass.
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
