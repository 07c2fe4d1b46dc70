/*
 * Lets the user pick contacts, team members or teams and returns the chosen account ids to the
 * caller as a RESULT_DATA string list. Callers pass a SelectOptions object through start. onCreate
 * reads it first, then configures the adapter, list, letter index and buttons from it before the
 * contacts load. In multi mode, taps toggle items in contactAdapter and mirror them in
 * avatarAdapter, whose count drives the confirm button and the horizontal avatar strip; single
 * mode returns on the first contact tapped. The team button opens the UI kit's own selector and
 * relays its result with SELECT_TEAM set.
 */
package com.melmeria.nmp.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.netease.nim.uikit.common.ui.liv.LetterIndexView;
import com.netease.nim.uikit.common.ui.liv.LivIndex;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.contact.core.model.IContact;
import com.netease.nim.uikit.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.contact.core.provider.TeamMemberDataProvider;
import com.netease.nim.uikit.contact.core.query.TextQuery;
import com.netease.nim.uikit.contact.core.viewholder.LabelHolder;
import com.netease.nim.uikit.contact_selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.netease.nim.uikit.contact_selector.adapter.ContactSelectAvatarAdapter;
import com.netease.nim.uikit.contact_selector.viewholder.ContactsMultiSelectHolder;
import com.netease.nim.uikit.contact_selector.viewholder.ContactsSelectHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatSelectActivity extends TActionBarActivity implements SearchView.OnQueryTextListener,View.OnClickListener {
    // 联系人类型
    public enum SelectType {
        BUDDY,
        TEAM_MEMBER,
        TEAM,
    }

    // 选取联系人控制参数
    public static class SelectOptions implements Serializable {
        /**
         * Chooses the data source in setupAdapter; TEAM also hides the select area and the letter
         * index.
         */
        public SelectType type = SelectType.BUDDY;

        /**
         * Read only for TEAM_MEMBER; a null or empty id falls back to the plain contact source.
         */
        public String teamId = null;

        public String title = "联系人选择器";

        public boolean multi = true;

        /**
         * Bounds checked on confirm; loadOptions builds the default tips from these numbers when
         * the tip fields are empty.
         */
        public int minSelectNum = 1;

        public String minSelectedTip = null;

        public int maxSelectNum = 2000;

        public String maxSelectedTip = null;

        public boolean showContactSelectArea = true;

        /**
         * Accounts to preselect; setupButtons marks them in the adapter and restores their
         * avatars.
         */
        public ArrayList<String> alreadySelectedAccounts = null;

        /**
         * The options travel as a serialized extra, so a non-null filter must itself be
         * serializable or writing the intent fails.
         */
        public ContactItemFilter itemFilter = null;

        public ContactItemFilter itemDisableFilter = null;

        /**
         * Also rewritten at run time by the adapter's onPostLoad as results come in.
         */
        public boolean searchVisible = true;

        /**
         * When true the confirm button stays enabled and the count checks on confirm are skipped.
         */
        public boolean allowSelectEmpty = false;
    }

    /**
     * 启动器
     */
    public static void start(Context context, SelectOptions options, int requestCode) {
        // The context is cast to Activity to start for a result, so callers must pass an Activity;
        // loadOptions reads the options back under EXTRA_DATA.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA", options);
        intent.setClass(context, ChatSelectActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * UI
     */
    private TextView teamSelectView;
    private ListView contactList;
    private LivIndex letterIndex;

    private SearchView searchView;
    /**
     * Latest search text; a non-empty value makes a pick clear the search.
     */
    private String query;

    private RelativeLayout ctrlLayout;
    private Button selectButton;
    private GridView selectAreaGrid;
    private HorizontalScrollView selectAreaScroll;

    /**
     * 数据
     */
    private ContactSelectAdapter contactAdapter;
    private ContactSelectAvatarAdapter avatarAdapter;
    private SelectOptions options;

    @Override
    public void onBackPressed() {
        // Back clears and collapses the search, hides the keyboard and closes without setting a
        // result.
        searchView.setQuery("", true);
        searchView.setIconified(true);
        showKeyboard(false);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contacts_search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // 点击返回箭头关闭搜索，同时也关闭activity
                finish();
                return false;
            }
        });
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // By this point options is loaded, and onPostLoad may already have changed searchVisible.
        searchView.setVisibility(options.searchVisible ? View.VISIBLE : View.GONE);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().setElevation(0f);
        }

        // loadOptions must run before setupAdapter and the later steps, which all read options;
        // loadContacts comes last so the adapter, list and buttons are fully set up before loading
        // starts.
        setContentView(R.layout.activity_chat_select);
        setupTeamButton();
        loadOptions();
        setupAdapter();
        setupList();
        setupButtons();
        loadContacts();
    }

    private void setupTeamButton(){
        teamSelectView =(TextView)findViewById(R.id.tv_team_select);
        teamSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the UI kit's selector for a single team; its answer comes back in
                // onActivityResult under request code 0x10.
                ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                option.multi = false;
                option.type = ContactSelectActivity.ContactSelectType.TEAM;
                ContactSelectActivity.startActivityForResult(ChatSelectActivity.this, option, 0x10);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the team selector's answer is handled; whenever it returns data, whatever the
        // result code, the list is passed on to this screen's caller with SELECT_TEAM true and the
        // screen closes.
        if (data != null && requestCode == 0x10) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");

            Intent intent = new Intent();
            intent.putStringArrayListExtra("RESULT_DATA", selected);
            intent.putExtra("SELECT_TEAM", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void loadOptions() {
        options = (SelectOptions) getIntent().getSerializableExtra("EXTRA_DATA");

        // default vars
        if (TextUtils.isEmpty(options.maxSelectedTip)) {
            // Missing tips are built from the bounds, e.g. the default maxSelectNum of 2000 gives
            // a tip containing 2000.
            options.maxSelectedTip = "最多选择" + options.maxSelectNum + "人";
        }

        if (TextUtils.isEmpty(options.minSelectedTip)) {
            options.minSelectedTip = "至少选择" + options.minSelectNum + "人";
        }

        setTitle(options.title);
    }

    private void setupAdapter() {
        final ContactDataProvider dataProvider;
        // Source numbers are passed as given: team members need a non-empty teamId, TEAM uses
        // source 2 and turns off the select area, and every other case uses source 1.
        if (options.type == SelectType.TEAM_MEMBER && !TextUtils.isEmpty(options.teamId)) {
            // 选择群成员或群管理员
            dataProvider = new TeamMemberProvider(options.teamId, 3);
        } else if (options.type == SelectType.TEAM) {
            // 群
            options.showContactSelectArea = false;
            dataProvider = new ContactDataProvider(2);
        } else {
            dataProvider = new ContactDataProvider(1);
        }

        contactAdapter = new ContactSelectAdapter(this, new DefaultGroupStrategy(), dataProvider) {
            boolean emptyQueryLoaded = false; // 空查询加载结果为空时置为 true

            @Override
            protected List<AbsContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean empty, String query, boolean byAsyncQuery) {
                // A non-empty result always shows search. Once an empty query returns nothing,
                // emptyQueryLoaded stays true for the adapter's life, so every later empty result
                // hides search. An empty result for typed text before that keeps search visible so
                // the text can be edited.
                if (empty) {
                    if (TextUtils.isEmpty(query)) {
                        emptyQueryLoaded = true;
                    }
                    if (!emptyQueryLoaded && !TextUtils.isEmpty(query)) {
                        setSearchVisible(true);
                    } else {
                        setSearchVisible(false);
                    }
                } else {
                    setSearchVisible(true);
                }
            }

            // Writes through to options so a menu created later picks up the same visibility.
            private void setSearchVisible(boolean visible) {
                // adjust visibility
                ChatSelectActivity.this.options.searchVisible = visible;
                if (ChatSelectActivity.this.searchView != null) {
                    ChatSelectActivity.this.searchView.setVisibility(options.searchVisible ? View.VISIBLE : View.GONE);
                }
            }
        };

        Class holderType;
        if (options.multi) {
            holderType = ContactsMultiSelectHolder.class;
        } else {
            holderType = ContactsSelectHolder.class;
        }

        // Item type -1 gets label rows; types 1, 2 and 3 all use the holder chosen above for multi
        // or single mode.
        contactAdapter.addViewHolder(-1, LabelHolder.class);
        contactAdapter.addViewHolder(1, holderType);
        contactAdapter.addViewHolder(3, holderType);
        contactAdapter.addViewHolder(2, holderType);
        // Both filters come straight from options and may be null.
        contactAdapter.setFilter(options.itemFilter);
        contactAdapter.setDisableFilter(options.itemDisableFilter);
        avatarAdapter = new ContactSelectAvatarAdapter(this);
    }

    private void setupList() {
        contactList = (ListView) findView(R.id.contact_list_view);
        contactList.setAdapter(contactAdapter);
        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift list positions, so the position is made adapter-relative
                // before lookup.
                position = position - contactList.getHeaderViewsCount();
                AbsContactItem item = (AbsContactItem) contactAdapter.getItem(position);

                if (item == null) {
                    return;
                }

                if (options.multi) {
                    if (contactAdapter.isEnabled(position)) {
                        IContact contact = null;
                        if (item instanceof ContactItem) {
                            contact = ((ContactItem) item).getContact();
                        }

                        if (!contactAdapter.isSelected(position)) {
                            // A pick is allowed while the avatar count is at most maxSelectNum;
                            // otherwise the max tip shows for three seconds and nothing is
                            // selected.
                            if (avatarAdapter.getCount() <= options.maxSelectNum) {
                                contactAdapter.selectItem(position);
                                if (contact != null) {
                                    avatarAdapter.addContact(contact);
                                }
                            } else {
                                ToastHelper.show(ChatSelectActivity.this,options.maxSelectedTip,R.drawable.toast_notice,3000);
                            }


                            // After a pick made while searching, the search is cleared and
                            // collapsed; the empty query then reloads the full list through
                            // onQueryTextChange.
                            if(!TextUtils.isEmpty(query) && searchView != null) {
                                searchView.setQuery("",true);
                                searchView.setIconified(true);
                                showKeyboard(false);
                            }
                        } else {
                            // Tapping a selected item deselects it and drops its avatar when it
                            // has a contact.
                            contactAdapter.cancelItem(position);
                            if (contact != null) {
                                avatarAdapter.removeContact(contact);
                            }
                        }

                        refreshSelection();
                    }
                } else {
                    // Single mode returns the tapped contact's id at once; non-contact rows only
                    // refresh.
                    if (item instanceof ContactItem) {
                        IContact contact = ((ContactItem) item).getContact();
                        ArrayList<String> selected = new ArrayList<>();
                        selected.add(contact.getContactId());

                        finishWithResult(selected);
                    }
                    refreshSelection();
                }
            }
        });

        // index init
        TextView tvHit = (TextView) findViewById(R.id.tv_hit_letter);
        LetterIndexView indexView = (LetterIndexView) findViewById(R.id.liv_index);
        indexView.setLetters(getResources().getStringArray(R.array.letter_list2));
        ImageView ivHit = (ImageView) findViewById(R.id.img_hit_letter);

        // Teams get no letter index; other types build one tied to the list and show it.
        if (options.type != SelectType.TEAM) {
            letterIndex = contactAdapter.createLivIndex(contactList, indexView, tvHit, ivHit);
            letterIndex.show();
        } else {
            indexView.setVisibility(View.GONE);
        }
    }

    private void setupButtons() {
        selectButton = (Button) findViewById(R.id.btnSelect);
        // Without allowSelectEmpty the button starts disabled until refreshSelection enables it.
        if(!options.allowSelectEmpty){
            selectButton.setEnabled(false);
        }else{
            selectButton.setEnabled(true);
        }

        selectButton.setOnClickListener(this);

        ctrlLayout = (RelativeLayout) findViewById(R.id.rlCtrl);
        selectAreaScroll = (HorizontalScrollView) findViewById(R.id.contact_select_area);

        // The control bar exists only in multi mode; a cleared showContactSelectArea, as
        // setupAdapter sets for TEAM, hides the avatar strip and the confirm button inside it.
        if (options.multi) {
            ctrlLayout.setVisibility(View.VISIBLE);
            if (options.showContactSelectArea) {
                selectAreaScroll.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.VISIBLE);
            } else {
                selectAreaScroll.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
            }
            selectButton.setText(buildConfirmText(0));
        } else {
            ctrlLayout.setVisibility(View.GONE);
        }

        selectAreaGrid = (GridView) findViewById(R.id.contact_select_area_grid);
        selectAreaGrid.setAdapter(avatarAdapter);
        updateSelectArea();
        selectAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an avatar removes it and deselects the matching list item; positions
                // whose item is null are ignored.
                try {
                    if (avatarAdapter.getItem(position) != null) {
                        IContact contact = avatarAdapter.remove(position);
                        if (contact != null) {
                            contactAdapter.cancelItem(contact);
                        }

                        refreshSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        List<String> selected = options.alreadySelectedAccounts;
        // Preselected accounts are marked in the adapter, then the avatar strip is rebuilt from
        // the adapter's selected items.
        if (selected != null && !selected.isEmpty()) {
            contactAdapter.setAlreadySelectedAccounts(selected);
            // recover avatar list
            List<ContactItem> items = contactAdapter.getSelectedItem();
            for (ContactItem item : items) {
                avatarAdapter.addContact(item.getContact());
            }
            refreshSelection();
        }

    }

    private void loadContacts() {
        contactAdapter.load(true);
    }

    private void refreshSelection() {
        // Redraws the list and, in multi mode, updates the button and strip from the avatar count.
        contactAdapter.notifyDataSetChanged();

        if (options.multi) {
            int selectCount = avatarAdapter.getCount();

            if(!options.allowSelectEmpty) {
                // The button needs an avatar count above one unless empty selection is allowed.
                selectButton.setEnabled(selectCount > 1);
            } else {
                selectButton.setEnabled(true);
            }

            selectButton.setText(buildConfirmText(selectCount));

            updateSelectArea();
        }
    }

    private void updateSelectArea() {
        // Each avatar column is 46dp; e.g. at density 2.0 that is 92px, so three avatars make a
        // grid 276px wide and 92px tall.
        int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources()
                .getDisplayMetrics()));
        ViewGroup.LayoutParams lp = selectAreaGrid.getLayoutParams();
        lp.width = width * avatarAdapter.getCount();
        lp.height = width;
        selectAreaGrid.setLayoutParams(lp);

        selectAreaGrid.setNumColumns(avatarAdapter.getCount());
        final int scrollX = lp.width;
        final int scrollY = lp.height;
        try {

            // The scroll is posted so it runs after the new layout params apply, moving the strip
            // to its right end.
            Handler h = new Handler();
            h.post(new Runnable() {

                public void run() {
                    selectAreaScroll.scrollTo(scrollX, scrollY);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        avatarAdapter.notifyDataSetChanged();
    }

    private String buildConfirmText(int selectCount) {
        // The label shows the avatar count minus one, never below zero: counts 0 and 1 both read
        // (0), a count of 3 reads (2).
        return getString(R.string.ok)+" ("+(selectCount < 1 ? 0 : (selectCount - 1))+")";
    }

    @Override
    public void onClick(View buttonView) {
        switch (buttonView.getId()) {
            case R.id.btnSelect:
                List<IContact> members = avatarAdapter.getSelectedContacts();
                // Bounds are checked against the selected contacts unless allowSelectEmpty is set;
                // a failed check shows a tip and keeps the screen open.
                if (!options.allowSelectEmpty && !checkSelectionCount(members.size())) {
                    return;
                }

                ArrayList<String> selected = new ArrayList<>();
                for (IContact c : members) {
                    selected.add(c.getContactId());
                }
                finishWithResult(selected);
                break;
        }
    }

    /**
     * The minimum is checked first; with min 1 and max 2000, a count of 0 fails with the min tip,
     * 2001 with the max tip, and 1 to 2000 pass.
     */
    private boolean checkSelectionCount(int count) {
        boolean result = true;
        if (options.minSelectNum > count) {
            result = showCountTip(true);
        } else if (options.maxSelectNum < count) {
            result = showCountTip(false);
        }

        return result;
    }

    /**
     * Returns false in both cases, so any tip shown also blocks the confirm.
     */
    private boolean showCountTip(boolean small) {
        if (small) {
            ToastHelper.show(ChatSelectActivity.this,options.minSelectedTip,R.drawable.toast_notice,3000);
        } else {
            ToastHelper.show(ChatSelectActivity.this,options.maxSelectedTip,R.drawable.toast_notice,3000);
        }

        return false;
    }

    public void finishWithResult(ArrayList<String> selected) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("RESULT_DATA", selected);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String queryText) {
        this.query = queryText;
        // An empty query reloads the full list; any other text runs an adapter query.
        if (TextUtils.isEmpty(queryText)) {
            contactAdapter.load(true);
        } else {
            contactAdapter.query(queryText);
        }

        return true;
    }

    @Override
    public void finish() {
        showKeyboard(false);
        super.finish();
    }

    /**
     * Supplies team members of teamId for any query, using TeamMemberDataProvider instead of the
     * inherited lookup.
     */
    private class TeamMemberProvider extends ContactDataProvider {
        private String teamId;

        public TeamMemberProvider(String teamId, int... dataSources) {
            super(dataSources);
            this.teamId = teamId;
        }

        @Override
        public List<AbsContactItem> provide(TextQuery query) {
            return TeamMemberDataProvider.provide(query, teamId);
        }
    }

    private static class DefaultGroupStrategy extends ContactGroupStrategy {

        /**
         * Adds a '?' group ordered at -1 ahead of the groups addABC adds from 0.
         */
        public DefaultGroupStrategy() {
            add("?", -1, "");
            addABC(0);
        }
    }
}
