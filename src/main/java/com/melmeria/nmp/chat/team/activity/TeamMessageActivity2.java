/*
 * Group chat screen built on a base message activity. start() packs the team id, customization,
 * return class and optional anchor message into an intent, and fragment() hands those extras plus
 * the Team session type to a TeamMessageFragment kept in a field. On every resume requestTeamInfo
 * reads the team from the local provider or fetches it, and updateTeamInfo stores it, passes it to
 * the fragment, sets the title and toggles the invalid-team tip. Three observers, registered in
 * onCreate and unregistered in onDestroy, route team changes to updateTeamInfo and member or
 * contact changes to a fragment list refresh. The toolbar menu uses the stored team to open
 * message history or team info.
 */
package com.melmeria.nmp.chat.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.SessionLauncher;
import com.melmeria.nmp.chat.session.activity.MessageHistoryActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群聊界面
 */
public class TeamMessageActivity2 extends BaseMessageActivity {
    private TextView invalidTeamTipText; // 失效状态
    private Toolbar toolbar;
    /**
     * Set only by updateTeamInfo; stays null until the team is read from the provider or fetched,
     * and the observers and menu handlers read it.
     */
    private Team team;
    /**
     * Screen to return to on back press; null means plain back navigation.
     */
    private Class<? extends Activity> backToClass;
    /**
     * Created in fragment() and used by updateTeamInfo and the observers to push the team and
     * refresh the message list.
     */
    private TeamMessageFragment fragment;
    private View invalidTeamTipView;

    public static void start(Context context, String contactId, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        if (anchor != null) {
            // The anchor extra is optional, so it is added only when present.
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, TeamMessageActivity2.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of this screen in the task is
        // brought forward with the activities above it removed, instead of a second chat screen
        // being stacked.
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked; it relies on start() having stored a Class under this key, and is
        // null when the extra is absent.
        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra(
                "backToClass");

        findViews();
        // Must be balanced by the false call in onDestroy, since the same field instances are
        // registered and later removed.
        registerTeamUpdateObserver(true);
        toolbar = (Toolbar) findView(com.melmeria.nmp.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.chat:
                        // Relies on team having been set by updateTeamInfo before the menu is
                        // used.
                        MessageHistoryActivity.start(TeamMessageActivity2.this, team.getId(), SessionTypeEnum.Team);
                        break;
                    case R.id.associate:
                        SessionLauncher.startTeamInfo(TeamMessageActivity2.this, team.getId());
                        break;
                    case R.id.upload:
                        team.getCreator().equals("d6737f16b94811e58c3f525400c29cc2");
                        break;
                }
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.melmeria.nmp.R.menu.menu_group_chat,menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerTeamUpdateObserver(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_team_message_activity_2;
    }

    @Override
    protected void initToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already starts closing this screen; when a return class was given,
        // that screen is then launched with CLEAR_TOP and SINGLE_TOP so the user lands on it
        // rather than whatever lies below.
        super.onBackPressed();
        if (backToClass != null) {
            Intent intent = new Intent();
            intent.setClass(this, backToClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Updates that arrive before the team is first loaded are ignored, because there is no
            // id to match against yet.
            if (team == null) {
                return;
            }

            // Only the entry whose id matches the current team is applied; the loop stops at the
            // first match.
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team t) {
            if (t == null || team == null) {
                return;
            }

            if (t.getId().equals(team.getId())) {
                // A removed team is still passed to updateTeamInfo, so the title and the
                // invalid-team tip are recomputed from its final state.
                updateTeamInfo(t);
            }
        }

    };

    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Member changes can alter names and avatars shown in messages, so the whole list is
            // redrawn.
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {

        }
    };

    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Each contact or blacklist change triggers a full message list redraw.
            fragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            fragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            fragment.refreshMessageList();
        }
    };

    protected void findViews() {
        invalidTeamTipView = findView(R.id.invalid_team_tip);
        invalidTeamTipText = (TextView) findView(R.id.invalid_team_tip_text);
    }

    private void registerTeamUpdateObserver(boolean register) {
        // One flag drives all three registrations, so the three observers are always added or
        // removed together.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    /**
     * Runs on every onResume, so the title and tip are refreshed whenever the screen returns to
     * the foreground.
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        // A locally cached team is used directly; only on a cache miss is a remote fetch made.
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    // A failed fetch or a null result both end in the error toast and the screen
                    // closing.
                    if (success && result != null) {
                        updateTeamInfo(result);
                    } else {
                        onRequestTeamInfoFailed();
                    }
                }
            });
        }
    }

    private void onRequestTeamInfoFailed() {
        Toast.makeText(this, "获取群组信息失败!", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void updateTeamInfo(final Team t) {
        if (t == null) {
            return;
        }
        this.team = t;
        // Depends on fragment() having already created the fragment field.
        fragment.setTeam(team);
        // The title is the team name followed by the member count, for example a team named Dev
        // with 12 members shows Dev(12人).
        setTitle(team == null ? sessionId : team.getName() + "(" + team.getMemberCount() + "人)");
        // Normal teams and advanced teams get different invalid-state wording.
        invalidTeamTipText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.team_invalid_normal_tip : R.string.team_invalid_advanced_tip);
        // The tip is hidden while the current user is still a member and shown otherwise.
        invalidTeamTipView.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestTeamInfo();
    }

    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        // The intent extras from start() (account, customization, backToClass, anchor) become the
        // fragment arguments, with the Team session type added.
        arguments.putSerializable("type", SessionTypeEnum.Team);
         // Kept in a field because updateTeamInfo and the observers call into this fragment later.
         fragment = new TeamMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }


}
