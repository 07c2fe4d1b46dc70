/*
 * Shows one full-size drawable image, with a matching toolbar title, chosen by a string extra.
 * launch puts the key into the intent, and onCreate binds views and then calls showContent.
 * showContent reads that key, decodes the chosen drawable into the bitmap field and sets it on
 * ivContent, and onDestroy recycles that same bitmap.
 */
package com.melmeria.nmp.mix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.ToolBarActivity;

/**
 * 向用户展示大图
 */
public class PicActivity extends ToolBarActivity {
	@Bind(R.id.iv_content)
	ResizableImagView ivContent;
	private Bitmap bitmap;

	public static void launch(Context context, String from) {
		Intent intent = new Intent(context, PicActivity.class);
		intent.putExtra("com.melmeria.nmp.mix.PIC_FROM", from);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// Must run after ButterKnife.bind, because showContent writes into ivContent.
		showContent();
	}

	private void showContent() {
		Intent intent = getIntent();
		if(intent != null) {
			String from = intent.getStringExtra("com.melmeria.nmp.mix.PIC_FROM");
			// A key that matches none of the three cases leaves the title and image unchanged and
			// bitmap null.
			switch (from){
				case "HOME_ACTIVE":
					setTitle("发布活动");
					bitmap = CommonUtils.readBitmap(context, R.drawable.home_active);
					ivContent.setImageBitmap(bitmap);
					break;
				case "HOME_ABOUT_ME":
					bitmap = CommonUtils.readBitmap(context, R.drawable.home_about);
					ivContent.setImageBitmap(bitmap);
					setTitle("关于我们");
					break;
				case "VER_INTRODUCTION":
					setTitle("版本介绍");
					bitmap = CommonUtils.readBitmap(context, R.drawable.ver_intoduction);
					ivContent.setImageBitmap(bitmap);
					break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, so any menu selection is reported as handled here.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check prevents a second recycle, and bitmap stays null when no case
		// matched.
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
