/*
 * Shows one user's shop: a header with the owner's nick, avatar, company and certification mark,
 * then a paged list of that user's SKUs and enterprise items. onSkuReady builds the header and
 * reads the intent extras; if no nick came with them the profile is fetched first, and only then
 * does setupViews install the adapter and the paging listener that calls loadNextPage. Each page
 * arrives in skuHandler, which adjusts locally collected counts, appends the items, advances page
 * and rebuilds the share dialog. Collect toggling, pinning and the onEventMainThread handlers work
 * on the same adapter, collect cache and paging state.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.chat.ChatContact;
import com.melmeria.nmp.chat.ChatUserInfoActivity;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.dialog.NmpShareDialog;
import com.melmeria.nmp.event.share.ShareEvent;
import com.melmeria.nmp.event.sku.CollectChangedEvent;
import com.melmeria.nmp.event.sku.RefreshEvent;
import com.melmeria.nmp.user.User;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.user.UserIntentService;
import com.melmeria.nmp.web.WebSkuActivity;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.MessageHandlers.MessageCallback;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;
import com.dalvolia.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SkuOfUserActivity extends SkuBaseActivity {
    private String eid;
    private String nick;
    private String avatarUrl;
    private LayoutInflater inflater;

    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.btn_send)
    BootstrapButton btnSend;
    @Bind(R.id.ll_no_result)
    LinearLayout llNoResult;

    private View headerView;
    private PagingListView listView;
    private ImageView shopBannerView;
    /**
     * Number of the next page to request; starts at 1, advances after each successful response and
     * goes back to 1 in resetPaging.
     */
    private Integer page = 1;
    private SkuListAdapter adapter;

    private AuthSession authManager;
    private CollectCache collectCache;
    /**
     * Last non-null user from a page response, reused when a later response carries none.
     */
    private User currentUser;
    private MenuItem shareMenuItem;
    /**
     * Set by onListLoaded once page 1 brings items; read by onCreateOptionsMenu to decide whether
     * the share item starts visible.
     */
    private boolean hasItems = false;
    private NmpShareDialog nmpShareDialog;

    protected ShareDialog wxShareDialog;
    /**
     * Share text, empty until page 1 returns items; then it holds the first item's name and the
     * item count.
     */
    private String shareDesc = "";

    /**
     * True while a collect or cancel request is in flight; onCollectClick ignores taps until that
     * request's callback clears it.
     */
    private boolean collecting = false;
    private TextView companyView, authView;
    private String pageTitle;
    /**
     * Set when the user picks the share menu item; the ShareEvent handler shows its dialog only
     * while this is set, then clears it.
     */
    private boolean shareRequested = false;

    /**
     * Passes eid, nick and avatar, so the header can be filled without a profile request.
     */
    public static void start(Context activity, String eid, String nick, String avatarUrl) {
        Intent intent = new Intent(activity, SkuOfUserActivity.class);
        intent.putExtra("com.melmeria.nmp.sku.extra.EID", eid);
        intent.putExtra("com.melmeria.nmp.sku.extra.NICK", nick);
        intent.putExtra("com.melmeria.nmp.sku.extra.AVATAR", avatarUrl);

        activity.startActivity(intent);
    }
    /**
     * Passes only the eid; with no nick, syncSkuCache fetches the profile before the views are set
     * up.
     */
    public static void startByEid(Context activity, String eid) {
        Intent intent = new Intent(activity, SkuOfUserActivity.class);
        intent.putExtra("com.melmeria.nmp.sku.extra.EID", eid);

        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sku_of_user;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSkuReady() {
        // The header is built here, before the extras are read; it is added as non-selectable and
        // its agent entry is hidden on this screen.
        page = 1;
        listView = (PagingListView) findViewById(R.id.page_list_sku);
        inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.sku_hearder, null);
        shopBannerView = (ImageView)headerView.findViewById(R.id.iv_top);
        companyView = (TextView)headerView.findViewById(R.id.company);
        authView = (TextView)headerView.findViewById(R.id.authentication);


        listView.addHeaderView(headerView, null, false);

        TextView agentView = (TextView) headerView.findViewById(R.id.application_agent);
        agentView.setVisibility(View.GONE);

        syncSkuCache();


    }

    /**
     * Throws IllegalArgumentException when the intent has no extras or an empty eid, since every
     * request on this screen is keyed by it. The collect cache and auth session are created before
     * either branch because the page handler and collect actions both read them.
     */
    private void syncSkuCache() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nick = extras.getString("com.melmeria.nmp.sku.extra.NICK");
            eid = extras.getString("com.melmeria.nmp.sku.extra.EID");
            avatarUrl = extras.getString("com.melmeria.nmp.sku.extra.AVATAR");
        } else {
            throw new IllegalArgumentException("未传递参数");
        }

        if (TextUtils.isEmpty(eid))
            throw new IllegalArgumentException("参数错误");

        pageTitle = getString(R.string.title_activity_sku_detail);


        // 初始化收藏相关类
        collectCache = CollectCache.getInstance(context);
        authManager = new AuthSession(context);

        // A non-empty nick means the caller passed the profile, so the views are set up at once;
        // otherwise setupViews waits for loadUserProfile's callback.
        if (TextUtils.isEmpty(nick)) {
            loadUserProfile();
        } else {
            setupViews();
        }

    }

    /**
     * Sends the profile request with a Messenger for the reply; on success nick and avatar come
     * from the UserInfo and setupViews runs, on error the ErrorBean goes to handleError.
     */
    private void loadUserProfile() {
        UserIntentService.fetchUserInfo(context, eid, new Messenger(MessageHandlers.create(this, new MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                UserInfo userInfo = (UserInfo) msg.obj;
                nick = userInfo.getNick();
                avatarUrl = userInfo.getAvatar();
                setupViews();
            }

            @Override
            public void onError(Message msg) {
                handleError((ErrorBean) msg.obj);
            }
        })));
    }

    /**
     * Fills the header, wires its clicks, then creates the adapter and sets the paging listener;
     * the adapter must exist before any page response, because skuHandler writes into it.
     */
    private void setupViews() {
        // Prefixes the nick to the title already set, with no separator: nick "Ann" and title
        // "Shop" give "AnnShop".
        setTitle(nick + getTitle());
        tvNick.setText(nick);
        // A null or blank avatar URL falls back to the bundled avatar drawable.
        if (avatarUrl==null || "".equals(avatarUrl.trim())){
            Picasso.with(context).load(R.drawable.avatar).into(ivAvatar);
        }else{
            Picasso.with(context).load(avatarUrl).into(ivAvatar);
        }

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserInfoActivity.start(context, eid, nick);
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens only when checkLogin() returns true, and only the eid of the built
                // contact reaches ChatSessionLauncher.
                if (checkLogin()) {
                    ChatContact contact = new ChatContact();
                    User userInfo = new User();
                    userInfo.setNick(nick);
                    userInfo.setAvatar(avatarUrl);
                    userInfo.setEid(eid);
                    contact.setTarget(userInfo);

                    ChatSessionLauncher.startSession(context, contact.getTarget().getEid());
                }
            }
        });

        adapter = new SkuListAdapter(context);
        listView.setAdapter(adapter);
        listView.setDividerHeight(17);

        listView.setHasMoreItems(true);
        listView.a(false);

        // The listener's callback requests the next page through loadNextPage.
        listView.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadNextPage();
            }
        });

        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Hides the no-result view before asking for the current page; the reply goes to skuHandler,
     * which advances page on success.
     */
    private void loadNextPage() {
        if (llNoResult.getVisibility() == View.VISIBLE) {
            llNoResult.setVisibility(View.GONE);
        }

        SkuService.fetchUserSkus(context, page, eid, new Messenger(skuHandler));
    }

    /**
     * Handles each page: picks the user, fills the company and certification header, loads the
     * banner, adjusts collect counts, appends both lists and, on page 1, either shows the
     * no-result view or records the share text.
     */
    private Handler skuHandler = MessageHandlers.create(this, new MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            SkuListResponse resp = (SkuListResponse) msg.obj;
            List<SkuItem> tmp = new ArrayList<SkuItem>();
            List<SkuItem> tmp2 = new ArrayList<SkuItem>();
            List<SkuItem> skuList = resp.skuList;
            List<SkuItem> enterpriseList = resp.getEnterpriseList();

            User user;
            // A response without a user keeps the last one seen, so the header and adapter stay
            // filled on later pages.
            if (resp.getUser() == null) {
                user = currentUser;
            } else {
                user = resp.getUser();
                currentUser = user;
            }

            adapter.setUser(user);
            companyView.setText(user.getCompany());
            authView.setVisibility(user.isCompanyAuth()?View.VISIBLE:View.GONE);
            // A null or empty banner uses the bundled shop picture.
            if (resp.getShopBanner() == null || "".equals(resp.getShopBanner())) {
                Picasso.with(context).load(R.drawable.shoppic).into(shopBannerView);
            }else {
                Picasso.with(context).load(resp.getShopBanner()).into(shopBannerView);
            }

            // 本地已收藏的品种，收藏数减一
            HashSet<Integer> mSet = new HashSet<Integer>();
            // For a logged-in user, items whose id is in the cached collected set get their count
            // lowered by one; the CollectChangedEvent handler shows getCollectNum() + 1 for
            // selected rows, so a server count of 5 is stored as 4 and shown again as 5.
            if (skuList != null) {
                for (SkuItem item : skuList) {

                    if (authManager.isLoggedIn()) {
                        mSet = collectCache.getCollectedIds(authManager.getUser().getNick());
                        if (mSet != null && !mSet.isEmpty()) {
                            if (mSet.contains(item.getId())) {

                                item.setCollectNum(item.getCollectNum() - 1);
                            }
                        }
                    }

                }
            }
            // Enterprise items get the same adjustment as the user's own items.
            if (enterpriseList != null) {
                for (SkuItem item : enterpriseList) {

                    if (authManager.isLoggedIn()) {
                        mSet = collectCache.getCollectedIds(authManager.getUser().getNick());
                        if (mSet != null && !mSet.isEmpty()) {
                            if (mSet.contains(item.getId())) {

                                item.setCollectNum(item.getCollectNum() - 1);
                            }
                        }
                    }

                }
            }

            // Both calls receive one flag, true only when resp.next is non-null and not blank;
            // enterprise items go in before the user's own, the same order listCp uses below.
            listView.a(resp.next != null && !"".equals(resp.next.trim()), enterpriseList);
            listView.a(resp.next != null && !"".equals(resp.next.trim()), skuList);

            // On page 1, both lists null or empty shows the no-result view; otherwise the combined
            // list sets the share text and reveals the share item. Later pages reach neither
            // branch.
            if (page == 1 && (skuList == null || skuList.size() == 0) && (enterpriseList == null || enterpriseList.size() == 0)) {
                llNoResult.setVisibility(View.VISIBLE);
            }else if(page == 1) {
                List<SkuItem> listCp = new ArrayList<>();
                if (enterpriseList != null)
                    listCp.addAll(enterpriseList);
                if (skuList != null)
                    listCp.addAll(skuList);
                onListLoaded(listCp);
            }
            // Advances even when the page came back empty.
            page++;
            // Rebuilt after every page so the dialog carries the latest shareDesc.
            refreshShareDialog();
        }


        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    /**
     * Copies the adapter's current user onto the item before opening the detail page, whose owner
     * parameter is that user's nick, URL-encoded; the list position is passed along too.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SkuItem item = (SkuItem) listView.getItemAtPosition(position);
            // 插入用户信息
            item.setUser(adapter.getUser());
            WebActivity.setOpenedFromList(true);
            WebSkuActivity.startWithPosition(context, "from_sku_shop",
                    "https://www.sku-shop.example/sku/m/detail/" + item.getId() + "?owner=" + CommonUtils.urlEncode(item.getUser().getNick()), item.getName(), 1, item, null,position);
        }
    };

    /**
     * Status 400 shows the server's detail as an error toast, 200 resets paging so loading starts
     * again from page 1, and any other status does nothing.
     */
    private Handler topHandler = MessageHandlers.create(this, new MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ResultBean resultBean = (ResultBean) msg.obj;

            if (400 == resultBean.getStatus()) {
                ToastHelper.show(context, resultBean.getDetail(), R.drawable.toast_erro, 3000);
            } else if (200 == resultBean.getStatus()) {
                resetPaging();
                ToastHelper.show(context, "置顶成功！", R.drawable.toast_ok, 3000);
            }
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    /**
     * Sends the pin request only when checkLogin() returns true; the reply goes to topHandler.
     */
    public void topSku(Integer skuId) {
        if (checkLogin()) {
            SkuService.topSku(context, skuId, new Messenger(topHandler));
        }
    }

    /**
     * Puts page back to 1, empties the adapter and marks the list as having more items; pin
     * success and RefreshEvent both come here.
     */
    private void resetPaging() {
        page = 1;
        adapter.clear();
        listView.setHasMoreItems(true);
    }

    // 切换该品种的收藏状态
    public void onCollectClick(final SkuItem item) {
        // Does nothing while a request is in flight or when checkLogin() fails. The cached id set
        // for the logged-in nick decides: a present id cancels, anything else, including a null or
        // empty set, collects.
        if (checkLogin() && !collecting) {
            collecting = true;
            HashSet<Integer> mSet = collectCache.getCollectedIds(authManager.getUser().getNick());
            if (mSet != null && !mSet.isEmpty()) {
                if (mSet.contains(item.getId())) {
                    Log.e("SkuofUser-291","contains = true");
                    cancelCollect(item);
                } else {
                    Log.e("SkuofUser-291","contains = false");
                    collectSku(item);
                }
            } else {
                collectSku(item);
            }
        }
    }


    /**
     * On success adds the id to the cached set, creating the set when absent, saves it under the
     * nick and redraws the rows; success and error both clear collecting.
     */
    private void collectSku(final SkuItem item) {
        SkuService.collectSku(context, item.getId(), new Messenger(MessageHandlers.create(this, new MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                collecting = false;
                HashSet<Integer> mSet = null;
                mSet = collectCache.getCollectedIds(authManager.getUser().getNick());
                if (mSet == null) {
                    mSet = new HashSet<Integer>();
                }
                mSet.add(item.getId());
                collectCache.saveCollectedIds(authManager.getUser().getNick(), mSet);
                adapter.notifyDataSetChanged();

                showSuccess(getResources().getString(R.string.sku_collect_ok));
            }

            @Override
            public void onError(Message msg) {
                collecting = false;
                showFailure(getResources().getString(R.string.sku_collect_fail));
            }
        })));
    }

    /**
     * On success removes the id from the cached set and saves it back; onCollectClick sends items
     * here only when that set held the id.
     */
    private void cancelCollect(final SkuItem item) {
        SkuService.cancelCollectSku(context, item.getId(), new Messenger(MessageHandlers.create(this, new MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                collecting = false;
                HashSet<Integer> mSet = collectCache.getCollectedIds(authManager.getUser().getNick());
                mSet.remove(item.getId());
                collectCache.saveCollectedIds(authManager.getUser().getNick(), mSet);

                adapter.notifyDataSetChanged();
                showSuccess(getResources().getString(R.string.sku_cancel_collect_ok));
            }

            @Override
            public void onError(Message msg) {
                collecting = false;
                showFailure(getResources().getString(R.string.sku_cancel_collect_fail));
            }
        })));
    }

    /**
     * Example: three items with the first named Aspirin give "Aspirin等3个品种". shareMenuItem is set
     * in onCreateOptionsMenu and must already exist here.
     */
    private void onListLoaded(List<SkuItem> list) {
        hasItems = true;
        if(!CommonUtils.isEmpty(list))
            shareDesc = list.get(0).getName() + "等" + list.size() + "个品种";
        shareMenuItem.setVisible(true);
    }


    /**
     * Builds a fresh dialog tagged FROM_USER_SHOP that points at the user's list page, the tag the
     * ShareEvent handler matches; a blank avatar uses the default shop drawable as the image.
     */
    private void refreshShareDialog() {
        // 刷新 share dialog
        wxShareDialog = new ShareDialog(context, true, "FROM_USER_SHOP");
        if (avatarUrl==null || "".equals(avatarUrl.trim())) {
            wxShareDialog.setShareContent("https://www.sku-shop.example/sku/m/list/v2/" + eid, R.drawable.personal_shop_default, nick + " " + getString(R.string.sku_of_user), shareDesc);
        }else {
            wxShareDialog.setShareContent("https://www.sku-shop.example/sku/m/list/v2/" + eid, avatarUrl, nick + " " + getString(R.string.sku_of_user), shareDesc);

        }
        wxShareDialog.setPageInfo("personalshop", eid);
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before the activity is destroyed, so no window stays
        // attached to it.
        if (wxShareDialog != null && wxShareDialog.isShowing()) {
            wxShareDialog.dismiss();
        }
        if (nmpShareDialog != null && nmpShareDialog.isShowing()) {
            nmpShareDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        shareMenuItem = menu.findItem(R.id.action_share);
        // Stays hidden until a first page with items arrives; onListLoaded turns it on later.
        if (!hasItems)
            shareMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                // Set before show so the ShareEvent handler knows its dialog should be displayed.
                shareRequested  = true;
                wxShareDialog.show();
                onShareDialogShown();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Updates one visible row in place instead of redrawing the list; position -1 is ignored. The
     * row index is position minus the first visible position, e.g. position 5 with first visible 3
     * gives child 2; rows above the screen or without a child view are skipped. Selected rows show
     * the count plus one, matching the decrement made when pages load.
     */
    public void onEventMainThread(CollectChangedEvent event) {
        if (event != null) {
            int position = event.getPosition();
            if (position != -1) {
                int first = listView.getFirstVisiblePosition();
                int last = position;
                View v = null;
                if (last - first >= 0) {
                    v = listView.getChildAt(last - first);
                } else {
                    v = listView.getChildAt(last);
                }
                if (last - first < 0 || v == null) {
                    return;
                }
                boolean selected = event.isSelected();
                SkuItem item = event.getItem();
                ImageView mIcon_collect = (ImageView) v.findViewById(R.id.img_collect_grey);
                TextView sku_collect = (TextView) v.findViewById(R.id.text_collect);
                if (selected) {
                    mIcon_collect.setBackgroundResource(R.drawable.select_collect_grey);
                    sku_collect.setText(String.valueOf(item.getCollectNum() + 1));
                } else {
                    mIcon_collect.setBackgroundResource(R.drawable.unselect_collect_grey);
                    sku_collect.setText(R.string.sku_collect);
                }
            }
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        resetPaging();
    }

    /**
     * Reacts only to events tagged FROM_USER_SHOP. The NmpShareDialog is rebuilt on each such
     * event but shown only when the user asked to share, after which shareRequested is cleared.
     */
    public void onEventMainThread(ShareEvent event) {
        if  (event != null && "FROM_USER_SHOP".equals(event.getFrom())) {
            String pageType = event.getPageType();
            nmpShareDialog = new NmpShareDialog(context);
            User user = new User();

            user.setNick(nick);
            user.setEid(eid);
            user.setAvatarLg(avatarUrl);
            nmpShareDialog.setup(pageType, event.getTargetId(), "type_user", user, shareDesc);

            if(shareRequested){
                nmpShareDialog.show();
                shareRequested = false;
            }
        }
    }



}
