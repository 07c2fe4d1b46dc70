/*
 * Shows a web page for one sku item, with a row of action views chosen by an integer object type
 * passed through the starting Intent. The static start methods pack the type, the SkuItem and an
 * optional area into an Object array. readIntent unpacks it and requests the manager status; for
 * types 1, 3 and 4 it also requests the owner details, whose asynchronous reply calls
 * updateActionViews and setupShare. setupShare posts a loaded event and prepares sharing, the web
 * view and the collect icon. Collect toggling updates a per-user local set and stores a change
 * event that onStop posts on the EventBus.
 */
package com.melmeria.nmp.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.event.SkuEvents;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.comment.CommentListActivity;
import com.melmeria.nmp.company.CompanySkuManager;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.sku.SkuService;
import com.melmeria.nmp.sku.SkuSetProxyDialog;
import com.melmeria.nmp.user.UserInfo2;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

public class WebSkuActivity extends WebActivity {

    /**
     * Per instance, so each screen keeps its own value. readIntent sets it, and
     * updateActionViews may overwrite it with 3.
     */
    private int objType;
    /**
     * The item being shown. Its user is replaced when the owner request succeeds, and the collect,
     * share and comment actions all read its id.
     */
    private SkuItem sku;
    /**
     * Owner avatar read from the incoming sku in readIntent and handed to the proxy dialog; it
     * stays null if the sku has no user.
     */
    private String avatarUrl;
    private SkuSetProxyDialog proxyDialog;
    /**
     * Set only when the param array has three entries and the type is 1, 3 or 4. When it is
     * non-null, setupShare appends it to the share link, for example "?area=12".
     */
    private Integer area;
    /**
     * Assigned in onCreateOptionsMenu. refreshCollectState dereferences it, so the menu must exist
     * before that method runs.
     */
    private MenuItem shareMenuItem;
    @Bind(R.id.btn_sku_layout)
    LinearLayout btnSkuLayout;
    @Bind(R.id.btn_sku_phone)
    ImageView btnSkuPhone;
    @Bind(R.id.btn_sku_msg)
    TextView btnSkuMsg;
    @Bind(R.id.user_sku_shop)
    TextView btnSkuShop;
    @Bind(R.id.btn_company)
    LinearLayout btnCompany;
    @Bind(R.id.company_sku_comment)
    Button companyComment;
    @Bind(R.id.company_manager)
    Button companyManager;
    @Bind(R.id.btn_company_sku)
    LinearLayout btnCompanySku;
    @Bind(R.id.company_sku_manager)
    TextView companySkuManager;
    @Bind(R.id.company_shop)
    TextView companyShop;
    @Bind(R.id.btn_manger_shop)
    LinearLayout btnMangerShop;
    @Bind(R.id.send_message_manager)
    Button sendMessageManger;
    @Bind(R.id.manger_phone)
    BootstrapButton mangerPhone;
    @Bind(R.id.manger_comment)
    Button mangerComment;
    @Bind(R.id.img_collect)
    ImageView imgCollect;
    /**
     * List position from the "position" extra; it is 0 when the extra is absent and is echoed back
     * in the collect change event.
     */
    private int position;
    /**
     * IS_FROM_COLLECT extra, false when absent; carried into the collect change event.
     */
    private boolean fromCollect;
    /**
     * Set in onCreate. It maps a user's nick to that user's set of collected sku ids.
     */
    CollectCache collectStore;
    /**
     * Receives the owner lookup started in readIntent. On success it copies nick, avatar and eid
     * into the inherited fields and replaces sku's user with a new UserInfo2 built from the reply,
     * so isMobileOpen and getIsEnterprise reflect the server. It then redraws the actions and sets
     * up sharing.
     */
    private Handler messageHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            SkuItem sku = (SkuItem) msg.obj;
            nick = sku.getUser().getNick();
            avatar = sku.getUser().getAvatar();
            eid = sku.getUser().getEid();

            UserInfo2 info = new UserInfo2();
            info.setMobileOpen(sku.getUser().isMobileOpen());
            info.setNick(sku.getUser().getNick());
            info.setEid(sku.getUser().getEid());
            info.setIsEnterprise(sku.getUser().getIsEnterprise());
            WebSkuActivity.this.sku.setUser(info);
            updateActionViews();
            setupShare();

