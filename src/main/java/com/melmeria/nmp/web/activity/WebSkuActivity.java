/*
 * Shows a product page inside the inherited web view and builds a native action bar under it whose
 * buttons depend on the product type and on whether the viewer owns it. dismissPhonePopup reads
 * the launch extras and either fetches the product by uuid or id, or uses the one passed in. Both
 * paths end in loadHasManager, whose reply runs initWidget to pick the bar, and in initShareData
 * to prepare sharing. Collect toggles call the server, mirror the result in a per-user set in
 * CacheHelper, and keep the last change, which onStop posts on EventBus. The async callbacks share
 * sku, skuType, phoneKey and targetEid, so whichever callback runs last decides what the page
 * shows.
 */
package com.melmeria.nmp.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.comment.activity.CommentListActivity;
import com.melmeria.nmp.company.activity.CompanySkuManagerActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.ProxyItem;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.SkuSetProxyDialog;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.fragment.AgentApplicationManagement;
import com.melmeria.nmp.sku.model.PhoneProxyBody;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuListBean;
import com.melmeria.nmp.share.WXShareDialog;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;

/**
 * The fields mContext, userSession, phoneKey, targetEid, fromSource, shareMode, loadErrored and
 * wechatShareHelper are not declared here but are used as members, so they come from WebActivity
 * or its ancestors.
 */
public class WebSkuActivity extends WebActivity {

    @Bind(R.id.btn_sku_layout)
    LinearLayout btnSkuLayout;
    @Bind(R.id.btn_sku_phone)
    ImageView btnSkuPhone;
    @Bind(R.id.btn_sku_msg)
    TextView btnSkuMsg;
    @Bind(R.id.btn_sku_shop)
    TextView btnSkuShop;
    @Bind(R.id.btn_company)
    LinearLayout btnCompany;

    @Bind(R.id.company_comment)
    Button companyComment;
    @Bind(R.id.company_manager)
    Button companyManager;
    @Bind(R.id.btn_company_sku)
    LinearLayout btnCompanySku;
    @Bind(R.id.company_sku_manager)
    TextView companySkuManager;
    @Bind(R.id.company_shop)
    TextView companyShop;

    /**
     * Per instance, so each page keeps its own value: the intent's type, or 3 once an enterprise
     * owner forces it in initWidget.
     */
    private int skuType;
    /**
     * This is sent back inside the collect event so the list that opened the page can find its
     * row. It is 0 when the extra is absent.
     */
    private int position;
    /**
     * This is copied into each collect event so the receiver can tell whether the page was opened
     * from the favourites list.
     */
    private boolean fromCollect;

    @Bind(R.id.img_collect)
    ImageView imgCollect;
    @Bind(R.id.collectlinear)
    LinearLayout collectlinear;

    /**
     * When set, collect state is kept by the list bean's uuid string. Otherwise it is kept by the
     * sku's integer id.
     */
    private boolean tsMode;
    /**
     * This drops taps while a collect request is in flight. Every success and failure callback
     * clears it, so a request that never returns leaves collecting blocked.
     */
    private boolean collecting=false;//是否正在操作收藏
    /**
     * Only the latest successful toggle is kept, and each toggle overwrites the one before it. It
     * stays null while nothing has changed, so onStop then posts nothing.
     */
    FilterState.ItemSlot lastCollectAction=null;//最后一次收藏的item

    private Sku sku;
    private SkuListBean listBean;
    private SkuSetProxyDialog proxyDialog;
    private String userAvatar;
    private Integer areaId;

