/*
 * Shows a detail screen for one sku, chosen by a uuid from the launching intent. onCreate starts
 * four independent loads: index details, banner pictures, a recommendation list and the Sku model.
 * The Sku response leads through onSkuTypeLoaded, applySku and loadManagerStatus to initWidget,
 * which builds the bottom action bar from the owner's type, the login state and the manager
 * status. Scroll events fade in the title bar and pick the highlighted tab from section positions,
 * and tab clicks scroll to those sections. Favorites are kept on the server and in a per-nick
 * CacheHelper set, and isTs picks either the uuid set or the integer id set.
 */
package com.melmeria.nmp.details.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.region.model.BannerItem;
import com.melmeria.nmp.banner.service.BannerService;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.company.activity.CompanySkuManagerActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.details.adapter.DerailsListAdapter;
import com.melmeria.nmp.details.utils.MyScrollView;
import com.melmeria.nmp.net.DefaultRetrofitClient;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.sku.SkuSetProxyDialog;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.fragment.AgentApplicationManagement;
import com.melmeria.nmp.sku.model.PhoneProxyBody;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuHitsBean;
import com.melmeria.nmp.sku.model.SkuListBean;
import com.melmeria.nmp.sku.model.SkuPageBean;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.MobileSettings;
import com.facebook.drawee.view.SimpleDraweeView;
import com.stx.xhb.xbanner.XBanner;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DerailsNewActivity extends ToolBarActivity implements MyScrollView.ScrollViewListener, View.OnClickListener {
    private AuthPrefs userSession;

    private MyScrollView scrollView;
    private RelativeLayout headerContainer;
    private RelativeLayout topBar;
    private LinearLayout sectionSpec;
    private LinearLayout sectionComment;
    private LinearLayout sectionCompany;
    private RelativeLayout titleBar;
    private LinearLayout toolbarLayout;
    private LinearLayout tabTop;
    private LinearLayout tabSpec;
    private LinearLayout tabCompany;
    private LinearLayout tabComment;

    private ImageView iconTop;
    private TextView textTop;
    private ImageView iconSpec;
    private TextView textSpec;
    private ImageView iconCompany;
    private TextView textCompany;
    private ImageView iconComment;
    private TextView textComment;
    /**
     * Header height in pixels, measured once after layout. The scroll listener is registered at
     * that same moment, so onScrollChanged2 never sees a height that has not been measured.
     */
    private int headerHeight;
    private String uuid;
    /**
     * Nick of the sku's owner, set in applySku. initWidget compares it with the logged-in user's
     * nick, and it forms the first half of the cached phone key.
     */
    private String nick;
    /**
     * Owner id set in applySku and passed to the chat session, the proxy dialog and the mobile
     * lookup. Before applySku runs it is null.
     */
    private String eid;

    @Bind(2131296441)
    ImageView backBut;
    @Bind(2131299567)
    TextView xqName;

    @Bind(2131299572)
    XBanner xqXBanner;
    @Bind(2131296444)
    RelativeLayout bannerLayout;
    @Bind(2131296443)
    RelativeLayout bannerImage;
    @Bind(2131299562)
    TextView xqAdvantage;
    @Bind(2131299568)
    TextView xqSpecifications;
    @Bind(2131299566)
    TextView xqManufactor;
    @Bind(2131299564)
    TextView xqKeshi;
    @Bind(2131299563)
    TextView xqChannel;
    @Bind(2131299571)
    TextView xqType;
    @Bind(2131299570)
    TextView xqSymbol;
    @Bind(2131299565)
    TextView xqLll;
    @Bind(2131299569)
    TextView xqSq;
    @Bind(2131297655)
    ImageView imgCollect;
    private Context context;
    /**
     * Null until the getSkuDetail response arrives, which is why the click handlers check it
     * before use.
     */
    private Sku sku;
    /**
     * True selects the uuid-keyed favorite path using skuBean; false selects the integer-id path
     * using sku.
     */
    private boolean isTs;
    /**
     * Comes from the "source" extra and may be null, in which case toggleCollectByUuid returns
     * without doing anything.
     */
    private SkuListBean skuBean;
    /**
     * Owner avatar recorded in onSkuTypeLoaded and handed to the proxy dialog.
     */
    private String avatar;
    /**
     * Read from the "type" extra. initWidget raises it to 3 when the owner is an enterprise, and 5
     * sends it to the btnMe branch.
     */
    private int type;


    /**
     * Per-user local cache of favorites, read and written under the logged-in user's nick.
     */
    CacheHelper favoriteStore;
    @Bind(2131296536)
    LinearLayout btnSkuLayout;
    @Bind(2131296538)
    ImageView btnSkuPhone;
    @Bind(2131296537)
    TextView btnSkuMsg;
    @Bind(2131299476)
    TextView btnSkuShop;
    @Bind(2131296492)
    LinearLayout btnCompany;
    @Bind(2131296493)
    LinearLayout btnCompanySku;
    @Bind(2131296629)
    TextView companySkuManager;
    @Bind(2131296627)
    TextView companyShop;
    @Bind(2131296628)
    Button companyComment;
    @Bind(2131296625)
    Button companyManager;
    @Bind(2131296615)
    LinearLayout collectlinear;


    /**
     * Set while a favorite add or remove is in flight and cleared in both callbacks, so taps
     * during a request are ignored.
     */
    private boolean collecting = false;
    private DerailsListAdapter adapter;
    /**
     * Page number sent in the recommendation path. It starts at 1 and no shown code changes it.
     */
    private Integer page = 1;

    /**
     * Shared handler for the action bar views that initWidget wires up. The activity's own onClick
     * serves the tabs and the two text buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131296537:
                    if (requiredLogin()) {
                        // Chat opens only when requiredLogin returns true.
                        SessionHelper.startP2PSessionByEid(context, eid, sku, type);
                    }
                    break;
                case 2131296627:
                // The company shop button and the personal shop button both open the proxy dialog.
                case 2131299476:
                    showProxyDialog();
                    break;

                case 2131296615:
                    if (isTs) {
                        toggleCollectByUuid();
                    } else {
                        toggleCollect();
                    }
                    break;
                case 2131296629:
                    // The manager screen opens only once the Sku is loaded and the user is logged
                    // in. Before that, taps do nothing.
                    if (sku != null) {
                        if (!requiredLogin()) {
                            return;
                        }
                        CompanySkuManagerActivity.start(context, sku);
                    }
                    break;
                case 2131296625:
                    if (sku != null) {
                        CompanySkuManagerActivity.start(context, sku);
                    }
                    break;
                // Has an empty branch, and initWidget never attaches this listener to
                // companyComment.
                case 2131296628:
                    break;
            }
        }
    };
    @Bind(2131296508)
    Button btnMe;
    @Bind(2131299546)
    WebView webView;
    @Bind(2131299083)
    TextView tvWeb;
    @Bind(2131296556)
    TextView buttonJl;
    @Bind(2131296557)
    TextView buttonQuyu;
    @Bind(2131298305)
    RecyclerView pageList;
    @Bind(2131298480)
    TextView skuBut;
    @Bind(2131298691)
    TextView tuijianBut;

    /**
     * Runs after the manager status, or directly for type 5. It refreshes the favorite icon, then
     * shows one action bar. The company bar appears for type 3, the personal bar for type 1, and
     * btnMe when the sku is the user's own or the type is 5. Any other type shows no bar.
     */
    private void initWidget() {
        if (isTs) {
            updateCollectStateByUuid();
        } else {
            updateCollectState();
        }
        boolean isMine = false;
        if (userSession.isLoggedIn()) {
            // Only a logged-in user can own the sku; for a guest, isMine stays false.
            isMine = userSession.getAuthUser().getNick().equals(nick);
        }

        // An enterprise owner overrides the type from the intent, so a launch with type 1 still
        // gets the company bar.
        if (sku.getUser() != null && sku.getUser().getIsEnterprise() != null && sku.getUser().getIsEnterprise()) {
            type = 3;
        }

        //------- 代理按钮-------
        if (!isMine && type != 5) {
            switch (type) {
                case 3://企业
                    btnCompanySku.setVisibility(View.VISIBLE);
                    collectlinear.setVisibility(View.VISIBLE);
                    collectlinear.setOnClickListener(clickListener);
                    companyShop.setOnClickListener(clickListener);
                    companyManager.setOnClickListener(clickListener);

                    // hasManager was just set by loadManagerStatus. Without a manager, the
                    // listener below replaces clickListener, so taps only show a toast.
                    if (sku.isHasManager()) {
                        companySkuManager.setOnClickListener(clickListener);
                        companySkuManager.setTextColor(getResources().getColor(2131099695));
                        companySkuManager.setBackgroundResource(2131231646);

                    } else {
                        companySkuManager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "暂无招商经理", 2131231690, 3000);
                            }
                        });
                        companySkuManager.setTextColor(getResources().getColor(2131099766));
                        companySkuManager.setBackgroundResource(2131231645);
                    }
                    break;
                case 1://个人
                    btnSkuLayout.setVisibility(View.VISIBLE);
                    collectlinear.setVisibility(View.VISIBLE);
                    // The owner's isMobileOpen flag decides whether the phone button dials or only
                    // shows a toast.
                    if (!sku.getUser().isMobileOpen()) {
                        btnSkuPhone.setClickable(false);
                        btnSkuPhone.setImageResource(2131231260);
                        btnSkuPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showCompoundIconToast(getApplicationContext(), getString(2131625137), 2131231690, 3000);
                            }
                        });
                    } else {
                        btnSkuPhone.setClickable(true);
                        btnSkuPhone.setImageResource(2131231259);
                        btnSkuPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clickable check lets a listener attached earlier act only
                                // while the button is enabled.
                                if (btnSkuPhone.isClickable()) {
                                    // Sends a proxy request with no visible result, then starts
                                    // the dial flow.
                                    requestPhoneProxy();
                                    initPhone(nick);
                                }
                            }
                        });
                    }

                    btnSkuMsg.setOnClickListener(clickListener);
                    btnSkuShop.setOnClickListener(clickListener);
                    collectlinear.setOnClickListener(clickListener); //收藏
                    break;
            }
        } else {
            btnMe.setVisibility(View.VISIBLE);
            btnMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgentApplicationManagement.startWithSku(context, sku);
                }
            });
        }
    }

    /**
     * Dials the owner's number. It reads a cached number first, stored under the key
     * ownerNick_userNick, for example alice_bob. Only when nothing is cached does it fetch the
     * number from the server, and handlePhoneResult then dials and caches it.
     */
    protected void initPhone(String nick) {
        if (requiredLogin()) {
            SharedPreferences preferences = this.getSharedPreferences("phone_user", MODE_PRIVATE);
            MobileSettings settings = new MobileSettings();
            // An empty string stands for "not cached", so a stored empty number also triggers the
            // server lookup.
            if (!"".equals(preferences.getString(nick + "_" + userSession.getAuthUser().getNick(), ""))) {
                settings.setMobile(preferences.getString(nick + "_" + userSession.getAuthUser().getNick(), ""));
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + settings.getMobile())));
            } else {
                // Stops a second lookup while one is pending. handlePhoneResult or a failed lookup
                // sets the flag back to false.
                if (!dialing) {
                    dialing = true;
                    RetrofitClient.getInstance()
                            .create2(UserApi.class)
                            .getMobileDetail(userSession.getAuthHeader(), eid, userSession.getAccount())
                            .compose(new LifecycleTransformers().bindUntilDestroy(this))
                            .subscribe(new ErrorHandlingObserver<MobileSettings>() {
                                @Override
                                public void onSuccess(MobileSettings mobileSettings) {
                                    handlePhoneResult(mobileSettings);
                                }

                                @Override
                                public void handleError(StatusResult statusResult) {
                                    dialing = false;
                                    showRestError(statusResult);
                                }
                            });
                }
            }
        }
    }

    /**
     * True while a mobile lookup runs, so repeated taps do not start parallel requests.
     */
    private boolean dialing = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296556:
                ApplyActivity.activityStart(context, uuid);
                break;
            case 2131296557:
                RegionActivity.activityStart(context, uuid);
                break;
            case 2131297907:
                // Subtracting the title bar height keeps the section from being hidden behind the
                // bar. Example: a section top of 800 with a bar height of 100 scrolls to 700.
                scrollView.smoothScrollTo(0, sectionSpec.getTop() - titleBar.getHeight());
                showTabSpec();
                break;
            case 2131297959:
                scrollView.smoothScrollTo(0, sectionCompany.getTop() - titleBar.getHeight());
                showTabCompany();
                break;
            case 2131297903:
                scrollView.smoothScrollTo(0, sectionComment.getTop() - titleBar.getHeight());
                showTabComment();
                break;
            case 2131298005:
                scrollView.smoothScrollTo(0, 0);
                showTabTop();
                break;
        }
    }

    /**
     * Binds views, reads the extras and starts the loads. Views found with findViewById are looked
     * up without a setContentView call here, so the layout comes from super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any listener is set on a bound view such as buttonJl below.
        ButterKnife.bind(this);
        this.context = this;
        userSession = new AuthPrefs(this);
        this.favoriteStore = CacheHelper.getInstance(context);

        scrollView = (MyScrollView) findViewById(2131298900);
        headerContainer = (RelativeLayout) findViewById(2131297779);
        topBar = (RelativeLayout) findViewById(2131298399);
        sectionSpec = (LinearLayout) findViewById(2131298013);
        sectionComment = (LinearLayout) findViewById(2131297902);
        sectionCompany = (LinearLayout) findViewById(2131297960);
        titleBar = (RelativeLayout) findViewById(2131297925);

        toolbarLayout = (LinearLayout) findViewById(2131298561);
        tabTop = (LinearLayout) findViewById(2131298005);
        tabSpec = (LinearLayout) findViewById(2131297907);
        tabCompany = (LinearLayout) findViewById(2131297959);
        tabComment = (LinearLayout) findViewById(2131297903);
        iconTop = (ImageView) findViewById(2131297780);
        textTop = (TextView) findViewById(2131299053);

        iconSpec = (ImageView) findViewById(2131297718);
        textSpec = (TextView) findViewById(2131298791);
        iconCompany = (ImageView) findViewById(2131297755);
        textCompany = (TextView) findViewById(2131298936);
        iconComment = (ImageView) findViewById(2131297716);
        textComment = (TextView) findViewById(2131298765);


        tabTop.setOnClickListener(this);
        tabSpec.setOnClickListener(this);
        tabCompany.setOnClickListener(this);
        tabComment.setOnClickListener(this);

        buttonJl.setOnClickListener(this);
        buttonQuyu.setOnClickListener(this);

        //tool 透明度
        toolbarLayout.setAlpha(0.001f);
        titleBar.setAlpha(0.001f);
        topBar.setAlpha(0.001f);
        // With the bars near-transparent and the top tab highlighted, the screen starts in the
        // state onScrollChanged2 gives at scroll 0.
        showTabTop();

        headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removes this one-shot listener so the header is measured and the scroll listener
                // registered only once.
                titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                headerHeight = headerContainer.getHeight();
                scrollView.setScrollViewListener(DerailsNewActivity.this);

            }
        });
        Bundle bundle = getIntent().getExtras();
        // A missing uuid stays null and disables every load below.
        uuid = bundle.getString("uuid", null);
        isTs = bundle.getBoolean("isTs", false);
        skuBean = (SkuListBean) bundle.get("source");
        type = bundle.getInt("type");
        // Without a uuid nothing is fetched, sku stays null and the action bar is never built.
        if (uuid != null) {
            loadSkuDetail(uuid);
            loadBanner(uuid);
            loadRecommendList(uuid);
            // Loads the Sku model, which drives the action bar. The other three loads only fill
            // display views and run independently of it.
            SkuRequests.getSkuDetail(context, uuid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingObserver<Sku>() {
                        @Override
                        public void onSuccess(Sku sku) {
                            DerailsNewActivity.this.sku = sku;
                            // Passes the intent type rather than the owner's type; initWidget
                            // later corrects it for enterprises.
                            onSkuTypeLoaded(type);
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            ToastUtils.showCompoundIconToast(context, context.getResources().getString(2131624449), 2131231690, 3000);
                        }
                    });
        }
        // Callbacks are delivered on the main thread, so they cannot run before onCreate returns,
        // and the adapter is in place before the recommendation callback uses it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        pageList.setLayoutManager(layoutManager);
        adapter = new DerailsListAdapter(context);
        pageList.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

    }

    @OnClick({2131298691, 2131296441})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131298691:
                RecommendActivity.activityStart(context, uuid);
                break;
            case 2131296441:
                finish();
                break;
        }
    }

    /**
     * Adds or removes a uuid favorite. The local cache decides the direction: a uuid found in the
     * cache means remove, otherwise add. On success it updates the icon, writes the changed set
     * back under the user's nick and shows a toast, and on failure it shows an error toast.
     */
    private void toggleCollectByUuid() {
        if (!requiredLogin())
            return;
        if (skuBean == null) {
            return;
        }
        if (collecting) {
            return;
        }
        collecting = true;
        // The decision relies only on the cache, so a cache that disagrees with the server sends
        // the opposite request.
        HashSet<String> collection = favoriteStore.loadStringSet(userSession.getAuthUser().getNick());
        if (collection.contains(skuBean.getUuid())) {
            SkuRequests.removeCollectionBySku(context, skuBean.getUuid())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo statusInfo) {
                            collecting = false;
                            imgCollect.setImageResource(2131231204);
                            // Reloads the set inside the callback so that changes made while the
                            // request ran are kept.
                            HashSet<String> collection = favoriteStore.loadStringSet(userSession.getAuthUser().getNick());
                            collection.remove(skuBean.getUuid());
                            favoriteStore.saveStringSet(userSession.getAuthUser().getNick(), collection);
                            showCollectToast(getResources().getString(2131624771));
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            collecting = false;
                            showCollectToastFail(getResources().getString(2131624770));
                        }
                    });
        } else {

            SkuRequests.addCollectionBySku(context, skuBean.getUuid())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo statusInfo) {
                            collecting = false;
                            imgCollect.setImageResource(2131231202);
                            HashSet<String> collection = favoriteStore.loadStringSet(userSession.getAuthUser().getNick());
                            collection.add(skuBean.getUuid());
                            favoriteStore.saveStringSet(userSession.getAuthUser().getNick(), collection);
                            showCollectToast(getResources().getString(2131624775));
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            collecting = false;
                            showCollectToastFail(getResources().getString(2131624774));
                        }
                    });
        }
    }

    /**
     * Asks the server to register a phone proxy for the loaded sku. It returns early without a sku
     * or uuid.
     */
    private void requestPhoneProxy() {
        if (sku == null || TextUtils.isEmpty(sku.getUuid())) {
            return;
        }
        PhoneProxyBody body = new PhoneProxyBody(sku.getUuid());
        RetrofitClient.getInstance()
                .create2(SkuService.class)
                .applyPhoneProxy(AuthPrefs.create(context).getAuthHeader(), body, AuthPrefs.create(context).getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {

                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }

    /**
     * Opens the proxy dialog for logged-in users with the type, avatar, sku and eid known at that
     * moment.
     */
    private void showProxyDialog() {
        if (!requiredLogin()) return;

        SkuSetProxyDialog dialog = new SkuSetProxyDialog(context);
        dialog.setArguments(type, avatar, sku, eid);
        dialog.show();
    }


    /**
     * Each of the four showTab methods highlights its own tab's icon and text and dims the other
     * three. Only this method highlights the company tab.
     */
    private void showTabCompany() {
        this.iconTop.setVisibility(View.INVISIBLE);
        this.textTop.setTextColor(getResources().getColor(2131099692));
        this.iconSpec.setVisibility(View.INVISIBLE);
        this.textSpec.setTextColor(getResources().getColor(2131099692));
        this.iconCompany.setVisibility(View.VISIBLE);
        this.textCompany.setTextColor(getResources().getColor(2131099867));
        this.iconComment.setVisibility(View.INVISIBLE);
        this.textComment.setTextColor(getResources().getColor(2131099692));
    }

    /**
     * Selected when the scroll position is above the spec section, and at startup.
     */
    private void showTabTop() {
        this.iconTop.setVisibility(View.VISIBLE);
        this.textTop.setTextColor(getResources().getColor(2131099867));
        this.iconSpec.setVisibility(View.INVISIBLE);
        this.textSpec.setTextColor(getResources().getColor(2131099692));
        this.iconCompany.setVisibility(View.INVISIBLE);
        this.textCompany.setTextColor(getResources().getColor(2131099692));
        this.iconComment.setVisibility(View.INVISIBLE);
        this.textComment.setTextColor(getResources().getColor(2131099692));
    }

    /**
     * Sets the icon from the id-keyed cache. If the user is logged in but the set or sku is
     * missing, the icon stays unchanged; a guest always gets the unfavorited icon.
     */
    private void updateCollectState() {
        if (userSession.isLoggedIn()) {
            HashSet<Integer> collection = favoriteStore.loadIntSet(userSession.getAuthUser().getNick());
            if (collection != null && sku != null) {
                if (collection.contains(sku.getId())) {
                    setFavoriteState(true);
                } else {
                    setFavoriteState(false);
                }
            }
        } else {
            setFavoriteState(false);
        }
    }

    /**
     * Same as updateCollectState, but uses skuBean's uuid and the string set.
     */
    private void updateCollectStateByUuid() {
        if (userSession.isLoggedIn()) {
            HashSet<String> collection = favoriteStore.loadStringSet(userSession.getAuthUser().getNick());
            if (collection != null && skuBean != null) {
                if (collection.contains(skuBean.getUuid())) {
                    setFavoriteState(true);
                } else {
                    setFavoriteState(false);
                }
            }
        } else {
            setFavoriteState(false);
        }
    }

    /**
     * Fetches whether the sku has a manager, stores the answer on sku and then builds the action
     * bar. sku must already be set, because its id is read when the request is built.
     */
    private void loadManagerStatus() {
        RetrofitClient.getInstance()
                .create2(SkuService.class)
                .getSkuStatus(sku.getId(), userSession.getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Sku.HasManager>() {
                    @Override
                    public void onSuccess(Sku.HasManager hasManager) {
                        DerailsNewActivity.this.sku.setHasManager(hasManager.isHasManager());
                        initWidget();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }

                });
    }

    /**
     * Id-keyed counterpart of toggleCollectByUuid. It uses sku.getId() with the integer set and
     * the create and delete endpoints.
     */
    private void toggleCollect() {
        if (!requiredLogin())
            return;

        if (sku == null) {
            return;
        }
        if (collecting) {
            return;
        }
        collecting = true;
        HashSet<Integer> collection = favoriteStore.loadIntSet(userSession.getAuthUser().getNick());
        // As in the uuid path, the cached set alone chooses between delete and create.
        if (collection.contains(sku.getId())) {
            SkuRequests.deleteCollection(context, sku.getId())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo statusInfo) {
                            collecting = false;
                            imgCollect.setImageResource(2131231204);
                            //同步缓存
                            HashSet<Integer> collection = favoriteStore.loadIntSet(userSession.getAuthUser().getNick());
                            collection.remove(sku.getId());
                            favoriteStore.saveIntSet(userSession.getAuthUser().getNick(), collection);
                            showCollectToast(getResources().getString(2131624771));
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            collecting = false;
                            showCollectToastFail(getResources().getString(2131624770));
                        }
                    });
        } else {

            SkuRequests.createCollection(context, sku.getId())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo statusInfo) {
                            collecting = false;
                            imgCollect.setImageResource(2131231202);
                            HashSet<Integer> collection = favoriteStore.loadIntSet(userSession.getAuthUser().getNick());
                            collection.add(sku.getId());
                            favoriteStore.saveIntSet(userSession.getAuthUser().getNick(), collection);
                            showCollectToast(getResources().getString(2131624775));
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            collecting = false;
                            showCollectToastFail(getResources().getString(2131624774));
                        }
                    });
        }
    }


    /**
     * Selected while the scroll position lies between the spec section and the company section.
     */
    private void showTabSpec() {
        this.iconTop.setVisibility(View.INVISIBLE);
        this.textTop.setTextColor(getResources().getColor(2131099692));
        this.iconSpec.setVisibility(View.VISIBLE);
        this.textSpec.setTextColor(getResources().getColor(2131099867));
        this.iconCompany.setVisibility(View.INVISIBLE);
        this.textCompany.setTextColor(getResources().getColor(2131099692));
        this.iconComment.setVisibility(View.INVISIBLE);
        this.textComment.setTextColor(getResources().getColor(2131099692));
    }

    @Override
    protected int getLayoutResource() {
        return 2131427398;
    }


    /**
     * Launches this screen. The extra keys here must match those read in onCreate: "uuid", "type",
     * "isTs" and "source".
     */
    public static void start(Context context, String uuid, Integer type, SkuListBean bean, boolean isTs) {
        Intent intent = new Intent(context, DerailsNewActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        intent.putExtra("isTs", isTs);
        intent.putExtra("source", bean);
        context.startActivity(intent);
    }

    /**
     * Shows one of two drawables; toggleCollect and toggleCollectByUuid set the same pair
     * directly.
     */
    protected void setFavoriteState(boolean favorited) {
        imgCollect.setImageResource(favorited ? 2131231202 : 2131231204);
    }

    /**
     * Reads index details from the search service at the path v1/sku/id/uuid/, for example
     * v1/sku/id/abc/. It fills the text fields from the first hit and then either loads a web page
     * of content or shows tvWeb.
     */
    private void loadSkuDetail(final String uuid) {
        final StringBuilder path = new StringBuilder();
        path.append("v1/sku/id/");
        path.append(uuid + "/");
        DefaultRetrofitClient.getInstance().create(BannerService.class).getSkuList("search.example", path.toString()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<SkuPageBean>() {
            @Override
            public void onSuccess(SkuPageBean skuPageBean) {

                // With no hits the method returns, and the fields keep their layout defaults.
                if (skuPageBean.getHits() == null || skuPageBean.getHits().isEmpty()) {
                    return;
                }
                // Only the first hit is used. This local skuBean hides the field of the same name.
                final SkuListBean skuBean = skuPageBean.getHits().get(0).get_source();
                if (DerailsNewActivity.this.skuBean != null) {
                    DerailsNewActivity.this.skuBean.getUser();
                }

                // A proxy count of 0 selects the "no applicants" text; any other count, such as 4,
                // is put before the applied suffix.
                int proxyNum = skuBean.getProxy_num();
                if (0 == proxyNum) {
                    xqSq.setText("暂时无人申请代理");
                } else {
                    xqSq.setText(proxyNum + "人已申请代理");
                }
                xqLll.setText(skuBean.getView_num() + "人浏览");
                // Any field for which AppUtils2.isBlankString returns true is shown as "--".
                xqSymbol.setText(AppUtils2.isBlankString(skuBean.getLicense_num()) ? "--" : skuBean.getLicense_num());
                xqType.setText(AppUtils2.isBlankString(skuBean.getCategory()) ? "--" : skuBean.getCategory());
                xqChannel.setText(AppUtils2.isBlankString(skuBean.getChannels()) ? "--" : skuBean.getChannels());
                xqKeshi.setText(AppUtils2.isBlankString(skuBean.getIndications()) ? "--" : skuBean.getIndications());
                xqManufactor.setText(AppUtils2.isBlankString(skuBean.getFactory()) ? "--" : skuBean.getFactory());
                xqSpecifications.setText(AppUtils2.isBlankString(skuBean.getSpecs()) ? "--" : skuBean.getSpecs());
                xqAdvantage.setText(AppUtils2.isBlankString(skuBean.getAdva()) ? "--" : skuBean.getAdva());
                xqName.setText(AppUtils2.isBlankString(skuBean.getName()) ? "--" : skuBean.getName());
                int has_content = skuBean.getHas_content();
                // A relative path such as sku/content/?uuid=abc is passed straight to loadUrl.
                String contentPath = "sku/content/?uuid=" + skuBean.getUuid();

                // Any nonzero has_content loads the page with JavaScript enabled. Zero shows tvWeb
                // instead.
                if (has_content != 0) {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setBlockNetworkImage(false);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(false);
                    webView.loadUrl(contentPath);
                } else {
                    tvWeb.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void handleError(StatusResult statusResult) {

            }
        });

    }

    /**
     * Loads the list of similar skus for the path v1/sku/like/uuid/page/, for example
     * v1/sku/like/abc/1/. It then gives the hits to the adapter and sets up item clicks.
     */
    private void loadRecommendList(String uuid) {
        DefaultRetrofitClient.getInstance()
                .create(BannerService.class)
                .getSkuPage("search.example", "v1/sku/like/" + uuid + "/" + this.page + "/")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SkuPageBean>() {

                    @Override
                    public void onSuccess(SkuPageBean pageBean) {
                        final List<SkuHitsBean> hits = pageBean.getHits();
                        // An empty but non-null list still shows tuijianBut; only a null list
                        // shows skuBut.
                        if (hits != null) {

                            adapter.replaceHits(hits);
                            adapter.setItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    SkuListBean listBean = hits.get(position).get_source();
                                    // Boolean.TRUE.equals treats a null enterprise flag as not an
                                    // enterprise, which gives type 1. Each opened item launches
                                    // with isTs true, so its favorites use the uuid path.
                                    if (Boolean.TRUE.equals(listBean.getUser().getIsEnterprise())) {
                                        start(context, listBean.getUuid(), 3, listBean, true);
                                    } else {
                                        start(context, listBean.getUuid(), 1, listBean, true);
                                    }
                                }
                            });
                            tuijianBut.setVisibility(View.VISIBLE);
                        } else {
                            skuBut.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }

    //banner
    private void loadBanner(String uuid) {
        // Falls back to creating a session when none exists, because the auth header is needed for
        // the banner request.
        if (userSession == null) {
            userSession = new AuthPrefs(context);
        }
        // The path is sku/api/pic/uuid/, for example sku/api/pic/abc/.
        StringBuilder path = new StringBuilder();
        path.append("sku/api/pic/");

        path.append(uuid + "/");
        RetrofitClient.getInstance()
                .create2(BannerService.class)
                .getBanners(userSession.getAuthHeader(), path.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<ArrayList<BannerItem>>() {
                    @Override
                    public void onSuccess(final ArrayList<BannerItem> listBanner) {
                        // When there are no pictures, the carousel is hidden and the static
                        // bannerImage view is shown in its place.
                        if (listBanner.size() == 0 || listBanner == null) {
                            bannerLayout.setVisibility(View.GONE);
                            bannerImage.setVisibility(View.VISIBLE);
                        } else {
                            // Auto-play starts only from two items up, so a single picture does
                            // not cycle.
                            xqXBanner.setAutoPlayAble(listBanner.size() > 1);
                            xqXBanner.setBannerData(2131427667, listBanner);
                            xqXBanner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    BannerItem bannerItem = (BannerItem) model;
                                    SimpleDraweeView draweeView = (SimpleDraweeView) view;
                                    try {
                                        // A failure to parse or set a picture URL is printed and
                                        // leaves that page empty, without stopping the other
                                        // pages.
                                        draweeView.setImageURI(Uri.parse(bannerItem.getAdPic()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }


    /**
     * Records the owner's avatar, then continues by type. Types 3 and 1 fetch the manager status
     * before building the bar, and type 5 builds it at once. Any other type builds nothing.
     */
    private void onSkuTypeLoaded(int skuType) {
        if (sku.getUser() != null) {
            this.avatar = sku.getUser().getAvatar();
        }

        switch (skuType) {
            case 3:
            case 1:
                this.applySku(sku);
                break;
            case 5: {
                initWidget();
                break;
            }
        }
    }

    /**
     * nick and eid must be set before loadManagerStatus, because initWidget reads nick to decide
     * isMine.
     */
    private void applySku(Sku sku) {
        this.nick = sku.getUser().getNick();
        this.eid = sku.getUser().getEid();
        sku.setHasManager(this.sku.isHasManager());
        this.sku = sku;
        loadManagerStatus();
    }

    /**
     * Dials and caches the number under ownerNick_userNick when it is present and open; otherwise
     * it shows a toast. dialing is cleared in both branches so the next tap can look the number up
     * again.
     */
    private void handlePhoneResult(MobileSettings mobileSettings) {
        SharedPreferences preferences;
        if (mobileSettings.getMobile() == null || !mobileSettings.isMobileOpen()) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), getString(2131625137), 2131231690, 3000);
        } else {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileSettings.getMobile())));
            preferences = this.getSharedPreferences("phone_user", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(nick + "_" + userSession.getAuthUser().getNick(), mobileSettings.getMobile());
            editor.apply();
        }
        dialing = false;
    }

    /**
     * Drives the header fade and tab highlight from the vertical offset y. At y 0 or less the bars
     * are near-transparent; between 0 and headerHeight their alpha follows the fraction of the
     * header scrolled; beyond that the backgrounds become opaque white.
     */
    @Override
    public void onScrollChanged2(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            toolbarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            topBar.setAlpha(0.01f);
            toolbarLayout.setAlpha(0.01f);

        } else if (y > 0 && y <= headerHeight) {
            // Example: y of 150 with headerHeight 300 gives scale 0.5, so the bars are half
            // opaque.
            float scale = (float) y / headerHeight;
            titleBar.setAlpha(scale);
            toolbarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tabTop.setAlpha(scale);
            tabSpec.setAlpha(scale);
            tabCompany.setAlpha(scale);
            tabComment.setAlpha(scale);
            toolbarLayout.setAlpha(scale);
            topBar.setAlpha(scale);
            topBar.setAlpha(scale);
            textTop.setAlpha(scale);
            iconTop.setAlpha(scale);
        } else {
            toolbarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tabTop.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tabSpec.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tabCompany.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tabComment.setBackgroundColor(Color.argb(255, 255, 255, 255));
            titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }

        // Each section boundary is its top minus the title bar height, the same offset the tab
        // clicks scroll to. Example: with a spec top of 800 and a bar of 100, y from 700 upward
        // selects spec until the company boundary.
        if (y < sectionSpec.getTop() - titleBar.getHeight()) {
            showTabTop();
        } else if (y >= sectionSpec.getTop() - titleBar.getHeight() && y < sectionCompany.getTop() - titleBar.getHeight()) {
            showTabSpec();
        } else if (y >= sectionCompany.getTop() - titleBar.getHeight() && y < sectionComment.getTop() - titleBar.getHeight()) {
            showTabCompany();
        } else if (y >= sectionComment.getTop() - titleBar.getHeight()) {
            showTabComment();
        }
    }

    /**
     * Selected once y reaches the comment section's boundary or goes past it.
     */
    private void showTabComment() {
        this.iconTop.setVisibility(View.INVISIBLE);
        this.textTop.setTextColor(getResources().getColor(2131099692));
        this.iconSpec.setVisibility(View.INVISIBLE);
        this.textSpec.setTextColor(getResources().getColor(2131099692));
        this.iconCompany.setVisibility(View.INVISIBLE);
        this.textCompany.setTextColor(getResources().getColor(2131099692));
        this.iconComment.setVisibility(View.VISIBLE);
        this.textComment.setTextColor(getResources().getColor(2131099867));
    }

}
