/*
 * Builds a simple screen in code for one team, whose id arrives in the intent under EXTRA_ID.
 * onCreate reads the team synchronously and, if it is found, shows its name, member count and
 * announcement. A quit button asks the server to leave the team and closes the screen.
 */
package com.melmeria.nmp.chat.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * An advanced team's name, member count and announcement, with "退出群聊".
 */
public class NmpAdvancedTeamInfoActivity extends UI {

    private static final String EXTRA_ID = "EXTRA_ID";

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NmpAdvancedTeamInfoActivity.class);
        intent.putExtra(EXTRA_ID, teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String teamId = getIntent().getStringExtra(EXTRA_ID);
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        // An unknown team leaves the text view empty but still shows the quit button.
        if (team != null) {
            // For example, a team "A" with 5 members and no announcement shows "A(5人)". An
            // announcement, when present, follows on a new line.
            info.setText(team.getName() + "(" + team.getMemberCount() + "人)"
                    + (team.getAnnouncement() == null ? "" : "\n" + team.getAnnouncement()));
        }
        root.addView(info);
        Button quit = new Button(this);
        quit.setText("退出群聊");
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of quitTeam is not awaited; the screen closes straight after the
                // request is made.
                NIMClient.getService(TeamService.class).quitTeam(teamId);
                finish();
            }
        });
        root.addView(quit);
        setContentView(root);
    }
}
