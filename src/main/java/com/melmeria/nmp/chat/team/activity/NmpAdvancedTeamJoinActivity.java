/*
 * Chooses between opening a team chat and offering to join the team. onCreate reads the team id
 * from the intent and looks the team up. A member is sent straight to the chat, and this screen
 * finishes without showing anything. Otherwise it shows the team name, or the raw id when the team
 * is unknown, with a join button. On success, the button's callback posts a greeting, opens the
 * chat and finishes.
 */
package com.melmeria.nmp.chat.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmeria.nmp.chat.session.SessionHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Random;

/**
 * Join a team by its id: "申请加入" joins, greets the team and opens its chat; a member goes
 * straight to the chat.
 */
public class NmpAdvancedTeamJoinActivity extends UI {

    private static final String EXTRA_ID = "EXTRA_ID";
    /**
     * Pool that sendRandomWords picks from, uniformly at random.
     */
    private static final String[] GREETINGS = {"大家好！", "你好，很高兴加入！", "大家好，请多关照！"};

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NmpAdvancedTeamJoinActivity.class);
        intent.putExtra(EXTRA_ID, teamId);
        context.startActivity(intent);
    }

    /** Sends one of the greetings into the team the user just joined. */
    public static void sendRandomWords(String teamId) {
        // nextInt(3) gives 0, 1 or 2, one index per greeting. A new Random is created on each
        // call.
        String words = GREETINGS[new Random().nextInt(GREETINGS.length)];
        // false is the resend flag, so the greeting goes out as a new message.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team, words), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String teamId = getIntent().getStringExtra(EXTRA_ID);
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        // Checked before any layout is built, so members never see this screen.
        if (team != null && team.isMyTeam()) {
            SessionHelper.startTeamSession(this, teamId);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(team == null ? teamId : team.getName());
        root.addView(name);
        Button join = new Button(this);
        join.setText("申请加入");
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NIMClient.getService(TeamService.class).applyJoinTeam(teamId, null).setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        // Uses the id from the returned team rather than the intent's. The
                        // greeting is sent before the chat opens.
                        sendRandomWords(team.getId());
                        SessionHelper.startTeamSession(NmpAdvancedTeamJoinActivity.this, team.getId());
                        // Finishing removes the join screen, so going back from the chat does not
                        // return here.
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(NmpAdvancedTeamJoinActivity.this, "加入群失败：code=" + code, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(NmpAdvancedTeamJoinActivity.this, "加入群失败：" + exception, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        root.addView(join);
        setContentView(root);
    }
}
