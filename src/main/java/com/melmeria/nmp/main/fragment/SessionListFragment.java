package com.melmeria.nmp.main.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.melmeria.nmp.event.MarkerEvent;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.prefs.AppPrefs;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dalvolia.core.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Recent-contacts list that adds header links, an unread badge and digest text for the app's
 * custom attachment types.
 */
public class SessionListFragment extends RecentContactsFragment {

    // view
    private View rootView;

    private View contentView;

    private MainActivity mainActivity;

    private int permissionRequestCode;

    private BaseFragment.PermissionCallback permissionCallback;

    private List<String> grantedPermissions;

    private AppPrefs accountManager;

    private AuthPrefs chatConfigManager;

    // 注册/注销事件订阅
    private void registerEventBus(boolean toRegister) {
        if (toRegister)
            de.greenrobot.event.EventBus.getDefault().register(this);
        else
            de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void initHeaderClicks() {
        LinearLayout htViewToast = contentView.findViewById(R.id.ll_official_toast);

        LinearLayout titleSysMsg = contentView.findViewById(R.id.ll_tab_system);
        titleSysMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactActivity.class));
            }
        });


        htViewToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CompanyChangesActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so the subscription spans the
        // fragment's whole lifetime.
        registerEventBus(true);
    }

    private RecentContactsCallback recentContactsCallback = new RecentContactsCallback() {
        @Override
        public void onRecentContactsLoaded() {
        }

        @Override
        public void onUnreadCountChange(int unreadCount) {
            // The reminder count is always updated, but the badge only while the fragment is
            // attached, since getActivity() is null otherwise.
            ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            MainActivity myo = ((MainActivity) getActivity());
            if (myo != null) {
                myo.updateUnreadBadge(unreadCount);
            }
        }

        @Override
        public void onItemClick(RecentContact recent) {
            // Only P2P and team sessions open a conversation; other session types do nothing.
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
        public String getDigestOfTipMsg(RecentContact recent) {
            String msgId = recent.getRecentMessageId();
            List<String> uuids = new ArrayList<>(1);
            uuids.add(msgId);
            // Synchronous lookup on the calling thread. Returns the extension's "content" value,
            // or null when the message or its extension is missing.
            List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            if (msgs != null && !msgs.isEmpty()) {
                IMMessage msg = msgs.get(0);
                Map<String, Object> content = msg.getRemoteExtension();
                if (content != null && !content.isEmpty()) {
                    return (String) content.get("content");
                }
            }
            return null;
        }

        @Override
        public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
            // The first matching type wins, and unlisted types return null. A SkuAttachment named
            // X yields "[产品：X]".
            if (attachment instanceof GuessAttachment) {
                GuessAttachment guess = (GuessAttachment) attachment;
                return guess.getValue().getDesc();
            } else if (attachment instanceof RTSAttachment) {
                RTSAttachment rtsAttachment = (RTSAttachment) attachment;
                return rtsAttachment.getContent();
            } else if (attachment instanceof StickerAttachment) {
                return "[贴图]";
            } else if (attachment instanceof SnapChatAttachment) {
                return "[阅后即焚]";
            } else if (attachment instanceof SkuAttachment) {
                return "[产品：" + ((SkuAttachment) attachment).getName() + "]";
            } else if (attachment instanceof AskDocAttachment) {
                return "[文献申请：" + ((AskDocAttachment) attachment).getName() + "]";
            } else if (attachment instanceof SysMsgAttachment) {
                return "[系统通知：" + ((SysMsgAttachment) attachment).getTitle() + "]";
            } else if (attachment instanceof SysNewsAttachment) {
                return "[资讯：" + ((SysNewsAttachment) attachment).getTitle() + "]";
            } else if (attachment instanceof NickCardAttachment) {
                return "[名片：" + ((NickCardAttachment) attachment).getNick() + "]";
            } else if (attachment instanceof ShopAttachment) {
                return "[店铺：" + ((ShopAttachment) attachment).getName() + "]";
            } else if (attachment instanceof RecruitAttachment) {
                return "[招聘：" + ((RecruitAttachment) attachment).getTitle() + "]";
            } else if (attachment instanceof NewsAttachment) {
                return "[资讯：" + ((NewsAttachment) attachment).getTitle() + "]";
            } else if (attachment instanceof TeamAttachment) {
                return "[邀你加入群聊：" + ((TeamAttachment) attachment).getDesc() + "]";
            } else if (attachment instanceof ActiveAttachment) {
                return "[活动：" + ((ActiveAttachment) attachment).getTitle() + "]";
            } else if (attachment instanceof ProxyAttachment) {
                return "[代理商：" + ((ProxyAttachment) attachment).getNick() + "]";
            } else if (attachment instanceof SkuProxyAttachment) {
                return "[申请代理:" + ((SkuProxyAttachment) attachment).getSkuName() + "]";
            } else if (attachment instanceof StickerGifAttachment) {
                return "[贴图]";
            } else if (attachment instanceof TenderAttachment) {
                return "[招标]";
            } else if (attachment instanceof SysSkuApplyAttachment) {
                return "[系统通知：您有一个新的产品代理申请！]";
            } else {
                return null;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        mainActivity = ((MainActivity) getActivity());
        RelativeLayout content = rootView.findViewById(R.id.content);
        content.setGravity(Gravity.BOTTOM);
        initHeaderClicks();
        // The callback is set after the base view is created.
        setCallback(recentContactsCallback);
        accountManager = new AppPrefs(getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerEventBus(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (permissionRequestCode != requestCode)
            return;

        // Granted permissions accumulate across requests; the list is never cleared here.
        if (grantedPermissions == null)
            grantedPermissions = new ArrayList<>();

        List<String> permissionsNeverading = new ArrayList<>();
        List<String> permissionsRationaled = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            // Any result other than PERMISSION_DENIED counts as granted.
            if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                grantedPermissions.add(permissions[i]);
            } else {
                // Below Android M a denied permission goes into neither list, so ok can be true
                // even though something was denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, no rationale means the user chose not to be asked again.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        permissionsNeverading.add(permissions[i]);
                    } else {
                        permissionsRationaled.add(permissions[i]);
                    }
                }
            }
        }

        // True only when no denial was recorded in either list.
        boolean ok = permissionsRationaled.size() <= 0 && permissionsNeverading.size() <= 0;
        permissionCallback.onResult(ok, grantedPermissions, permissionsRationaled, permissionsNeverading);
        // Reset after delivery, so a later result carrying the old code is ignored.
        permissionRequestCode = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!chatConfigManager.isLoggedIn() && accountManager.getFirstInApp() == 1) {
        }
    }

    public void onEventMainThread(MarkerEvent prepare) {
    }

}
