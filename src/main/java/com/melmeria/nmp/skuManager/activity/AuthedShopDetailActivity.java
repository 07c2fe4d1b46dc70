/*
 * Lists the products authorized to one shop and lets the user revoke an authorization. onCreate
 * binds views and reads the account, then parseIntent takes the AuthorizeShop from the intent;
 * only if the shop is present does loadData fill the header and wire the paging list. The list's
 * load-more callback fetches the page number held in page and hands the result to listCallback. A
 * PairHolder event opens a confirm dialog, and confirming calls deleteAuthorize with the event's
 * first value. On status 200 it removes the adapter row at the event's second value and posts
 * AuthedListChanged, while the submitting flag keeps a second dialog from opening over the first.
 */
package com.melmeria.nmp.skuManager.activity;

import app.util.AppUtils2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.authorize.api.AuthorizeApi;
import com.melmeria.nmp.authorize.model.AuthorizeRecord;
import com.melmeria.nmp.authorize.model.AuthorizeRecordPage;
import com.melmeria.nmp.authorize.model.AuthorizeShop;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.event.ValueHolders;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.skuManager.adapter.AuthedSkuAdapter;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 授权药品详情页
 * 已授权品种
 */
public class AuthedShopDetailActivity extends ToolBarActivity {

    @Override
    protected int getLayoutResource() {
        return 2131427376;
    }

    @Bind(R.id.tv_shop_detail_name)
    TextView tvName;

    @Bind(R.id.tv_auth_contact)
    TextView tvContact;

    @Bind(R.id.lv_authed_shop)
    PagingListView lv;

    @Bind(R.id.tv_no_item)
    TextView tvNoResult;

    private AuthorizeShop shop;

    /**
     * Supplies the auth header and account name sent with both the list request and the delete
     * request.
     */
    private AuthPrefs account;

    /**
     * Counts fetched pages from 1 and is sent as the page to fetch. It also tells an empty first
     * page apart from an empty later page, and it is never reset.
     */
    private Integer page = 1;

    /**
     * True from the moment a confirm dialog opens until either of its buttons is pressed; events
     * that arrive meanwhile are dropped.
     */
    private boolean submitting = false;

    private AuthedSkuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        account = new AuthPrefs(mContext);

        parseIntent();
    }

    private void parseIntent(){
        Intent intent = getIntent();
        // With no extras, or no shop under the key that start uses, only a toast is shown and
        // loadData never runs, so the list stays empty.
        if(intent!=null && intent.getExtras()!=null) {

            if (intent.getSerializableExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM") != null) {
                shop = (AuthorizeShop) intent.getSerializableExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM");

            } else {
                Toast.makeText(mContext, "获取药店信息失败！", Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            Toast.makeText(mContext, "获取药店信息失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        loadData();
    }

    private void loadData() {
        setTitle("已授权产品");

        tvName.setText(shop.getName());

        tvContact.setText("联系人：" + shop.getContact() + "   联系电话：" + shop.getMobile());
        // The adapter is created once and reused if loadData runs again.
        if(adapter==null){
            adapter = new AuthedSkuAdapter(this);
        }

        lv.setHasMoreItems(true);
        lv.setAdapter(adapter);
        // Every load-more request sends the current page and reports to the shared listCallback,
        // which advances page on success.
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // The empty-result label is hidden before each fetch, so it reappears only if the
                // first page comes back empty.
                if(tvNoResult.getVisibility() == View.VISIBLE){
                    tvNoResult.setVisibility(View.GONE);
                }
                RetrofitClient.getInstance()
                        .create(AuthorizeApi.class)
                        .listShopSkus(account.getAuthHeader(),shop.getId(),page,account.getAccount())
                        .compose(new LifecycleTransformers<AuthorizeRecordPage>().<AuthorizeRecordPage>bindUntilDestroy(AuthedShopDetailActivity.this))
                        .subscribe(listCallback);
            }
        });
    }

    /**
     * Shared by every page request. A failed request only shows the error and leaves page
     * unchanged, so the next load asks for the same page again.
     */
    private ErrorHandlingObserver<AuthorizeRecordPage> listCallback = new ErrorHandlingObserver<AuthorizeRecordPage>() {

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
        }

        @Override
        public void onSuccess(AuthorizeRecordPage result) {
            List<AuthorizeRecord> orders = result.getResults();
            // Only an empty first page shows the no-result label: page 1 with no records shows it,
            // while an empty page 3 just ends paging.
            if (AppUtils2.isListEmpty(orders) && page == 1) {
                tvNoResult.setVisibility(View.VISIBLE);
            }

            // A null or blank next link marks the last page, so false is passed; any other next
            // value passes true to keep paging.
            if (result.next == null || "".equals(result.next.trim())) {
                lv.onFinishLoading(false, orders);
            } else {
                lv.onFinishLoading(true, orders);
            }
            page += 1;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Null events are ignored, and a non-null event opens the dialog only when no dialog is
     * already open.
     */
    public void onEventMainThread(ValueHolders.PairHolder event){
        if(event!=null){
            if(submitting){
                return;
            }
            submitting = true;
            showCancelDialog(event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Stores the shop under the same extra key that parseIntent reads, so the shop travels as a
     * Serializable.
     */
    public static void start(Context context, AuthorizeShop shop){
        Intent intent = new Intent(context, AuthedShopDetailActivity.class);
        intent.putExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM",shop);
        context.startActivity(intent);
    }

    private void showCancelDialog(final ValueHolders.PairHolder event) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("确定取消该产品授权吗?");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is cleared as the dialog closes, before the delete finishes, so
                        // another event can open a new dialog while this request is still in
                        // flight.
                        submitting = false;

                        RetrofitClient.getInstance()
                                .create(AuthorizeApi.class)
                                .deleteAuthorize(account.getAuthHeader(),event.getFirst(),account.getAccount())
                                .compose(new LifecycleTransformers<StatusResult>().<StatusResult>bindUntilDestroy(AuthedShopDetailActivity.this))
                                .subscribe(new ErrorHandlingObserver<StatusResult>(){

                                    @Override
                                    public void onSuccess(StatusResult t) {
                                        handleResult(t);
                                    }

                                    public void handleResult(StatusResult result){
                                        // Only status 200 removes the row; any other status in a
                                        // successful response changes nothing on screen.
                                        if(result.getStatus() == 200){
                                            Toast.makeText(mContext,"操作成功！",Toast.LENGTH_SHORT).show();
                                            // getSecond is used as the row's adapter position,
                                            // paired with getFirst, which was sent to
                                            // deleteAuthorize.
                                            adapter.removeItemAtPosition(event.getSecond());

                                            // Removing the last row, for example the shop's only
                                            // authorized product, shows the no-result label again.
                                            if(adapter.getCount() == 0){
                                                tvNoResult.setVisibility(View.VISIBLE);
                                            }
                                            // Tells other subscribers that the authorized list
                                            // changed.
                                            EventBus.getDefault().post(new ValueHolders.AuthedListChanged());
                                        }

                                    }

                                    @Override
                                    public void handleError(StatusResult error) {
                                        showRestError(error);
                                    }
                                });
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling only clears the flag; no request is sent.
                        submitting = false;
                    }
                });

        builder.create().show();
    }
}
