/*
 * Connects the NIM SDK to the app once the application starts. setEnabled installs a message
 * filter that can drop team-icon updates and audio/video call messages. It keeps the SDK's
 * status-bar notification texts in step with the device language and subscribes to broadcast
 * messages, which are shown as a toast. The single instance comes from a lazy holder class and
 * reads its context from AppContextHolder, so AppContextHolder.init must run before setEnabled. A
 * boolean field records whether the locale receiver is registered, so disabling it does not
 * unregister twice.
 */
package com.melmeria.nmp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.melmeria.nmp.chat.preferences.UserPreferences;
import com.melmeria.nmp.im.ImHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.Map;

public class BroadcastManager {

    private BroadcastManager() {
    }

    public static BroadcastManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * creates the instance once without explicit locking.
     */
    private static class SingletonHolder {
        static BroadcastManager INSTANCE = new BroadcastManager();
    }

    private final Observer<BroadcastMessage> broadcastObserver = new Observer<BroadcastMessage>() {
        @Override
        public void onEvent(BroadcastMessage message) {
            Toast.makeText(AppContextHolder.getAppContext(), "收到全员广播 ：" + message.getContent(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The same observer field is passed for true and for false, which lets false remove the
     * subscription that true added.
     */
    private void observeBroadcastMessages(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(broadcastObserver, register);
    }

    /**
     * 更新云信SDK状态栏通知内容
     */
    private void updateNimStrings() {
        Context context = AppContextHolder.getAppContext();

        // Each status-bar field is read from a string resource through the application context.
        // Calling this again after a language change therefore picks up the new locale's texts
        // before NIMClient.updateStrings replaces the SDK's set.
        NimStrings strings = new NimStrings();
        strings.status_bar_multi_messages_incoming = context.getString(2131624466);
        strings.status_bar_image_message = context.getString(2131624464);
        strings.status_bar_audio_message = context.getString(2131624460);
        strings.status_bar_custom_message = context.getString(2131624461);
        strings.status_bar_file_message = context.getString(2131624462);
        strings.status_bar_location_message = context.getString(2131624465);
        strings.status_bar_notification_message = context.getString(2131624467);
        strings.status_bar_ticker_text = context.getString(2131624468);
        strings.status_bar_unsupported_message = context.getString(2131624469);
        strings.status_bar_video_message = context.getString(2131624470);
        strings.status_bar_hidden_message_content = context.getString(2131624463);

        NIMClient.updateStrings(strings);
    }

    /**
     * 注册或注销语言切换监听
     */
    private void toggleLocaleListener(boolean enabled) {
        // Enabling refreshes the strings first, so notifications match the current language before
        // any change is broadcast. Disabling is skipped when the receiver was not registered,
        // because unregisterReceiver throws for an unknown receiver.
        if (enabled) {
            updateNimStrings();
            IntentFilter localeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            AppContextHolder.getAppContext().registerReceiver(localeReceiver, localeFilter);
            localeReceiverRegistered = true;
        } else if (localeReceiverRegistered) {
            AppContextHolder.getAppContext().unregisterReceiver(localeReceiver);
            localeReceiverRegistered = false;
        }
    }

    private boolean localeReceiverRegistered;

    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                updateNimStrings();
            }
        }
    };

    private void registerMessageFilter() {
        // 采用IMMessageFilter实现过滤规则，返回true表示忽略该消息
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Filtering applies only while the ignore preference is on and the message has an
                // attachment. A team update is dropped if any updated field is ICON, so an update
                // that changes both the name and the icon is dropped too.
                if (UserPreferences.getMsgIgnore() && message.getAttachment() != null) {
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                        for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                            if (field.getKey() == TeamFieldEnum.ICON) {
                                // 忽略群头像更新的通知
                                return true;
                            }
                        }
                    } else if (message.getAttachment() instanceof AVChatAttachment) {
                        // 忽略音视频通话消息
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * The filter is registered on every call, including setEnabled(false). Only the locale
     * listener and the broadcast observer follow the flag, and ImHelper.init runs in both cases.
     */
    public void setEnabled(boolean isOpenService) {
        // 注册通知消息过滤器
        registerMessageFilter();

        // 注册语言切换监听
        toggleLocaleListener(isOpenService);

        observeBroadcast(isOpenService);

        ImHelper.init();
    }

    private void observeBroadcast(boolean isOpen) {
        observeBroadcastMessages(isOpen);
    }
}
