/*
 * Shows the message history of one session: start packs the account and session type into the
 * intent, and onCreate reads them back, loads the messages and shows them in a RecyclerView that
 * is the whole content view.
 */
package com.melmeria.nmp.chat.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melmeria.nmp.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * A session's message history, shown with the same message view holders as the chat.
 */
public class MessageHistoryActivity extends UI {

    private static final String EXTRA_DATA_ACCOUNT = "EXTRA_DATA_ACCOUNT";
    private static final String EXTRA_DATA_SESSION_TYPE = "EXTRA_DATA_SESSION_TYPE";

    public static void start(Context context, String account, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, MessageHistoryActivity.class);
        intent.putExtra(EXTRA_DATA_ACCOUNT, account);
        // The session type enum is stored as a Serializable extra, which onCreate casts back.
        intent.putExtra(EXTRA_DATA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.message_history_query);
        String account = getIntent().getStringExtra(EXTRA_DATA_ACCOUNT);
        SessionTypeEnum type = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_DATA_SESSION_TYPE);
        // The query returns the list directly, so the adapter is built with all messages at once
        // rather than filled later.
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListBlock(account, type);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The same adapter type as the chat renders each message here.
        list.setAdapter(new BaseMultiItemFetchLoadAdapter(messages));
        setContentView(list);
    }
}
