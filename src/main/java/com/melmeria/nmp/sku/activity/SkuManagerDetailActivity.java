package com.melmeria.nmp.sku.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.IdLabelPair;
import com.melmeria.nmp.event.ValueHolders;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.adapter.SkuManagerAuthAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.SkuInvest;
import com.melmeria.nmp.sku.model.SkuManage;
import com.melmeria.nmp.sku.model.SkuManageDetail;
import com.melmeria.nmp.sku.model.SkuManagePage;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the authorization requests of one SKU and enterprise pair, taken from the intent
 * extra. It allows bulk agree, refuse or cancel and shows the three counts.
 */
public class SkuManagerDetailActivity extends ToolBarActivity {
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.tv_authNum)
    TextView tvAuthNum;
    @Bind(R.id.tv_undealNum)
    TextView tvUndealNum;
    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.disagree_num)
    TextView disagreeNum;
    @Bind(R.id.ll_set)
    LinearLayout llSet;
    @Bind(R.id.tv_refuse_all)
    TextView tvRefuseAll;
    @Bind(R.id.tv_canCel_all)
    TextView tvCanCelAll;
    @Bind(R.id.tv_agree_all)
    TextView tvAgreeAll;

    /**
     * Holds the first page's response only. The header counts and button states read from it, so
     * updateButtons and refreshCounts need it set.
     */
    private SkuManagePage pageData;
    /**
     * The next page number to request. It starts at 1, goes up only after a successful load, and
     * goes back to 1 in resetPaging.
     */
    private Integer page = 1;
    private AuthPrefs userHelper;
    private SkuManage manage;
    private SkuManagerAuthAdapter adapter;
    private List<SkuManageDetail> skuManageDetails = new ArrayList<SkuManageDetail>();
    /**
     * The last bulk code chosen in clickListener: "1" is agree, "2" is refuse, "3" is cancel.
     */
    private String agree;

    @Override
    protected int getLayoutResource() {
        return 2131427466;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        userHelper = new AuthPrefs(mContext);
        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one written in start().
            manage = (SkuManage) intent.getSerializableExtra("com.melmeria.nmp.sku.SKU_MANAGE");
            setupListView();
            bindActions();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends a decision for a single record: the event id picks the record and its label is sent as
     * the agree code. A toast appears only on status 200 with code 1, 2 or 3. Any other code shows
     * nothing.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(IdLabelPair event) {
        if (event != null) {
            SkuInvest sku = new SkuInvest();
            sku.setAgree(event.getLabel());
            RetrofitClient.getInstance().create(SkuService.class)
                    .updateInvest(userHelper.getAuthHeader(), event.getId(), sku, userHelper.getAccount())
                    .compose(new LifecycleTransformers<SkuInvest>().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<SkuInvest>(){

                        @Override
                        public void onSuccess(SkuInvest data) {
                            if (data.getStatus() == 200) {
                                if ("1".equals(data.getAgree())) {
                                    ToastUtils.showCompoundIconToast(getApplicationContext(), "已同意授权",
                                            2131231691,
                                            3000);
                                } else if ("2".equals(data.getAgree())) {
                                    ToastUtils.showCompoundIconToast(getApplicationContext(), "已拒绝授权",
                                            2131231690,
                                            3000);
                                } else if ("3".equals(data.getAgree())) {
                                    ToastUtils.showCompoundIconToast(getApplicationContext(), "已取消授权",
                                            2131231690,
                                            3000);
                                }
                            }
                        }

                        @Override
                        public void handleError(StatusResult errorData) {
                            showRestError(errorData);
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no item reaches the superclass handling.
        return true;
    }

    /**
     * Starts the list over after a bulk action: page 1, no items, and more items allowed again.
     */
    private void resetPaging() {
        page = 1;
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
    }

    private void setupListView() {
        // The adapter is created once and reused if setup runs again.
        if (adapter == null) {
            adapter = new SkuManagerAuthAdapter(mContext, this);
        }
        lv.setAdapter(adapter);
        lv.setDividerHeight(2);
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                RetrofitClient.getInstance().create(SkuService.class)
                        .listInvests(userHelper.getAuthHeader(),
                                manage.getSku().getId(),
                                manage.getEnterprise().getId(),
                                page,
                                userHelper.getAccount())
                        .compose(new LifecycleTransformers<SkuManagePage>()
                                .bindUntilDestroy(SkuManagerDetailActivity.this))
                        .subscribe(new ErrorHandlingObserver<SkuManagePage>() {

                            @Override
                            public void onSuccess(SkuManagePage res) {

                                // The header and pageData are set from the first page only, so
                                // later pages never overwrite the counts.
                                if (page == 1) {
                                    pageData = res;
                                    bindPage(res);
                                }
                                // This replaces the list with this page's items only. Nothing is
                                // accumulated here.
                                skuManageDetails = res.getSkuManageDetailList();
                                llSet.setVisibility(View.VISIBLE);
                                // Button state is computed from pageData, which means from the
                                // first page's items only.
                                updateButtons();
                                String next = res.next;
                                // A null, empty or blank next link is treated as the last page.
                                if (next == null || "".equals(next.trim())) {
                                    lv.onFinishLoading(false, skuManageDetails);
                                } else {
                                    lv.onFinishLoading(true, skuManageDetails);
                                }
                                // A failed request leaves page unchanged, so the next attempt asks
                                // for the same page.
                                ++page;
                            }

                            @Override
                            public void handleError(StatusResult errorData) {
                                showRestError(errorData);
                            }
                        });
            }
        });

    }

    private void bindActions() {
        tvRefuseAll.setOnClickListener(clickListener);
        tvCanCelAll.setOnClickListener(clickListener);
        tvAgreeAll.setOnClickListener(clickListener);
    }

    public static void start(Context context, SkuManage sku) {
        Intent intent = new Intent(context, SkuManagerDetailActivity.class);
        intent.putExtra("com.melmeria.nmp.sku.SKU_MANAGE", sku);
        context.startActivity(intent);
    }

    /**
     * These codes match the ones the single-item toasts use.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_agree_all:
                    agree = "1";
                    confirmInvest(agree, "全部同意");
                    break;
                case R.id.tv_can_cel_all:
                    agree = "3";
                    confirmInvest(agree, "全部取消授权");
                    break;
                case R.id.tv_refuse_all:
                    agree = "2";
                    confirmInvest(agree, "全部拒绝");
                    break;
            }
        }
    };

    /**
     * All three buttons are disabled first and then enabled per item. Agree and refuse are enabled
     * if any item is "0", and cancel is enabled if any item is "1". For example, items "0" and "2"
     * enable agree and refuse but not cancel. An empty list leaves all three disabled.
     */
    private void updateButtons() {
        tvAgreeAll.setEnabled(false);
        tvRefuseAll.setEnabled(false);
        tvCanCelAll.setEnabled(false);
        if (pageData.getSkuManageDetailList().size() > 0) {
            for (SkuManageDetail detail : pageData.getSkuManageDetailList()) {
                if ("0".equals(detail.getAgree())){
                    tvAgreeAll.setEnabled(true);
                    tvRefuseAll.setEnabled(true);
                }
                if ("1".equals(detail.getAgree())){
                    tvCanCelAll.setEnabled(true);
                }
            }
        }
    }

    /**
     * Asks for confirmation, then sends the code for the whole SKU. Only the SKU id is sent, not
     * the enterprise.
     */
    private void confirmInvest(final String value, final String actionLabel) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("确定要" + actionLabel + "吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SkuInvest param = new SkuInvest();
                param.setAgree(value);
                // manage must be non-null here. It comes from the intent extra.
                param.setSkuId(manage.getSku().getId());
                RetrofitClient.getInstance().create(SkuService.class)
                        .manageInvest(userHelper.getAuthHeader(), param, userHelper.getAccount())
                        .compose(new LifecycleTransformers<SkuInvest>().bindUntilDestroy(SkuManagerDetailActivity.this))
                        .subscribe(new ErrorHandlingObserver<SkuInvest>() {
                            @Override
                            public void onSuccess(SkuInvest res) {
                                if (res.getStatus() == 200) {
                                    // The refresh happens only when the status is 200 and detail
                                    // is "success". Any other reply is silently ignored.
                                    if ("success".equals(res.getDetail())) {
                                        ToastUtils.showCompoundIconToast(getApplicationContext(), "操作成功",
                                                2131231691,
                                                3000);
                                        EventBus.getDefault().post(new ValueHolders());
                                        resetPaging();
                                    }
                                }
                            }

                            @Override
                            public void handleError(StatusResult errorData) {
                                showRestError(errorData);
                            }
                        });

                // The dialog closes as soon as the request is started, not when it finishes.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Updates the cached counts locally without a refetch. Action 0 is refuse, 1 is agree and 2 is
     * cancel. For example, with unset 5 and agree 2, action 1 gives unset 4 and agree 3. Cancel
     * lowers only the agree count. Any other action just redraws.
     */
    public void refreshCounts(int action) {

        int disagreeNum = pageData.getDisagreeAreaNum();
        int agreeNum = pageData.getAgreeAreaNum();
        int unsetNum = pageData.getUnsetAreaNum();
        if (action == 0) {//拒绝
            pageData.setDisagreeAreaNum(disagreeNum + 1);
            pageData.setUnsetAreaNum(unsetNum - 1);
        } else if (action == 1) {//同意
            pageData.setAgreeAreaNum(agreeNum + 1);
            pageData.setUnsetAreaNum(unsetNum - 1);
        } else if (action == 2) {//取消
            pageData.setAgreeAreaNum(agreeNum - 1);
        }
        // Uses the same label text as bindPage. Keep the two in step.
        tvAuthNum.setText("待处理  " + pageData.getUnsetAreaNum() + "个");
        tvUndealNum.setText("已同意  " + pageData.getAgreeAreaNum() + "个");
        this.disagreeNum.setText("已拒绝" + pageData.getDisagreeAreaNum() + "个");
        updateButtons();
    }

    /**
     * The parameter shadows the page counter field, so in this method page is the response, not
     * the number.
     */
    private void bindPage(SkuManagePage page) {
        tvName.setText(page.getSku().getName());
        tvCompany.setText("授权企业  " + page.getEnterprise().getName());
        // A null or blank picture falls back to a bundled drawable.
        if (page.getSku().getPic() == null
                || "".equals(page.getSku().getPic().trim())) {
            Picasso.with(mContext)
                    .load(2131231715)
                    .into(ivPic);
        } else {
            Picasso.with(mContext)
                    .load(page.getSku().getPic())
                    .into(ivPic);
        }
        tvAuthNum.setText("待处理  " + page.getUnsetAreaNum() + "个");
        tvUndealNum.setText("已同意  " + page.getAgreeAreaNum() + "个");
        disagreeNum.setText("已拒绝" + page.getDisagreeAreaNum() + "个");
    }
}
