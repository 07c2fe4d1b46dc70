/*
 * Hosts two fragments in the ll container, one for a new SKU and one for editing, and switches
 * between them by hiding every added fragment before showing or adding the requested one. onCreate
 * reads the Type and FROM extras and checks login. It then either shows the new fragment at once,
 * or fetches the SKU and its pro list before showing the edit fragment. It also loads the user
 * profile into shop for later navigation. Back presses from the key or the home item either finish
 * the screen or switch fragments, depending on which fragment is visible and the launch type. A
 * load that finishes while the activity is stopped is held until the activity resumes.
 */
package com.melmeria.nmp.sku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.SourceWrapper;
import com.melmeria.nmp.mix.service.LoginHelper;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.fragment.SkuEditFragment;
import com.melmeria.nmp.sku.fragment.SkuNewFragment;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPro;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.UserProfile;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;
import de.greenrobot.event.EventBus;

import java.util.List;

public class SkuNewOrEditActivity extends ToolBarActivity {

	/**
	 * Index 0 is newFragment and index 1 is editFragment; every showFragment position refers to
	 * this order.
	 */
	private BaseFragment[] fragments;
	private SkuNewFragment newFragment;
	private SkuEditFragment editFragment;
	private String type;
	@Bind(R.id.toolbar)
	LinearLayout toolbar;
	@Bind(R.id.ll)
	LinearLayout ll;
	private Sku sku = null;
	/**
	 * Set from loadSku's argument and restored to true once the pro list has arrived.
	 */
	private boolean checkPro = true;
	/**
	 * Becomes true only when the pro list comes back non-empty. Here it is cleared only through
	 * setHasPro.
	 */
	private boolean hasPro = false;
	/**
	 * Stays null until getMine succeeds; finishAndRefresh passes it to SkuMineActivity.
	 */
	private UserProfile shop;
	private String from;
	private boolean pageAdded = false;
	/**
	 * True from onStop until the next onPostResume. During that time a finished load sets
	 * pendingEditShow instead of switching fragments, and onPostResume replays the switch.
	 */
	private boolean stateSaved = false;
	private boolean pendingEditShow = false;

	@Override
	protected int getLayoutResource() {
		return 2131427468;
	}

