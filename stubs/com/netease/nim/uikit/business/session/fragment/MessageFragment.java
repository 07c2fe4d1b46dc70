/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/* A conversation: the message list from the local store, a text input with "send", and the "+" panel of
   the customization's actions. Extras: "account", "type", "customization", "anchor". */
public class MessageFragment extends TFragment implements ModuleProxy {
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    protected Container container;
    private final List<IMMessage> items = new ArrayList<IMMessage>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView messageListView;
    private EditText messageEditText;
    private LinearLayout actionsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // The "anchor" extra is not read, so the list always opens at its end; the kit's fragment
        // reads it to place the list at that message.
        sessionId = args.getString("account");
        sessionType = (SessionTypeEnum) args.getSerializable("type");
        if (sessionType == null) sessionType = SessionTypeEnum.P2P;
        customization = (SessionCustomization) args.getSerializable("customization");
        this.container = new Container(getActivity(), sessionId, sessionType, this);

        // The whole screen is built in code; the kit's fragment inflates a layout and hands the
        // list and input to its own list and input panel classes.
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        messageListView = new RecyclerView(getActivity());
        messageListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseMultiItemFetchLoadAdapter(items);
        messageListView.setAdapter(adapter);
        root.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        actionsLayout = new LinearLayout(getActivity());
        actionsLayout.setVisibility(View.GONE);
        List<BaseAction> actions = customization == null || customization.actions == null ? new ArrayList<BaseAction>() : customization.actions;
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setIndex(i);
            action.setContainer(this.container);
            Button button = new Button(getActivity());
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            actionsLayout.addView(button);
        }
        HorizontalScrollView actionsScroll = new HorizontalScrollView(getActivity());
        actionsScroll.addView(actionsLayout);
        root.addView(actionsScroll);

        LinearLayout inputBar = new LinearLayout(getActivity());
        messageEditText = new EditText(getActivity());
        inputBar.addView(messageEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button more = new Button(getActivity());
        more.setText("+");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsLayout.setVisibility(actionsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        inputBar.addView(more);
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageEditText.getText().toString();
                if (TextUtils.isEmpty(text.trim())) return;
                if (sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) messageEditText.setText("");
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        registerObservers(true);
        loadMessages();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerObservers(false);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(receiveObserver, register);
        observe.observeMsgStatus(statusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, register);
    }

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                if (isMine(m)) {
                    loadMessages();
                    return;
                }
            }
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (isMine(message)) loadMessages();
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            if (sessionId.equals(account)) {
                items.clear();
                refreshMessageList();
            }
        }
    };

    private boolean isMine(IMMessage m) {
        return sessionId.equals(m.getSessionId()) && sessionType == m.getSessionType();
    }

    private void loadMessages() {
        List<IMMessage> all = NIMClient.getService(MsgService.class).queryMessageListBlock(sessionId, sessionType);
        items.clear();
        items.addAll(all);
        refreshMessageList();
        if (!items.isEmpty()) messageListView.scrollToPosition(items.size() - 1);
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    public void refreshMessageList() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Bits 8-15 of the request code name the action that asked (see BaseAction.makeRequestCode);
     * as in the kit's input panel, only a RESULT_OK reaches the action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) & 0xff;
        if (resultCode == android.app.Activity.RESULT_OK && index != 0 && customization != null && customization.actions != null && index <= customization.actions.size()) {
            customization.actions.get(index - 1).onActivityResult(requestCode & 0xff, resultCode, data);
        }
        if (customization != null) customization.onActivityResult(getActivity(), requestCode, resultCode, data);
    }
}
