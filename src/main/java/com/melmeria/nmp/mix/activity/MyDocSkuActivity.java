/*
 * Shows the user's SKUs in two tabs, demanded (tab 0) and collected (tab 1), which share one
 * ListView by swapping between two adapters. onCreate binds the views and sets colours and session
 * helpers, then initData selects the collected tab and loads it; that load also stores the ids of
 * the user's collected SKUs in a cache keyed by the user's nick. The tab click handlers reuse an
 * adapter that already has rows and fetch only for an empty one, and the listReady flag blocks
 * further clicks while a fetch is pending. toggleCollect reads the cached ids to decide between
 * collecting and uncollecting, and each success rewrites the cache. topSku first asks for the "up"
 * status, then shows a popup, opens a WeChat Moments share dialog or sends the up request.
 */
package com.melmeria.nmp.mix.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ConfirmPopupWindow;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.mix.adapter.MyDocSkuAdapter;
import com.melmeria.nmp.mix.service.MeApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuUpStatus;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;

public class MyDocSkuActivity extends ToolBarActivity {
    private int primaryColor;
    private int grayColor;
    private int lineColor;
    private AuthPrefs userSession;
    private CacheHelper collectCache;
    private MyDocSkuAdapter demandAdapter;
    private MyDocSkuAdapter collectAdapter;
    /**
     * Set while a collect or uncollect request is pending; toggleCollect ignores calls until one
     * of the two callbacks resets it, whether it succeeds or fails.
     */
    private boolean collecting = false;
    /**
     * 0 means the demanded tab and any other value the collected tab. switchTab sets it, and
     * refreshAdapter reads it to decide which adapter to notify.
     */
    private int currentTab = 0;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.ll_has_demanded)
    LinearLayout llHasDemanded;
    @Bind(R.id.tv_has_demanded)
    TextView tvHasDemanded;
    @Bind(R.id.view_has_demanded)
    View viewHasDemanded;
    @Bind(R.id.ll_has_collected)
    LinearLayout llHasCollected;
    @Bind(R.id.tv_has_collected)
    TextView tvHasCollected;
    @Bind(R.id.view_has_collected)
    View viewHasCollected;
    /**
     * Starts true because initData opens the collected tab. The item click handler passes it to
     * WebSkuActivity.
     */
    private boolean showingCollected = true;
    /**
     * False until the first collected list load finishes, so tab clicks are ignored until then.
     */
    private boolean listReady = false;

    @Override
    protected int getLayoutResource() {
        return 2131427399;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because switchTab and the list setup there use the bound
        // views.
        ButterKnife.bind(this);
        // The colours are read before initData because its switchTab(1) call applies them.
        primaryColor = AppUtils.getColorCompat(this, 2131099677);
        grayColor = AppUtils.getColorCompat(this, 2131099899);
        lineColor = AppUtils.getColorCompat(this, 2131099806);
        // userSession and collectCache must exist before initData starts the first request and
        // collectCallback writes the cache.
        userSession = new AuthPrefs(mContext);
        collectCache = CacheHelper.getInstance(mContext);

        initData();
        bindTabListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share dialog is only created when topSku leads to a share, so it may still be null
        // here.
        if (shareDialog != null) {
            shareDialog.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Every other item is also reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return true;
    }

    public void onEventMainThread(FilterState.ItemSlot itemSlot) {
        if (itemSlot != null && itemSlot.getSlot() == -1) {
        }
    }

    /**
     * Handles only pairs tagged "VIP_FROM_SKU_UP", the source set on shareDialog in
     * showShareDialog; only a "failed" result shows a toast.
     */
    public void onEventMainThread(TextHolderS.NameLabelPair pair) {
        if (pair != null && pair.getSecond().equals("VIP_FROM_SKU_UP")) {
            switch (pair.getFirst()) {
                case "success":
                    break;
                case "failed":
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败", 2131231690, 3000);
                    break;
                case "cancel":
                    break;
            }
        }
    }

    private void initData() {
        // Called before the adapters exist, which works because switchTab touches only views and
        // colours.
        switchTab(1);
        demandAdapter = new MyDocSkuAdapter(mContext, true);
        collectAdapter = new MyDocSkuAdapter(mContext, false);

        // Loads the collected tab first. collectCallback fills the list, refreshes the id cache
        // and unlocks tab clicks.
        RetrofitClient.getInstance().create2(SkuService.class)
                .listCollectedSkuItems(userSession.getAuthHeader(), userSession.getAccount())
                .compose(new LifecycleTransformers().<List<Sku>>bindUntilDestroy(MyDocSkuActivity.this))
                .subscribe(collectCallback);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from whichever adapter is currently attached, so the item comes from the
                // visible tab.
                Sku sku = (Sku) lv.getItemAtPosition(position);
                WebActivity.setBridgeEnabled(true);
                // Both branches open the same detail URL, built from the SKU's uuid and the
                // account. They differ only in the integer passed: 3 for an enterprise owner, 1
                // otherwise.
                if (sku.getUser().getIsEnterprise()) {
                    WebSkuActivity.startSkuWebFromCollect(mContext, "from_mydoc_sku", "https://www.sku-host.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + userSession.getAccount(), sku.getName(), Integer.valueOf(3), sku, null, position, showingCollected);
                } else {
                    WebSkuActivity.startSkuWebFromCollect(mContext, "from_mydoc_sku", "https://www.sku-host.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + userSession.getAccount(), sku.getName(), Integer.valueOf(1), sku, null, position, showingCollected);
                }
            }
        });
    }

    /**
     * Shared by every fetch of the demanded tab. listReady is set back to true on success and on
     * error so the tabs unlock either way.
     */
    private ErrorHandlingObserver<List<Sku>> demandCallback = new ErrorHandlingObserver<List<Sku>>() {
        @Override
        public void onSuccess(List<Sku> items) {
            demandAdapter.setItems(items);
            lv.setAdapter(demandAdapter);
            if (AppUtils2.isListEmpty(items)) {
                // switchTab has already hidden the no-result text, so it shows here only when this
                // result is empty.
                tvNoResult.setVisibility(View.VISIBLE);
            }
            listReady = true;
        }

        @Override
        public void handleError(StatusResult result) {
            showRestError(result);
            listReady = true;
        }
    };

    private ErrorHandlingObserver<List<Sku>> collectCallback = new ErrorHandlingObserver<List<Sku>>() {
        @Override
        public void onSuccess(List<Sku> items) {
            // update collect cache
            HashSet<Integer> collectIds = new HashSet<>();
            // The cached set is rebuilt from the full server list and replaces the old one, so ids
            // the server no longer returns drop out.
            for (Sku item : items) {
                collectIds.add(item.getId());
                // Each item's collectNum is lowered by one before it is displayed; an item
                // received with 5 is stored with 4.
                item.setCollectNum(item.getCollectNum() - 1);
            }
            collectCache.saveIntSet(userSession.getAuthUser().getNick(), collectIds);
            collectAdapter.setItems(items);
            lv.setAdapter(collectAdapter);
            if (AppUtils2.isListEmpty(items)) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
            listReady = true;
        }

        @Override
        public void handleError(StatusResult result) {
            showRestError(result);
            listReady = true;
        }
    };

    private String skuUuid;
    private String skuPic;
    private Sku sku;

    /**
     * Returns at once when requiredLogin reports false. Otherwise it stores the uuid, picture and
     * SKU that showShareDialog needs later, then asks for the up status.
     */
    public void topSku(final Integer upType, final Sku sku) {
        if (!requiredLogin()) return;
        this.skuUuid = sku.getUuid();
        sku.getName();
        sku.getUser().getNick();
        this.skuPic = sku.getPic();
        this.sku = sku;
        /* 置顶请求 */
        RetrofitClient.getInstance().create2(SkuService.class)
                .getUpStatus(userSession.getAuthHeader(), userSession.getAccount())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<SkuUpStatus, Observable<StatusInfo>>() {
                    @Override
                    public Observable<StatusInfo> apply(SkuUpStatus skuUpStatus) throws Exception {
                        // 不能置顶请求
                        if (!skuUpStatus.isEnableSkuUp()) {
                            // The subscriber recognises these markers by a null status and their
                            // detail text.
                            return Observable.just(new StatusInfo("can not up"));
                        }
                        if (skuUpStatus.isEnableSkuUp() && skuUpStatus.isNeedWechatShare()) {
                            return Observable.just(new StatusInfo("need share"));
                        }
                        if (skuUpStatus.isEnableSkuUp() && !skuUpStatus.isNeedWechatShare()) {
                            return RetrofitClient.getInstance().create2(SkuService.class)
                                    .upSku(userSession.getAuthHeader(), upType, userSession.getAccount());
                        }
                        return null;
                    }
                })
                .filter(new Predicate<StatusInfo>() {
                    @Override
                    public boolean test(StatusInfo statusInfo) throws Exception {
                        // Passes on only non-null StatusInfo values.
                        return statusInfo != null;
                    }
                })
                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(MyDocSkuActivity.this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo s) {
                        // A non-null status comes from the upSku response. 403 shows the server's
                        // detail, 200 shows success and posts SkuUpEvent, and other codes do
                        // nothing.
                        if (s.getStatus() != null) {
                            if (HttpURLConnection.HTTP_FORBIDDEN == s.getStatus()) {
                                ToastUtils.showCompoundIconToast(getApplicationContext(), s.getDetail(), 2131231689, 3000);
                                return;
                            } else if (HttpURLConnection.HTTP_OK == s.getStatus()) {
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "置顶成功！", 2131231691, 3000);
                                EventBus.getDefault().post(new FilterState.SkuUpEvent());
                            }
                        } else {
                            if (s.getDetail().equals("can not up")) {// 不能置顶请求
                                // The popup is anchored to the demanded tab's label.
                                new ConfirmPopupWindow(MyDocSkuActivity.this, getString(2131624792), MyDocSkuActivity.this.getString(2131624289)).toggle(tvHasDemanded);
                            } else if (s.getDetail().equals("need share")) {
                                showShareDialog();
                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * Created once on first use, reused afterwards and cancelled in onDestroy.
     */
    private WechatMomentsShareDialog shareDialog;

    private void showShareDialog() {
        // Returns early if the activity is closing.
        if (isFinishing()) {
            return;
        }
        // 判断是否安装微信
        if (!AppUtils2.checkWechatInstalled(mContext, true)) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new WechatMomentsShareDialog(mContext);
            // This source tag is the one the NameLabelPair handler matches to report a failed
            // share.
            shareDialog.setSource("VIP_FROM_SKU_UP");
        }
        String title;
        // An authenticated SKU gets the first bracketed prefix. Otherwise a personally verified
        // owner gets the second, and any other SKU gets no prefix. For example, 12 views and name
        // X give "12人正在向厂家抢代理X".
        if (sku.isAuthOk()) {
            title = "【厂家直招】" + sku.getViewNum() + "人正在抢代理" + sku.getName();
        } else if (sku.getUser().isPersonalAuth()) {
            title = "【会员】" + sku.getViewNum() + "人正在向厂家抢代理" + sku.getName();
        } else {
            title = sku.getViewNum() + "人正在向厂家抢代理" + sku.getName();
        }
        // Uses skuUuid, skuPic and sku as stored by topSku, so topSku must have run first.
        shareDialog.setShareContent("https://www.sku-host.example/sku/m/detail/v2/" + skuUuid, title, skuPic);
        shareDialog.show();
    }


    /**
     * If no ids are cached, or the SKU's id is missing from the cache, the SKU is collected. If
     * the id is present, it is uncollected. isDeling is passed on to say whether the row should
     * also leave the collected list.
     */
    public void toggleCollect(Sku sku, int position, boolean isDeling) {
        if (collecting) return;
        collecting = true;
        HashSet<Integer> collectedIds = collectCache.loadIntSet(userSession.getAuthUser().getNick());
        // A missing or empty cache counts as nothing collected.
        if (collectedIds == null || collectedIds.isEmpty()) {
            // collect it
            collectSku(sku);
        } else {
            if (collectedIds.contains(sku.getId())) {
                // uncollect it
                uncollectSku(sku, position, isDeling);
            } else {
                // collect it
                collectSku(sku);
            }
        }
    }

    /**
     * On success the id is removed from the cached set and the set is saved. The set was non-empty
     * when toggleCollect chose this path.
     */
    private void uncollectSku(final Sku sku, final int position, final boolean isDeling) {
        RetrofitClient.getInstance().create2(SkuService.class)
                .deleteCollection(userSession.getAuthHeader(), sku.getId(), userSession.getAccount())
                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(MyDocSkuActivity.this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo info) {
                        collecting = false;
                        // uncollect & sync collect-cache
                        HashSet<Integer> collectedIds = collectCache.loadIntSet(userSession.getAuthUser().getNick());
                        collectedIds.remove(sku.getId());
                        collectCache.saveIntSet(userSession.getAuthUser().getNick(), collectedIds);
                        // Removes the row from collectAdapter whatever tab is shown, then shows
                        // the no-result text only if that adapter is now empty.
                        if(isDeling){
                            collectAdapter.removeItemAtPosition(position);
                            if(collectAdapter.isEmpty()) {
                                tvNoResult.setVisibility(View.VISIBLE);
                            }else {
                                tvNoResult.setVisibility(View.GONE);
                            }
                        }
                        // Notifies only the adapter of the current tab.
                        refreshAdapter();
                        showCollectToast(getResources().getString(2131624771));
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        collecting = false;
                        showCollectToastFail(getResources().getString(2131624770));
                    }
                });
    }

    /**
     * Tab 0 refreshes the demanded adapter, and any other value the collected one.
     */
    private void refreshAdapter() {
        if (currentTab == 0) {
            this.demandAdapter.notifyDataSetChanged();
        } else {
            this.collectAdapter.notifyDataSetChanged();
        }
    }

    private void collectSku(final Sku sku) {
        RetrofitClient.getInstance().create2(SkuService.class)
                .createCollection(userSession.getAuthHeader(), sku.getId(), userSession.getAccount())
                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(MyDocSkuActivity.this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo info) {
                        collecting = false;
                        // collect & sync collect-cache
                        HashSet<Integer> collectedIds = collectCache.loadIntSet(userSession.getAuthUser().getNick());
                        // A first collect can find no cached set, so an empty one is created
                        // before the id is added.
                        if (collectedIds == null) {
                            collectedIds = new HashSet<>();
                        }
                        collectedIds.add(sku.getId());
                        collectCache.saveIntSet(userSession.getAuthUser().getNick(), collectedIds);
                        refreshAdapter();
                        showCollectToast(getResources().getString(2131624775));
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        collecting = false;
                        showCollectToastFail(getResources().getString(2131624774));
                    }
                });
    }

    /**
     * Hides any no-result text left from the other tab. The chosen tab gets the primary colour for
     * both text and underline, the other gets grey text and a line-coloured underline.
     */
    private void switchTab(int tab) {
        currentTab = tab;
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        if (tab == 0) {
            tvHasDemanded.setTextColor(primaryColor);
            viewHasDemanded.setBackgroundColor(primaryColor);
            tvHasCollected.setTextColor(grayColor);
            viewHasCollected.setBackgroundColor(lineColor);
        } else {
            tvHasCollected.setTextColor(primaryColor);
            viewHasCollected.setBackgroundColor(primaryColor);
            tvHasDemanded.setTextColor(grayColor);
            viewHasDemanded.setBackgroundColor(lineColor);
        }
    }

    /**
     * Both tab listeners clear listReady before loading, so repeated taps are ignored until the
     * list is shown. An adapter with rows is reused without a request. An empty one is fetched
     * again, so an empty result is re-requested on every visit to that tab.
     */
    private void bindTabListeners() {
        llHasDemanded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listReady) return;
                listReady = false;
                switchTab(0);
                showingCollected = false;
                if (demandAdapter.isEmpty()) {
                    // The demanded list comes from MeApi.fetchSkus, unlike the collected list,
                    // which comes from SkuService.
                    RetrofitClient.getInstance().create2(MeApi.class)
                            .fetchSkus(userSession.getAuthHeader(), userSession.getAccount())
                            .compose(new LifecycleTransformers().<List<Sku>>bindUntilDestroy(MyDocSkuActivity.this))
                            .subscribe(demandCallback);
                } else {
                    lv.setAdapter(demandAdapter);
                    // Nothing is pending on this path, so clicks are unlocked at once.
                    listReady = true;
                }
            }
        });

        llHasCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listReady) return;
                listReady = false;
                showingCollected = true;
                switchTab(1);
                if (collectAdapter.isEmpty()) {
                    // Runs the same request as initData, and collectCallback refreshes the id
                    // cache again.
                    RetrofitClient.getInstance().create2(SkuService.class)
                            .listCollectedSkuItems(userSession.getAuthHeader(), userSession.getAccount())
                            .compose(new LifecycleTransformers().<List<Sku>>bindUntilDestroy(MyDocSkuActivity.this))
                            .subscribe(collectCallback);
                } else {
                    lv.setAdapter(collectAdapter);
                    listReady = true;
                }
            }
        });
    }
}
