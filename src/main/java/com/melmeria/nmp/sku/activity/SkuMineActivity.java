/*
 * Shows the signed-in account's own product (Sku) list, loaded page by page from the server into
 * an XRecyclerView under a collapsing shop header built from the UserProfile passed in the launch
 * intent. Each server page goes through loadPage and then bindPage, which updates the shared list,
 * the paging state, the saved order string, the share summary and the menu visibility. An edit
 * mode lets the adapter reorder items, and the new order is posted only when it differs from the
 * last saved one. The shop banner can be replaced from the gallery or from a cropped camera photo.
 * WeChat share dialogs and EventBus events drive pin-to-top, reloads, deletion and login tips,
 * using the pending* fields set by checkAndShareSku.
 */
package com.melmeria.nmp.sku.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ConfirmPopupWindow;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.SessionInfo;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.mix.activity.PosterBuildActivity;
import com.melmeria.nmp.mix.model.VisitStats;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.proxy.AppBarStateListener;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.melmeria.nmp.sku.adapter.SkuMineAdapter;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.fragment.AgentApplicationManagement;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPage;
import com.melmeria.nmp.sku.model.SkuShort;
import com.melmeria.nmp.sku.model.SkuUpStatus;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.melmeria.nmp.share.WXShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import app.util.AppUtils;
import app.util.AppUtils2;
import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuMineActivity extends ToolBarActivity {

    /**
     * Tag given to WechatMomentsShareDialog in showShareDialog; the NameLabelPair handler reacts
     * only to pairs whose second value equals it, so only share results started from this screen
     * trigger pinToTop.
     */
    private static final String SOURCE = "VIP_FROM_SKU_UP";

    private XRecyclerView recyclerView;
    private ImageView shopBannerView;
    private BootstrapCircleThumbnail avatarView;
    private TextView shopTitleView;
    private TextView companyView;

    private ImageView manageButton;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;

    private SkuMineAdapter adapter;

    private UserProfile shopUser;
    private AppPrefs authHelper;
    private AuthPrefs userHelper;
    private LinearLayout emptyLayout;

    private TextView publishButton;

    /**
     * Next page to request. It starts at 1, bindPage increments it after every bound page, and the
     * refresh and reload paths reset it to 1, which makes bindPage replace the list instead of
     * appending to it.
     */
    private Integer pageNum = 1;

    /**
     * Set by bindPage to true only when the page's next link is non-empty; onLoadMore requests
     * another page only while it is true.
     */
    private boolean hasMore = false;

    /**
     * Share description built by updateSkuSummary and read by shareShop and the NmpShareDialog
     * built in the SessionInfo handler.
     */
    private String skuNames = "";

    /**
     * Assigned only when the camera option is chosen while external storage is mounted;
     * onActivityResult handles request 1 only when it is non-null.
     */
    private File faceImageFile;

    private View.OnClickListener pickImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showImagePicker();
        }
    };

    /**
     * Reused upload parameter map: onCropResult puts a "bitmap" entry and uploadPickedImage puts a
     * "path" entry before calling uploadImage.
     */
    private HashMap<String, Object> uploadParams = new HashMap<>();

    /**
     * Rebuilt by every shareShop call, which runs from bindPage and after a successful delete. The
     * share menu item becomes visible only through hasSkus, which bindPage sets in the same pass
     * that builds this dialog.
     */
    protected WXShareDialog wechatShare;

    /**
     * Copied from each bound page; decides whether the auth menu item opens
     * AuthorizationManagementActivity or the VIP web page.
     */
    private boolean hasAuthorization;

    /**
     * Holds short forms of at most the first three skus, rebuilt by updateSkuSummary for the shop
     * share dialog.
     */
    private ArrayList<SkuShort> skuShortList = new ArrayList<>();

    /**
     * Total passed to updateSkuSummary; it changes only when that call gets a non-empty list.
     */
    private int totalCount = 0;
    /**
     * All skus bound so far across pages. Within each page, the enterprise skus come before the
     * regular ones, and the adapter is given this same list.
     */
    List<Sku> skuList = new ArrayList<>();

    /**
     * Extra data of the first page; the SessionInfo handler reads its view and proxy counts.
     */
    private VisitStats pageExtra;

    /**
     * View count from the first page's extra, used in the personal-auth share title built by
     * shareShop.
     */
    private Integer viewCount;

    private NmpShareDialog nmpShareDialog;

    private MenuItem shareMenuItem;

    private boolean hasSkus;

    /**
     * Launch source; the value "HomePub" makes the home button open MainActivity instead of
     * finishing.
     */
    private String fromSource;

    private MenuItem authMenuItem;

    private WechatMomentsShareDialog wechatShareDialog;
    /**
     * Set by openPoster to the sku whose poster was opened.
     */
    private Integer posterSkuId;
    /**
     * The pending* fields are filled by checkAndShareSku before the up-status request.
     * showShareDialog reads them, and a successful share result pins pendingSkuId.
     */
    private Integer pendingSkuId;
    private String pendingUuid;
    private String pendingPic;
    private Sku pendingSku;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sku_mine;
    }

    /**
     * Fills the header views found by initView, so it must run after initView. Nothing is set when
     * the USER extra is absent, and the FROM extra is read only when USER is present.
     */
    private void initHeader() {
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("com.melmeria.nmp.skumine.USER") != null) {
            shopUser = (UserProfile) intent.getSerializableExtra("com.melmeria.nmp.skumine.USER");
            fromSource = intent.getExtras().getString("com.melmeria.nmp.skumine.FROM");
            if (!AppUtils2.isBlankString(shopUser.getCompany())) {
                companyView.setText(shopUser.getCompany());
            }
            // The large avatar from getAvatarLg is loaded whenever getAvatar is non-blank.
            if (!AppUtils2.isBlankString(shopUser.getAvatar())) {
                Picasso.with(this).load(shopUser.getAvatarLg()).into(avatarView);
            }
            if (!AppUtils2.isBlankString(shopUser.getNick())) {
                // The collapsed toolbar title in initView uses the same nick plus "的产品" text.
                shopTitleView.setText(shopUser.getNick() + "的产品");
            }
        }
    }

    /**
     * Finds every view, wires the click handlers, the list paging and the app bar state. loadPage
     * reads emptyLayout, so this has to run before the first load.
     */
    private void initView() {
        setTitle("");
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        shopBannerView = (ImageView) findViewById(R.id.shop_banner);
        avatarView = (BootstrapCircleThumbnail) findViewById(R.id.avatar_thumbnail);
        shopTitleView = (TextView) findViewById(R.id.shop_title);
        companyView = (TextView) findViewById(R.id.shop_company);
        appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        manageButton = (ImageView) findViewById(R.id.manage_button);
        manageButton.setOnClickListener(editClickListener);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_view_layout);
        publishButton = (TextView) findViewById(R.id.publish_button);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"mine_pub_sku");
                SelectSkuTypeActivity.activityStart(mContext);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is switched on and off afterwards by the app bar listener below.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.setRefreshProgressStyle(0);
        recyclerView.addItemDecoration(new PaddingItemDecoration(this));
        adapter = new SkuMineAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Starting again from page 1 makes bindPage clear skuList instead of appending to
                // it.
                pageNum = 1;
                loadPage();
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadPage();
                } else {
                    // With no next page, this only ends the load-more indicator, so no request is
                    // sent.
                    recyclerView.reset();
                }
            }
        });

        // Pull-to-refresh is allowed only while the header is fully expanded. Both collapsed and
        // partly collapsed states disable it, and only the collapsed state shows the shop title in
        // the toolbar.
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                if (state == State.EXPANDED) {
                    //展开状态
                    collapsingToolbar.setTitle("");
                    recyclerView.setPullRefreshEnabled(true);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    collapsingToolbar.setTitle(shopUser.getNick() + "的产品");
                    recyclerView.setPullRefreshEnabled(false);
                } else {
                    //中间状态
                    collapsingToolbar.setTitle("");
                    recyclerView.setPullRefreshEnabled(false);
                }
            }
        });

        // Default banner; bindPage or a successful upload replaces it with the server image.
        Bitmap shopBannerBitmap = AppUtils2.decodeRawBitmap(mContext, R.drawable.shop_banner);
        shopBannerView.setImageBitmap(shopBannerBitmap);
        shopBannerView.setOnClickListener(pickImageListener);
    }

    /**
     * Toggles edit mode. Entering edit mode disables item clicks and banner picking and hides both
     * menu items. Leaving it restores them and saves the new order when it has changed. Both
     * branches touch the menu items, so the options menu must already be created.
     */
    View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!editMode) {
                manageButton.setImageResource(R.drawable.item_edit_done_bg);
                adapter.setOnItemClickListener(null);
                shopBannerView.setOnClickListener(null);
                authMenuItem.setVisible(false);
                shareMenuItem.setVisible(false);
                adapter.setEditMode(true);
                editMode = true;
                adapter.notifyChanged();
            } else {
                authMenuItem.setVisible(true);
                shareMenuItem.setVisible(true);
                manageButton.setImageResource(R.drawable.item_edit_bg);
                editMode = false;
                adapter.setOnItemClickListener(itemClickListener);
                shopBannerView.setOnClickListener(pickImageListener);
                adapter.setEditMode(false);

                // Ids are concatenated in display order, each followed by a comma, e.g. ids 12 then
                // 5 give "12,5,". The result is compared with savedOrderIds, which bindPage builds
                // the same way.
                currentOrderIds = "";
                // One map per item with string values, for example ids 12 then 5 give
                // [{"order_num":"0","sku_id":"12"},{"order_num":"1","sku_id":"5"}].
                List<Map<String, String>> temp = new ArrayList<Map<String, String>>();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    Map<String, String> data = new HashMap<>();
                    Sku sku = adapter.getSku(i);
                    data.put("order_num", String.valueOf(i));
                    data.put("sku_id", String.valueOf(sku.getId()));
                    currentOrderIds += sku.getId() + ",";
                    temp.add(data);
                }
                // Nothing is posted when the order is unchanged. savedOrderIds moves forward only
                // on status 200, so after a failed save the next exit from edit mode sends the
                // order again.
                if (!savedOrderIds.equals(currentOrderIds)) {
                    Gson gson = new Gson();
                    String json = gson.toJson(temp);
                    // The Gson string is parsed back into a JsonElement, which is the form
                    // createSkuOrder takes as its body.
                    JsonParser parser = new JsonParser();
                    RetrofitClient.getInstance()
                            .create(SkuService.class).createSkuOrder(AuthPrefs.create(mContext).getAuthHeader(), parser.parse(json), AuthPrefs.create(mContext).getAccount())
                            .compose(new LifecycleTransformers().bindUntilDestroy(SkuMineActivity.this))
                            .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                @Override
                                public void onSuccess(StatusInfo result) {
                                    if (result.getStatus() == 200) {
                                        savedOrderIds = currentOrderIds;
                                    }
                                    ToastUtils.showCompoundIconToast(getApplicationContext(), result.getDetail(), R.drawable.ic_toast_success, 1000);
                                }

                                @Override
                                public void handleError(StatusResult error) {
                                    showRestError(error);
                                }
                            });
                }
                // Runs right away, whether or not an order request was sent, and without waiting
                // for its response.
                adapter.refresh();
            }
        }
    };
    /**
     * Shared by editClickListener; starts false, so the first tap enters edit mode.
     */
    private boolean editMode = false;

    private String currentOrderIds = "";
    private String savedOrderIds = "";


    /**
     * Opens the web detail page of the tapped sku. The reported position is one ahead of the
     * adapter index, so position 1 looks up the first Sku.
     */
    private SkuMineAdapter.OnItemClickListener itemClickListener = new SkuMineAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Sku selectedSku = adapter.getSku(position - 1);
            UserSummary userSummary = new UserSummary();
            // The sku gets a new UserSummary carrying only the signed-in user's personal-auth flag
            // before it is passed to the web page.
            userSummary.setPersonalAuth(userHelper.getAuthUser().isPersonalAuth());
            selectedSku.setUser(userSummary);
            AppUtils2.urlEncode(userHelper.getAuthUser().getNick());

            // Without an id there is nothing to open, so a parameter-error toast is shown instead.
            if (selectedSku.getId() == null) {
                ToastUtils.showCompoundIconToast(getApplicationContext(), "参数错误", R.drawable.ic_toast_failed, 3000);
                return;
            }
            WebActivity.setBridgeEnabled(true);
            // The detail URL combines the sku uuid with the account as the mobile parameter. The
            // JS bridge is enabled before the page starts.
            WebSkuActivity.startSkuWeb(mContext, "from_sku_mine", "https://www.drugshop.example/sku/m/detail/v2/" + selectedSku.getUuid() + "?refresh=true&mobile=" + userHelper.getAccount(), selectedSku.getName(), 5, selectedSku);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come first because initHeader and loadPage both use the views it finds.
        super.onCreate(savedInstanceState);
        initView();
        initHeader();
        loadPage();
        authHelper = new AppPrefs(this);
        userHelper = new AuthPrefs(mContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sku_mine, menu);
        shareMenuItem = menu.findItem(R.id.share_item);

        authMenuItem = menu.findItem(R.id.auth_detail_item);
        View actionView = authMenuItem.getActionView();
        TextView authDetailTextView = (TextView) actionView.findViewById(R.id.auth_detail_view);
        authDetailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the auth item marks it as read, so later menu builds hide the badge
                // unless bindPage reports a new authorization.
                authHelper.saveReadAuthorization(true);
                if (hasAuthorization) {
                    Intent intent = new Intent(SkuMineActivity.this, AuthorizationManagementActivity.class);
                    mContext.startActivity(intent);
                } else {
                    WebActivity.setBridgeEnabled(true);
                    WebActivity.activityStartFrom(mContext,"from_authentication", getVipUrl(), "");
                }
                authBadge.setVisibility(View.GONE);
            }
        });

        // Stored in a field so that bindPage can update the badge later; it stays null until this
        // menu is built, which is why bindPage checks it for null.
        authBadge = actionView.findViewById(R.id.auth_detail_badge);
        if (!authHelper.isReadAuthorization()) {
            authBadge.setVisibility(View.VISIBLE);
        } else {
            authBadge.setVisibility(View.GONE);
        }
        // Matches the share item to the last value of hasSkus; it stays hidden until a page with
        // skus has been bound.
        if (!hasSkus) {
            shareMenuItem.setVisible(false);
        } else {
            shareMenuItem.setVisible(true);

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (wechatShare != null && wechatShare.isShowing()) {
            wechatShare.dismiss();
        }
        if (nmpShareDialog != null && nmpShareDialog.isShowing()) {
            nmpShareDialog.dismiss();
        }
        if (wechatShareDialog != null && wechatShareDialog.isShowing()) {
            wechatShareDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Handles WeChat Moments share results tagged with SOURCE. "success" pins the sku saved by
     * checkAndShareSku, "failed" shows a toast, and "cancel" does nothing.
     */
    public void onEventMainThread(TextHolderS.NameLabelPair pair){
        if(pair == null){
            return;
        }
        if(pair.getSecond().equals(SOURCE)){
            String status = pair.getFirst();
            switch (status){
                case "success" :
                    pinToTop(pendingSkuId);
                    break;
                case "failed" :
                    ToastUtils.showCompoundIconToast(getApplicationContext(),"分享失败",R.drawable.ic_toast_error,3000);
                    break;
                case "cancel" :
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share_item) {
            pendingShare = true;
            wechatShare.show();
            shareSkuListMobclickAgent();
            return true;
        } else if (id == android.R.id.home) {
            if ("HomePub".equals(fromSource)) {
                startActivity(new Intent(mContext, MainActivity.class));
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Shares pendingSku to WeChat Moments, and the dialog's result comes back through the
     * NameLabelPair handler. The dialog is created once and tagged with SOURCE.
     */
    private void showShareDialog() {
        if (isFinishing()) {
            return;
        }

        if (!AppUtils2.checkWechatInstalled(mContext, true)) {
            return;
        }

        if (null == wechatShareDialog) {
            wechatShareDialog = new WechatMomentsShareDialog(mContext);
            wechatShareDialog.setSource(SOURCE);
        }

        String title = "";
        // Three title forms: an auth-ok sku gets the factory-direct prefix, otherwise a personally
        // authenticated user gets the member prefix, and otherwise there is no prefix. For
        // example, viewNum 25 and name X give "25人正在抢代理X".
        if (pendingSku.isAuthOk()) {
            title = "【厂家直招】" + pendingSku.getViewNum() + "人正在向厂家抢代理" + pendingSku.getName();
        } else {
            if (userHelper.getAuthUser().isPersonalAuth()) {
                title = "【会员】" + pendingSku.getViewNum() + "人正在抢代理" + pendingSku.getName();
            } else {
                title = pendingSku.getViewNum() + "人正在抢代理" + pendingSku.getName();
            }
        }

        String url = "https://www.drugshop.example/sku/m/detail/v2/" + pendingUuid;
        wechatShareDialog.setShareContent(url, title, pendingPic);

        wechatShareDialog.show();
    }

    /**
     * Requests page pageNum of the account's skus and hands the result to bindPage. The empty view
     * is hidden first so that a reload does not keep showing it while the list fills.
     */
    private void loadPage() {
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
        RetrofitClient.getInstance()
                .create(SkuService.class).listMySkus(AuthPrefs.create(mContext).getAuthHeader(), pageNum, AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(SkuMineActivity.this))
                .subscribe(new ErrorHandlingObserver<SkuPage>() {
                    @Override
                    public void onSuccess(SkuPage result) {
                        // viewCount is taken only from the first page, before bindPage increments
                        // pageNum.
                        if (pageNum == 1 && result.getExtra() != null) {
                            viewCount = result.getExtra().getViewCount();
                        }
                        bindPage(result);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * Single-button dialog shown for the MarkerC event and for a selected SkuSlot event.
     */
    private void showLoginTip() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("编辑企业产品请登录www.drugshop.example");
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Option 0 opens the gallery with GET_CONTENT. The intent is the same on every SDK, but the
     * request code is 0 below KitKat and 6 from API 19 up, and onActivityResult treats both codes
     * alike. Option 1 opens the camera with request 1.
     */
    private void showImagePicker() {
        AppUtils.createAlertDialogBuilder(mContext)
                .setTitle(R.string.sku_mine_image_picker_title)
                .setItems(R.array.image_picker_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = null;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction("android.intent.action.GET_CONTENT");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    startActivityForResult(intent, 0);
                                } else {
                                    // for sdk 19 and above
                                    intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction("android.intent.action.GET_CONTENT");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    startActivityForResult(intent, 6);
                                }
                                break;
                            case 1:
                                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // The output file is attached only when storage is mounted.
                                // Without it, faceImageFile keeps its earlier value, which may be
                                // null, and the capture result is then ignored.
                                if (AppUtils2.isExternalStorageMounted()) {
                                    faceImageFile = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
                                    faceImageFile.getParentFile().mkdirs();
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(faceImageFile));
                                }
                                startActivityForResult(intent, 1);
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks a crop activity for a square 320 by 320 image. "return-data" true makes the bitmap come
     * back in the "data" extra of request 2, which onCropResult reads.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_CANCELED) return;

        // is this a capture photo event?
        if (requestCode == 1 && faceImageFile != null) {
            if (AppUtils2.isExternalStorageMounted()) {
                Uri fromFile = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"));
                cropImage(fromFile);
            } else {
                ToastUtils.showCompoundIconToast(getApplicationContext(), "未找到存储卡，无法存储照片！", R.drawable.ic_toast_failed, 3000);
            }
            return;
        }

        // Crop and gallery results carry their data in the intent, so a null intent means there is
        // nothing to handle.
        if (intent == null) return;

        switch (requestCode) {
            case 2:
                onCropResult(intent);
                break;
            case 0:
                // Gallery picks are uploaded straight from their path without cropping; only
                // camera photos go through cropImage.
                uploadPickedImage(intent.getData());
                break;
            case 6:
                uploadPickedImage(intent.getData());
                break;
            default:
                break;
        }
    }

    /**
     * "FROM_MY_SHOP" is the tag that shareShop gives WXShareDialog. Each matching event builds a
     * new NmpShareDialog from shopUser, the first page's extra counts and the summary fields, and
     * shows it only when the share menu set pendingShare.
     */
    public void onEventMainThread(SessionInfo event) {
        if (event != null && "FROM_MY_SHOP".equals(event.getAccount())) {
            String shareContent = event.getName();
            nmpShareDialog = new NmpShareDialog(mContext);
            UserSummary shareUser = new UserSummary();
            shareUser.setNick(shopUser.getNick());
            shareUser.setEid(shopUser.getEid());
            shareUser.setAvatarLg(shopUser.getAvatarLg());
            nmpShareDialog.showShopShare(shareContent, event.getSessionType(), "type_user", shareUser, pageExtra.getViewCount(), pageExtra.getProxyCount(), skuShortList, totalCount, skuNames);
            if (pendingShare) {
                nmpShareDialog.show();
                pendingShare = false;
            }
        }
    }

    /**
     * Applies one server page. It ends the refresh and load-more indicators, recomputes paging,
     * order and hasSkus, and updates the banner, the list, the empty view, the auth badge and the
     * share state.
     */
    private void bindPage(SkuPage page) {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        // The saved order string is rebuilt from this page's items only, enterprise ones first,
        // which is the same order in which skuList receives them.
        savedOrderIds = "";
        hasMore = TextUtils.isEmpty(page.next) ? false : true;
        List<Sku> skus = page.getSkuList();
        List<Sku> enterpriseSkus = page.getEnterpriseList();
        if (!AppUtils2.isListEmpty(enterpriseSkus)) {
            for (Sku enterpriseSku : enterpriseSkus) {
                enterpriseSku.setFromEnterprise(true);
                savedOrderIds += enterpriseSku.getId() + ",";
            }
        }
        if (!AppUtils2.isListEmpty(skus)) {
            for (Sku sku : skus) {
                savedOrderIds += sku.getId() + ",";
            }
        }

        // hasSkus reflects only this page: it is false when both of its lists are empty.
        if (AppUtils2.isListEmpty(skus) && AppUtils2.isListEmpty(enterpriseSkus)) {
            hasSkus = false;
        } else {
            hasSkus = true;
        }
        if (page.getShopBanner() != null && !"".equals(page.getShopBanner())) {
            Picasso.with(mContext).load(page.getShopBanner()).placeholder(R.drawable.shop_banner).into(shopBannerView);
        }

        // Page 1 replaces the list, scrolls to the top and rebuilds the share summary and
        // pageExtra. Later pages only append, so the summary and extra keep their first-page
        // values.
        if (pageNum == 1) {
            skuList.clear();
            if (enterpriseSkus != null) {
                skuList.addAll(enterpriseSkus);
            }
            if (skus != null) {
                skuList.addAll(skus);
            }
            adapter.setSkus(skuList);
            recyclerView.scrollToPosition(0);
            updateSkuSummary(skuList, page.getCount());
            pageExtra = page.getExtra();
        } else {
            if (enterpriseSkus != null) {
                skuList.addAll(enterpriseSkus);
            }
            if (skus != null) {
                skuList.addAll(skus);
            }
            adapter.setSkus(skuList);
        }
        adapter.setOnItemClickListener(itemClickListener);
        // The empty view appears only when page 1 came back with no skus.
        if (pageNum == 1 && skuList.size() == 0 ) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        hasAuthorization = page.isHasAuthorization();
        boolean hasNewAuthorization = page.isHasNewAuthorization();

        // Incremented after binding, so the next load-more asks for the following page; for
        // example, after page 1 is bound, pageNum is 2.
        pageNum++;
        if (authBadge != null) {
            // The badge shows when the auth item was never opened or when the server reports a new
            // authorization, and it hides otherwise.
            if (!authHelper.isReadAuthorization() || hasNewAuthorization) {
                authBadge.setVisibility(View.VISIBLE);
            } else {
                authBadge.setVisibility(View.GONE);
            }
        }

        // Styles the toolbar view whose id is the share item, which is a different object from the
        // MenuItem field of the same name; the cast assumes that view is a TextView.
        View shareMenuItem = toolbar.findViewById(R.id.share_item);
        if (shareMenuItem != null) {
            ((TextView) shareMenuItem).setTextSize(16);
            shareMenuItem.setPadding(0, 10, 0, 0);
        }
        shareShop();
        updateViews();
    }


    private String getVipUrl() {
        return "https://www.drugshop.example" + "/enterprise/tobe/vip?showEnterprise" + "&mobile=" + userHelper.getAccount();
    }

    /**
     * The crop result's bitmap sits in the "data" extra, because cropImage set "return-data".
     */
    private void onCropResult(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            uploadParams.put("bitmap", extras.getParcelable("data"));
            uploadImage(uploadParams);
        }
    }

    /**
     * Uploads the banner image described by params. On success the returned "shop_pic" URL
     * replaces the banner, and a missing or empty URL shows a failure toast. The try block covers
     * only building and subscribing to the request.
     */
    private void uploadImage(HashMap<String, Object> params) {
        try {
            SkuRequests.uploadSkuImage(mContext, params).compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<HashMap<String, String>>() {
                        @Override
                        public void onSuccess(HashMap<String, String> result) {
                            String shopPic = result.get("shop_pic");
                            if (shopPic != null && !"".equals(shopPic)) {
                                Picasso.with(mContext).load(shopPic).placeholder(R.drawable.shop_banner).into(shopBannerView);
                            } else {
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "上传图片失败！", R.drawable.ic_toast_failed, 3000);
                            }
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            showRestError(error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Permission is requested only when it is not granted and no rationale is due. The upload then
     * goes ahead without waiting for the user's answer.
     */
    public void uploadPickedImage(Uri uri) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
        uploadParams.put("path", AppUtils2.getFilePathFromUri(mContext, uri));
        uploadImage(uploadParams);
    }


    /**
     * Entry point that puts the launch source and the shop user into the extras that initHeader
     * reads.
     */
    public static void launch(Context context, UserProfile shopUser, String fromSource) {
        Intent intent = new Intent(context, SkuMineActivity.class);
        intent.putExtra("com.melmeria.nmp.skumine.FROM", fromSource);
        intent.putExtra("com.melmeria.nmp.skumine.USER", shopUser);
        context.startActivity(intent);
    }

    /**
     * Moves the sku one place up by removing it and inserting it again one index lower; for
     * example, position 3 goes to 2. Position 0 is ignored.
     */
    public void moveUp(Sku sku, int position) {
        if (null == adapter) {
            return;
        }

        if (position < 1) return;

        adapter.removeSku(position);
        adapter.addSku(sku, position - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves the sku one place down. The guard rejects the last index; for example, with 5 items
     * only positions 0 to 3 can move.
     */
    public void moveDown(Sku sku, int position) {
        if (null == adapter) {
            return;
        }

        if (position > adapter.getItemCount() - 2) return;

        adapter.removeSku(position);
        adapter.addSku(sku, position + 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * A selected slot shows the login tip. Otherwise a confirmation dialog deletes the sku,
     * passing the event's getQuantity() value as the adapter position to remove.
     */
    public void onEventMainThread(final FilterState.SkuSlot event) {
        if (event != null) {
            if (event.isSelected()) {
                showLoginTip();
            } else {
                final CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("确定要删除这个产品吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSku(event.getSku().getId(), event.getQuantity());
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
        }
    }

    /**
     * Reloads the list from page 1. pinToTop posts this event after a successful pin, so a pin
     * also refreshes this screen.
     */
    public void onEventMainThread(final FilterState.MarkerD event) {
        if (event != null) {
            pageNum = 1;
            loadPage();
        }
    }

    /**
     * A product was edited (SkuNewOrEditActivityNew posts this after saving): reload as well.
     */
    public void onEventMainThread(final FilterState.SkuUpdated event) {
        // The fresh MarkerD is never null, so the delegated handler always reloads.
        onEventMainThread(new FilterState.MarkerD());
    }

    public void onEventMainThread(final FilterState.MarkerC event) {
        if (event != null) {
            showLoginTip();
        }

    }

    /**
     * Deletes the sku on the server and then removes the given adapter position. An emptied list
     * reloads page 1, which lets bindPage show the empty view. Otherwise the summary and the share
     * dialog are rebuilt from the remaining items. MarkerE is posted after every successful
     * delete.
     */
    public void deleteSku(Integer skuId, final int position) {
        RetrofitClient.getInstance()
                .create(SkuService.class).deleteSku(AuthPrefs.create(mContext).getAuthHeader(), skuId, AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(SkuMineActivity.this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo result) {
                        adapter.removeSku(position);
                        if (adapter.getItemCount() == 0) {
                            pageNum = 1;
                            loadPage();
                        } else {
                            // The adapter's item count is used as the total here, in place of the
                            // server count used on page 1.
                            updateSkuSummary(adapter.getSkus(), adapter.getItemCount());
                            shareShop();
                        }
                        updateViews();
                        EventBus.getDefault().post(new FilterState.MarkerE());
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * Reordering needs at least two items, so the manage button is hidden for one item or none.
     * The share item follows hasSkus once the menu exists.
     */
    private void updateViews() {
        if (adapter.getItemCount() <= 1) {
            manageButton.setVisibility(View.GONE);
        } else {
            manageButton.setVisibility(View.VISIBLE);
        }
        if (shareMenuItem != null) {
            if (!hasSkus) {
                shareMenuItem.setVisible(false);
            } else {
                shareMenuItem.setVisible(true);
            }
        }
    }

    /**
     * skuNames joins at most three names with "|" and appends the total when there are more, e.g.
     * names A, B, C, D with total 10 give "A|B|C|等10个品种". This sets hasSkus to true even for an
     * empty list, and it rebuilds skuShortList from the given skus.
     */
    private void updateSkuSummary(List<Sku> skus, int totalCount) {
        skuNames = "";
        skuShortList.clear();
        int shareCount = 0;
        hasSkus = true;

        if (!AppUtils2.isListEmpty(skus)) {
            // The name count is capped at three; for example, 2 skus give 2 names and 7 skus give
            // 3.
            shareCount = skus.size() < 3 ? skus.size() : 3;
            for (int i = 0; i < shareCount; i++) {
                Sku sku = skus.get(i);
                if (i == 0) {
                    skuNames += skus.get(i).getName();
                } else {
                    skuNames += "|" + skus.get(i).getName();
                }
                SkuShort skuShort = new SkuShort(sku.getUuid(), sku.getName(), sku.getSpecs(), sku.getAdva(), sku.getPic());
                skuShortList.add(skuShort);
            }
            if (skus.size() > 3) {
                skuNames += "|等" + totalCount + "个品种";
            }
            // Only reached with a non-empty list, so an empty list keeps the previous totalCount.
            this.totalCount = totalCount;
        }

        if (shareMenuItem != null && hasSkus) {
            shareMenuItem.setVisible(true);
        }
    }

    /**
     * Builds a new WXShareDialog tagged "FROM_MY_SHOP" for the shop list page of the signed-in
     * user's eid. A personal-auth user gets a title with viewCount, and others get the nick plus a
     * string resource. The local userHelper shadows the field of the same name.
     */
    private void shareShop() {
        AuthPrefs userHelper = new AuthPrefs(mContext);
        String companyName = userHelper.getAuthUser().getNick();
        wechatShare = new WXShareDialog(this.mContext, true, "FROM_MY_SHOP");
        String title = "";
        if (userHelper.getAuthUser().isPersonalAuth()) {
            title = viewCount + "人在抢【" + companyName + "】的招商产品";
        } else {
            title = companyName + " " + getString(R.string.hr_webpage_shop_title);
        }

        // A non-blank large avatar makes a webpage share with that image; otherwise the app logo
        // resource is used.
        if (userHelper.getAuthUser().getAvatarLg() != null && !"".equals(userHelper.getAuthUser().getAvatarLg().trim())) {
            wechatShare.setWebpageData("https://www.drugshop.example/sku/m/list/v2/" + userHelper.getAuthUser().getEid(), userHelper.getAuthUser().getAvatarLg(), title, skuNames);
        } else {
            wechatShare.setImageData("https://www.drugshop.example/sku/m/list/v2/" + userHelper.getAuthUser().getEid(), R.drawable.app_logo, title, skuNames);

        }
        wechatShare.placeholder("personalshop", userHelper.getAuthUser().getEid());
    }

    /**
     * Set by the share menu and cleared once the SessionInfo handler shows the dialog.
     */
    private boolean pendingShare = false;
    View authBadge;

    /**
     * Checks the server's up status and then pins or shares the sku. It returns when
     * requiredLogin() is false or a check is already running. enable with share opens the share
     * dialog, and pinning follows on success. enable without share pins directly. Share without
     * enable does nothing. Neither flag shows a bubble anchored to the manage button.
     */
    public void checkAndShareSku(final Integer skuId, final Sku sku) {
        if(!requiredLogin() || uploading){
            Log.e("upsku", "is uping " + uploading);
            return;
        }

        // Set before the request and cleared in both callbacks, so repeated taps during one check
        // are ignored.
        uploading = true;

        pendingSkuId = skuId;
        pendingUuid = sku.getUuid();
        pendingPic = sku.getPic();
        pendingSku = sku;

        // getUpStatus from server
        SkuRequests.getUpStatus(mContext)
                .compose(new LifecycleTransformers().bindUntilDestroy(SkuMineActivity.this))
                .subscribe(new ErrorHandlingObserver<SkuUpStatus>() {
                    @Override
                    public void onSuccess(SkuUpStatus skuUpStatus) {
                        uploading = false;
                        if (skuUpStatus.isEnableSkuUp() || skuUpStatus.isNeedWechatShare()){
                            if(skuUpStatus.isEnableSkuUp() && skuUpStatus.isNeedWechatShare()){
                                showShareDialog();
                            }else if(skuUpStatus.isEnableSkuUp() && !skuUpStatus.isNeedWechatShare()){
                                pinToTop(skuId);
                            }
                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            ConfirmPopupWindow cw = new ConfirmPopupWindow(SkuMineActivity.this, getString(R.string.sku_mine_bubble_text0), getString(R.string.sku_mine_bubble_btn));
                            cw.toggle(manageButton);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        uploading = false;
                        showRestError(error);
                    }
                });
        // Runs right after subscribing, without waiting for the up-status response.
        authHelper.markClickUpSku();
        adapter.notifyDataSetChanged();
    }
    private boolean uploading = false;

    /**
     * A user counts as VIP when any of the four detail or user flags is set. A VIP user bulk-ups
     * all skus and anyone else ups only skuId. The request runs on the io scheduler, and a status
     * of 200 shows a toast and posts MarkerD so that the list reloads.
     */
    private void pinToTop(final Integer skuId) {
        boolean vipUser = false;
        if (userHelper.getAuthUserDetail().isVipManager()
            || userHelper.getAuthUserDetail().ispersonalAuth()
            || userHelper.getAuthUser().isPersonalAuth()
            || userHelper.getAuthUser().isVipManager()) {  // 会员
            vipUser = true;
        }

        final boolean isVip = vipUser;
        Observable.just(isVip).flatMap(new Function<Boolean, ObservableSource<StatusInfo>>() {
            @Override
            public ObservableSource<StatusInfo> apply(Boolean vipUser) throws Exception {
                if (vipUser) {
                    // bulk up sku
                    return RetrofitClient.getInstance(60)
                            .create(SkuService.class)
                            .bulkUpSkus(AuthPrefs.create(mContext).getAuthHeader(), AuthPrefs.create(mContext).getAccount());
                } else {
                    return SkuRequests.upSku(mContext, skuId);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        if (200 == statusInfo.getStatus()) {
                            if (isVip) {
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "一键置顶成功！", R.drawable.ic_toast_success, 3000);
                            } else {
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "置顶成功！", R.drawable.ic_toast_success, 3000);
                            }
                            EventBus.getDefault().post(new FilterState.MarkerD());
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });

    }


    /**
     * Stores skuId in posterSkuId and opens the poster builder with the "POSTER_FROM_MINE" source.
     */
    public void openPoster(Integer skuId) {
        posterSkuId = skuId;
        PosterBuildActivity.launch(mContext, skuId, "POSTER_FROM_MINE");
    }

    /**
     * Opens agent application management for the sku; it does nothing before the adapter exists.
     */
    public void openAgentApplication(Sku sku) {
        if (null == adapter) {
            return;
        }

        AgentApplicationManagement.startWithSku(mContext, sku);
    }
}
