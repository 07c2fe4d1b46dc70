/*
 * Shows the user's teams of one type (advanced or normal, picked by an intent extra), opens a
 * team's chat session when its row is tapped, and starts team creation from a contact picker.
 * onCreate builds a ContactDataAdapter over a ContactDataProvider for that type, groups every team
 * row under one group, loads it, and registers an observer that reloads the list whenever teams
 * change. The add button opens the contact selector over the cached friend accounts.
 * onActivityResult then passes the chosen accounts to TeamCreateHelper according to the request
 * code.
 */
package com.melmeria.nmp.chat.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.custom.model.ChatNimUserInfo;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.team.TeamCreateHelper;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ItemTypes;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.LabelHolder;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamListActivity2 extends UI implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra key for the team item type: start writes it, and onCreate reads it, falling
     * back to the advanced type when it is absent.
     */
    private static final String EXTRA_DATA_ITEM_TYPES = "EXTRA_DATA_ITEM_TYPES";

    /**
     * Request codes that onActivityResult uses to decide which kind of team to create from the
     * selector's result.
     */
    private static final int REQUEST_CODE_NORMAL = 1;

    private static final int REQUEST_CODE_ADVANCED = 2;

    /**
     * Reloads the whole list on any team update or removal; adapter is assigned in onCreate before
     * this observer is registered, so the callbacks never see it unset.
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.load(true);
        }

        @Override
        public void onRemoveTeam(Team team) {
            adapter.load(true);
        }
    };

    private ListView lvContacts;
    private ContactDataAdapter adapter;

    private int itemType;

    /**
     * The same observer instance must be passed for both true (subscribe) and false (unsubscribe),
     * which is why it is kept in a field.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
    }

    /**
     * Puts every TEAM item into the single "?" group and returns null for every other item type.
     */
    private static class ContactTypeGroupStrategy extends ContactGroupStrategy {

        ContactTypeGroupStrategy() {
            // Registers the only group key that belongs ever returns, so all team rows end up
            // under it.
            add("?", 0, "");
        }

        @Override
        public String belongs(AbsContactItem item) {
            if (item.getItemType() != ItemTypes.TEAM) {
                return null;
            }
            return "?";
        }
    }

    public static final void start(Context context, int itemTypes) {
        Intent intent = new Intent();
        intent.setClass(context, TeamListActivity2.class);
        intent.putExtra(EXTRA_DATA_ITEM_TYPES, itemTypes);
        context.startActivity(intent);
    }

    /**
     * Canceled results are ignored; both branches read the selected account IDs from the
     * "RESULT_DATA" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_NORMAL) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            // For a normal team, a null or empty selection only shows a toast and no team is
            // created; the advanced branch passes the list on without this check.
            if (selected == null || selected.isEmpty()) {
                Toast.makeText(this, "请选择至少一个联系人！", Toast.LENGTH_SHORT).show();
            } else {
                TeamCreateHelper.createNormalTeam(this, selected, false, null);
            }
        } else if (requestCode == REQUEST_CODE_ADVANCED) {
            final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            TeamCreateHelper.createAdvancedTeam(this, selected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_team:
                // Collects the account of each cached friend so the selector's ContactIdFilter is
                // built from exactly those IDs.
                List<ChatNimUserInfo> chatUserFriendList = ChatUserCache.getInstance().getChatUserFriendList();
                List<String> ids = new ArrayList<>();
                for (ChatNimUserInfo userInfo : chatUserFriendList) {
                    ids.add(userInfo.getAccount());
                }
                ContactSelectActivity.Option advancedOption = TeamHelper.getCreateContactSelectOption(null, 50);
                advancedOption.itemFilter = new ContactIdFilter(ids, false);
                // The selector's result comes back through onActivityResult with
                // REQUEST_CODE_ADVANCED.
                NimUIKit.startContactSelector(this, advancedOption, REQUEST_CODE_ADVANCED);
                break;
            case R.id.title_btn_back:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item type 131074 lists advanced teams, 131073 normal teams
        itemType = getIntent().getIntExtra(EXTRA_DATA_ITEM_TYPES, ItemTypes.TEAMS.ADVANCED_TEAM);
        setContentView(R.layout.activity_team_list2);
        NimToolBarOptions options = new NimToolBarOptions();
        options.titleId = itemType == ItemTypes.TEAMS.ADVANCED_TEAM ? R.string.advanced_team : R.string.normal_team;

        findViewById(R.id.title_btn_back).setOnClickListener(this);
        findViewById(R.id.add_team).setOnClickListener(this);
        lvContacts = (ListView) findViewById(R.id.menu_list_view);
        // The grouping strategy and the provider for itemType together decide which rows the
        // adapter loads and how it sections them.
        ContactGroupStrategy strategy = new ContactTypeGroupStrategy();
        ContactDataProvider provider = new ContactDataProvider(this.itemType);
        // No extra non-data rows are added, and the post-load and pre-ready hooks do nothing.
        adapter = new ContactDataAdapter(this, strategy, provider) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all) {
            }

            @Override
            protected void onPreReady() {
            }
        };
        // View holders are registered only for LABEL and TEAM rows, the two kinds the grouping
        // produces.
        adapter.addViewHolder(ItemTypes.LABEL, LabelHolder.class);
        adapter.addViewHolder(ItemTypes.TEAM, ContactHolder.class);
        lvContacts.setAdapter(adapter);
        lvContacts.setOnItemClickListener(this);
        lvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the soft keyboard.
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A blocking count of teams of the matching type. At zero, a type-specific tip is shown,
        // but the list still loads and the observer still registers. For example, a normal
        // itemType with count 0 shows the normal-team tip.
        int count = NIMClient.getService(TeamService.class).queryTeamCountByTypeBlock(itemType == ItemTypes.TEAMS.ADVANCED_TEAM ? TeamTypeEnum.Advanced : TeamTypeEnum.Normal);
        if (count == 0) {
            if (itemType == ItemTypes.TEAMS.ADVANCED_TEAM) {
                Toast.makeText(this, R.string.advanced_team_no_exist_tip, Toast.LENGTH_SHORT).show();
            } else if (itemType == ItemTypes.TEAMS.NORMAL_TEAM) {
                Toast.makeText(this, R.string.normal_team_no_exist_tip, Toast.LENGTH_SHORT).show();
            }
        }
        adapter.load(true);
        registerTeamUpdateObserver(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so team changes no longer reload this destroyed screen's
        // adapter.
        registerTeamUpdateObserver(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsContactItem item = (AbsContactItem) adapter.getItem(position);
        // Only TEAM rows open a session; label rows fall through, and TEAM items are cast to
        // ContactItem to read the contact ID.
        if (item.getItemType() == ItemTypes.TEAM) {
            ContactItem teamItem = (ContactItem) item;
            SessionHelper.startTeamSession(this, teamItem.getContact().getContactId());
        }
    }
}
