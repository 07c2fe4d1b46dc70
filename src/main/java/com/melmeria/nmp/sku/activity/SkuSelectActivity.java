/*
 * Shows the signed-in user's SKUs in a paging list and returns the tapped one to the activity that
 * started it. The list's paging listener drives loadPage, which requests the current page from
 * SkuService, appends the SKU and enterprise lists, and moves the shared page counter forward on
 * each success. A FilterState.MarkerD event resets the counter and the adapter and reloads from
 * page 1. Selecting a row packs the SKU and, when a user with an eid is signed in, that user's
 * eid, nick and a user type code into the result intent. onCreate must finish binding and pass the
 * login check before any loading, because the adapter and session are created there.
 */
package com.melmeria.nmp.sku.activity;

import app.util.AppUtils;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.adapter.SkuAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPage;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;


public class SkuSelectActivity extends ToolBarActivity {

    @Bind(R.id.lv) protected PagingListView lv;
    @Bind(R.id.tv_no_result) protected TextView tvNoResult;

    /**
     * Next page number to request; it starts at 1, only a successful load moves it forward, and a
     * reset sets it back to 1.
     */
    private Integer page = 1;
    private SkuAdapter adapter;
    private AuthPrefs userSession;

    /**
     * Builds the RESULT_OK intent for the caller: the "sku" extra is always set, while the user
     * extras are added only when a signed-in user with an eid exists.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Sku sku = (Sku) lv.getItemAtPosition(position);
            Intent intent = new Intent();
            AuthPrefs prefs = new AuthPrefs(getApplicationContext());
            if (prefs.getAuthUser() != null && prefs.getAuthUser().getEid() != null) {
                intent.putExtra("eid", prefs.getAuthUser().getEid());
                intent.putExtra("nick", prefs.getAuthUser().getNick());
                // userType is 2 when the SKU passes isAuthOk, otherwise 1 when the user is
                // personally authenticated, otherwise 0; the SKU check wins even for a personally
                // authenticated user.
                int type = 0;
                if (sku.isAuthOk()) {
                    type = 2;
                } else if (prefs.getAuthUser().isPersonalAuth()) {
                    type = 1;
                }
                intent.putExtra("userType", type);
            }
            intent.putExtra("sku", sku);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Creates an empty adapter and starts with hasMoreItems true, so the list can ask for the
     * first page through the paging listener.
     */
    private void initWidget() {
        adapter = new SkuAdapter(mContext);
        lv.setAdapter(adapter);
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadPage();
            }
        });
        lv.setOnItemClickListener(itemClickListener);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // If the login check fails, the method returns before the session and widgets are set up,
        // so nothing is loaded.
        if (!requiredLogin()) {
            return;
        }
        userSession = new AuthPrefs(mContext);
        initWidget();
    }

    @Override protected int getLayoutResource() {
        return R.layout.activity_common_lv;
    }

    /**
     * Returns true without inflating a menu resource, so this screen adds no menu items of its
     * own.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Reload path: dropping in a fresh adapter and resetting page to 1 discards rows already shown
     * before page 1 is requested again.
     */
    public void onEventMainThread(FilterState.MarkerD marker) {
        showLoadingDialog(R.string.reloading_data, 1000, true);
        page = 1;
        adapter = new SkuAdapter(mContext);
        lv.setAdapter(adapter);
        loadPage();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The message action is consumed without doing anything, while home goes back and any
            // other id is passed on to the superclass.
            case R.id.action_message:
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
     * Opens the screen for a result; the caller gets the chosen SKU in onActivityResult under the
     * request code it passed in.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SkuSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void loadPage() {
        // Hides any earlier empty-result text before a new request begins.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }

        // Sends the auth header, page number and account, and ties the subscription to this
        // activity's lifecycle through the composed transformer.
        RetrofitClient.getInstance().create(SkuService.class)
                .listMySkus(userSession.getAuthHeader(), page, userSession.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SkuPage>() {
                    @Override public void onSuccess(SkuPage result) {
                        dismissLoadingDialog();
                        List<Sku> list = result.getSkuList();
                        List<Sku> enlist = result.getEnterpriseList();
                        String next = result.next;
                        // A non-blank next field means the server has more pages, so both lists
                        // are appended with more items still allowed; a null or whitespace-only
                        // value stops paging.
                        if (next != null && !"".equals(next.trim())) {
                            lv.onFinishLoading(true, list);
                            lv.onFinishLoading(true, enlist);
                        } else {
                            lv.onFinishLoading(false, list);
                            lv.onFinishLoading(false, enlist);
                        }
                        // The no-products prompt appears only when page 1 returns both lists
                        // empty; its positive button opens SelectSkuTypeActivity and its negative
                        // button does nothing.
                        if (page == 1 && list.size() == 0 && enlist.size() == 0) {
                            AppUtils.createAlertDialogBuilder(mContext).setTitle("您还没有产品，现在去发布产品？")
                                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog,
                                                int which) {
                                            SelectSkuTypeActivity.activityStart(mContext);
                                        }
                                    })
                                    .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog,
                                                int which) {

                                        }
                                    }).show();
                        }
                        // Incremented only on success, so after page 1 loads the next request asks
                        // for page 2.
                        page++;
                    }

                    @Override public void handleError(StatusResult statusResult) {
                        dismissLoadingDialog();
                        // Appends nothing but keeps more items allowed, and because page was not
                        // incremented, a retry asks for the same page again.
                        lv.onFinishLoading(true, new ArrayList<Sku>());
                        showRestError(statusResult);
                    }
                });
    }
}
