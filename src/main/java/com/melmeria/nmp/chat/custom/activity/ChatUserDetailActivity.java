/*
 * Shows another user's profile, with a header, a pager of two fragments (the user's goods and
 * their proxy details) and buttons to call or message them. onCreate reads the intent extras,
 * builds the pager, then reports the visit. The fragments call back through process,
 * sendProxyDetail and setUserAndshareDesc to fill user, proxy and the share text.
 * setUserAndshareDesc also starts getUserInfo, whose success fills the header and styles the
 * buttons through initUserInfo. The message button asks the server for permission first. A 429
 * reply leads to a WeChat Moments share, and a successful share unlocks the chat through
 * startActionAddUserLimitCount.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.fragment.ChatUserProxyFragment;
import com.melmeria.nmp.chat.custom.fragment.ChatUserSkusFragment;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.model.Category;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.SessionInfo;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.mix.activity.ReminderActivity;
import com.melmeria.nmp.mix.model.BorderBottomTextView;
import com.melmeria.nmp.mix.model.ShareInfo;
import com.melmeria.nmp.mix.model.VisitStats;
import com.melmeria.nmp.mix.service.MeApi;
import com.melmeria.nmp.mix.service.MixApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.model.CustomNewsPager;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.proxy.AppBarStateListener;
import com.melmeria.nmp.proxy.ProxyDetail;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuShort;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.MobileSettings;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks of both pager fragments, which hand their loaded data back to this
 * activity.
 */
