/*
 * Shows a full-screen dialog that previews one item and sends it as a custom chat message to a P2P
 * or team session. The item can be a product, job posting, news piece, event, personal or company
 * shop, or agent. Callers first choose the session, type key and model through setShareContent,
 * setSkuShare or showShopShare, and then show the dialog. On creation the dialog binds its views,
 * sizes the window and fills the preview from whichever model the type key selects. Tapping share
 * turns that same model into an attachment in sendShare, sends it with an optional typed comment
 * as a second text message, and opens the target session once the send succeeds.
 */
package com.melmeria.nmp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.session.extension.ActiveAttachment;
import com.melmeria.nmp.chat.session.extension.NewsAttachment;
import com.melmeria.nmp.chat.session.extension.ProxyAttachment;
import com.melmeria.nmp.chat.session.extension.RecruitAttachment;
import com.melmeria.nmp.chat.session.extension.ShopAttachment;
import com.melmeria.nmp.chat.session.extension.SkuAttachment;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.Placeholder;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.proxy.ProxyProfile;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuShort;
import com.melmeria.nmp.user.model.UserSummary;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.squareup.picasso.Picasso;

import app.util.AppUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NmpShareDialog extends Dialog {

    /**
     * Must be an Activity: populateViews casts it to close the host screen when no user is logged
     * in, and the success callback starts the chat screen from it.
     */
    private Context context;
    private String sessionId;
    private SessionTypeEnum sessionType;
    /**
     * Decides which single model field below populateViews and sendShare read. Keys such as
     * "type_sku" are compared exactly, and an empty value makes both methods return without doing
     * anything.
     */
    private String shareType;

    private Sku sku;
    /**
     * Extra count that goes into the product attachment; setSkuShare accepts only values above
     * zero.
     */
    private Integer skuExtraNum;
    private JobPosting recruit;
    private News news;
    private ActiveInfo active;
    private ProxyProfile proxy;
    private UserSummary user;
    private Company company;
    /**
     * Supplied by the caller for personal and company shops, but rebuilt by populateViews for
     * product, job, event and agent types. The job, event and agent attachments then carry that
     * rebuilt preview text.
     */
    private String description;
    private ArrayList<SkuShort> skuShorts = new ArrayList<>();
    private int shopSize = 0;
    private int fansCount;
    private int dealCount;
    /**
     * Set on the first share tap, so later taps return early and the item is not sent twice.
     */
    private boolean sending = false;
    /**
     * Read only in setupWindow during onCreate, so it takes effect only if a setter sets it before
     * the dialog is first shown. Event and shop shares turn it on.
     */
    private boolean transparentBackground = false;

    @Bind(R.id.comment_et)
    EditText commentText;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.share_layout)
    LinearLayout shareLayout;
    @Bind(R.id.ll_btn)
    LinearLayout llBtn;

    public NmpShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NmpShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the no-title feature must be requested before setContentView, and
        // views must be bound before listeners are attached and text is filled in.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nmp_share);

        ButterKnife.bind(this);
        setupWindow();
        bindListeners();
        // Runs once, at first show, so the share content must already be set; content set after
        // that leaves the preview unfilled.
        populateViews();
    }

    private void populateViews() {
        // With no logged-in user the host Activity is closed instead of filling the preview. The
        // cast throws if the dialog was built with a context that is not an Activity.
        if (!new AuthPrefs(context).isLoggedIn()) {
            ((Activity)context).finish();
            return;
        }

        if (TextUtils.isEmpty(shareType)) {
            return;
        }

        switch (shareType) {
            case "type_sku":
                // Product preview: the description is specs and factory joined by " | ", and the
                // advantage text is appended only when it is non-blank. For example, specs A,
                // factory B and a blank advantage give "A | B".
                tvTitle.setText(sku.getName());

                description = sku.getSpecs() + " | " + sku.getFactory();
                if (sku.getAdva() != null && !"".equals(sku.getAdva().trim())) {
                    description += " | " + sku.getAdva();
                }
                tvDesc.setText(description);

                // Falls back to a bundled placeholder drawable when the model has no picture URL;
                // the other types below follow the same pattern.
                if (TextUtils.isEmpty(sku.getPic())) {
                    Picasso.with(context).load(R.drawable.default_sku).into(ivPic);
                } else {
                    Picasso.with(context).load(sku.getPic()).into(ivPic);
                }
                break;
            case "type_recruit":
                tvTitle.setText(recruit.getJobName());

                String salary;
                Integer min = recruit.getSalaryMin();
                Integer max = recruit.getSalaryMax();
                // Maps the salary range to a label. -1/-1 gives the negotiable label, 0/3000 gives
                // "below 3000", a max of -2 gives "above 50000", and anything else gives the plain
                // range, e.g. 5000 and 8000 become "5000-8000元/月". If either bound is missing, the
                // label is empty.
                if (min != null && max != null) {
                    if (min == -1 && max == -1) {
                        salary = "面议";
                    } else if (min ==0 && max == 3000) {
                        salary = "3000以下";
                    } else if (max == -2) {
                        salary = "50000以上";
                    } else {
                        salary = min + "-" + max + "元/月";
                    }
                } else {
                    salary = "";
                }

                // The job preview always uses the bundled job icon, and the description built here
                // is also what the job attachment sends.
                description = recruit.getArea().getName() + " | " + salary + " | " + recruit.getCompany();
                tvDesc.setText(description);
                Picasso.with(context).load(R.drawable.default_recruit).into(ivPic);
                break;
            case "type_news":
                tvTitle.setText(news.getTitle());

                tvDesc.setText(news.getDescription());

                if (TextUtils.isEmpty(news.getPic())) {
                    Picasso.with(context).load(R.drawable.default_news).into(ivPic);
                } else {
                    Picasso.with(context).load(news.getPic()).into(ivPic);
                }
                break;
            case "type_active":
                String startTime = "";

                String area = "";
                if (active.getArea() != null && !TextUtils.isEmpty(active.getArea().getName())) {
                    area = active.getArea().getName() + " | ";
                }

                String sponsor = "";
                if (!AppUtils2.isListEmpty(active.getSponsor())) {
                    OptionItem oi = active.getSponsor().get(0);
                    sponsor = oi.getName() + " | ";
                }

                String address = "";
                if (!TextUtils.isEmpty(active.getAddress())) {
                    address = active.getAddress() + " | ";
                }

                // A limit of zero or less shows the unlimited label; a positive limit shows the
                // head count.
                String personNum = "无限制";
                if (active.getLimitNum() > 0) {
                    personNum = "人数：" + active.getLimitNum();
                }

                // Dates are cut to year-month-day. When start and end fall on the same day only
                // one date is shown, otherwise they are joined as start~end. A missing end leaves
                // just the start.
                if (!TextUtils.isEmpty(active.getStartTime())) {
                    startTime = AppUtils2.reformatIsoDate("yyyy-MM-dd", active.getStartTime());
                    if (!TextUtils.isEmpty(active.getEndTime())) {
                        String endTime = AppUtils2.reformatIsoDate("yyyy-MM-dd", active.getEndTime());
                        if (!startTime.equals(endTime)) {
                            startTime = startTime + "~" + endTime;
                        }
                    }
                }
                // Only the dates, area and head count reach the description, which the event
                // attachment also carries. The area part already ends with its own separator, so
                // it sits directly before the head count.
                description = startTime + "\n" + area + personNum;

                tvTitle.setText(active.getTitle());
                tvDesc.setText(description);

                if (TextUtils.isEmpty(active.getCoverPic())) {
                    Picasso.with(context).load(R.drawable.default_active).into(ivPic);
                } else {
                    Picasso.with(context).load(active.getCoverPic()).into(ivPic);
                }
                break;
            case "type_user":
                tvTitle.setText(user.getNick() + "的个人店铺");
                tvDesc.setText(description);

                // Prefers the large avatar, then the normal one, then the default image; sendShare
                // makes the same large-then-normal choice for the attachment.
                if (TextUtils.isEmpty(user.getAvatarLg())) {
                    if (TextUtils.isEmpty(user.getAvatar())) {
                        Picasso.with(context).load(R.drawable.default_person).into(ivPic);
                    } else {
                        Picasso.with(context).load(user.getAvatar()).into(ivPic);
                    }
                } else {
                    Picasso.with(context).load(user.getAvatarLg()).into(ivPic);
                }
                break;
            case "type_company":
                tvTitle.setText(R.string.string_company_shop);
                tvDesc.setText(company.getName());

                if (TextUtils.isEmpty(company.getLogo())) {
                    Picasso.with(context).load(R.drawable.default_company).into(ivPic);
                } else {
                    Picasso.with(context).load(company.getLogo()).into(ivPic);
                }
                break;
            case "type_proxy":
                tvTitle.setText(R.string.string_proxy_shop);

                // The agent preview shows the nickname on one line and the agent type on the next,
                // and this text is also sent in the agent attachment.
                description = proxy.getNick() + "\n代理  " + proxy.getProxyTypeName();
                tvDesc.setText(description);

                if (TextUtils.isEmpty(proxy.getAvatar())) {
                    Picasso.with(context).load(R.drawable.default_proxy).into(ivPic);
                } else {
                    Picasso.with(context).load(proxy.getAvatar()).into(ivPic);
                }
                break;
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        // Removing the decor padding and using MATCH_PARENT on both axes makes the dialog fill the
        // screen rather than wrap its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        // This only makes the background transparent; when the flag is false the theme's own
        // background stays.
        if (transparentBackground) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    private void bindListeners() {
        tvCancel.setOnTouchListener(touchListener);
        tvShare.setOnTouchListener(touchListener);
        tvCancel.setOnClickListener(clickListener);
        tvShare.setOnClickListener(clickListener);
    }

    /**
     * Shared by both buttons: pressing or dragging paints the hint-line color, and any other
     * action restores white. Returning false lets the view go on handling the event, so clicks
     * still reach clickListener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ||
                    motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                v.setBackgroundColor(AppUtils.getColorCompat(context, R.color.hint_text_line));
            } else {
                v.setBackgroundColor(AppUtils.getColorCompat(context, R.color.white));
            }

            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    // The keyboard is hidden before dismissing, so the soft input does not stay up
                    // once the dialog's window is gone.
                    hideKeyboard();
                    dismiss();
                    break;
                case R.id.tv_share:
                    onShareClick();
                    break;
            }
        }
    };

    /**
     * 分享按钮
     */
    private void onShareClick() {
        // The event is posted on every tap, including taps that the sending guard then ignores.
        EventBus.getDefault().post(new Placeholder());
        if (sending) {
            return;
        }
        sending = true;

        // The item is sent first. The comment follows as a separate plain text message, submitted
        // right away without waiting for the item's result.
        sendShare();

        // With an empty comment only the item is sent; a comment that is sent has its surrounding
        // whitespace trimmed first.
        if (commentText.getText() != null && !"".equals(commentText.getText().toString())) {
            String content = commentText.getText().toString().trim();
            // 创建文本消息
            IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, sessionType, content);
            NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
        }
    }

    /**
     * Prepares a personal or company shop share: the model must be a UserSummary for "type_user"
     * or a Company for "type_company". Other keys store only the session and the key. Both shop
     * types turn on the transparent background.
     */
    public void showShopShare(String sessionId, SessionTypeEnum sessionType, String shareType,
                              Object model, int fansCount, int dealCount, ArrayList<SkuShort> skuShorts,
                              int shopSize, String description) {
        // A null model shows an error toast and leaves all state as it was.
        if (model == null) {
            ToastUtils.showCompoundIconToast(context.getApplicationContext(), "参数错误", R.drawable.user_error_icon, 3000);
            return;
        }
        this.sessionId = sessionId;

        this.shareType = shareType;
        this.sessionType = sessionType;
        // shareType is switched on directly, so a null key throws NullPointerException here.
        switch (shareType) {
            case "type_user": // 个人店铺
                transparentBackground = true;
                this.shopSize = shopSize;
                this.skuShorts = skuShorts;
                this.fansCount = fansCount;
                this.dealCount = dealCount;
                this.user = (UserSummary) model;
                this.description = description;
                break;
            case "type_company": // 企业店铺
                transparentBackground = true;
                this.shopSize = shopSize;
                this.skuShorts = skuShorts;
                this.fansCount = fansCount;
                this.dealCount = dealCount;
                this.company = (Company) model;
                this.description = description;
                break;

        }
    }


    /**
     * 设置分享的内容
     */
    public void setShareContent(String sessionId, SessionTypeEnum sessionType, String shareType, Object model, String description) {
        if (model == null) {
            ToastUtils.showCompoundIconToast(context.getApplicationContext(), "参数错误", R.drawable.user_error_icon, 3000);
            return;
        }
        this.sessionId = sessionId;

        this.shareType = shareType;
        this.sessionType = sessionType;
        // The model is cast to the class that matches the type key, so a mismatched pair throws
        // ClassCastException. Only the event type turns on the transparent background.
        switch (shareType) {
            case "type_sku":
                this.sku = (Sku) model;
                break;
            case "type_recruit":
                this.recruit = (JobPosting) model;
                break;
            case "type_news":
                this.news = (News) model;
                break;
            case "type_active":
                transparentBackground = true;
                this.active = (ActiveInfo) model;
                break;
            case "type_proxy":
                this.proxy = (ProxyProfile) model;
                break;
        }
    }

    public void setSkuShare(String sessionId, SessionTypeEnum sessionType, Sku sku, Integer skuExtraNum) {
        // Requires a non-null product and a positive extra count. For example, 3 is accepted,
        // while 0 only shows the error toast and changes nothing.
        if (sku != null && skuExtraNum > 0) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.shareType = "type_sku";
            this.sku = sku;
            this.skuExtraNum = skuExtraNum;
        } else {
            ToastUtils.showCompoundIconToast(context.getApplicationContext(), "参数错误", R.drawable.user_error_icon, 3000);
        }
    }

    /**
     * 根据分享的类型来发送分享
     */
    private void sendShare() {
        // Without a type key, no message is built or sent.
        if (TextUtils.isEmpty(shareType)) {
            return;
        }
        IMMessage message = null;
        // The logged-in user is read fresh on each send. The product type falls back to an empty
        // id and nickname when the user or their id is missing.
        AuthPrefs authPrefs = new AuthPrefs(getContext().getApplicationContext());
        UserInfo2 loginUser = authPrefs.getAuthUser();

        switch (shareType) {
            case "type_sku":
                String userEid = "";
                String nick = "";
                if (loginUser != null && loginUser.getEid() != null) {
                    userEid = loginUser.getEid();
                    nick = loginUser.getNick();
                }
                int authType;
                // Authorization level for the product attachment: 2 when the product itself is
                // approved, 1 when only its owner has personal authorization, 0 otherwise.
                if (sku.isAuthOk()) {
                    authType = 2;
                } else {
                    if (sku.getUser() != null && sku.getUser().isPersonalAuth()) {
                        authType = 1;
                    } else {
                        authType = 0;
                    }
                }
                SkuAttachment attachment = new SkuAttachment(sku.getId(), sku.getName(), sku.getPic(),
                        sku.getSpecs(), sku.getFactory(), sku.getAdva(),
                        sku.getViewNum(), sku.getProxyNum(), skuExtraNum,
                        userEid, nick, authType);
                attachment.setShowAvatar(true);
                message = MessageBuilder.createCustomMessage(sessionId, sessionType, "产品", attachment);
                break;
            case "type_recruit":
                RecruitAttachment recruitAttachment = new RecruitAttachment(recruit.getId(), recruit.getJobName(), description);
                message = MessageBuilder.createCustomMessage(sessionId, sessionType, "招聘", recruitAttachment);
                break;
            case "type_news":
                NewsAttachment newsAttachment = new NewsAttachment(news.getId(), news.getPic(), news.getTitle(), news.getDescription(), news.getUrl());
                message = MessageBuilder.createCustomMessage(sessionId, sessionType, "资讯", newsAttachment);
                break;
            case "type_active":
                ActiveAttachment activeAttachment = new ActiveAttachment(active.getId(), active.getCoverPic(), active.getTitle(), description);
                message = MessageBuilder.createCustomMessage(sessionId, sessionType, "活动", activeAttachment);
                break;
            case "type_user":
                // Personal shops send approval 2 when the owner has personal authorization and 0
                // otherwise. The fourth attachment argument is 0 here, while company shops below
                // pass 1 for both the fourth and fifth arguments.
                int personApprove = 0;
                if (!user.isPersonalAuth()) {
                    personApprove = 0;
                } else {
                    personApprove = 2;
                }

                String userAvatar = TextUtils.isEmpty(user.getAvatarLg()) ? user.getAvatar() : user.getAvatarLg();
                ShopAttachment personalShopAttachment = new ShopAttachment(user.getEid(), user.getNick(),
                        userAvatar, 0, personApprove, description,
                        fansCount, dealCount, skuShorts, loginUser.getNick(), loginUser.getEid(), shopSize);
                message = MessageBuilder.createCustomMessage(sessionId, sessionType, "店铺", personalShopAttachment);
                break;
            case "type_company":
                ShopAttachment companyShopAttachment = new ShopAttachment(String.valueOf(company.getId()), company.getName(),
                        company.getLogo(), 1, 1, description,
                        fansCount, dealCount, skuShorts, loginUser.getNick(), loginUser.getEid(), shopSize);
                message = MessageBuilder.createCustomMessage(sessionId, sessionType, "店铺", companyShopAttachment);
                break;
            case "type_proxy":
                ProxyAttachment proxyAttachment = new ProxyAttachment(proxy.getNick(), proxy.getEid(),
                        proxy.getAvatar(), description);
                message = MessageBuilder.createCustomMessage(sessionId, sessionType, "代理商", proxyAttachment);
                break;
        }

        // The message is sent as a first send, not a resend. Every outcome dismisses the dialog,
        // and an error or exception also shows a failure toast.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // sessionType picks which chat screen opens; any other session type just closes
                // the dialog.
                if (sessionType == SessionTypeEnum.P2P) {
                    SessionHelper.startP2PSession(context, sessionId);
                } else if (sessionType == SessionTypeEnum.Team) {
                    SessionHelper.startTeamSession(context, sessionId);
                }
                dismiss();
            }

            @Override
            public void onFailed(int code) {
                dismiss();
                ToastUtils.showCompoundIconToast(context.getApplicationContext(), "分享失败!", R.drawable.user_error_icon, 3000);
            }

            @Override
            public void onException(Throwable exception) {
                dismiss();
                ToastUtils.showCompoundIconToast(context.getApplicationContext(), "分享失败!", R.drawable.user_error_icon, 3000);
            }
        });
    }

    /**
     * 键盘隐藏
     */
    protected void hideKeyboard() {
        // With nothing focused there is no window token to hide, so this does nothing. The input
        // service is taken from the application context rather than from the dialog.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) AppContextHolder.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