	/**
	 * The fragment that matches the launch type closes the screen and posts CloseEvent first; the
	 * other fragment switches back to the launch fragment. For example, with type EDIT_SKU and the
	 * new fragment visible, index 1 is shown. If neither fragment is visible, the screen just
	 * finishes.
	 */
	public void back() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
		if ((newFragment.isVisible() && type.equals("com.melmeria.nmp.sku.NEW_SKU")) ||
				(editFragment.isVisible() && type.equals("com.melmeria.nmp.sku.EDIT_SKU"))) {
			EventBus.getDefault().post(new FilterState.CloseEvent());
			finish();
		} else if (newFragment.isVisible() && type.equals("com.melmeria.nmp.sku.EDIT_SKU")) {
			showFragment(1);
		} else if (editFragment.isVisible() && type.equals("com.melmeria.nmp.sku.NEW_SKU")) {
			showFragment(0);
		} else {
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of BACK is handled and consumed. The press-down event still passes to
		// super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			back();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Unless the screen was launched from FROM_MINE or ShopSelectActivity, it opens
	 * SkuMineActivity with shop. It then posts the filter update, filter close and source update
	 * events.
	 */
	public void finishAndRefresh() {
		finish();
		if (!"com.melmeria.nmp.sku.FROM_MINE".equals(from)&&!"ShopSelectActivity".equals(from)) {
			SkuMineActivity.launch(mContext, shop, "");
		}
		EventBus.getDefault().post(new FilterState.UpdateEvent());
		EventBus.getDefault().post(new FilterState.CloseEvent());
		EventBus.getDefault().post(new SourceWrapper.UpdateEvent());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(2131625135));
		Intent intent = getIntent();
		// Both fragments are created before the login check, so they exist even when onCreate
		// returns early.
		newFragment = new SkuNewFragment();
		editFragment = new SkuEditFragment();
		fragments = new BaseFragment[]{newFragment, editFragment};
		// This local shadows the field. The field is set only in handleType, which is skipped when
		// requiredLogin returns false.
		String type = intent.getStringExtra("Type");
		from = intent.getStringExtra("com.melmeria.nmp.sku.FROM");
		if (!requiredLogin()) {
			return;
		}
		if (ll != null) {
			ll.removeAllViews();
		}

		handleType(type, intent);
		// shop is filled asynchronously; on error the session is refreshed by login using the
		// returned status.
		UserApiCalls.getMine(mContext)
				.compose(new LifecycleTransformers<UserProfile>().bindUntilDestroy(this))
				.subscribe(new ErrorHandlingObserver<UserProfile>() {

					@Override
					public void onSuccess(UserProfile res) {
						shop = res;
					}

					@Override
					public void handleError(StatusResult errorData) {
						LoginHelper.refreshSessionByLogin(mContext, AuthPrefs.create(mContext), errorData.getStatus());
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			back();
		}
		// Returns true for every item, so super is never consulted.
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stateSaved = true;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		stateSaved = false;
		if (pendingEditShow) {
			pendingEditShow = false;
			showFragment(1);
		}
	}

	public boolean getHasPro() {
		return hasPro;
	}

	public void setHasPro(boolean hasPro) {
		this.hasPro = hasPro;
	}

	/**
	 * NEW_SKU shows index 0 immediately. EDIT_SKU takes the Sku extra as the id source, shows a
	 * loading dialog and calls loadSku(true). Any other value shows no fragment, and a null type
	 * throws on equals.
	 */
	private void handleType(String type, Intent intent) {
		this.type = type;
		if (type.equals("com.melmeria.nmp.sku.NEW_SKU")) {
			showFragment(0);
		} else if (type.equals("com.melmeria.nmp.sku.EDIT_SKU")) {
			sku = (Sku) intent.getSerializableExtra("Sku");
			this.showLoadingDialog(2131427951, 1000,
					true);
			loadSku(true);
		}
	}

	public String getType() {
		return type;
	}

	/**
	 * Requires sku to be set, since its id drives the request; the result replaces sku with the
	 * server copy. With true, the pro list is requested next and the edit fragment is shown once
	 * it arrives. With false, only sku is refreshed and the visible fragment stays as it is.
	 */
	public void loadSku(boolean bool) {
		checkPro = bool;
		RetrofitClient.getInstance().create(SkuService.class)
				.getSku(AuthPrefs.create(mContext).getAuthHeader(), sku.getId(), AuthPrefs.create(mContext).getAccount())
				.compose(new LifecycleTransformers<Sku>().bindUntilDestroy(this))
				.subscribe(new ErrorHandlingObserver<Sku>() {

					@Override
					public void onSuccess(Sku res) {
						sku = res;
						dismissLoadingDialog();
						if (checkPro) {
							SkuRequests.getSkuProList(mContext, res.getId())
									.compose(
											new LifecycleTransformers<List<SkuPro>>()
													.bindUntilDestroy(SkuNewOrEditActivity.this))
									.subscribe(
											new ErrorHandlingObserver<List<SkuPro>>() {

												@Override
												public void onSuccess(List<SkuPro> res) {
													if (res != null
															&& res.size() > 0) {
														hasPro = true;
													}
													if (stateSaved) {
														pendingEditShow = true;
													} else {
														showFragment(1);
													}
													checkPro = true;
												}

												@Override
												public void handleError(StatusResult errorData) {
													showRestError(errorData);
												}
											});
						}
					}

					@Override
					public void handleError(StatusResult errorData) {
						dismissLoadingDialog();
						showRestError(errorData);
					}
				});
	}

	public void setSku(Sku sku) {
		this.sku = sku;
	}

	public Sku getSku() {
		return sku;
	}

	/**
	 * Each hide, show and add is committed as its own transaction. On the first switch to position
	 * 1, every added fragment is hidden, editFragment is added to ll, and pageAdded becomes true.
	 * A later call for position 1 only hides the fragments and shows editFragment again.
	 */
	public void showFragment(int position) {
		// No transaction is started while the activity is finishing.
		if (fragments[position] == null || isFinishing()) {
			return;
		}
		int i;
		for (i = 0; i < fragments.length; i++) {
			if ((fragments[i] != null) && (fragments[i].isAdded())) {
				if (position == 1) {
					FragmentTransaction pageFt = getSupportFragmentManager().beginTransaction();
					pageFt.hide(fragments[i]);
					pageFt.commit();
				} else {
					FragmentTransaction pageFt = getSupportFragmentManager().beginTransaction();
					pageFt.hide(fragments[i]);
					pageFt.commit();
				}
			}
		}
		if (fragments[position].isAdded()) {
			if (position == 1) {
				FragmentTransaction pageFt = getSupportFragmentManager().beginTransaction();
				pageFt.show(fragments[position]);
				pageFt.commit();
			} else {
				FragmentTransaction pageFt = getSupportFragmentManager().beginTransaction();
				pageFt.show(fragments[position]);
				pageFt.commit();
			}
		} else if (position == 1) {
			if (pageAdded) {
				FragmentTransaction pageFt = getSupportFragmentManager().beginTransaction();
				pageFt.add(R.id.ll, fragments[position]);
				pageFt.commit();
			} else {
				FragmentTransaction pageFt = getSupportFragmentManager().beginTransaction();
				pageFt.add(R.id.ll, fragments[position]);
				pageFt.commit();
				pageAdded = true;
			}
		} else {
			FragmentTransaction pageFt = getSupportFragmentManager().beginTransaction();
			pageFt.add(R.id.ll, fragments[position]);
			pageFt.commit();
		}
	}
}