            notifyWeb("sku", WebSkuActivity.this.sku.getId());
        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });

    /**
     * Makes toggleCollect ignore taps while a request is pending; both callbacks reset it to
     * false.
     */
    private boolean collecting = false;
    /**
     * Holds the latest collect change instead of posting it at once, and onStop posts it. Only the
     * last toggle survives: collecting and then cancelling leaves a single event with collected
     * set to false.
     */
    private CollectEvents.CollectChangedEvent collectEvent = null;

    /**
     * Basic entry point: a two-element param with no area and no position, so the share link gets
     * no area and position reads 0. The array travels as a Serializable extra, which readIntent
     * reads back with getSerializable.
     */
    public static void start(Context context, String from, String url, String title, Integer objType, SkuItem sku) {
        Intent starter = new Intent(context, WebSkuActivity.class);
        starter.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        starter.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        starter.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        starter.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        starter.putExtra("com.dalvolia.core.extra.WEB_PARAM", new Object[]{objType, sku});
        context.startActivity(starter);
    }

    /**
     * Adds area as the third param element and passes the list position as a separate extra.
     */
    public static void startWithPosition(Context context, String from, String url, String title, Integer objType, SkuItem sku, Integer area, int position) {
        Intent starter = new Intent(context, WebSkuActivity.class);
        starter.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        starter.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        starter.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        starter.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        starter.putExtra("com.dalvolia.core.extra.WEB_PARAM", new Object[]{objType, sku, area});
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    /**
     * Same as startWithPosition plus the IS_FROM_COLLECT flag, which ends up in the
     * CollectChangedEvent.
     */
    public static void startFromCollect(Context context, String from, String url, String title, Integer objType, SkuItem sku, Integer area, int position, boolean fromCollect) {
        Intent starter = new Intent(context, WebSkuActivity.class);
        starter.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        starter.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        starter.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        starter.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        starter.putExtra("com.dalvolia.core.extra.IS_FROM_COLLECT", fromCollect);
        starter.putExtra("com.dalvolia.core.extra.WEB_PARAM", new Object[]{objType, sku, area});
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    /**
     * Passes an area but no position.
     */
    public static void startWithExtra(Context context, String from, String url, String title, Integer objType, SkuItem sku, Integer area) {
        Intent starter = new Intent(context, WebSkuActivity.class);
        starter.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        starter.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        starter.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        starter.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        starter.putExtra("com.dalvolia.core.extra.WEB_PARAM", new Object[]{objType, sku, area});
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_sku;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // collectStore is available only after this line, and the collect and refresh methods read
        // it.
        collectStore = CollectCache.getInstance(context);
    }

    /**
     * The result arrives asynchronously and updates sku.hasManager. For the type 3 layout the
     * action views are redrawn so the manager button matches.
     */
    private void loadManagerStatus() {
        Messenger messenger = new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                SkuItem.SkuManagerInfo managerInfo = (SkuItem.SkuManagerInfo) msg.obj;
                sku.setHasManager(managerInfo.isHasManager());
                if (objType == 3) {
                    updateActionViews();
                }
            }

            @Override
            public void onFailure(Message msg) {
                showError((ErrorBean) msg.obj);
            }
        }));

        // Runs for every object type from readIntent, before the type switch, so the reply can
        // arrive either before or after the owner reply.
        SkuService.startHasManager(context, sku.getId(), messenger);
    }

    @Override
    protected void readIntent() {
        // With no extras at all the activity fails immediately with an IllegalArgumentException.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            throw new IllegalArgumentException("\u672a\u4f20\u9012\u53c2\u6570\u3002");
        }
        Object[] param = (Object[]) b.getSerializable("com.dalvolia.core.extra.WEB_PARAM");
        position = b.getInt("position");
        fromCollect = b.getBoolean("com.dalvolia.core.extra.IS_FROM_COLLECT");

        if (param == null || param.length == 0) {
            throw new IllegalArgumentException("\u53c2\u6570\u9519\u8bef\u3002");
        }

        fromPage = b.getString("com.dalvolia.core.extra.WEB_FROM");

        // param[0] must be a non-null Integer, since unboxing null throws.
        objType = (Integer) param[0];
        Log.i("WebSkuActivity","from===" + fromPage + "===objType==" + objType);
        sku = (SkuItem) param[1];

        loadManagerStatus();

        if (sku.getUser() != null) {
            avatarUrl = sku.getUser().getAvatar();
        }

        // Types 1, 3 and 4 fetch the owner first, and messageHandler draws their actions. Types 2
        // and 5 draw at once from the incoming sku. Type 6 only sets up sharing. Any other value
        // does nothing further here.
        switch (objType) {
            case 3:
            case 4:
            case 1: {
                if (param.length == 3) {
                    area = (Integer) param[2];
                }

                loading = false;
                Messenger messenger = new Messenger(messageHandler);
                SkuService.startSkuOwner(context, sku.getId(), messenger);
                break;
            }

            case 2:
                // Type 2 reads nick, avatar and eid directly from the incoming sku's user, so that
                // user must be non-null.
                nick = sku.getUser().getNick();
                avatar = sku.getUser().getAvatar();
                eid = sku.getUser().getEid();
                updateActionViews();
                setupShare();
                break;
            case 5:
                updateActionViews();
                setupShare();
                break;
            case 6:
                setupShare();
                break;
        }
    }

    /**
     * isMine is true only when a user is logged in and that user's nick equals the owner nick.
     * When it is true, types 1, 2 and 3 hide their contact and collect views. Type 4 always shows
     * its row.
     */
    private void updateActionViews() {
        boolean isMine = false;
        if (userManager.isLogin()) {
            isMine = userManager.getLoginUser().getNick().equals(nick);
        }

        // Registers the listener declared below with the base class each time this method runs.
        super.setWebListener(webListener);

        // An enterprise owner always switches to the type 3 layout, whatever type was passed in.
        // The field keeps that value.
        if(sku.getUser() != null && sku.getUser().getIsEnterprise()!=null && sku.getUser().getIsEnterprise()) {
            objType = 3;
        }

        // Types 5 and 6 match no branch here, so unless the enterprise rule above has turned them
        // into 3, no view changes.
        switch (objType) {
            case 1: {
                btnSkuLayout.setVisibility(isMine ? View.GONE : View.VISIBLE);
                imgCollect.setVisibility(isMine ? View.GONE : View.VISIBLE);

                // When the phone is hidden, the icon shows the hidden drawable. setOnClickListener
                // makes the view clickable again, so tapping it still shows the toast.
                if (!sku.getUser().isMobileOpen()) {
                    btnSkuPhone.setClickable(false);
                    btnSkuPhone.setImageResource(R.drawable.icon_phone_hide);
                    btnSkuPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastHelper.show(context, getString(R.string.toast_phone_hide), R.drawable.toast_notice, 3000);
                        }
                    });
                } else {
                    btnSkuPhone.setClickable(true);
                    btnSkuPhone.setImageResource(R.drawable.icon_phone);
                    btnSkuPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In this branch clickable was set to true just above, so the contact
                            // popup opens on every tap.
                            if (btnSkuPhone.isClickable()) {
                                showContactPopup(nick);
                            }
                        }
                    });
                }

                // These three views go through the shared clickListener, which dispatches by view
                // id.
                btnSkuMsg.setOnClickListener(clickListener);
                btnSkuShop.setOnClickListener(clickListener);
                imgCollect.setOnClickListener(clickListener);
                break;
            }

            case 2: {
                btnCompany.setVisibility(isMine ? View.GONE : View.VISIBLE);
                companyManager.setOnClickListener(clickListener);
                companyComment.setOnClickListener(clickListener);
                break;
            }
            case 3:{
                btnCompanySku.setVisibility(isMine ? View.GONE : View.VISIBLE);
                imgCollect.setVisibility(isMine ? View.GONE : View.VISIBLE);
                imgCollect.setOnClickListener(clickListener);
                companyShop.setOnClickListener(clickListener);
                // hasManager holds whatever value the sku has now; loadManagerStatus redraws this
                // branch once the server answers.
                if (sku.isHasManager()){
                    companySkuManager.setOnClickListener(clickListener);
                    companySkuManager.setTextColor(getResources().getColor(R.color.blue_comment));
                    companySkuManager.setBackgroundResource(R.drawable.radius_textview_bg_white_blue);
                }else {
                    companySkuManager.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastHelper.show(context,"\u6682\u65e0\u62db\u5546\u7ecf\u7406",R.drawable.toast_notice,3000);
                        }
                    });
                    companySkuManager.setTextColor(getResources().getColor(R.color.color_half_hr));
                    companySkuManager.setBackgroundResource(R.drawable.radius_textview_bg_white);
                }
                break;
            }
            case 4: {
                // Shown even when the viewer owns the item, because isMine is not consulted here.
                btnMangerShop.setVisibility(View.VISIBLE);
                // The button text is the same in both branches; only the enabled state and the
                // brand colour differ. A disabled button ignores the listener attached below.
                if (!sku.getUser().isMobileOpen()) {
                    mangerPhone.setEnabled(false);
                    mangerPhone.setText(getString(R.string.call_mobile));
                    mangerPhone.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
                } else {
                    mangerPhone.setEnabled(true);
                    mangerPhone.setText(getResources().getString(R.string.call_mobile));
                    mangerPhone.setBootstrapBrand(DefaultBootstrapBrand.INFO);
                }
                sendMessageManger.setOnClickListener(clickListener);
                mangerComment.setOnClickListener(clickListener);
                mangerPhone.setOnClickListener(clickListener);
                break;
            }

        }
    }

    /**
     * Acts only when a user is logged in, sku is set and no toggle is pending. Whether the sku's
     * id is in the user's cached set decides between cancel and collect. The icon, the cache and
     * the pending event change only after the server confirms.
     */
    private void toggleCollect() {
        if (isLoggedIn() && sku != null && !collecting) {
            collecting = true;
            HashSet<Integer> collectSet = collectStore.getCollected(userManager.getLoginUser().getNick());
            if (collectSet.contains(sku.getId())) {
                SkuService.startCancelCollectSku(context, sku.getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        collecting = false;
                        imgCollect.setImageResource(R.drawable.ico_uncollect_new);
                        // Re-reads the set when the reply arrives instead of reusing the one read
                        // before the request.
                        HashSet<Integer> collectSet = collectStore.getCollected(userManager.getLoginUser().getNick());
                        collectSet.remove(sku.getId());
                        collectStore.saveCollected(userManager.getLoginUser().getNick(), collectSet);
                        // Overwrites any earlier event; onStop posts whichever one is current.
                        collectEvent = new CollectEvents.CollectChangedEvent(position, false, sku, fromCollect);
                        showToast(getResources().getString(R.string.sku_cancel_collect_ok));
                    }

                    @Override
                    public void onFailure(Message msg) {
                        collecting = false;
                        showErrorToast(getResources().getString(R.string.sku_cancel_collect_fail));
                    }
                })));
            } else {
                SkuService.startCollectSku(context, sku.getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message msg) {
                        collecting = false;
                        imgCollect.setImageResource(R.drawable.ico_collect_new);
                        HashSet<Integer> collectSet = collectStore.getCollected(userManager.getLoginUser().getNick());
                        collectSet.add(sku.getId());
                        collectStore.saveCollected(userManager.getLoginUser().getNick(), collectSet);
                        collectEvent = new CollectEvents.CollectChangedEvent(position, true, sku, fromCollect);
                        showToast(getResources().getString(R.string.sku_collect_ok));
                    }

                    @Override
                    public void onFailure(Message msg) {
                        collecting = false;
                        showErrorToast(getResources().getString(R.string.sku_collect_fail));
                    }
                })));
            }
        }
    }

    @Override
    protected void setupShare() {
        // objType may already be 3 here, if updateActionViews converted an enterprise owner's
        // type.
        EventBus.getDefault().post(new SkuEvents.SkuLoadedEvent(sku, objType));
        shareDialog = new ShareDialog(context, true, fromPage);
        // Example: specs "500g" and factory "A" give "500g | A". A non-blank adva "fresh" makes it
        // "500g | A | fresh". A null or blank adva adds nothing.
        String content = (sku.getSpecs() + " | " + sku.getFactory());
        if (sku.getAdva() != null && !"".equals(sku.getAdva().trim())) {
            content = content + " | " + sku.getAdva();
        }
        notifyWeb("sku", sku.getId());
        // The area query is appended only when area is set. A null pic falls back to the share_sku
        // drawable id as the image.
        if (area != null) {
            if (sku.getPic() != null) {
                shareDialog.share("https://www.skumarket.example/sku/m/detail/" + sku.getUuid() + "?area=" + area, sku.getPic(), sku.getName(), content);
            } else {
                shareDialog.share("https://www.skumarket.example/sku/m/detail/" + sku.getUuid() + "?area=" + area, Integer.valueOf(R.drawable.share_sku), sku.getName(), content);
            }
        } else {
            if (sku.getPic() != null) {
                shareDialog.share("https://www.skumarket.example/sku/m/detail/" + sku.getUuid(), sku.getPic(), sku.getName(), content);
            } else {
                shareDialog.share("https://www.skumarket.example/sku/m/detail/" + sku.getUuid(), Integer.valueOf(R.drawable.share_sku), sku.getName(), content);
            }
        }
        // Within this class, initWebView and setupWebBridge run only here, so for types 1, 3 and 4
        // the page waits for the owner reply.
        initWebView();
        setupWebBridge();
        // Relies on shareMenuItem, so the options menu must already have been created.
        refreshCollectState();
    }

    /**
     * One listener shared by all the action views, dispatching by view id. Messaging, the proxy
     * dialog and company_sku_manager require a login; comments, manager_phone and company_manager
     * do not.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_collect:
                    toggleCollect();
                    break;
                case R.id.btn_sku_msg:
                    if (isLoggedIn()) {
                        // eid comes from the owner reply, or from the incoming sku for type 2.
                        ChatSessionLauncher.start(context, eid, sku, objType);
                    }
                    break;
                case R.id.user_sku_shop:
                    showProxyDialog();
                    break;
                case R.id.company_sku_manager:
                    if (sku != null && isLoggedIn()){
                        CompanySkuManager.start(context,sku);
                    }
                    break;
                case R.id.company_shop:
                    showProxyDialog();
                    break;
                case R.id.company_sku_comment:
                    if (sku != null) {
                        // Comments always open with object type 1, which shadows the field
                        // whatever type the screen has.
                        Integer objType = 1;
                        CommentListActivity.start(context, sku.getId(), objType, fromPage);
                    }
                    break;
                case R.id.company_manager:
                    if (sku != null)
                        CompanySkuManager.start(context, sku);
                    break;
                case R.id.send_message_manager:
                    if (isLoggedIn()) {
                        ChatSessionLauncher.start(context, eid, sku, objType);
                    }
                    break;
                case R.id.manger_phone:
                    showContactPopup(nick);
                    break;
                case R.id.manger_comment:
                    if (sku != null) {
                        Integer objType = 1;
                        CommentListActivity.start(context, sku.getId(), objType, fromPage);
                    }
                    break;
            }
        }
    };

    /**
     * Creates a new dialog on each call. onDestroy cancels only the latest one, and only if it is
     * still showing.
     */
    private void showProxyDialog() {
        if (isLoggedIn()) {
            proxyDialog = new SkuSetProxyDialog(context);
            proxyDialog.setData(objType, avatarUrl, sku, eid);
            proxyDialog.show();
        }
    }

    /**
     * Does nothing while busy. A logged-out user always sees the uncollected icon. A logged-in
     * user with a null cached set, or a null sku, keeps the current icon.
     */
    protected void refreshCollectState() {
        if (!busy) {
            shareMenuItem.setVisible(true);
            // Type 6 keeps the share item visible but removes its icon.
            if (objType == 6) {
                shareMenuItem.setIcon(null);
            }
            if (userManager.isLogin()) {
                HashSet<Integer> collected = collectStore.getCollected(userManager.getLoginUser().getNick());
                if (collected != null && sku != null) {
                    if (collected.contains(sku.getId())) {
                        setCollectedIcon(true);
                    } else {
                        setCollectedIcon(false);
                    }
                }
            } else {
                setCollectedIcon(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_collect, menu);
        // Stores the share item so that refreshCollectState can show it later.
        shareMenuItem = menu.findItem(R.id.action_share);
        return true;
    }

    protected void setCollectedIcon(boolean flag) {
        if (flag) {
            imgCollect.setImageResource(R.drawable.ico_collect_new);
        } else {
            imgCollect.setImageResource(R.drawable.ico_uncollect_new);
        }
    }

    /**
     * Overrides no methods.
     */
    private WebActivity.WebListener webListener = new WebActivity.WebListener() {
    };

    @Override
    protected void onStop() {
        super.onStop();
        // The field is never cleared, so every later stop posts the same event again.
        if (collectEvent != null) {
            EventBus.getDefault().post(collectEvent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still open so it does not outlive the activity's window.
        if (proxyDialog != null && proxyDialog.isShowing()) {
            proxyDialog.cancel();
        }
    }
}
