/*
 * Connects chat-session behaviour to NimUIKit and opens one-to-one and team chat screens, each
 * with its own SessionCustomization. init registers the custom attachment parser, the view holder
 * for each attachment class, the avatar-click listener and the forward filter. The start methods
 * resolve a chat account, either from ChatUserCache or by a remote lookup by eid that is saved to
 * ChatDb. Some of them first send a product, proxy or tender card, and then they hand a
 * customization to SessionLauncher. All state is static: each start method overwrites mContext,
 * the team start methods overwrite teamId, and two of them set cache. Send callbacks, popup-menu
 * handlers and result handlers read these values later, so a start method must have run before
 * those callbacks fire.
 */
package com.melmeria.nmp.chat.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.SessionLauncher;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.custom.activity.ChatUserSettingActivity;
import com.melmeria.nmp.chat.custom.activity.RecentChatSelectActivity;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.session.action.CollectAction;
import com.melmeria.nmp.chat.session.action.NickCardAction;
import com.melmeria.nmp.chat.session.action.QuickWordsAction;
import com.melmeria.nmp.chat.session.action.ShopAction;
import com.melmeria.nmp.chat.session.action.SkuAction;
import com.melmeria.nmp.chat.session.activity.MessageHistoryActivity;
import com.melmeria.nmp.chat.session.extension.ActiveAttachment;
import com.melmeria.nmp.chat.session.extension.AskDocAttachment;
import com.melmeria.nmp.chat.session.extension.CustomAttachParser;
import com.melmeria.nmp.chat.session.extension.CustomAttachment;
import com.melmeria.nmp.chat.session.extension.GuessAttachment;
import com.melmeria.nmp.chat.session.extension.NewsAttachment;
import com.melmeria.nmp.chat.session.extension.NickCardAttachment;
import com.melmeria.nmp.chat.session.extension.ProxyAttachment;
import com.melmeria.nmp.chat.session.extension.RTSAttachment;
import com.melmeria.nmp.chat.session.extension.RecruitAttachment;
import com.melmeria.nmp.chat.session.extension.ShopAttachment;
import com.melmeria.nmp.chat.session.extension.SkuAttachment;
import com.melmeria.nmp.chat.session.extension.SkuProxyAttachment;
import com.melmeria.nmp.chat.session.extension.SnapChatAttachment;
import com.melmeria.nmp.chat.session.extension.StickerAttachment;
import com.melmeria.nmp.chat.session.extension.StickerGifAttachment;
import com.melmeria.nmp.chat.session.extension.SysMsgAttachment;
import com.melmeria.nmp.chat.session.extension.SysNewsAttachment;
import com.melmeria.nmp.chat.session.extension.SysSkuApplyAttachment;
import com.melmeria.nmp.chat.session.extension.TeamAttachment;
import com.melmeria.nmp.chat.session.extension.TenderAttachment;
import com.melmeria.nmp.chat.session.search.SearchMessageActivity;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderAVChat;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderActive;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderAskDoc;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderDefCustom;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderFile;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderGuess;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderNews;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderNickCard;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderProxy;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderRTS;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderRecruit;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderShop;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderSkuNew;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderSkuProxy;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderSnapChat;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderSticker;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderStickerGif;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderSysMsg;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderSysNews;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderSysSkuApply;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderTeam;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderTender;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderTip;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuBack;
import com.melmeria.nmp.sku.model.SkuProxyMsg;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.UserSummary;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面帮助类
 */
public class SessionHelper {

    // PopupMenu item tag
    private static final int ACTION_HISTORY_QUERY = 0;
    /**
     * Tags 0 to 5 are stored in each PopupMenuItem, and the shared listener's switch dispatches on
     * them, so each value must stay distinct from the others.
     */
    private static final int ACTION_SEARCH_MESSAGE = 1;
    private static final int ACTION_CLEAR_MESSAGE = 2;
    private static final int ACTION_USER_INFO = 3;
    private static final int ACTION_TEAM_INFO = 4;
    private static final int ACTION_TEAM_SHARE = 5;

    private static final String TAG = "SessionHelper";
    /**
     * Customization for chats with another account. getP2pCustomization rebuilds it when the
     * requested button flag differs from lastP2pButtons. startP2PSession1 also resets it to null,
     * so that path always builds a fresh instance.
     */
    private static SessionCustomization p2pCustomization;
    /**
     * Customization for a chat with one's own account. It is built once, so the hasLeftButtons
     * value of the first call decides for good whether it carries the more button.
     */
    private static SessionCustomization myP2pCustomization;
    /**
     * Single customization shared by every team chat, built on first use by getTeamCustomization.
     */
    private static SessionCustomization teamCustomization;

    /**
     * Created lazily in checkFeedback from whatever mContext is at that moment. It keeps, per
     * account, the date of the last feedback report.
     */
    private static AppPrefs initManager;
    /**
     * Context from the most recent start method. clearMessage's toast, sendTeamInvite's
     * navigation, sendUserSku and checkFeedback all use it, so one of the start methods must have
     * run before them.
     */
    private static Context mContext;

    private static String teamId;
    /**
     * Set only by startP2PSessionTend and the four-argument startP2PSessionByEid. The success
     * callbacks of sendTenderMsg and sendUserSku write to it to remember that a card already went
     * to an account.
     */
    private static CacheHelper cache;