    /**
     * Each user's collected items are stored under that user's nick: a set of integers for sku ids
     * and a set of strings for list uuids.
     */
    CacheHelper collectStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WebActivity.setBridgeEnabled(true);
        super.onCreate(savedInstanceState);
        // This has to be assigned before dismissPhonePopup runs. For type 5, that path calls
        // initWidget synchronously, and initWidget reads this cache.
        collectStore= CacheHelper.getInstance(mContext);
        // Despite its name, this reads every launch extra and starts loading the product.
        dismissPhonePopup();
    }

    private MenuItem collectMenuItem;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_openfile, menu);
        // The item is kept so that showFailureToast can reveal it. It stays null until the options
        // menu has been created.
        collectMenuItem = menu.findItem(R.id.action_collect);

        showFailureToast();

        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only the final state of this visit is posted, and earlier toggles are overwritten.
        // Because the field is never cleared, a later onStop posts the same event again.
        if(lastCollectAction!=null){
            de.greenrobot.event.EventBus.getDefault().post(lastCollectAction);
        }

        // The dialog is cancelled so it is not left open on a stopped activity. The next tap
        // builds a fresh dialog.
        if(proxyDialog!=null && proxyDialog.isShowing()){
            proxyDialog.cancel();
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web_sku;
    }

    /**
     * One listener serves every bar button and routes the tap by view id. It is only attached
     * inside initWidget, so these buttons do nothing until initWidget has run.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.collectlinear:{
                    // The collection that is changed must match the one refreshed in initWidget:
                    // by uuid in ts mode, by sku id otherwise.
                    if(tsMode)
                        toggleListCollect();
                    else
                        toggleSkuCollect();
                    break;
                }
                case R.id.btn_sku_msg:{
                    // The session opens only when requiredLogin returns true.
                    if (requiredLogin()) {
                        SessionHelper.startP2PSessionByEid(mContext, targetEid, sku,skuType);
                    }
                    break;
                }
                case R.id.btn_sku_shop:{
                    showProxyDialog();
                    break;
                }
                case R.id.company_manager:{
                    if(sku!=null){
                        CompanySkuManagerActivity.start(mContext, sku);
                    }
                    break;
                }
                case R.id.company_comment:{
                    if(sku !=null){
                        CommentListActivity.start(mContext, sku.getId(), 1, fromSource);
                    }
                    break;
                }
                // This opens the same screen as the company_manager case, but only for a logged-in
                // user.
                case R.id.company_sku_manager:{
                    if(sku !=null){
                        if (requiredLogin()) {
                            CompanySkuManagerActivity.start(mContext, sku);
                        }
                    }
                    break;
                }
                case R.id.company_shop:{
                    showProxyDialog();
                    break;
                }

            }
        }
    };

    /**
     * 检查是否有经理
     */
    private void loadHasManager(){
        // This requires sku to be non-null, and every caller sets it first. On success the flag is
        // stored on sku and the bar is rebuilt. On error only the rest error is shown, initWidget
        // does not run, and the bars keep their layout visibility.
        SkuService service360 = RetrofitClient.getInstance().create(SkuService.class);
        service360.getSkuStatus(sku.getId(), userSession.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Sku.HasManager>() {
                    @Override
                    public void onSuccess(Sku.HasManager hasManager) {
                        sku.setHasManager(hasManager.isHasManager());
                        initWidget();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });


    }

    @Bind(R.id.btn_me)
    Button btnMe;


    private void initWidget(){
        // Ts mode reads the collect state from the uuid set, and every other mode reads it from
        // the sku id set.
        if(tsMode){
            configureWebSettings();
        }else
            refreshSkuCollectIcon();

        // The viewer counts as the owner only when logged in and the user's nick equals phoneKey,
        // which is the sku owner's nick.
        boolean me = false;
        if(userSession.isLoggedIn())
            me = userSession.getAuthUser().getNick().equals(phoneKey);

        // The enterprise flag overrides the intent's type. For example, a launch with type 1 whose
        // owner is an enterprise shows the company bar.
        if(sku.getUser() != null && sku.getUser().getIsEnterprise() != null && sku.getUser().getIsEnterprise()){
            skuType =3;
        }

        // For non-owners, type 3 shows the company bar and type 1 the personal bar. Type 5 falls
        // through to btnMe, and any other type shows nothing. Owners always fall through to btnMe.
        if(!me){
            switch (skuType) {
                case 3: {//商代
                    btnCompanySku.setVisibility(View.VISIBLE);
                    collectlinear.setVisibility(View.VISIBLE);
                    collectlinear.setOnClickListener(actionClickListener);
                    companyShop.setOnClickListener(actionClickListener);
                    // With a manager, the button opens the manager screen in orange. Without one,
                    // it is grey and only shows a toast.
                    if(sku.isHasManager()){
                        companySkuManager.setOnClickListener(actionClickListener);
                        companySkuManager.setTextColor(getResources().getColor(R.color.orange));
                        companySkuManager.setBackgroundResource(R.drawable.shape_company_list_orange);
                    }else{
                        companySkuManager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showCompoundIconToast(getApplicationContext(),"暂无招商经理", R.drawable.toast_ic_info, 3000);
                            }
                        });
                        companySkuManager.setTextColor(getResources().getColor(R.color.main_gray));
                        companySkuManager.setBackgroundResource(R.drawable.shape_company_gray);
                    }
                    return;
                }
                case 1: {//个商
                    btnSkuLayout.setVisibility(View.VISIBLE);
                    collectlinear.setVisibility(View.VISIBLE);

                    if (!sku.getUser().isMobileOpen()) {
                        // setOnClickListener on an Android view makes it clickable again, so taps
                        // on the greyed icon still reach the toast below.
                        btnSkuPhone.setClickable(false);
                        btnSkuPhone.setImageResource(R.drawable.ic_sku_phone);
                        btnSkuPhone.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ToastUtils.showCompoundIconToast(getApplicationContext(),
                                        getString(R.string.str_merchant_msg_phone_nochange),
                                        R.drawable.toast_ic_info, 3000);
                            }
                        });
                    } else {
                        btnSkuPhone.setClickable(true);
                        btnSkuPhone.setImageResource(R.drawable.ic_sku_phone_selected);
                        btnSkuPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (btnSkuPhone.isClickable()) {

                                    // The proxy request runs without waiting for a reply, while
                                    // initPhone handles the owner's nick immediately.
                                    sendPhoneProxy();
                                    initPhone(phoneKey);
                                }
                            }
                        });
                    }

                    btnSkuMsg.setOnClickListener(actionClickListener);
                    btnSkuShop.setOnClickListener(actionClickListener);
                    collectlinear.setOnClickListener(actionClickListener);
                    return;
                }
                // Type 5 leaves the switch instead of returning, so non-owners also get the btnMe
                // entry.
                case 5:{
                    break;
                }
                default:
                    return;

            }

        }
        //自己的代理或个人代理
        btnMe.setVisibility(View.VISIBLE);
        btnMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentApplicationManagement.startWithSku(mContext,sku);
            }
        });
    }

    /**
     * The icon is set from the user's sku id set. Logged out, it is always unfilled. If the set or
     * the sku is null, the icon is left as it was. For example, with a stored set {7, 12} and sku
     * id 12, the icon is filled.
     */
    private void refreshSkuCollectIcon() {
        if(userSession.isLoggedIn()){
            HashSet<Integer> skuIds = collectStore.loadIntSet(userSession.getAuthUser().getNick());
            if(skuIds!=null && sku!=null){
                if (skuIds.contains(sku.getId())) {
                    setCollectIcon(true);
                }else{
                    setCollectIcon(false);
                }
            }
        }else{
            setCollectIcon(false);
        }
    }

    /**
     * This mirrors refreshSkuCollectIcon, but it tests the list bean's uuid against the user's
     * string set.
     */
    private void configureWebSettings() {
        if(userSession.isLoggedIn()){
            HashSet<String> skuIds= collectStore.loadStringSet(userSession.getAuthUser().getNick());
            if(skuIds!=null && listBean!=null){
                if (skuIds.contains(listBean.getUuid())) {
                    setCollectIcon(true);
                }else{
                    setCollectIcon(false);
                }
            }
        }else{
            setCollectIcon(false);
        }
    }

    /**
     * The menu calls this once collectMenuItem has been found, since the method dereferences it.
     */
    protected void showFailureToast() {
        // The collect menu item stays hidden when the page failed to load.
        if (!loadErrored) {
            collectMenuItem.setVisible(true);

        }
    }

    protected void dismissPhonePopup() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            System.out.println("未传递参数");
        }
        String sku_uuid;
        // A missing int extra reads as 0 here.
        position=extras.getInt("position");
        fromCollect=extras.getBoolean("com.dalvolia.core.extra.IS_FROM_COLLECT");
        // Ts mode stays off unless the launcher sets isTs.
        tsMode=extras.getBoolean("isTs",false);
        // An absent or null type reads as 0, which matches no case in the later switches.
        skuType = extras.getInt("EXTRA_SKU_TYPE");
        // This is null for launches by uuid or id, which fetch the sku instead.
        sku = (Sku) extras.get("EXTRA_SKU");
        listBean= (SkuListBean) extras.get("source");
        String module = extras.getString("module", null);

        // Stays null when the extra is missing or null.
        areaId= (Integer) extras.get("EXTRA_SKU_AREA_ID");
        sku_uuid = extras.getString("sku_uuid");

        // The same key holds a String for launches by uuid and an int for launches by id. Each
        // Bundle getter returns its default for the other type. For example, startSkuWebById with
        // 42 gives a null string and skuId 42, so sku_uuid becomes "42". A uuid launch gives skuId
        // -1 and keeps the string.
        int skuId = extras.getInt("sku_uuid", -1);


        // A negative id is treated as absent, so the string value, if any, is kept.
        if(skuId >= 0){
            sku_uuid = String.valueOf(skuId);
        }

        if (sku_uuid != null) {////商品（sku）
            SkuRequests.getSkuDetail(mContext, sku_uuid).compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<Sku>() {
                        @Override
                        public void onSuccess(Sku sku) {
                            // The fetched sku replaces any passed in, then goes through the same
                            // type switch as prepareData via buildNewsUrl.
                            WebSkuActivity.this.sku = sku;

                            // Strips the "&nbsp;" entity so it does not show up in the title.
                            if (WebSkuActivity.this.sku.getName() != null) {
                                WebSkuActivity.this.setTitle(WebSkuActivity.this.sku.getName().replace("&nbsp;", ""));
                            }

                            buildNewsUrl(skuType);
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            ToastUtils.showCompoundIconToast(mContext, mContext.getResources().getString(R.string.error_name), R.drawable.toast_ic_info, 3000);
                        }
                    });
        } else {
            // fromSource is read from the intent only on this path, where the sku was passed in.
            fromSource = extras.getString("com.dalvolia.core.extra.WEB_FROM");
            prepareData();
        }



        // At this point sku is only the one passed in, because a fetched sku arrives later in its
        // callback. Fetch launches therefore skip this call here.
        if(sku!=null){
            dispatchShare("sku",(Object) sku.getId());
        }

        // Only startSkuWebByIdModule supplies this extra.
        if (module != null) {
            recordInitData(module);
        }
    }




    /**
     *  记录初始数据
     * @param module 模块
     *
     */
    private void recordInitData(final String module){
        // Nothing is recorded without an account. The request runs on a background thread because
        // Android rejects network calls on the main thread.
        if(userSession.getAccount() == null){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                    // The query carries the module and the account as given, with no encoding.
                    String content = "https://www.portal.example/index/api/jump?module="+module+"&mobile="+userSession.getAccount();
                    URL url;
                    HttpURLConnection con = null;
                    try {
                        url = new URL(content);
                        con = (HttpURLConnection) url.openConnection();
                        con.setRequestMethod("HEAD");
                        con.setRequestProperty("User-agent", "Mozilla/4.0");
                        // Opening the stream sends the HEAD request. It is closed at once because
                        // only the request matters, and failures are just printed.
                        con.getInputStream().close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                         // The connection is released even when the request fails.
                         if(con != null){
                             con.disconnect();
                         }

                    }
            }
        }).start();

    }

    /**
     * This handles a sku passed in through the intent. A null sku only shows an error toast and
     * stops.
     */
    private void prepareData() {
        if (sku==null) {
            ToastUtils.showCompoundIconToast(mContext, "参数错误，请重试", 2131231689, 3000);
            return;
        }

        if (sku.getUser() != null) {
            userAvatar = sku.getUser().getAvatar();
        }


        // Types 1 and 3 need the owner's nick and eid. Without an owner, the full sku is fetched
        // again by uuid. Type 5 builds the bar and share data directly, and other types do
        // nothing.
        switch (skuType) {
            case 1:
            case 3: {//商品（SKU）
                shareMode = false;

                if (sku != null&&sku.getUser()!=null) {
                    phoneKey = sku.getUser().getNick();
                    targetEid = sku.getUser().getEid();
                    loadHasManager();
                } else {
                    openFile(String.valueOf(sku.getUuid()));
                }

                break;
            }
            case 5: {//个人代理

                initWidget();
                initShareData();
                break;
            }

        }

    }

    /**
     * The product is fetched by uuid and passed to applySku. Errors are only logged, so the bar
     * and share data stay unset.
     */
    private void openFile(String uuid) {
        SkuRequests.getSkuDetail(mContext, uuid).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<Sku>() {
            @Override
            public void onSuccess(Sku sk) {
                applySku(sk);
            }

            @Override
            public void handleError(StatusResult statusResult) {
                Log.e("err", "resetBody" + statusResult.getDetail());
            }
        });

    }

    /**
     * This runs after a fetch. Unlike prepareData, types 1 and 3 always go through applySku, which
     * assumes the fetched sku has a user.
     */
    private void buildNewsUrl(int type) {

        if (sku.getUser() != null) {
            userAvatar = sku.getUser().getAvatar();
        }

        switch (type) {

            case 1:
            case 3: {//商品（SKU）
                shareMode = false;
                applySku(sku);
                break;
            }
            case 5: {//个人代理

                initWidget();
                initShareData();
                break;
            }

        }
    }

    /**
     * This requires newSku to have a user. The current hasManager flag is carried over before
     * loadHasManager refreshes it and then rebuilds the bar, and the share data is built right
     * away.
     */
    private void applySku(Sku newSku) {

        phoneKey = newSku.getUser().getNick();
        targetEid = newSku.getUser().getEid();
        // This reads the previous sku, so it must stay before the assignment below. When called
        // from buildNewsUrl, newSku is the same object, so the copy changes nothing.
        newSku.setHasManager(sku.isHasManager());
        this.sku = newSku;
        loadHasManager();
        initShareData();
    }

    @Override
    protected void initShareData() {
        // The ProxyItem event is posted, and the share dialog is built, even when sku is null.
        // Only the share content below needs a sku.
        de.greenrobot.event.EventBus.getDefault().post(new ProxyItem(sku, skuType));
        wechatShareHelper = new WXShareDialog(mContext,true,fromSource);

        if(sku != null){
            // The description joins specs, factory and any non-blank adva with " | ". For example,
            // specs "10g", factory "A" and adva " " give "10g | A".
            String description=sku.getSpecs()+" | "+sku.getFactory();

            if(sku.getAdva()!=null && !"".equals(sku.getAdva().trim())){
                description+=" | "+sku.getAdva();
            }


            dispatchShare("sku",sku.getId());

            String title;
            // Manufacturer auth takes precedence over the owner's personal auth, and each adds its
            // own prefix before the view count and name.
            if (sku.isAuthOk()) {
                title = "【厂家直招】" + sku.getViewNum() + "人正在向厂家抢代理" + sku.getName();
            } else if(sku.getUser()!=null && sku.getUser().isPersonalAuth()){
                title = "【会员】" + sku.getViewNum() + "人正在抢代理" + sku.getName();
            } else {
                title = sku.getViewNum() + "人正在抢代理" + sku.getName();
            }

            // The area id is appended as a query parameter only when one was passed. A picture
            // shares the page as a webpage, and without one the bundled icon is shared as image
            // data.
            if(areaId != null){
                if (!TextUtils.isEmpty(sku.getPic())) {
                    wechatShareHelper.setWebpageData("https://www.portal.example/sku/m/detail/v2/"+sku.getUuid()+"?area="+areaId, sku.getPic(), title, description);
                } else {
                    wechatShareHelper.setImageData("https://www.portal.example/sku/m/detail/v2/"+sku.getUuid()+"?area="+areaId, R.drawable.icon, title, description);
                }
            }else{
                if (!TextUtils.isEmpty(sku.getPic())) {
                    wechatShareHelper.setWebpageData("https://www.portal.example/sku/m/detail/v2/"+sku.getUuid(), sku.getPic(), title, description);
                } else {
                    wechatShareHelper.setImageData("https://www.portal.example/sku/m/detail/v2/"+sku.getUuid(), R.drawable.icon, title, description);
                }
            }



            showShareItem();
            shareSkuMobclickAgent();
        }
    }

    /**
     * Launches with a Sku already loaded. Area and position are left out, so area reads as null
     * and position as 0.
     */
    public static void startSkuWeb(Context from, String fromSource, String uri, String title, Integer skutype, Sku sku) {
        Intent intent = new Intent(from, WebSkuActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", fromSource);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", uri);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        intent.putExtra("EXTRA_SKU_TYPE", skutype);
        intent.putExtra("EXTRA_SKU", sku);
        from.startActivity(intent);
    }

    /**
     * This is like startSkuWeb, but it also carries the area and list position, so the share link
     * gets ?area= and collect events report the row.
     */
    public static void startSkuWebWithArea(Context from, String fromSource, String uri, String title, Integer skutype, Sku sku, Integer area, int position) {
        Intent intent = new Intent(from, WebSkuActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", fromSource);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", uri);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        intent.putExtra("EXTRA_SKU_TYPE", skutype);
        intent.putExtra("EXTRA_SKU", sku);
        intent.putExtra("EXTRA_SKU_AREA_ID", area);
        intent.putExtra("position",position);
        from.startActivity(intent);
    }

    /**
     * This is like startSkuWebWithArea, plus a flag that is echoed back in each collect event.
     */
    public static void startSkuWebFromCollect(Context from, String fromSource, String uri, String title, Integer skutype, Sku sku, Integer area, int position, boolean collected) {
        Intent intent = new Intent(from, WebSkuActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", fromSource);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", uri);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        intent.putExtra("com.dalvolia.core.extra.IS_FROM_COLLECT",collected);
        intent.putExtra("EXTRA_SKU",sku);
        intent.putExtra("EXTRA_SKU_TYPE", skutype);
        intent.putExtra("EXTRA_SKU_AREA_ID", area);
        intent.putExtra("position", position);
        from.startActivity(intent);
    }

    protected void setCollectIcon(boolean setIcon) {
        if (setIcon) {
            imgCollect.setImageResource(R.drawable.ic_lux_fillstar);
        } else {
            imgCollect.setImageResource(R.drawable.ic_addtofavorites_btn);
        }
    }

    /**
     * The uuid is stored as a String under sku_uuid, so dismissPhonePopup fetches the sku by it.
     */
    public static void startSkuWebByUuid(Context from, String fromSource, String uri, String title, Integer skuType, String uuid) {
        Intent intent = new Intent(from, WebSkuActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", fromSource);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", uri);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        intent.putExtra("sku_uuid", uuid);
        intent.putExtra("EXTRA_SKU_TYPE", skuType);

        from.startActivity(intent);
    }

    /**
     * The id is stored as an int under the same sku_uuid key, and dismissPhonePopup converts it to
     * a string before fetching.
     */
    public static void startSkuWebById(Context from, String fromSource, String uri, String title, Integer skutype, int skuid) {
        Intent intent = new Intent(from, WebSkuActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", fromSource);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", uri);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        intent.putExtra("sku_uuid", skuid);
        intent.putExtra("EXTRA_SKU_TYPE", skutype);

        from.startActivity(intent);
    }

    /**
     * The module extra makes the page also send the recording request in recordInitData.
     */
    public static void startSkuWebByIdModule(Context from, String fromSource, String uri, String title, Integer skutype, int skuid,String module) {
        Intent intent = new Intent(from, WebSkuActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", fromSource);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", uri);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        intent.putExtra("sku_uuid", skuid);
        intent.putExtra("EXTRA_SKU_TYPE", skutype);
        intent.putExtra("module", module);
        from.startActivity(intent);
    }



    /**
     * The guards come first: not logged in, no sku, or a request already running, and any of these
     * returns with no change. The local cache, not the server, decides whether this is an add or a
     * remove. Each success reloads the set before editing it, so the save starts from current
     * stored data.
     */
    private void toggleSkuCollect() {
        if (!requiredLogin()) {
            return;
        }
        if (sku == null) {
            return;
        }
        if(collecting)
            return;
        // add or remove from current favorite state
        collecting=true;

        HashSet<Integer> skuIds = collectStore.loadIntSet(userSession.getAuthUser().getNick());
        if (skuIds.contains(sku.getId())) {
            SkuRequests.deleteCollection(mContext,sku.getId())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo info) {
                            collecting=false;
                            imgCollect.setImageResource(R.drawable.ic_addtofavorites_btn);
                            //写入预存
                            HashSet<Integer> skuIds = collectStore.loadIntSet(userSession.getAuthUser().getNick());
                            skuIds.remove(sku.getId());

                            collectStore.saveIntSet(userSession.getAuthUser().getNick(),skuIds);
                            // The event records the row position, the new collected state, the sku
                            // and the from-favourites flag, so a listener can update its list.
                            lastCollectAction=new FilterState.ItemSlot(position,false,sku,fromCollect);
                            showCollectToast(getResources().getString(R.string.delete_success));
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            // On failure the icon and the cache stay unchanged, and only the busy
                            // flag is reset.
                            collecting=false;
                            showCollectToastFail(getResources().getString(R.string.cancel_fail));
                        }
                    });
        } else {
            SkuRequests.createCollection(mContext,sku.getId())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo info) {
                            collecting=false;
                            imgCollect.setImageResource(R.drawable.ic_lux_fillstar);
                            //写入预存

                            HashSet<Integer> skuIds = collectStore.loadIntSet(userSession.getAuthUser().getNick());
                            skuIds.add(sku.getId());

                            collectStore.saveIntSet(userSession.getAuthUser().getNick(),skuIds);
                            lastCollectAction=new FilterState.ItemSlot(position,true,sku,fromCollect);
                            showCollectToast(getResources().getString(R.string.collect_success));
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            collecting=false;

                            showCollectToastFail(getResources().getString(R.string.collect_fail));
                        }
                    });
        }
    }

    /**
     * This follows toggleSkuCollect but keys everything by the list bean's uuid. The posted event
     * still carries sku, which may be null here.
     */
    private void toggleListCollect(){
        if (!requiredLogin()) {
            return;
        }
        if (listBean == null) {
            return;
        }
        if(collecting)
            return;
        // add or remove from current favorite state
        collecting=true;

        HashSet<String> skuIds = collectStore.loadStringSet(userSession.getAuthUser().getNick());
        if (skuIds.contains(listBean.getUuid())) {
            SkuRequests.removeCollectionBySku(mContext,listBean.getUuid())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo info) {
                            collecting=false;
                            imgCollect.setImageResource(R.drawable.ic_addtofavorites_btn);
                            //写入预存

                            HashSet<String> skuIds = collectStore.loadStringSet(userSession.getAuthUser().getNick());
                            skuIds.remove(listBean.getUuid());

                            collectStore.saveStringSet(userSession.getAuthUser().getNick(),skuIds);
                            lastCollectAction=new FilterState.ItemSlot(position,false,sku,fromCollect);
                            showCollectToast(getResources().getString(R.string.delete_success));
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            collecting=false;
                            showCollectToastFail(getResources().getString(R.string.cancel_fail));
                        }
                    });
        } else {
            SkuRequests.addCollectionBySku(mContext,listBean.getUuid())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo info) {
                            collecting=false;
                            imgCollect.setImageResource(R.drawable.ic_lux_fillstar);
                            //写入预存

                            HashSet<String> skuIds = collectStore.loadStringSet(userSession.getAuthUser().getNick());
                            skuIds.add(listBean.getUuid());

                            collectStore.saveStringSet(userSession.getAuthUser().getNick(),skuIds);
                            lastCollectAction=new FilterState.ItemSlot(position,true,sku,fromCollect);
                            showCollectToast(getResources().getString(R.string.collect_success));
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            collecting=false;

                            showCollectToastFail(getResources().getString(R.string.collect_fail));
                        }
                    });
        }

    }
    /**
     * The call is skipped without a sku uuid. Both outcomes are ignored, so the user never sees
     * whether it succeeded.
     */
    private void sendPhoneProxy() {

        if (sku == null || TextUtils.isEmpty(sku.getUuid()))
            return;

        PhoneProxyBody body = new PhoneProxyBody(sku.getUuid());

        SkuService service = RetrofitClient.getInstance().create(SkuService.class);
        // The auth header and account come from AuthPrefs rather than userSession.
        service.applyPhoneProxy(AuthPrefs.create(mContext).getAuthHeader(), body, AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // 不用回调处理
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        // 不用回调处理
                    }
                });
    }



    /**
     * Each tap builds a new dialog, which is kept so onStop can cancel it. userAvatar, sku and
     * targetEid are passed as currently loaded, so any may still be null before the load finishes.
     */
    private void showProxyDialog() {
        if (!requiredLogin()) {
            return;
        }

        proxyDialog = new SkuSetProxyDialog(mContext);
        proxyDialog.setArguments(skuType, userAvatar, sku,targetEid);
        proxyDialog.show();
    }
}
