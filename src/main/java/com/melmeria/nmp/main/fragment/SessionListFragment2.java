/*
 * Shows the NIM UI kit's recent-conversation list with a header holding two shortcuts, and
 * supplies the kit's callback. The callback passes unread counts to ReminderManager and the
 * hosting MainActivity. It opens a P2P or team chat when a row is clicked, and it turns custom
 * attachments and tip messages into one-line digests. onCreateView takes the view built by the
 * superclass, finds its list and attaches the header, whose clicks start activities. Row and
 * header clicks both report the visited module through sendJumpPing, which relies on userSession
 * being set in onCreateView before any click arrives.
 */
package com.melmeria.nmp.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ContactActivity;
import com.melmeria.nmp.chat.main.reminder.ReminderManager;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.session.extension.ActiveAttachment;
import com.melmeria.nmp.chat.session.extension.AskDocAttachment;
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
import com.melmeria.nmp.company.activity.CompanyChangesActivity;
import com.melmeria.nmp.main.activity.MainActivity;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SessionListFragment2 extends RecentContactsFragment implements View.OnClickListener {
    private View rootView;
    LinearLayout companyChangesLayout;
    LinearLayout contactLayout;
    private RecyclerViewHeader recyclerViewHeader;
    private RecyclerView recyclerView;
    /**
     * Created in onCreateView; sendJumpPing reads the account and auth header from it, so it stays
     * null until the view exists.
     */
    private AuthPrefs userSession;

    @Override
    protected int getLayoutRes() {
        // Layout handed to the RecentContactsFragment superclass through this hook; onCreateView
        // later looks up list_view in the view the superclass returns.
        return R.layout.fragment_session_list2;
    }

    @Override
    protected void initCallBack() {
        // Keeps a callback that is already assigned, so repeated calls do not replace it.
        if (callback != null) return;
        callback = new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
                // getActivity returns null once the fragment is detached, hence the check; the
                // cast throws ClassCastException if the host is not a MainActivity.
                MainActivity tab = (MainActivity) getActivity();

                if (tab != null) {
                    tab.updateUnreadBadge(unreadCount);
                }
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // The ping is sent before the switch, so it also goes out for session types that
                // open nothing.
                sendJumpPing("客户.消息");
                switch (recent.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    default:
                        break;
                }
            }
            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Checks the custom attachment types in order and returns the first match's label,
                // sometimes built from the attachment's own text; for example an SkuAttachment
                // named X yields "[产品：X]". Types not listed, including the kit's own attachments,
                // fall through to null.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    RTSAttachment rts = (RTSAttachment)attachment;
                    return rts.getContent();
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (attachment instanceof SkuAttachment) {
                    return "[产品："+((SkuAttachment) attachment).getName()+"]";
                } else if(attachment instanceof AskDocAttachment) {
                    return "[文献申请：" + ((AskDocAttachment)attachment).getName() +"]";
                } else if(attachment instanceof SysMsgAttachment) {
                    return "[系统通知：" + ((SysMsgAttachment)attachment).getTitle() +"]";
                } else if(attachment instanceof SysNewsAttachment) {
                    return "[资讯：" + ((SysNewsAttachment)attachment).getTitle() +"]";
                } else if(attachment instanceof NickCardAttachment) {
                    return "[名片：" + ((NickCardAttachment)attachment).getNick() +"]";
                } else if(attachment instanceof ShopAttachment) {
                    return "[店铺：" + ((ShopAttachment)attachment).getName() +"]";
                } else if(attachment instanceof RecruitAttachment) {
                    return "[招聘：" + ((RecruitAttachment)attachment).getTitle() +"]";
                } else if(attachment instanceof NewsAttachment) {
                    return "[资讯：" + ((NewsAttachment)attachment).getTitle() +"]";
                } else if(attachment instanceof TeamAttachment) {
                    return "[邀你加入群聊：" + ((TeamAttachment)attachment).getDesc() +"]";
                } else if(attachment instanceof ActiveAttachment) {
                    return "[活动：" + ((ActiveAttachment)attachment).getTitle() +"]";
                } else if(attachment instanceof ProxyAttachment) {
                    return "[代理商：" + ((ProxyAttachment)attachment).getNick() +"]";
                } else if(attachment instanceof SkuProxyAttachment) {
                    return "[申请代理:" + ((SkuProxyAttachment)attachment).getSkuName() +"]";
                } else if(attachment instanceof StickerGifAttachment) {
                    return "[贴图]";
                } else if(attachment instanceof TenderAttachment) {
                    return "[招标]";
                } else if(attachment instanceof SysSkuApplyAttachment) {
                    return "[系统通知：您有一个新的产品代理申请！]";
                }
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Wraps the latest message's id in a one-element list because the query takes a
                // list of UUIDs; only the first result is used.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    // Returns the value stored under "content" in the message's remote extension.
                    // A missing message, an absent or empty extension, or a missing key all give
                    // null, and a non-String value there throws ClassCastException at the cast.
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }

                return null;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Must be set before any header or row click, since sendJumpPing dereferences it without a
        // null check.
        userSession = new AuthPrefs(getActivity());

        // The header is inflated from its own layout and attached to the list, so the two shortcut
        // views below are found inside the header, not in rootView.
        recyclerViewHeader = RecyclerViewHeader.fromXml(getContext(), R.layout.session_list_header);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewHeader.attachTo(recyclerView);

        companyChangesLayout = (LinearLayout)recyclerViewHeader.findViewById(R.id.company_changes_layout);
        contactLayout = (LinearLayout) recyclerViewHeader.findViewById(R.id.contacts_layout);

        // This fragment handles both header clicks itself and tells them apart by view id in
        // onClick.
        companyChangesLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Each case starts its activity first and then reports the module; ids other than the two
        // header views are ignored.
        switch (view.getId()) {
            case R.id.company_changes_layout:
                startActivity(new Intent(getActivity(), CompanyChangesActivity.class));
                sendJumpPing("客户.消息.企业动态");
                break;
            case R.id.contacts_layout:
                Intent intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
                sendJumpPing("客户.消息.通信录");
                break;
            default:
                break;
        }
    }

    // Reports the visited module to the server in the background.
    private void sendJumpPing(final String module) {
        // With no stored account nothing is reported. The request runs on a new thread so the
        // network call stays off the thread that delivers clicks.
        if(userSession.getAccount() == null)
            return;
        Thread t = new Thread(new Runnable() {
            public void run() {
                String re_url = "https://www.appserver.example/index/api/jump?module="+module+"&mobile="+userSession.getAccount();
                HttpURLConnection conn = null;

                try {
                    URL url = new URL(re_url);
                    conn = (HttpURLConnection) url.openConnection();
                    // A HEAD request carrying the stored auth header; opening and closing the
                    // input stream is what sends it, and the response body is never read.
                    conn.setRequestMethod("HEAD");
                    conn.setRequestProperty("Authorization", userSession.getAuthHeader());
                    conn.setRequestProperty("User-agent", "Mozilla/4.0");
                    conn.getInputStream().close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // conn stays null when the URL or the connection could not be created, so only
                    // an opened connection is disconnected.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        t.start();
    }
}