public class ChatUserDetailActivity extends ToolBarActivity implements ChatUserSkusFragment.FragmentInteraction,
        ChatUserProxyFragment.InfProxyDetail {
    @Bind(R.id.view_pager)
    CustomNewsPager viewPager;

    @Bind(R.id.tab_sku)
    BorderBottomTextView tabSkus;
    @Bind(R.id.tab_proxy)
    BorderBottomTextView tabProxy;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.header_backgrd)
    ImageView headerBackgrd;
    @Bind(R.id.user_nick)
    TextView userNick;
    @Bind(R.id.user_city_and_company)
    TextView userCityAndCompany;
    @Bind(R.id.user_sign)
    TextView userSign;
    @Bind(R.id.user_avatar)
    BootstrapCircleThumbnail userAvatar;
    @Bind(R.id.btn_proxy_phone)
    TextView btnProxyPhone;
    @Bind(R.id.btn_proxy_msg)
    TextView btnProxyMsg;
    /**
     * SHOW_PAGE_SKU and SHOW_PAGE_PROXY are also the pager indexes of the two fragments built in
     * initViewPager.
     */
    private final String TAG = ChatUserDetailActivity.class.getSimpleName();
    public static final int SHOW_PAGE_SKU = 0;
    public static final int SHOW_PAGE_PROXY = 1;
    /**
     * Name of the SharedPreferences file in which initPhone looks up a number already known for a
     * contact.
     */
    public static final String SP_PHONE_USER = "phone_user";
    private ArrayList<Fragment> mFragments;
    private WXShareDialog shareDialog;
    private UserSummary user;
    private ProxyDetail proxy;
    private VisitStats extra;
    /**
     * Index of the visible pager page, 0 for goods and 1 for proxy. initWeChatShare chooses what
     * to share by it.
     */
    private int currentPage = 0;
    /**
     * Stays null until the goods fragment calls process, and initSkusShare refuses to share until
     * then.
     */
    private Integer viewNum;
    private String shareDesc = "";
    /**
     * Becomes true in setUserAndshareDesc, and the share menu item does nothing before that.
     */
    private boolean showShare = false;
    private boolean isPersonal;
    /**
     * -1 means both tabs show and the pager can be swiped. 0 or 1 pins the pager to that page and
     * hides the tab strip.
     */
    private int showPage = -1;
    @Bind(R.id.v_line)
    LinearLayout llPager;
    private boolean showBottom = false;
    /**
     * Filled by getDesc with at most three short sku entries, then passed to the shop share
     * dialog.
     */
    private ArrayList<SkuShort> shopSkus = new ArrayList<>();
    private int skuCount = 0;
    private WechatMomentsShareDialog dialog;
    private boolean isZJLF = false;

    private String eid;
    private String form;
    private String module;

    /**
     * Every starter puts the target account under "eid". Extras a starter leaves out fall back to
     * the defaults in initData.
     */
    public static void startChatUserDetailActivity(Context context, String account) {
        Intent intent = new Intent(context, ChatUserDetailActivity.class);
        intent.putExtra("eid", account);
        context.startActivity(intent);
    }

    public static void startChatUserDetailActivity(Context context, String account, String form) {
        Intent intent = new Intent(context, ChatUserDetailActivity.class);
        intent.putExtra("eid", account);
        intent.putExtra("form", form);
        context.startActivity(intent);
    }

    public static void startChatUserDetailActivity(Context context, String account, boolean isZJLF) {
        Intent intent = new Intent(context, ChatUserDetailActivity.class);
        intent.putExtra("eid", account);
        intent.putExtra("isZJLF", isZJLF);
        context.startActivity(intent);
    }

    public static void startChatUserDetailActivity(Context context, String account, int showPage) {
        Intent intent = new Intent(context, ChatUserDetailActivity.class);
        intent.putExtra("eid", account);
        intent.putExtra("showPage", showPage);
        context.startActivity(intent);
    }

    /**
     * Full form of the starter. showPage pins a page, showBottom is handed to the proxy fragment,
     * isZJLF switches the phone button rules, form is reported by footMark and module by
     * recordInitData.
     */
    public static void startChatUserDetailActivity(Context context, String account, int showPage, boolean showBottom, boolean isZJLF, String form) {
        Intent intent = new Intent(context, ChatUserDetailActivity.class);
        intent.putExtra("eid", account);
        intent.putExtra("showPage", showPage);
        intent.putExtra("showBottom", showBottom);
        intent.putExtra("isZJLF", isZJLF);
        intent.putExtra("form", form);
        context.startActivity(intent);
    }

    public static void startChatUserDetailActivity(Context context, String account, int showPage, boolean showBottom, boolean isZJLF, String form, String module) {
        Intent intent = new Intent(context, ChatUserDetailActivity.class);
        intent.putExtra("eid", account);
        intent.putExtra("showPage", showPage);
        intent.putExtra("showBottom", showBottom);
        intent.putExtra("isZJLF", isZJLF);
        intent.putExtra("form", form);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes right after super.onCreate, so the view fields exist before initViewPager
        // and initView use them.
        ButterKnife.bind(this);
        setTitle("");
        authManager = new AuthPrefs(mContext);
        // initData must run before initViewPager, because the fragments need eid and showBottom.
        // initViewPager must run before initView, because selectPage moves a pager that needs its
        // adapter. When requiredLogin is false, initData never runs, so form and module stay null
        // and neither report below is sent.
        if (requiredLogin()) {
            initData();
            initViewPager();
            initView();
        }
        if (form != null) {
            footMark(form, eid);
        }

        if (module != null) {
            recordInitData(module);
        }
    }

    private AuthPrefs authManager;

    @Override
    protected int getLayoutResource() {
        return 2131427385;
    }

    private void initData() {
        Intent intent = getIntent();
        // Reads the extras once, with the same defaults as the fields: -1 for showPage and false
        // for both flags.
        eid = intent.getStringExtra("eid");
        showPage = intent.getIntExtra("showPage", -1);
        showBottom = intent.getBooleanExtra("showBottom", false);
        isZJLF = intent.getBooleanExtra("isZJLF", false);
        form = intent.getStringExtra("form");
        module = intent.getStringExtra("module");
    }

    /**
     * 以HEAD请求上报进入来源
     */
    private void recordInitData(final String module) {
        // Without a logged-in account there is no mobile value to send, so nothing is reported.
        if (authManager.getAccount() == null) {
            return;
        }
        // The request runs on a plain background thread because HttpURLConnection blocks. Nothing
        // comes back to the UI, and failures are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The module value is URL-encoded as UTF-8 and the account is appended as it
                    // is. Only the HEAD request matters; the response body is never read.
                    String url = "https://www.app.example/index/api/jump?module=" + URLEncoder.encode(module, "UTF-8")
                            + "&mobile=" + authManager.getAccount();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setRequestProperty("User-agent", "Mozilla/4.0");
                    // Opening and closing the input stream is what sends the request and waits for
                    // the response headers.
                    connection.getInputStream().close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void initView() {
        selectPage();
        // The collapsed toolbar shows targetRemark, which initUserInfo fills in. In the expanded
        // and in-between states the title stays blank, so the name does not show twice over the
        // header.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                if (state == State.EXPANDED) {
                    //展开状态
                    mCollapsingToolbarLayout.setTitle("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mCollapsingToolbarLayout.setTitle(targetRemark);

                } else {
                    //中间状态
                    mCollapsingToolbarLayout.setTitle("");

                }
            }
        });
    }

    private void selectPage() {

        // A pinned page hides the tab strip and turns swiping off. For example, showPage 1 shows
        // only the proxy fragment. A value above 1 hides the tabs without moving the pager.
        if (showPage > -1) {
            llPager.setVisibility(View.GONE);
            viewPager.setIsScrollable(false);
            switch (showPage) {
                case SHOW_PAGE_SKU:
                    viewPager.setCurrentItem(0);
                    break;
                case SHOW_PAGE_PROXY:
                    viewPager.setCurrentItem(1);
                    break;
            }

        } else {

            // Without a pinned page both tabs get the shared listener, and the pager can be swiped
            // as well.
            viewPager.setIsScrollable(true);
            tabSkus.setOnClickListener(tabClickListener);
            tabProxy.setOnClickListener(tabClickListener);
        }
    }

    /**
     * 商品/代理 TAB点击事件
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab moves the pager, restyles the tabs and records currentPage, so the share
            // action follows the visible tab.
            switch (v.getId()) {
                case R.id.tab_sku:
                    viewPager.setCurrentItem(0);
                    setTabStyle(0);
                    currentPage = 0;
                    break;
                case R.id.tab_proxy:
                    viewPager.setCurrentItem(1);
                    setTabStyle(1);
                    currentPage = 1;
                    break;
            }
        }
    };

    private void initViewPager() {
        // The goods fragment must stay at index 0 and the proxy fragment at index 1. The tab ids,
        // the SHOW_PAGE constants and setTabStyle all rely on that order.
        mFragments = new ArrayList<Fragment>();
        ChatUserSkusFragment chatUserSkusFragment = new ChatUserSkusFragment();
        chatUserSkusFragment.setEid(eid);
        ChatUserProxyFragment chatUserProxyFragment = ChatUserProxyFragment.newInstance(showBottom);
        chatUserProxyFragment.setEid(eid);
        mFragments.add(chatUserSkusFragment);
        mFragments.add(chatUserProxyFragment);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        //缓存fragment页面
        viewPager.setOffscreenPageLimit(2);

        // Swiping only reaches onPageSelected, so tab styling and currentPage are kept in step
        // here as well as in the tab click listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position, false);
                setTabStyle(position);
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // currentPage is still 0 at this point, so the goods page and its tab style are what the
        // user sees first.
        viewPager.setCurrentItem(currentPage, false);
        setTabStyle(currentPage);

    }

    /**
     * The name shown in the header and the collapsed toolbar. initUserInfo sets it to the local
     * chat remark when there is one, or else to the nick.
     */
    String targetRemark = "";

    /**
     * 设置分享
     */
    private void initWeChatShare() {
        // Shares the goods list or the proxy card, depending on the visible page.
        switch (currentPage) {
            case 0:
                initSkusShare();
                break;
            case 1:
                initProxyShare();
                break;
        }

    }

    //分享代理信息
    private void initProxyShare() {
        shareDialog = new WXShareDialog(mContext, false);
        String proxyDesc;
        // The description is built as a fixed label and area, then the category names, then a
        // second label with the industry names, each name followed by a space. For example, area
        // X, categories A and B and industry C give label1 + "X | A B  | " + label2 + "C ".
        if (proxy != null && proxy.getArea() != null) {
            proxyDesc = getString(2131624699) + proxy.getArea().getName() + " | ";
        } else {
            proxyDesc = getString(2131624699) + "--";
        }
        if (proxy != null && proxy.getCategories() != null && proxy.getCategories().size() > 0) {
            List<Category> categories = proxy.getCategories();
            for (int i = 0; i < categories.size(); i++
                    ) {
                Category category = categories.get(i);
                proxyDesc += category.getName() + " ";
            }
        }
        if (proxy != null && proxy.getInds() != null && proxy.getInds().size() > 0) {
            proxyDesc += " | " + getString(2131624257);
            List<OptionItem> inds = proxy.getInds();
            for (int i = 0; i < inds.size(); i++
                    ) {
                OptionItem option = inds.get(i);
                proxyDesc += option.getName() + " ";
            }
        }
        // With no proxy loaded yet, nothing is shown. The proxy avatar becomes the web page
        // thumbnail when there is one, otherwise a bundled image is used.
        if (proxy != null) {

            if (proxy.getAvatar() != null) {
                shareDialog.setWebpageData("https://www.app.example/user/m/proxy/detail/v2/" + proxy.getEid(),
                        proxy.getAvatar(), proxy.getNick(), proxyDesc);
            } else {
                shareDialog.setImageData("https://www.app.example/user/m/proxy/detail/v2/" + proxy.getEid(),
                        2131231635, proxy.getNick(), proxyDesc);
            }
            shareDialog.show();
            // The dialog's chat section is hidden for proxy shares. Unlike the goods share, this
            // dialog gets no "FROM_USER_SHOP" tag.
            shareDialog.hideChatLayout();
        }

    }

    private void initSkusShare() {
        // The "FROM_USER_SHOP" tag comes back as the account of the SessionInfo event, where
        // onEventMainThread matches it to open the shop share dialog.
        shareDialog = new WXShareDialog(mContext, true, "FROM_USER_SHOP");
        if (viewNum!=null) {
            String shareTitle;
            String applyingText = "";
            // The title starts with how many people are applying. viewNum 5 gives "5人正在申请"; 0 or
            // less gives the fixed "3人正在申请". A personal account gets the member prefix.
            if (viewNum > 0) {
                applyingText = viewNum + "人正在申请";
            } else {
                applyingText = "3人正在申请";
            }
            if (isPersonal) {
                shareTitle = "【会员】:" + user.getNick() + " " + getString(2131624787);
            } else {
                shareTitle = "【" + user.getNick() + "】 " + getString(2131624787);
            }
            // A blank or whitespace-only avatar counts as missing, and a bundled image is used in
            // its place.
            if (user.getAvatar() != null && !"".equals(user.getAvatar().trim())) {
                shareDialog.setWebpageData("https://www.app.example/sku/m/list/v2/" + user.getEid(),
                        user.getAvatar(), applyingText + shareTitle, shareDesc);
            } else {
                shareDialog.setImageData("https://www.app.example/sku/m/list/v2/" + user.getEid(), 2131231596,
                        applyingText + shareTitle, shareDesc);
            }
            shareDialog.placeholder("personalshop", user.getEid());
            shareDialog.show();
        }else{
            ToastUtils.showImageToast(getApplicationContext(),"请稍后重试", 2131231010,1000);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131492881, menu);
        // The click handler returns false, so the menu item also goes on through the normal menu
        // handling.
        MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (showShare) {
                    initWeChatShare();
                }
                return false;
            }
        });
        return true;
    }


    @Override
    protected void onDestroy() {

        // The dialogs are dismissed before super.onDestroy so their windows are not left attached
        // to a destroyed activity.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Every item is reported as handled, whichever id it has.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void process(Integer viewNum, boolean isPersonal) {
        this.viewNum = viewNum;
        this.isPersonal = isPersonal;
    }

    @Override
    public void sendProxyDetail(ProxyDetail proxy, String sign) {
        this.proxy = proxy;
        if (TextUtils.isEmpty(sign)) {
            userSign.setVisibility(View.GONE);
        } else {
            userSign.setText(sign);
        }

    }

    //代理标记和分享信息
    public void setUserAndshareDesc(UserSummary user, List<Sku> skuList, VisitStats extra, int skuCount) {

        showShare = true;
        this.user = user;
        this.extra = extra;
        shareDesc = getDesc(skuList, skuCount);
        this.skuCount = skuCount;
        getUserInfo();
        Drawable drawable = null;
        // The badge is shown only for personally verified users or managers. When both apply, the
        // vip-manager icon replaces the personal one, because it is set second.
        if (user.isPersonalAuth() || user.isManager()) {
            if (user.isPersonalAuth()) {
                drawable = AppUtils.getDrawableCompat(mContext, 2131231277);
            }
            if (user.isVipManager()) {
                drawable = AppUtils.getDrawableCompat(mContext, 2131231276);
            }
            ivIcon.setImageDrawable(drawable);
            ivIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends to the current shareDesc and shopSkus rather than starting from empty. Up to three
     * names are joined by "|", and the total is added when the list has more than three. For
     * example, five skus a to e with skuCount 12 give "a|b|c|等12个品种" and three shopSkus entries.
     */
    private String getDesc(List<Sku> list, int skuCount) {
        if (!AppUtils2.isListEmpty(list)) {
            int size;
            if (list.size() < 3) {
                size = list.size();
            } else {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                Sku sku = list.get(i);
                if (i == 0) {
                    shareDesc += list.get(i).getName();
                } else {
                    shareDesc += "|" + list.get(i).getName();
                }
                shopSkus.add(new SkuShort(sku.getUuid(), sku.getName(), sku.getSpecs(), sku.getAdva(), sku.getPic()));
            }
            if (list.size() > 3) {
                shareDesc += "|等" + skuCount + "个品种";
            }
        }
        return shareDesc;

    }

    public void setHeaderBackgrd(Bitmap bgrdBmp) {
        // Wraps the bitmap so it can be used as the header background.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bgrdBmp);
        headerBackgrd.setBackgroundDrawable(bitmapDrawable);
    }


    /**
     * Does the same as sendProxyDetail, taking the intro text in place of the sign.
     */
    public void setProxyAndUserIntro(ProxyDetail proxy, String userIntro) {
        if (TextUtils.isEmpty(userIntro)) {
            userSign.setVisibility(View.GONE);
        } else {
            userSign.setText(userIntro);
        }
        this.proxy = proxy;
    }

    /**
     * True when the shown profile is the logged-in user's own. initUserInfo uses it to hide the
     * contact buttons.
     */
    boolean isMe;

    private void initUserInfo() {
        // The header line is the area name and the company joined by two spaces, with a missing
        // part left as an empty string.
        String area;
        if (user.getArea() == null) {
            area = "";
        } else {
            area = user.getArea().getName();
        }
        String company;
        if (user.getCompany() == null) {
            company = "";
        } else {
            company = user.getCompany();
        }
        String city = area + "  " + company;
        String target = user.getEid();
        String nick = user.getNick();
        UserInfo2 userInfo = authManager.getAuthUser();
        ChatDb db = new ChatDb(mContext);
        // The name comes from the first case that applies. An empty eid uses the nick. The user's
        // own eid uses the nick and sets isMe. Any other eid uses the local chat remark when
        // ChatDb has a record for it, or else the nick.
        if (TextUtils.isEmpty(target)) {
            targetRemark = nick;
            isMe = false;
        } else {
            if (target.equals(userInfo.getEid())) {
                targetRemark = nick;
                isMe = true;
            } else {
                isMe = false;
                ChatUser chatUser = db.getChatUserByTarget(target);
                if (chatUser == null) {
                    targetRemark = nick;
                } else {
                    targetRemark = chatUser.getValidTargetRemark();
                }
            }
        }
        userNick.setText(targetRemark);
        if (TextUtils.isEmpty(city)) {
            userCityAndCompany.setVisibility(View.GONE);
        } else {
            userCityAndCompany.setText(city);
        }
        if (!AppUtils2.isBlankString(user.getAvatar())) {
            Picasso.with(mContext).load(user.getAvatar())
                    .into(userAvatar);
        }
        // In ZJLF mode only the viewer's rights decide the phone button style: a vip manager or
        // personally verified viewer gets the active colors. Otherwise the target's mobileOpen
        // flag comes first, and the viewer's rights count only when the mobile is open.
        if (isZJLF) {
            if (authManager.getAuthUser().isVipManager()
                    || authManager.getAuthUser().isPersonalAuth()) {
                btnProxyPhone.setTextColor(getResources().getColor(2131099695));
                btnProxyPhone.setBackgroundResource(2131231646);

            }
        } else {
            //自己不显示
            if (isMe) {
                btnProxyPhone.setVisibility(View.GONE);
                btnProxyMsg.setVisibility(View.GONE);
            } else {
                if (!user.isMobileOpen()) {
                    btnProxyPhone.setTextColor(getResources().getColor(2131099766));
                    btnProxyPhone.setBackgroundResource(2131231645);
                } else {
                    if (authManager.getAuthUserDetail().ispersonalAuth() || authManager.getAuthUserDetail().isVipManager()) {
                        btnProxyPhone.setTextColor(getResources().getColor(2131099695));
                        btnProxyPhone.setBackgroundResource(2131231646);


                    } else {
                        btnProxyPhone.setTextColor(getResources().getColor(2131099766));
                        btnProxyPhone.setBackgroundResource(2131231645);
                    }
                }
            }
        }
        //点击联系代理
        btnProxyMsg.setOnClickListener(clickListener);
        //点击电话代理
        btnProxyPhone.setOnClickListener(clickListener);

    }

    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks do nothing until a fragment has supplied the proxy, because both actions need
            // its eid or nick.
            if (proxy == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.btn_proxy_phone:
                    // In ZJLF mode a viewer without vip-manager or personal rights is sent to
                    // ReminderActivity. Otherwise the server's flags are checked in order: an open
                    // mobile with personalOpen 2 means the quota is used up; any other open
                    // mobile, then vipOpen 1, then memberOpen 1, each record the view and dial.
                    // Anything else shows the quota toast.
                    if (isZJLF) {
                        if (authManager.getAuthUser().isVipManager() || authManager.getAuthUser().isPersonalAuth()) {
                            initPhone(proxy.getNick());
                        } else {
                            //权限不够
                            ReminderActivity.activityStart(mContext);
                        }

                    } else {
                        if (user.isMobileOpen()) {
                            if (user.getPersonalOpen() == 2) {
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "您的查看电话次数已用完", 2131231690, 3000);
                            } else {
                                addMobileNum();
                                initPhone(proxy.getNick());
                            }
                        } else if (user.getVipOpen() == 1) {
                            addMobileNum();
                            initPhone(proxy.getNick());
                        } else if (user.getMemberOpen() == 1) {
                            addMobileNum();
                            initPhone(proxy.getNick());
                        } else {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "您的查看电话次数已用完", 2131231690, 3000);
                        }
                    }

                    break;
                case R.id.btn_proxy_msg:

                    // isFastClick filters out repeated taps, so the permission check is not sent
                    // twice.
                    if (!AppUtils2.isFastClick()) {
                        startActionGetUserLimitCount(proxy.getEid());
                    }
                    break;
            }
        }
    };
    public static final int SHARE_PHONE_STATUS1 = 1;
    public static final int SHARE_PHONE_STATUS2 = 2;
    public static final int SHARE_PHONE_STATUS3 = 3;

    private void initPhone(String nick) {
        if (requiredLogin()) {
            // A cached number is stored under the contact's nick + "_" + the viewer's nick. When
            // there is none, the number is fetched from the server. Either way ACTION_DIAL only
            // opens the dialer with the number filled in.
            SharedPreferences sp = getSharedPreferences(SP_PHONE_USER, MODE_PRIVATE);
            MobileSettings m = new MobileSettings();
            if ("".equals(sp.getString(nick + "_" + authManager.getAuthUser().getNick(), ""))) {
                startActionGetTargetMobile(proxy.getEid());
            } else {
                m.setMobile(sp.getString(nick + "_" + authManager.getAuthUser().getNick(), ""));
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + m.getMobile()));
                startActivity(callIntent);
            }
        }
    }

    /**
     * Tells the server that a phone number was viewed. Success and errors are both ignored.
     */
    private void addMobileNum() {
        ChatApi restService = RetrofitClient.getInstance().create2(ChatApi.class);
        restService.addMobuleNum(authManager.getAuthHeader(),
                authManager.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }

    /**
     * Called from outside the activity. It pins the goods page and hides the tab strip through
     * selectPage.
     */
    public void showSkuPage() {
        showPage = SHOW_PAGE_SKU;
        selectPage();

    }

    /**
     * Records the visit with its source form and the target eid. Nothing is done with the reply.
     */
    private void footMark(String form, String eid) {
        MeApi restService = RetrofitClient.getInstance().create2(MeApi.class);
        restService.recordVisitByEid(authManager.getAuthHeader(), form, eid,
                authManager.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(final StatusInfo statusInfo) {

                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }

    /**
     * Opens the full shop share dialog for an event tagged "FROM_USER_SHOP". The event's name
     * field carries the eid, and the dialog reads extra and shopSkus, which setUserAndshareDesc
     * fills.
     */
    public void onEventMainThread(SessionInfo sessionInfo) {
        if (sessionInfo == null) {
            return;
        }
        if ("FROM_USER_SHOP".equals(sessionInfo.getAccount())) {
            String eid = sessionInfo.getName();
            NmpShareDialog dialog = new NmpShareDialog(mContext);
            dialog.showShopShare(eid, sessionInfo.getSessionType(), "type_user", user, extra.getViewCount(), extra.getProxyCount(), shopSkus, skuCount, shareDesc);
            dialog.show();
        }

    }

    public void onEventMainThread(TextHolderS.NameLabelPair share) {
        if (share == null) {
            return;
        }
        // Only results from the Moments dialog set up in startActionShareConfig carry this source.
        // A successful share then asks the server to unlock the chat.
        if (share.getSecond().equals("WX_SHARE_FROM_PROXY_DETAIL_CHAT")) {
            switch (share.getFirst()) {
                case "success":
                    //分享成功
                    startActionAddUserLimitCount();

                    break;
                case "cancel":
                    //取消分享
                    break;
                case "failed":
                    //分享失败
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败", 2131231690, 3000);
                    break;
            }
        }

    }

    private void startActionShareConfig(int type) {
        AuthPrefs authPrefs = new AuthPrefs(getApplicationContext());
        MixApi restService = RetrofitClient.getInstance().create2(MixApi.class);
        restService.fetchShareConfig(authPrefs.getAuthHeader(), type, authPrefs
                .getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<ShareInfo>() {
                    @Override
                    public void onSuccess(final ShareInfo info) {
                        // Shows the Moments dialog only when the reply is 200, the activity is not
                        // finishing and WeChat is installed. The dialog is created once with its
                        // result source and reused for later shares.
                        if (info.getStatus() == 200) {
                            if (isFinishing()) {
                                return;
                            }
                            if (!AppUtils2.checkWechatInstalled(mContext, true)) {
                                return;
                            }
                            if (dialog == null) {
                                dialog = new WechatMomentsShareDialog(mContext);
                                dialog.setSource("WX_SHARE_FROM_PROXY_DETAIL_CHAT");
                            }
                            dialog.setShareContent(info.getLink(), info.getTitle(),
                                    info.getPicture());
                            dialog.show();
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }

    /**
     * Hides the tab strip.
     */
    public void noSku() {
        llPager.setVisibility(View.GONE);
    }


    //分享成功后执行
    private void startActionAddUserLimitCount() {
        // Reports the share to the server. A 200 reply opens the P2P chat with the proxy, provided
        // the user is still logged in and a proxy is known.
        RetrofitClient.getInstance().create2(UserApi.class).postProxyView(
                AuthPrefs.create(getApplicationContext()).getAuthHeader(),
                AuthPrefs.create(getApplicationContext()).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {

                    @Override
                    public void onSuccess(StatusInfo result) {
                        if (result.getStatus() == 200) {
                            if (requiredLogin()) {
                                if (proxy != null) {
                                    SessionHelper.startP2PSessionByEid(mContext, proxy.getEid());
                                }
                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }

    private void startActionGetTargetMobile(String eid) {
        AuthPrefs authPrefs = new AuthPrefs(getApplicationContext());
        RetrofitClient.getInstance().create2(UserApi.class)
                .getMobileDetail(authPrefs.getAuthHeader(), eid, authPrefs.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<MobileSettings>() {
                    @Override
                    public void onSuccess(MobileSettings result) {
                        // On success the fetched number only opens the dialer; it is not written
                        // to the SP_PHONE_USER cache.
                        if (result.getMobile() != null) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.getMobile()));
                            startActivity(callIntent);
                        }
                    }

                    @Override
                    public void handleError(final StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });
    }

    //点击联系代理
    private void startActionGetUserLimitCount(String eid) {
        AuthPrefs authPrefs = new AuthPrefs(getApplicationContext());
        // The server decides whether the viewer may message this user. 200 opens the chat straight
        // away. 429 means the limit is reached, so a share config is fetched, and sharing it
        // unlocks the chat through the share result event. Any other error is shown.
        RetrofitClient.getInstance().create2(UserApi.class).getProxyView(
                authPrefs.getAuthHeader(), eid, authPrefs.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {

                    @Override
                    public void onSuccess(StatusInfo result) {
                        if (result.getStatus() == 200) {
                            if (requiredLogin()) {
                                SessionHelper.startP2PSessionByEid(mContext, proxy.getEid());

                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        if (statusResult.getStatus() == 429) {
                            startActionShareConfig(SHARE_PHONE_STATUS1);
                        } else {
                            showRestError(statusResult);
                        }
                    }
                });
    }


    /**
     * 获取用户信息，包含权限
     */
    private void getUserInfo() {
        ChatApi restService = RetrofitClient.getInstance().create2(ChatApi.class);
        String wap = null;
        // wap is sent as "1" only in ZJLF mode and is null otherwise.
        if (isZJLF) {
            wap = "1";
        }
        restService.getChatUserInfo(authManager.getAuthHeader(),
                eid, wap, authManager.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserProfile>() {
                    @Override
                    public void onSuccess(final UserProfile result) {

                        // Copies the permission flags onto the stored user before initUserInfo
                        // reads them. On an error initUserInfo never runs, and the header and
                        // buttons stay unset.
                        user.setMobileOpen(result.isMobileOpen());
                        user.setPersonalOpen(result.getPersonalOpen());
                        user.setVipOpen(result.getVipOpen());
                        user.setMemberOpen(result.getMemberOpen());
                        initUserInfo();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {

                    }
                });
    }


    /**
     * Pages come straight from the list, so pager positions are the list indexes.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Delegates to the default, which reports every fragment as unchanged, so the adapter does
         * not recreate them.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * 设置所有状态下的样式
     */
    private void setTabStyle(int statu) {
        // Underlines and colors the selected tab and dims the other. Values other than 0 and 1
        // leave the style as it is.
        switch (statu) {
            case 0:
                tabSkus.setShowUnderline(true);
                tabSkus.setTextColor(getResources().getColor(2131099695));
                tabProxy.setShowUnderline(false);
                tabProxy.setTextColor(getResources().getColor(2131099898));

                break;
            case 1:
                tabSkus.setShowUnderline(false);
                tabSkus.setTextColor(getResources().getColor(2131099898));
                tabProxy.setShowUnderline(true);
                tabProxy.setTextColor(getResources().getColor(2131099695));
                break;
        }
    }
}