    /**
     * Keeps its last value between menu openings. When a remote team fetch finishes, it updates
     * this flag only for the next time the team menu is built. It starts as false.
     */
    private static boolean isActiveTeamCreator;
    private static List<PopupMenuItem> menuItemList;
    private static NIMPopupMenu popupMenu;

    /**
     * 初始化，注册附件、消息展示
     */
    public static void init() {
        // Registering the parser lets custom message payloads be decoded into the attachment
        // classes that registerViewHolders pairs with layouts.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // 注册各种消息的ViewHolder
        registerViewHolders();

        // 会话窗口的定制初始化
        setSessionListener();

        // 注册消息转发过滤器
        registerMsgForwardFilter();
    }

    // 消息转发过滤器
    private static void registerMsgForwardFilter() {
        // The filter returns true to hide a message from the forward feature and false to allow
        // it.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // 过滤接收中或接收失败的附件消息
                if (message.getDirect() == MsgDirectionEnum.In && (message.getAttachStatus() == AttachStatusEnum.transferring || message.getAttachStatus() == AttachStatusEnum
                        .fail)) {
                    return true;
                }
                // 过滤阅后即焚和实时会话
                if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
                    // Only custom messages with an attachment reach the instanceof checks. Other
                    // custom attachment types fall through and stay forwardable.
                    if (message.getAttachment() instanceof SnapChatAttachment || message.getAttachment() instanceof RTSAttachment) {
                        return true;
                    }
                }

