/*
 * Shows either a new-SKU fragment or an edit-SKU fragment in one container, chosen by the type
 * extra of the launch intent. In edit mode it first fetches the SKU detail, then the SKU's product
 * list, and shows the edit fragment only after that. The hasItems flag records whether that list
 * was non-empty. If the list arrives while the activity is stopped, showing the fragment waits,
 * through stateSaved and pendingEditShow, until onPostResume. The back key and the home button
 * both go to handleBackPress, which either switches fragments or finishes.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.collect.RefreshEvent;
import com.melmeria.nmp.event.tender.TenderChangedEvent;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.user.UserIntentService;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SkuNewOrEditActivity extends ToolBarActivity {

    /**
     * Key of the intent extra whose value, EXTRA_TYPE_NEW_SKU or EXTRA_TYPE_EDIT_SKU, sets the
     * mode in handleActivityType and the back-press rules.
     */
    private static final String EXTRA_TYPE = "Type";
    private static final String EXTRA_TYPE_NEW_SKU = "com.melmeria.nmp.sku.NEW_SKU";
    private static final String EXTRA_TYPE_EDIT_SKU = "com.melmeria.nmp.sku.EDIT_SKU";
    private static final String EXTRA_SKU = "Sku";

    /**
     * In edit mode this starts as the SKU from the intent and is replaced by every successful
     * detail response in skuHandler.
     */
    private SkuItem sku = null;
    private SkuNewFragment newSkuFragment;
    private SkuEditFragment editSkuFragment;
    /**
     * Index 0 holds the new fragment and index 1 the edit fragment; showFragment and
     * handleBackPress depend on this order.
     */
    private BaseFragment[] fragments;
    /**
     * While true, a successful detail fetch goes on to request the product list.
     */
    private boolean pendingSkuFetch = true;
    /**
     * Set true by a non-empty product list; in this class only setHasItems can set it back to
     * false.
     */
    private boolean hasItems = false;
    /**
     * Becomes true the first time showFragment adds the edit fragment at index 1.
     */
    private boolean editFragmentAdded = false;
    /**
     * True from onStop until onPostResume; while it is set, a list response only marks
     * pendingEditShow.
     */
    private boolean stateSaved = false;
    private boolean pendingEditShow = false;
    private String activityType;
    private UserInfo user;


    @Bind(R.id.ll_sku_new_or_edit)
    LinearLayout ll;

    @Bind(R.id.ll_toolBar)
    LinearLayout toolbar;

    /**
     * The SKU travels as a Serializable extra and is read back in handleActivityType.
     */
    public static void startEditSku(Context context, SkuItem sku) {
        Intent intent = new Intent(context, SkuNewOrEditActivity.class);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_EDIT_SKU);
        intent.putExtra(EXTRA_SKU, sku);
        context.startActivity(intent);
    }

    /**
     * No SKU extra is added, so sku stays null in new mode unless setSku is called.
     */
    public static void startNewSku(Context context) {
        Intent intent = new Intent(context, SkuNewOrEditActivity.class);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_NEW_SKU);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sku_new_or_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.tittle_activity_set_sku));

        Intent intent = getIntent();
        String type = intent.getStringExtra(EXTRA_TYPE);
        newSkuFragment = new SkuNewFragment();
        editSkuFragment = new SkuEditFragment();

        fragments = new BaseFragment[]{newSkuFragment, editSkuFragment};

        // Fragments are shown and user info is requested only when isLoggedIn() returns true.
        if (isLoggedIn()) {
            if (ll != null) {
                ll.removeAllViews();
            }
            handleActivityType(type, intent);
            // The reply goes to userHandler, which fills user for later use in finishAndOpenMine.
            UserIntentService.startUserMine(context, new Messenger(userHandler));
        }
    }


    private void handleActivityType(String type, Intent intent) {
        activityType = type;
        if (type.equals(EXTRA_TYPE_NEW_SKU)) {
            showFragment(0);
        } else if (type.equals(EXTRA_TYPE_EDIT_SKU)) {
            sku = (SkuItem) intent.getSerializableExtra(EXTRA_SKU);
            // The loading view is hidden again in skuHandler, on both success and failure.
            showLoading(R.layout.simple_loading, 1000, true);
            //pendingSkuFetch true -> fetch list
            loadSku(true);
        }
    }

    private Handler userHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // On failure user is left unchanged, so it stays null if no request has succeeded.
            user = (UserInfo) msg.obj;
        }

        @Override
        public void onFailure(Message msg) { /*-noop-*/ }
    });

    /**
     * Needs a non-null sku. Example: loadSku(false) refreshes sku without fetching the list or
     * showing the edit fragment again; loadSku(true) runs the whole chain up to showFragment(1).
     */
    public void loadSku(boolean pendingSkuFetch) {
        this.pendingSkuFetch = pendingSkuFetch;
        SkuService.startSkuPubDetail(this, sku.getId(), new Messenger(skuHandler));

    }

    private Handler skuHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            hideLoading();
            sku = (SkuItem) msg.obj;
            if (pendingSkuFetch) {
                SkuService.startSkuProList(context, sku.getId(), new Messenger(skuListHandler));
            }
        }

        @Override
        public void onFailure(Message msg) {
            hideLoading();
            showError((ErrorBean) msg.obj);
        }
    });

    private Handler skuListHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            List items = (List) msg.obj;
            // A null or empty list leaves hasItems as it was instead of clearing it.
            if(items != null && items.size() > 0) {
                hasItems = true;
            }

            // Showing the fragment is put off while the activity is stopped, and onPostResume
            // replays it.
            if (stateSaved) {
                pendingEditShow = true;
            } else {
                showFragment(1);
            }
            // Resets to the default, so the next detail success fetches the list again unless
            // loadSku(false) is called first.
            pendingSkuFetch = true;
        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });


    public void setSku(SkuItem sku) {
        this.sku = sku;
    }

    public SkuItem getSku(){
        return sku;
    }

    public String getActivityType() {
        return activityType;
    }

    public boolean hasItems() {
        return hasItems;
    }

    public void setHasItems(boolean hasItems) {
        this.hasItems = hasItems;
    }

    // Hides every added fragment, then shows or adds the one at index.
    public void showFragment(int index) {
        // Returns early for an empty slot or a finishing activity, so no fragment change is made
        // on an activity that is closing.
        if (fragments[index] == null || isFinishing()) {
            return;
        }
        // Every added fragment in the array goes through the same chain, including the fragment at
        // index.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && fragments[i].isAdded()) {
                if(index == 1) {
                    getSupportFragmentManager().a().b(fragments[i]).b();
                } else {
                    getSupportFragmentManager().a().b(fragments[i]).b();
                }
            }
        }
        if (fragments[index].isAdded()) {
            if (index == 1) {
                getSupportFragmentManager().a().c(fragments[index]).b();
            } else {
                getSupportFragmentManager().a().c(fragments[index]).b();
            }
        } else {
            // The index 1 path also records in editFragmentAdded that the edit fragment has been
            // placed once.
            if (index == 1) {
                if(editFragmentAdded) {
                    getSupportFragmentManager().a().a(R.id.ll_sku_new_or_edit, fragments[index]).b();
                } else {
                    getSupportFragmentManager().a().a(R.id.ll_sku_new_or_edit, fragments[index]).b();
                    editFragmentAdded = true;
                }

            } else {
                getSupportFragmentManager().a().a(R.id.ll_sku_new_or_edit, fragments[index]).b();
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is consumed here; the key-down still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            handleBackPress();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackPress();
                break;
            default:
                break;
        }
        // Returns true for every item, including items not handled here.
        return true;
    }

    public void handleBackPress() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Back from the fragment that matches the launch mode posts RefreshEvent and closes. Back
        // from the other fragment returns to the mode's own fragment. For example, if the activity
        // was launched for edit and the new fragment is visible, back shows index 1. If neither
        // fragment is visible, it finishes without the event.
        if ((newSkuFragment.isVisible() && activityType.equals(EXTRA_TYPE_NEW_SKU))
                || editSkuFragment.isVisible() && activityType.equals(EXTRA_TYPE_EDIT_SKU)){
            EventBus.getDefault().post(new RefreshEvent());
            finish();
        } else if ((newSkuFragment.isVisible() && activityType.equals(EXTRA_TYPE_EDIT_SKU))) {
            showFragment(1);
        } else if (editSkuFragment.isVisible() && activityType.equals(EXTRA_TYPE_NEW_SKU)) {
            showFragment(0);
        } else {
            finish();
        }
    }


    public void finishAndOpenMine() {
        finish();
        // user is whatever userHandler last stored, which is null if the user request never
        // succeeded.
        SkuMineActivity.start(context, user, "");
        EventBus.getDefault().post(new TenderChangedEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set after super.onStop, so skuListHandler replies from now on are deferred.
        stateSaved = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        stateSaved = false;
        // Runs a showFragment(1) that skuListHandler put off while the activity was stopped,
        // clearing the flag first so it runs only once.
        if (pendingEditShow) {
            pendingEditShow = false;
            showFragment(1);
        }
    }


}
