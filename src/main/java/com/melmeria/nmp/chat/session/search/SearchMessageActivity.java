/*
 * Shows a keyword box above a list and searches one session's message history as the user types.
 * start packs the session id and type into the intent, and onCreate turns them into an empty
 * anchor message and builds the layout in code. Each text change clears the shared results list,
 * bumps searchSeq and issues a search. That search's callback fills the list only if no newer
 * search has started since.
 */
package com.melmeria.nmp.chat.session.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Search a session's messages by keyword; the matches, newest first, as in the chat.
 */
public class SearchMessageActivity extends UI {

    private static final String EXTRA_SESSION_ID = "EXTRA_SESSION_ID";
    private static final String EXTRA_SESSION_TYPE = "EXTRA_SESSION_TYPE";
    /**
     * The limit passed to each search. No further page is requested, so this caps what the list
     * can show.
     */
    private static final int SEARCH_COUNT = 20;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps seeing this same instance.
     */
    private final List<IMMessage> results = new ArrayList<IMMessage>();

    /**
     * Number of the latest search. A callback carrying an older number is dropped, so a slow
     * answer for "ab" cannot overwrite the results for "abc".
     */
    private int searchSeq;

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty message with time 0 serves as the anchor the search runs from.
        final IMMessage anchor = MessageBuilder.createEmptyMessage(getIntent().getStringExtra(EXTRA_SESSION_ID),
                (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE), 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText keyword = new EditText(this);
        root.addView(keyword);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter(results);
        list.setAdapter(adapter);
        // Height 0 with weight 1 makes the list take all the space left under the keyword box.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                results.clear();
                // Incremented even for blank input, so a callback still pending from the previous
                // keyword is discarded once the list has been cleared.
                final int seq = ++searchSeq;
                if (s.toString().trim().length() == 0) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                NIMClient.getService(MsgService.class).searchMessageHistory(s.toString().trim(), null, anchor, SEARCH_COUNT)
                        .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                            @Override
                            public void onResult(int code, List<IMMessage> found, Throwable exception) {
                                if (seq != searchSeq) return;
                                if (found != null) results.addAll(found);
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        setContentView(root);
    }
}