                // 过滤第三方机器人消息
                if (message.getMsgType() == MsgTypeEnum.robot && message.getAttachment() != null
                        && ((RobotAttachment) message.getAttachment()).isRobotSend()) {
                    // The cast assumes that a robot-type message with an attachment carries a
                    // RobotAttachment. Only messages the robot itself sent are hidden, so users'
                    // messages to a robot can still be forwarded.
                    return true;
                }
                // Anything not caught above can be forwarded, including outgoing attachment
                // messages whatever their transfer status, because the first check applies only to
                // incoming messages.
                return false;
            }
        });
    }

    // 注册消息项布局，布局与功能一一对应，这里可以定制会话界面UI，增加新的消息Item类型
    private static void registerViewHolders() {
        // Each line pairs one attachment class with the view holder class that renders messages
        // carrying it. A new attachment type produced by CustomAttachParser needs a matching line
        // here to get its own layout.
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
        NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, MsgViewHolderAVChat.class);
        NimUIKit.registerMsgItemViewHolder(GuessAttachment.class, MsgViewHolderGuess.class);
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderDefCustom.class);
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class); // 贴图
        NimUIKit.registerMsgItemViewHolder(SnapChatAttachment.class, MsgViewHolderSnapChat.class);
        NimUIKit.registerMsgItemViewHolder(RTSAttachment.class, MsgViewHolderRTS.class);
        NimUIKit.registerMsgItemViewHolder(SkuAttachment.class, MsgViewHolderSkuNew.class);
        NimUIKit.registerMsgItemViewHolder(SkuProxyAttachment.class, MsgViewHolderSkuProxy.class);
        NimUIKit.registerMsgItemViewHolder(TenderAttachment.class, MsgViewHolderTender.class);
        NimUIKit.registerMsgItemViewHolder(AskDocAttachment.class, MsgViewHolderAskDoc.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, MsgViewHolderSysMsg.class);
        NimUIKit.registerMsgItemViewHolder(SysNewsAttachment.class, MsgViewHolderSysNews.class);
        NimUIKit.registerMsgItemViewHolder(NickCardAttachment.class, MsgViewHolderNickCard.class);
        NimUIKit.registerMsgItemViewHolder(ShopAttachment.class, MsgViewHolderShop.class);
        NimUIKit.registerMsgItemViewHolder(RecruitAttachment.class, MsgViewHolderRecruit.class);
        NimUIKit.registerMsgItemViewHolder(NewsAttachment.class, MsgViewHolderNews.class);
        NimUIKit.registerMsgItemViewHolder(TeamAttachment.class, MsgViewHolderTeam.class);
        NimUIKit.registerMsgItemViewHolder(ActiveAttachment.class, MsgViewHolderActive.class);
        NimUIKit.registerMsgItemViewHolder(ProxyAttachment.class, MsgViewHolderProxy.class);
        NimUIKit.registerMsgItemViewHolder(SysSkuApplyAttachment.class, MsgViewHolderSysSkuApply.class);

        // Tip messages, such as the one built in sendPrivateChatNotification, are drawn with
        // MsgViewHolderTip.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);

        // 更新贴图viewholder
        NimUIKit.registerMsgItemViewHolder(StickerGifAttachment.class, MsgViewHolderStickerGif.class);
    }

    // 设置会话界面点击头像的监听
    private static void setSessionListener() {
        // Only avatar clicks do something. The long-click and receipt-click handlers below accept
        // the event and return without acting.
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // 点击聊天对象头像
                UserSummary summary = ChatUserCache.getInstance().getUserByAccount(message.getFromAccount());
                // On a cache miss, the profile is fetched by account, and the detail screen opens
                // only after the fetch succeeds. A failed fetch shows the network-unavailable
                // toast instead, and no screen opens.
                if (summary == null) {
                    ChatUserCache.getInstance().getUserInfoFromRemote(message.getFromAccount(),new ChatUserCache.RestCallback<UserSummary>() {
                        @Override
                        public void success(UserSummary summary) {
                            ChatUserDetailActivity.startChatUserDetailActivity(context, summary.getEid());
                        }
                        @Override
                        public void failed(StatusResult error) {
                            Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    ChatUserDetailActivity.startChatUserDetailActivity(context, summary.getEid());
                }

            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
                // 长按聊天对象头像

            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        });
    }

    // 打开聊天界面
    public static void startP2PSession(Context context, String account) {
        // Delegates with a null anchor message, so the chat opens without targeting a specific
        // message.
        startP2PSession1(context, account, null);
    }

    /**
     * Opens a one-to-one chat through SessionLauncher.startSession, optionally at an anchor
     * message. It hides the left option buttons for three fixed title names.
     */
    public static void startP2PSession1(Context context, String account, IMMessage anchor) {
        mContext = context;
        // The feedback check runs on every open, but checkFeedback reports an account at most once
        // per calendar day.
        checkFeedback(account);
        String titleName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        boolean hasLeftButtons = true;
        // The title is compared exactly. Any other title, including an empty one, keeps the
        // buttons.
        if ("系统通知".equals(titleName)||"医药头条".equals(titleName)||"每日药讯".equals(titleName)) {
            hasLeftButtons = false;
        }
        // Forcing null makes getP2pCustomization build a new instance on every call through this
        // method, even when the button flag has not changed since the last call.
        p2pCustomization = null;
        if (!NimUIKit.getAccount().equals(account)) {
            SessionLauncher.startSession(mContext, account, SessionTypeEnum.P2P, getP2pCustomization(hasLeftButtons), anchor);
        } else {
            SessionLauncher.startSession(mContext, account, SessionTypeEnum.P2P, getP2pCustomization(hasLeftButtons), anchor);
        }

    }

    /**
     * Opens a custom one-to-one chat for a user known only by eid. A cached eid-to-account mapping
     * is used directly. Otherwise the account is fetched on an IO thread, saved to ChatDb and used
     * on the main thread. A failed fetch only shows a retry toast, and no chat opens.
     */
    public static void startP2PSessionByEid(final Context context, String eid) {
        mContext = context;
        String account = ChatUserCache.getInstance().getAccountByEid(eid);
        if (TextUtils.isEmpty(account)) {
            final ChatDb db = new ChatDb(context);
            UserApiCalls.fetchAccount(context, eid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<UserSummary>() {
                @Override
                public void onSuccess(UserSummary s) {
                    db.saveUserAcc(s);
                    startP2PSession(context, s.getAccid(), s.getNick());
                }

                @Override
                public void handleError(StatusResult errorTip){
                    Toast.makeText(AppContextHolder.getAppContext(), "请重试！", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            UserSummary summary = ChatUserCache.getInstance().getUserByAccount(account);
            // The nick may be null when the account is known but its summary is not cached. It is
            // passed on as is.
            String nick = summary == null ? null : summary.getNick();
            startP2PSession(context, account, nick);
        }
    }

    /**
     * Resolves the eid to an account in the same way as startP2PSessionByEid, but it only sends
     * the proxy card and phone text and never opens a chat screen.
     */
    public static void startP2PSessionSkuProxy(final Context context, final String phone, String eid,
                                               final SkuProxyMsg skuproxy, final Integer proxyId) {
        mContext = context;
        String account = ChatUserCache.getInstance().getAccountByEid(eid);
        if (TextUtils.isEmpty(account)) {
            final ChatDb db = new ChatDb(context);
            UserApiCalls.fetchAccount(context, eid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<UserSummary>() {
                @Override
                public void onSuccess(UserSummary s) {
                    db.saveUserAcc(s);
                    sendSkuProxy(phone, s.getAccid(), skuproxy, proxyId);
                }

                @Override
                public void handleError(StatusResult errorTip) {
                    Toast.makeText(AppContextHolder.getAppContext(), "请重试！", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            sendSkuProxy(phone, account, skuproxy, proxyId);
        }
    }

    /**
     * Sends two messages to the account: a custom product card built from skuproxy, then a text
     * with the phone number. The text goes out straight after the card without waiting for it, and
     * the card's callbacks are empty, so a failed card does not stop the text.
     */
    public static void sendSkuProxy(String phone, final String account, SkuProxyMsg skuproxy, Integer proxyId) {
        SkuProxyAttachment skuProxyAttachment = new SkuProxyAttachment(skuproxy.getSkuId(), skuproxy.getSkuName(),
                skuproxy.getSkuPic(), skuproxy.getAreas(), skuproxy.getOrder());
        skuProxyAttachment.setShowAvatar(true);
        // The plain string argument is the message content that goes along with the attachment.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "产品", skuProxyAttachment
        );
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
        // The phone is concatenated unchanged, so a null phone becomes the literal text null in
        // the message.
        String text = "电话：" + phone + "，联系时请说明来自医药新势力";
        IMMessage textMsg = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(textMsg, false);
    }

    /**
     * Sends a tender card at most once per account and tender-ID pair, then sends the free text on
     * every call. It opens no chat screen.
     */
    public static void startP2PSessionTend(final Context context, final String tenderTitle, final String eid,
                                           final String tenderContent, final String text, final Integer tenderId) {
        mContext = context;
        String account = ChatUserCache.getInstance().getAccountByEid(eid);
        // Set here because sendTenderMsg's success callback writes to cache, and the lookups below
        // read from it.
        cache = CacheHelper.getInstance(context);
        if (TextUtils.isEmpty(account)) {
            final ChatDb db = new ChatDb(context);
            UserApiCalls.fetchAccount(context, eid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<UserSummary>() {
                @Override
                public void onSuccess(UserSummary s) {
                    db.saveUserAcc(s);
                    // The key is account, underscore, tender ID. For example, account a1 and
                    // tender 7 give a1_7. An empty stored value means the card has not been sent
                    // yet.
                    if (TextUtils.isEmpty(cache.loadTenderSent(s.getAccid() + "_" + tenderId)))
                        sendTenderMsg(s.getAccid(), tenderId, tenderTitle, tenderContent);
                    // The text is sent whether the card was skipped, sent or failed, so every
                    // successful lookup delivers it.
                    IMMessage message = MessageBuilder.createTextMessage(s.getAccid(), SessionTypeEnum.P2P, text);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                }

                @Override
                public void handleError(StatusResult errorTip){
                    Toast.makeText(AppContextHolder.getAppContext(), "请重试！", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            if (TextUtils.isEmpty(cache.loadTenderSent(account + "_" + tenderId))) {
                sendTenderMsg(account, tenderId, tenderTitle, tenderContent);
            }
            IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
    }

    /**
     * Sends the tender card without an avatar. It marks the pair as sent only in the success
     * callback, so after a failed send the next call tries the card again.
     */
    private static void sendTenderMsg(final String account, final Integer tenderId, final String tenderTitle, String tenderContent) {
        TenderAttachment tenderAttachment = new TenderAttachment(tenderId, tenderTitle, tenderContent);
        tenderAttachment.setShowAvatar(false);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "招标", tenderAttachment);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                cache.saveTenderSent(account + "_" + tenderId, account);
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * Records the team ID in the static teamId field. The share result (request code 15), the team
     * popup menu and sendPrivateChatNotification read that field. The overload with an anchor
     * records it as well.
     */
    public static void startTeamSession(final Context context, final String tid) {
        mContext = context;
        teamId = tid;
        // Passes a null anchor, so the team chat opens without targeting a message. All team chats
        // share one customization instance.
        SessionLauncher.startSession(mContext, tid, SessionTypeEnum.Team, getTeamCustomization(), null);
    }

    /**
     * 自定义会话窗口
     *
     * @param context
     * @param account
     * @param nick
     */
    public static void startP2PSession(Context context, String account, String nick) {
        mContext = context;
        // The feedback check runs before the login check below, so it happens even when nothing
        // opens.
        checkFeedback(account);
        // With no logged-in IM account, no chat screen is started.
        if (TextUtils.isEmpty(NimUIKit.getAccount())) {
            return;
        }
        // Both branches request left buttons. A chat with oneself uses myP2pCustomization, whose
        // buttons were fixed on its first build. Any other account uses p2pCustomization.
        if (!NimUIKit.getAccount().equals(account)) {
            SessionLauncher.startCustomSession(mContext, account, nick, SessionTypeEnum.P2P, getP2pCustomization(true));
        } else {
            SessionLauncher.startCustomSession(mContext, account, nick, SessionTypeEnum.P2P, getMyP2pCustomization(true));
        }
    }

    /**
     * 消息转发或定位消息会话窗口（深度定制）
     *
     * @param context
     * @param sessionId
     * @param requestCls
     * @param anchor
     */
    public static void startTeamSession(Context context, String sessionId, Class<? extends Activity> requestCls,
                                        IMMessage anchor) {
        // requestCls and anchor are passed through to SessionLauncher.startTeamSession unchanged.
        mContext = context;
        teamId = sessionId;
        SessionLauncher.startTeamSession(mContext, sessionId, SessionTypeEnum.Team, getTeamCustomization(), requestCls, anchor);
    }

    /**
     * Builds the self-chat customization on first call only. Its result handler reacts to request
     * code 4 and can move the user from this chat into a team chat.
     */
    private static SessionCustomization getMyP2pCustomization(final boolean hasLeftButtons) {
        if (myP2pCustomization == null) {
            myP2pCustomization = new SessionCustomization() {
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerGifAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Request code 4 with RESULT_OK and reason RESULT_EXTRA_REASON_CREATE reads an
                    // ID from RESULET_EXTRA_DATA. It opens that team chat and closes this screen.
                    // A missing reason, an empty ID or any other reason leaves the screen as it
                    // is.
                    if (requestCode == 4) {
                        if (resultCode == Activity.RESULT_OK) {
                            String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                            if (reason == null) {
                                return;
                            }
                            if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                                String account = data.getStringExtra("RESULET_EXTRA_DATA");
                                if (TextUtils.isEmpty(account)) {
                                    return;
                                }
                                startTeamSession(activity, account);
                                activity.finish();
                            }
                        }
                    }
                }
            };
            // The same five actions, in the same order, are given to all three customizations.
            ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
            actions.add(new QuickWordsAction());
            actions.add(new SkuAction());
            actions.add(new ShopAction());
            actions.add(new NickCardAction());
            actions.add(new CollectAction());
            myP2pCustomization.actions = actions;
            myP2pCustomization.withSticker = true;
            // When the flag is false, the buttons field is never assigned, so the chat shows no
            // left option buttons.
            if (hasLeftButtons) {
                ArrayList<SessionCustomization.OptionsButton> leftButtons = new ArrayList<>();
                SessionCustomization.OptionsButton moreMsg = new SessionCustomization.OptionsButton() {
                    @Override
                    public void onClick(Context context, View view, String account) {
                        initPopuptWindow(context, view, account, SessionTypeEnum.P2P);
                    }
                };
                moreMsg.iconId = R.drawable.h_message_btn_more;
                leftButtons.add(moreMsg);
                myP2pCustomization.buttons = leftButtons;
            }
        }
        return myP2pCustomization;
    }

    /**
     * Button flag of the most recent getP2pCustomization call. It is compared on the next call to
     * decide whether the cached instance still matches.
     */
    static boolean lastP2pButtons;

    private static SessionCustomization getP2pCustomization(final boolean hasLeftButtons) {
        // For example, a call with true followed by a call with false rebuilds the instance. Two
        // calls with true reuse it, unless startP2PSession1 has set it to null in between.
        if (p2pCustomization == null || lastP2pButtons != hasLeftButtons) {
            p2pCustomization = new SessionCustomization() {
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerGifAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Hands results straight to the base class, so other-user chats add no result
                    // handling of their own.
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
            };
            ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
            actions.add(new QuickWordsAction());
            actions.add(new SkuAction());
            actions.add(new ShopAction());
            actions.add(new NickCardAction());
            actions.add(new CollectAction());
            p2pCustomization.actions = actions;
            p2pCustomization.withSticker = true;
            if (hasLeftButtons) {
                ArrayList<SessionCustomization.OptionsButton> leftButtons = new ArrayList<SessionCustomization.OptionsButton>();

                SessionCustomization.OptionsButton moreMsg = new SessionCustomization.OptionsButton() {
                    @Override
                    public void onClick(Context context, View view, String account) {
                        initPopuptWindow(context, view, account, SessionTypeEnum.P2P);
                    }
                };

                // Opens the chat-user settings screen, which needs eid, nick and account. On a
                // cache miss these come from a remote fetch by account, which is saved to ChatDb
                // before the screen opens. A failed fetch only shows a retry toast.
                SessionCustomization.OptionsButton userSet = new SessionCustomization.OptionsButton() {
                    @Override
                    public void onClick(final Context context, View view, final String account) {
                        UserSummary summary = ChatUserCache.getInstance().getUserByAccount(account);
                        if (summary == null) {
                            new AuthPrefs(context);
                            final ChatDb db = new ChatDb(context);
                            UserApiCalls.fetchInfo(context, account).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<UserSummary>() {
                                @Override
                                public void onSuccess(UserSummary s) {
                                    db.saveUserAcc(s);
                                    ChatUserSettingActivity.chatUserSettingStartActivity(context, s.getEid(),s.getNick(), account);
                                }

                                @Override
                                public void handleError(StatusResult errorTip){
                                    Toast.makeText(AppContextHolder.getAppContext(), "请重试！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            ChatUserSettingActivity.chatUserSettingStartActivity(context, summary.getEid(),summary.getNick(), account);
                        }
                    }
                };
                userSet.iconId = R.drawable.h_message_btn_user;
                leftButtons.add(userSet);
                p2pCustomization.buttons = leftButtons;
            }
        }
        // Recorded on every call, including calls that reused the cached instance.
        lastP2pButtons = hasLeftButtons;
        return p2pCustomization;
    }

    /**
     * Builds the shared team customization once. Its result handler covers request code 4, where
     * the team was dismissed or left, and request code 15, where a share target was picked from
     * RecentChatSelectActivity.
     */
    private static SessionCustomization getTeamCustomization() {
        if (teamCustomization == null) {
            teamCustomization = new SessionCustomization() {
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerGifAttachment(category, item);
                }

                @Override
                public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
                    Log.i("SessionShare", "data" + data);
                    if (requestCode == 4) {
                        if (resultCode == Activity.RESULT_OK) {
                            String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                            if (reason == null) {
                                return;
                            }
                            // Only these two reasons close the team screen. Any other reason, or a
                            // result that is not OK, leaves it open.
                            boolean shouldFinish = reason.equals("RESULT_EXTRA_REASON_DISMISS")
                                    || reason.equals("RESULT_EXTRA_REASON_QUIT");
                            if (shouldFinish) {
                                activity.finish();
                            }
                        }
                    } else if (requestCode == 15) {
                        // Cancelling the picker can return no data, in which case nothing is
                        // shared.
                        if (data == null) {
                            return;
                        }
                        final String targetId = data.getStringExtra("RESULT_DATA");
                        final String pickType = data.getStringExtra("RESULT_DATA_TYPE");
                        // An empty target ID means no target was picked, so no invite is sent.
                        if (!TextUtils.isEmpty(targetId)) {
                            // Looks up the static teamId, so the invite describes the team last
                            // opened through either startTeamSession overload. It is not taken
                            // from this activity's own session ID.
                            Team team = TeamDataCache.getInstance().getTeamById(teamId);
                            // A cached team is used directly. Otherwise it is fetched, and the
                            // invite is sent only if the fetch succeeds. A failed fetch shows the
                            // invalid-team toast.
                            if (team != null) {
                                sendTeamInvite(targetId, pickType, team);
                            } else {
                                TeamDataCache.getInstance().fetchTeamById(teamId, new SimpleCallback<Team>() {
                                    @Override
                                    public void onResult(boolean success, Team team, int code) {
                                        if (success && team != null) {
                                            sendTeamInvite(targetId, pickType, team);
                                        } else {
                                            Toast.makeText(activity, R.string.team_invalid_tip, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

            };

            ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
            actions.add(new QuickWordsAction());
            actions.add(new SkuAction());
            actions.add(new ShopAction());
            actions.add(new NickCardAction());
            actions.add(new CollectAction());
            teamCustomization.actions = actions;

            // Team chats get one more button, which opens the team popup menu for the current
            // session ID.
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<SessionCustomization.OptionsButton>();
            com.netease.nim.uikit.api.model.session.SessionCustomization.OptionsButton button = new com.netease
                    .nim.uikit.api.model.session.SessionCustomization.OptionsButton() {
                @Override
                public void onClick(final Context context, View view, String sessionId) {
                    initPopuptWindow(context, view, sessionId, SessionTypeEnum.Team);
                }
            };
            button.iconId = R.drawable.h_message_btn_more;
            buttons.add(button);

            teamCustomization.buttons = buttons;
            teamCustomization.withSticker = true;
        }

        return teamCustomization;
    }

    /**
     * Asks for confirmation, then clears the local history for the ID, always as a one-to-one
     * session. The success toast uses mContext rather than the passed context, so a start method
     * must have set mContext first.
     */
    public static void clearMessage(Context context, final String id) {
        EasyAlertDialogHelper.createOkCancelDiolag(context, null,
                "确定要清空吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {

                    @Override
                    public void doOkAction() {
                        NIMClient.getService(MsgService.class).clearChattingHistory(id, SessionTypeEnum.P2P);
                        MessageListPanelHelper.getInstance().notifyClearMessages(id);
                        Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void doCancelAction() {

                    }
                }).show();
    }

    /**
     * Clears the history in the same way as clearMessage but without a dialog or toast. The ID is
     * always treated as a one-to-one session.
     */
    public static void clearMessageWithoutAlert(String id) {
        NIMClient.getService(MsgService.class).clearChattingHistory(id, SessionTypeEnum.P2P);
        MessageListPanelHelper.getInstance().notifyClearMessages(id);
    }

    /**
     * Builds a fresh popup on each click. All popups share the static listener, which acts on the
     * context, session ID and type stored in each item.
     */
    private static void initPopuptWindow(Context context, View v, String account, SessionTypeEnum type) {
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        NIMPopupMenu menu = new NIMPopupMenu(context, items, listener);
        items.clear();
        if (type == SessionTypeEnum.Team) {
            items.addAll(getMoreTeamMenuItems(context, account, type));
        } else {
            items.addAll(getMoreMenuItems(context, account, type));
        }
        // The items were added after the menu was built around the list, so notifyData is called
        // before show to display them.
        menu.notifyData();
        menu.show(v);
    }

    // 右上角点击事件
    private static List<PopupMenuItem> getMoreMenuItems(Context context, String sessionId,
                                                        SessionTypeEnum sessionType) {
        // The one-to-one menu offers message history and user info.
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        items.add(new PopupMenuItem(context, ACTION_HISTORY_QUERY, sessionId, sessionType, AppContextHolder.getAppContext
                ().getString(R.string.message_history_query)));
        items.add(new PopupMenuItem(context, ACTION_USER_INFO, sessionId, sessionType, AppContextHolder.getAppContext().getString(R.string.user_info)));
        return items;
    }

    private static List<PopupMenuItem> getMoreTeamMenuItems(Context context, String sessionId,
                                                        SessionTypeEnum sessionType) {
        // The team menu offers message history and team info, plus sharing unless
        // isActiveTeamCreator is true.
        List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        items.add(new PopupMenuItem(context, ACTION_HISTORY_QUERY, sessionId, sessionType, AppContextHolder.getAppContext
                ().getString(R.string.message_history_query)));
        items.add(new PopupMenuItem(context, ACTION_TEAM_INFO, sessionId, sessionType, AppContextHolder.getAppContext().getString(R.string.team_info)));

        // The creator check uses the static teamId, not the sessionId argument. If teamId is
        // empty, the flag keeps its previous value.
        if (!TextUtils.isEmpty( teamId )) {

            Team team = TeamDataCache.getInstance().getTeamById( teamId );

            if ( team != null ) {
                // The creator account is compared as an exact string against a fixed value.
                if ( team.getCreator().equals( "d6737f16b94811e58c3f525400c29cc2" ) ) {
                    isActiveTeamCreator = true;
                } else {
                    isActiveTeamCreator = false;
                }
            } else {
                // On a cache miss, the fetch answers asynchronously, after this method has
                // returned. The share item below is therefore decided by the previous flag value,
                // and the fetched result only affects the next opening of the menu.
                TeamDataCache.getInstance().fetchTeamById( teamId, new SimpleCallback<Team>() {
                    @Override
                    public void onResult( boolean success, Team team, int code ) {
                        if ( success && team != null ) {
                            if ( team.getCreator().equals( "d6737f16b94811e58c3f525400c29cc2" ) ) {
                                isActiveTeamCreator = true;
                            } else {
                                isActiveTeamCreator = false;
                            }
                        }
                    }
                } );
            }
        }
        // For example, with the flag still false on a first opening, the share item is included.
        if (!isActiveTeamCreator) {
            items.add( new PopupMenuItem( context, ACTION_TEAM_SHARE, sessionId, sessionType, AppContextHolder.getAppContext().getString( R.string.recent_chat_select ) ) );
        }
        return items;
    }

    /**
     * Handles clicks from every popup built by initPopuptWindow. It dispatches on the item's tag.
     */
    private static NIMPopupMenu.MenuItemClickListener listener = new NIMPopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(PopupMenuItem item) {
            int tag = item.getTag();
            switch (tag) {
                case ACTION_HISTORY_QUERY:
                    MessageHistoryActivity.start(item.getContext(), item.getSessionId(), item.getSessionTypeEnum
                            ());
                    break;
                case ACTION_SEARCH_MESSAGE:
                    SearchMessageActivity.start(item.getContext(), item.getSessionId(), item.getSessionTypeEnum
                            ());
                    break;
                // Unlike clearMessage, this clears history using the item's own session type, so
                // team histories can be cleared too.
                case ACTION_CLEAR_MESSAGE:
                    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                        @Override
                        public void doOkAction() {
                            NIMClient.getService(MsgService.class).clearChattingHistory(item.getSessionId(), item
                                    .getSessionTypeEnum());
                            MessageListPanelHelper.getInstance().notifyClearMessages(item.getSessionId());
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    };
                    EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null,
                            "确定要清空吗？", true, listener).show();
                    break;
                case ACTION_USER_INFO:
                    // The user-info lookup uses the session ID as the account. A remote fetch uses
                    // the application context, but the detail screen still opens from the item's
                    // context.
                    UserSummary summary = ChatUserCache.getInstance().getUserByAccount(item.getSessionId());
                    if (summary == null) {
                        Context ctx = AppContextHolder.getAppContext();
                        new AuthPrefs(ctx);
                        final ChatDb db = new ChatDb(ctx);
                        UserApiCalls.fetchInfo(ctx, item.getSessionId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<UserSummary>() {
                            @Override
                            public void onSuccess(UserSummary s) {
                                db.saveUserAcc(s);
                                ChatUserDetailActivity.startChatUserDetailActivity(item.getContext(), s.getEid());
                            }

                            @Override
                            public void handleError(StatusResult errorTip){
                                Toast.makeText(AppContextHolder.getAppContext(), "请重试！", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        ChatUserDetailActivity.startChatUserDetailActivity(item.getContext(),summary.getEid());
                    }
                    break;
                case ACTION_TEAM_INFO:
                    // Only the team cache is consulted, with no remote fetch. An uncached team, or
                    // a team the user is not in, gets the invalid-team toast.
                    Team teamById = TeamDataCache.getInstance().getTeamById( item.getSessionId() );
                    if (teamById == null || !teamById.isMyTeam()) {
                        Toast.makeText(item.getContext(), R.string.team_invalid_tip, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    SessionLauncher.startTeamInfo(item.getContext(), item.getSessionId());
                    break;
                case ACTION_TEAM_SHARE:
                    Team teamById_ = TeamDataCache.getInstance().getTeamById( item.getSessionId() );
                    if (teamById_ == null || !teamById_.isMyTeam()) {
                        Toast.makeText(item.getContext(), R.string.team_invalid_tip, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Request code 15 is the one getTeamCustomization's result handler reads to
                    // send the team invite to the picked target.
                    RecentChatSelectActivity.startActivityForResult(item.getContext(), "EXTRA_FROM_HELPER", 15);
                default:
                    break;
            }
        }
    };

    /**
     * Posts a local tip into the team identified by teamId, saying that the two nicks went to chat
     * privately. The team must already be in TeamDataCache, because its ID is read from the cached
     * Team object.
     */
    public static void sendPrivateChatNotification(String targetNick, String selfNick) {
        String content = selfNick + "和" + targetNick + "私聊去了";
        Team team = TeamDataCache.getInstance().getTeamById(teamId);
        // Capacity 1 fits the single content key. The same text goes into both the content and the
        // remote extension.
        Map<String, Object> extension = new HashMap<>(1);
        extension.put("content", content);
        IMMessage message = MessageBuilder.createTipMessage(team.getId(), SessionTypeEnum.Team);
        message.setContent(content);
        message.setRemoteExtension(extension);
        CustomMessageConfig config = new CustomMessageConfig();
        // The tip adds no unread count and sends no push or push nick.
        config.enableUnreadCount = false;
        config.enablePush = false;
        config.enablePushNick = false;
        message.setConfig(config);
        // The status is marked as success on the message object before it is handed to
        // sendMessage.
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * Sends a team card whose content text is the team's name. For example, if the target type is
     * RESULT_DATA_TYPE_BUDDY, target u1 gets a one-to-one card and a one-to-one chat with u1 opens
     * afterwards. Any other type sends the card into team u1 and opens that team chat.
     */
    private static void sendTeamInvite(String tid, String type, Team team) {
        String content = team.getName();
        TeamAttachment attachment = new TeamAttachment(team.getId(), team.getName(), content);
        final String finalType = type;
        final String finalTid = tid;
        IMMessage message = (type.equals( "RESULT_DATA_TYPE_BUDDY" )) ? MessageBuilder.createCustomMessage( tid, SessionTypeEnum.P2P, "群聊", attachment ) : MessageBuilder.createCustomMessage( tid, SessionTypeEnum.Team, "群聊", attachment );
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Navigation happens only after the send succeeds, and it uses mContext from the
                // last start method. A failure shows a share-failed toast, while an exception is
                // ignored.
                if (finalType.equals( "RESULT_DATA_TYPE_BUDDY" )) {
                    startP2PSession( mContext,finalTid );
                } else {
                    startTeamSession( mContext,finalTid );
                }
            }

            @Override
            public void onFailed(int i) {
                Toast.makeText(AppContextHolder.getAppContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * Reports an account at most once per local calendar day. The first time an account is seen,
     * the date is stored, the account is marked and a report is sent. Later, a report is sent only
     * when the stored date differs from today. For example, opening the same chat twice on one day
     * sends one report, and opening it the next day sends another.
     */
    private static void checkFeedback(String account) {

        // The format uses the device's default locale and time zone, so the day boundary follows
        // local time.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy年MM月dd日" );
        String nDate = sdf.format( new Date( System.currentTimeMillis() ) );
        // initManager is bound to the mContext present on the first call and then reused.
        if ( initManager == null ) {
            initManager = new AppPrefs( mContext );
        }

        // A null or empty session nick means the account has never been recorded.
        if ( initManager.getSessionNick( account ) == null || "".equals( initManager.getSessionNick( account ) ) ) {
            initManager.saveValueForKey( nDate, account );
            initManager.saveSessionNick( account );
            intentService( account );
        } else {
            if ( !nDate.equals( initManager.getPref( account ) ) ) {
                initManager.saveValueForKey( nDate, account );
                intentService( account );
            }
        }
    }

    /**
     * Submits a SkuBack carrying the account, together with the user's auth header and own
     * account, through SkuService.submitProxyFeedback. Both the success and error results are
     * ignored.
     */
    private static void intentService( String account ) {
        SkuBack skuBack = new SkuBack();
        skuBack.setAccid( account );
        RetrofitClient.getInstance().create2( SkuService.class)
                .submitProxyFeedback( AuthPrefs.create( mContext ).getAuthHeader(), skuBack, AuthPrefs.create( mContext ).getAccount() ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(StatusInfo s) {

            }

            @Override
            public void handleError(StatusResult errorTip) {

            }
        });
    }

    /**
     * Builds and sends a product card that includes the sender's eid and nick. Both are empty
     * strings when no signed-in user or eid is stored.
     */
    private static void sendUserSku(final String account, Sku sku, Integer proxyId) {
        AuthPrefs prefs = new AuthPrefs(mContext.getApplicationContext());
        String name = "";
        String userId = "";
        if (prefs.getAuthUser() != null && prefs.getAuthUser().getEid() != null) {
            userId = prefs.getAuthUser().getEid();
            name = prefs.getAuthUser().getNick();
        }
        // authStatus is 2 when the product itself is auth-ok, 1 when only its user has personal
        // auth, and 0 otherwise. For example, a product that is not auth-ok, whose user is
        // personally authenticated, gives 1.
        int authStatus = 0;
        if (sku.isAuthOk()) {
            authStatus = 2;
        } else if (sku.getUser() != null && sku.getUser().isPersonalAuth()) {
            authStatus = 1;
        }
        SkuAttachment CustomAttach = new SkuAttachment(sku.getId(),sku.getName(), sku.getPic(), sku.getSpecs(),sku.getFactory(),sku.getAdva(),sku.getViewNum(),sku.getProxyNum(),proxyId,userId,name,authStatus);
        CustomAttach.setShowAvatar(false);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "产品", CustomAttach);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The card is recorded in cache only on success, under the key account,
                // underscore, SKU ID, with the SKU name as value. This needs cache to have been
                // set by the four-argument startP2PSessionByEid.
                cache.saveSkuSent(account + "_" + sku.getId(), sku.getName());
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * Resolves the eid to an account, sends the product card once per account and SKU pair, and
     * then opens the custom one-to-one chat. The card's own send finishes asynchronously.
     */
    public static void startP2PSessionByEid(final Context context, String eid, Sku sku, Integer proxyId) {
        mContext = context;
        String account = ChatUserCache.getInstance().getAccountByEid(eid);
        cache = CacheHelper.getInstance(context);
        if (TextUtils.isEmpty(account)) {
            final ChatDb db = new ChatDb(context);
            UserApiCalls.fetchAccount(context, eid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingObserver<UserSummary>() {
                @Override
                public void onSuccess(UserSummary s) {
                    db.saveUserAcc(s);
                    // An empty stored value means the card has not been sent. A failed send leaves
                    // it empty, so the next call retries.
                    if (TextUtils.isEmpty(cache.loadSkuSent(s.getAccid() + "_" + sku.getId())))
                        sendUserSku(s.getAccid(), sku, proxyId);
                    startP2PSession(context, s.getAccid(), s.getNick());
                }

                @Override
                public void handleError(StatusResult errorTip){
                    Toast.makeText(AppContextHolder.getAppContext(), "请重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            UserSummary summary = ChatUserCache.getInstance().getUserByAccount(account);
            String nick = summary == null ? null : summary.getNick();
            // On this cached-account path, the SKU key check and the chat opening follow the same
            // rules as in the remote branch.
            if (TextUtils.isEmpty(cache.loadSkuSent(account + "_" + sku.getId())))
                sendUserSku(account, sku, proxyId);
            startP2PSession(context, account, nick);
        }


    }
}
