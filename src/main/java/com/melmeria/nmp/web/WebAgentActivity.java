/*
 * Shows a web page for an agent and wires up contact buttons and sharing for it. The agent arrives
 * in the launch extras either as a ProxyTender object, handled at once, or as a nick, in which
 * case ProxyIntentService fetches the detail and the handler's success callback runs the same
 * steps. Both paths fill the inherited nick, avatar and eid, then call setupButtons, initShare and
 * track in that order. initShare ends by loading the page, so the page only loads once the agent
 * is known.
 */
package com.melmeria.nmp.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.event.SkuEvents;
import com.melmeria.nmp.ind.Channel;
import com.melmeria.nmp.proxy.ProxyIntentService;
import com.melmeria.nmp.proxy.ProxyTender;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WebAgentActivity extends WebActivity {
    private AuthSession authSession;
    /**
     * Must be set before setupButtons and initShare run, since both read it; it stays null while
     * the detail request is in flight.
     */
    private ProxyTender proxy;

    @Bind(R.id.btn_proxy_layout)
    LinearLayout btnProxyLayout;

    @Bind(R.id.btn_proxy_phone)
    BootstrapButton btnProxyPhone;

    @Bind(R.id.btn_proxy_msg)
    BootstrapButton btnProxyMsg;

    /**
     * Receives the detail request's reply: success carries a ProxyTender in msg.obj and repeats
     * the direct path in initData, while error carries an ErrorBean that is shown instead.
     */
    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void handleSuccess(Message msg) {
            proxy = (ProxyTender) msg.obj;
            nick = proxy.getNick();
            avatar = proxy.getAvatar();
            eid = proxy.getEid();
            setupButtons();
            initShare();
            track("agent", eid);
        }

        @Override
        public void handleError(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_agent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        authSession = new AuthSession(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new IllegalArgumentException("未传递参数。");
        }
        // The array holds an object type at index 0, which is only logged, and at index 1 either
        // the agent or its nick.
        Object[] params = (Object[]) extras.getSerializable("com.dalvolia.core.extra.WEB_PARAM");
        if (params == null || params.length == 0) {
            throw new IllegalArgumentException("参数错误。");
        }
        Log.i("WebAgentActivity", "from===" + extras.getString("com.dalvolia.core.extra.WEB_FROM") + "===objType==" + (Integer) params[0]);
        if (params[1] instanceof ProxyTender) {
            proxy = (ProxyTender) params[1];
            nick = proxy.getNick();
            avatar = proxy.getAvatar();
            eid = proxy.getEid();
            setupButtons();
            initShare();
            track("agent", eid);
        } else {
            // only the nick was passed, so the agent's details are fetched first
            nick = (String) params[1];
            // Cleared here; checkProxyArea sets it again only when the fetched agent has an area
            // and a proxy type above 0.
            areaShown = false;
            ProxyIntentService.requestDetail(context, nick, new Messenger(handler));
        }
    }

    private void checkProxyArea() {
        // Both conditions must hold; an agent with no area or a proxy type of 0 or less leaves
        // areaShown as it was, and loadInfo is not called.
        if (proxy.getArea() != null && proxy.getProxyType() > 0) {
            areaShown = true;
            loadInfo();
        }
    }

    private void setupButtons() {
        // The contact row is hidden when the logged-in user's nick equals the agent's nick; a
        // logged-out session counts as not self.
        boolean self = authSession.isLogin() ? (authSession.getUser().getNick().equals(nick)) : false;
        btnProxyLayout.setVisibility(self ? View.GONE : View.VISIBLE);
        btnProxyPhone.setText(getString(R.string.call_mobile));
        // The button's brand doubles as state: SECONDARY marks an open mobile number, and the
        // click listener checks it to choose between calling and showing a toast for 3000 ms.
        if (!proxy.isMobileOpen()) {
            btnProxyPhone.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
        } else {
            btnProxyPhone.setBootstrapBrand(DefaultBootstrapBrand.SECONDARY);
        }
        btnProxyMsg.setOnClickListener(clickListener);
        btnProxyPhone.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_proxy_msg:
                    openMessage();
                    break;
                case R.id.btn_proxy_phone:
                    if (btnProxyPhone.getBootstrapBrand() == DefaultBootstrapBrand.SECONDARY) {
                        callPhone(nick);
                    } else {
                        ToastHelper.show(context, getString(R.string.toast_phone_hide), R.drawable.toast_notice, 3000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initShare() {
        EventBus.getDefault().post(new SkuEvents.SkuLoadedEvent(proxy));

        shareDialog = new ShareDialog(context, false);

        // Builds the share description; for example, an agent with no area and one followed
        // channel gives the resident label, "--", " | ", the type name, " | ", the follow label
        // and the channel name with a trailing space.
        StringBuilder builder = new StringBuilder().append(getString(R.string.resident_colon)).append(proxy.getArea() == null ? "--" : proxy.getArea().getName())
                .append(" | ").append(proxy.getProxyTypeName());
        if (proxy.getInds() != null && proxy.getInds().size() > 0) {
            builder.append(" | ").append(getString(R.string.follow_colon));
            List<Channel> inds = proxy.getInds();
            for (int i = 0; i < inds.size(); i++) {
                builder.append(inds.get(i).getName()).append(" ");
            }
        }
        String desc = builder.toString();
        // Without an avatar, the share card falls back to the default agent drawable resource.
        if (proxy.getAvatar() != null) {
            shareDialog.setShareContent("https://www.service.example/user/m/proxy/detail/v2/" + proxy.getEid(), proxy.getAvatar(), proxy.getNick(), desc);
        } else {
            shareDialog.setShareContent("https://www.service.example/user/m/proxy/detail/v2/" + proxy.getEid(), Integer.valueOf(R.drawable.proxy_default), proxy.getNick(), desc);
        }
        shareDialog.setShareType("proxy", proxy.getNick());
        // checkProxyArea runs before loadPage, so any loadInfo it triggers is issued before the
        // page load.
        checkProxyArea();
        loadPage();
    }
}
