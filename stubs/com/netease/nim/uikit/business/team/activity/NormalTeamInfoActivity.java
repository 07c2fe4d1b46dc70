package com.netease.nim.uikit.business.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.Team;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* A normal team's name and member count. */
public class NormalTeamInfoActivity extends UI {
    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, NormalTeamInfoActivity.class);
        intent.putExtra("EXTRA_ID", tid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Team team = TeamDataCache.getInstance().getTeamById(getIntent().getStringExtra("EXTRA_ID"));
        TextView text = new TextView(this);
        if (team != null) text.setText(team.getName() + "(" + team.getMemberCount() + "人)");
        setContentView(text);
    }
}
