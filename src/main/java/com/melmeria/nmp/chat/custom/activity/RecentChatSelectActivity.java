package com.melmeria.nmp.chat.custom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.SessionInfo;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Pick a recent chat to share into. Started for a share source, the pick is posted as
 * SessionInfo(source, sessionId, type); started for a result ("EXTRA_FROM_HELPER"), it comes back
 * as RESULT_DATA (id) and RESULT_DATA_TYPE (team or buddy).
 */
public class RecentChatSelectActivity extends UI {

    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    private static final String EXTRA_FROM = "EXTRA_FROM";

    public static void activityStart(Context context, String source) {
        Intent intent = new Intent(context, RecentChatSelectActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Context context, String from, int requestCode) {
        Intent intent = new Intent(context, RecentChatSelectActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.recent_chat_select);
        final List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        List<String> names = new ArrayList<String>();
        for (RecentContact recent : recents) {
            names.add(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(recents.get(position));
            }
        });
        setContentView(listView);
    }

    private void onPick(RecentContact recent) {
        if ("EXTRA_FROM_HELPER".equals(getIntent().getStringExtra(EXTRA_FROM))) {
            Intent data = new Intent();
            data.putExtra("RESULT_DATA", recent.getContactId());
            data.putExtra("RESULT_DATA_TYPE", recent.getSessionType() == SessionTypeEnum.Team
                    ? "RESULT_DATA_TYPE_TEAM" : "RESULT_DATA_TYPE_BUDDY");
            setResult(RESULT_OK, data);
        } else {
            EventBus.getDefault().post(new SessionInfo(getIntent().getStringExtra(EXTRA_SOURCE), recent.getContactId(), recent.getSessionType()));
        }
        finish();
    }
}
