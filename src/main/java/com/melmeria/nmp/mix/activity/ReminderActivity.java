/*
 * Shows a reminder with two choices. The close icon finishes the activity. The VIP button enables
 * the WebActivity bridge, opens the enterprise VIP page under the from_authentication tag, then
 * finishes, so the reminder does not stay behind the page.
 */
package com.melmeria.nmp.mix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.melmeria.nmp.R;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;

public class ReminderActivity extends ToolBarActivity {
	private ImageView closeButton;
	private Button vipButton;

	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ReminderActivity.this.finish();
		}
	};

	private View.OnClickListener vipClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// setBridgeEnabled is called before activityStartFrom, so the flag is set by the time
			// the page is launched.
			WebActivity.setBridgeEnabled(true);
			WebActivity.activityStartFrom(mContext, "from_authentication",
					"https://www.app-host.example/enterprise/tobe/vip", "");
			ReminderActivity.this.finish();
		}
	};

	/**
	 * Needs no extras, so any Context can start it.
	 */
	public static void activityStart(Context context) {
		context.startActivity(new Intent(context, ReminderActivity.class));
	}

	private void initView() {
		closeButton = (ImageView) findViewById(R.id.iv_close);
		vipButton = (Button) findViewById(R.id.bt_vip);

		closeButton.setOnClickListener(closeClickListener);
		vipButton.setOnClickListener(vipClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_reminder;
	}
}
