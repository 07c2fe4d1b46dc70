/*
 * Runs a search screen with four tabs, a text box and a list of past queries, and passes each
 * accepted query to DataMagicActivity.startByType along with the selected tab index. The TextView
 * beside the box also acts as state: it reads 取消 while the box is empty and 搜索 otherwise, and
 * onSearchClicked branches on that label. Every tap or Enter press first fetches the server quota
 * through checkSearchAble. When no quota is left, a share dialog may be offered, and a success
 * event from that share triggers a second server call that can run the search. Accepted queries
 * are stored newest-first in shared preferences as one comma-joined string.
 */
package com.melmeria.nmp.data.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.EditTextWithDel;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.model.SearchLeft;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.home.adapter.SearchHistoryAdapter;
import com.melmeria.nmp.home.model.HomeSearch;
import com.melmeria.nmp.mix.model.ShareInfo;
import com.melmeria.nmp.mix.service.MixApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.network.service.SearchLeftRequests;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataMagicSearchActivity extends ToolBarActivity {
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.et_search)
    EditTextWithDel etSearch;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.lv)
    ListView lv;
    /**
     * Index of the selected tab, in tabTitles order. It is set from the type extra and then by
     * onTabSelected, and is read by startByType and updateSearchHint.
     */
    private Integer searchType = 0;
    private boolean isSearching;
    TextView clearHistoryButton;
    LinearLayout headerLayout;
    private SearchHistoryAdapter searchAdapter;
    /**
     * When true, a FilterState.MarkerF event is posted on the bus before each results screen
     * starts, both from doSearch and from a history tap.
     */
    private boolean isMenuSearch;
    /**
     * Whether the server still allows a query. It starts from the isSearchAble extra, which launch
     * never sets, so it defaults to true, and it is overwritten by every checkSearchAble reply.
     */
    private boolean searchAble;
    /**
     * Created on first need and then reused, so its source tag is set only once.
     */
    private WechatMomentsShareDialog shareDialog;
    /**
     * The tab order fixes what searchType means: position 0 gets its own hint in updateSearchHint,
     * and positions 1 to 3 share another.
     */
    private String[] tabTitles = new String[]{"中标", "医保", "CFDA", "基药"};

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_data_magic_search;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The exit animation is applied after finish so the screen slides out instead of using the
        // default transition.
        overridePendingTransition(0, R.anim.slide_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initTabs and initData, which use the bound views straight away.
        // initTabs runs before initData so the tabs and their listener exist when initData selects
        // one.
        ButterKnife.bind(this);
        initTabs();
        initData();
        bindListeners();
    }

    public void onEventMainThread(TextHolderS.NameLabelPair item) {
        // Only events tagged with the source string that onSearchClicked gives the share dialog
        // are handled; other NameLabelPair events are ignored.
        if (item != null && item.getSecond().equals("WX_SHARE_FROM_DATA_SEARCH")) {
            switch (item.getFirst()) {
                case "success":
                    // After a successful share the server is asked again, and the search runs only
                    // on status 200. The label check in onSearchClicked is not repeated on this
                    // path.
                    SearchLeftRequests.getDataExtra(mContext).compose(new LifecycleTransformers().<SearchLeft>bindUntilDestroy(this))
                            .subscribe(new ErrorHandlingObserver<SearchLeft>() {

                                @Override
                                public void onSuccess(SearchLeft searchLeft) {
                                    if (searchLeft.getStatus() == 200) doSearch();
                                }

                                @Override
                                public void handleError(StatusResult info) {
                                    showRestError(info);
                                }
                            });
                    break;
                // A cancelled share does nothing, so the query stays in the box and no search
                // starts.
                case "cancel":
                    break;
                case "failed":
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败", R.drawable.ic_error_white_24dp, 3000);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on every resume, so returning from the results screen puts the cursor
        // back in the box.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
    }

    private void initData() {
        Intent intent = getIntent();
        searchType = intent.getIntExtra("type", 0);
        // This moves the tab indicator and then selects the tab, so later taps on other tabs fire
        // the listener. The hint is also set below.
        tabLayout.setScrollPosition(searchType, 0, true);
        // getTabAt returns null for an index outside 0 to 3. In that case the first tab stays
        // selected and searchType keeps the raw value, because onTabSelected never runs.
        TabLayout.Tab initialTab = tabLayout.getTabAt(searchType);
        if (initialTab != null) initialTab.select();

        String init_text = intent.getStringExtra("keywords");
        searchAble = intent.getBooleanExtra("isSearchAble", true);
        isMenuSearch = intent.getBooleanExtra("isMenuSearch", false);

        // The view named header holds the clear button and is added below the list; the one named
        // footer holds the history title and is added above it. Both are non-selectable, and the
        // top one shifts every item position by one.
        View header = LayoutInflater.from(mContext).inflate(R.layout.clear_search_history_layout, null);
        clearHistoryButton = (TextView) header.findViewById(R.id.listview_footer_tv1);
        View footer = LayoutInflater.from(mContext).inflate(R.layout.search_history_header, null);
        headerLayout = (LinearLayout) footer.findViewById(R.id.search_history_layout);
        lv.addHeaderView(footer, null, false);
        lv.addFooterView(header, null, false);
        searchAdapter = new SearchHistoryAdapter(mContext, "data_magic");

        // The clear button and the title are shown or hidden together here, and doSearch and the
        // clear dialog later change them the same way.
        clearHistoryButton.setVisibility(searchAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        headerLayout.setVisibility(searchAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

        lv.setAdapter(searchAdapter);

        // A preset keyword fills the box; with no keyword, only the hint is updated for the
        // selected tab.
        if (!"".equals(init_text.toString().trim())) {
            etSearch.setText(init_text);
        } else {
            updateSearchHint();
        }

        // The TextWatcher is attached later in bindListeners, so the label must be set here by
        // hand to match any preset text.
        if (etSearch.length() == 0) {
            tvSearch.setText("取消");
        } else {
            tvSearch.setText("搜索");
        }

        refreshHistory();
    }


    private void bindListeners() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSearchAble();
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定要删除历史记录吗");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Removing the key that saveSearchHistory reads and writes empties the
                        // stored history. The adapter is cleared separately so the list updates
                        // without a reload.
                        DataMagicSearchActivity.this.getSharedPreferences("search_history", MODE_PRIVATE).edit().remove("search_data_magic").apply();
                        searchAdapter.clear();
                        searchAdapter.notifyDataSetChanged();
                        clearHistoryButton.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.GONE);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeping the label in step with the text is what switches onSearchClicked between
                // closing the screen and searching: typing one character turns 取消 into 搜索, and
                // deleting the last one turns it back.
                if (etSearch.length() == 0) {
                    tvSearch.setText("取消");
                } else {
                    tvSearch.setText("搜索");
                }
            }
        });

        etSearch.setOnKeyListener(enterKeyListener);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position counts the header view added in initData, so tapping the first history
                // row gives position 1 and adapter item 0.
                HomeSearch history = (HomeSearch) searchAdapter.getItem(position - 1);
                if (isMenuSearch) {
                    EventBus.getDefault().post(new FilterState.MarkerF());
                }
                // A history tap opens results with isSearching false and the stored text. It skips
                // checkSearchAble and does not reorder the saved history.
                DataMagicActivity.startByType(mContext, searchType, false, history.getContent(), true, true);
                overridePendingTransition(0, R.anim.slide_exit);
                hideKeyboard();
            }
        });
    }

    private void initTabs() {
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // This listener is installed before initData selects the starting tab, so that selection
        // runs onTabSelected for any index but 0, since the first addTab already selected tab 0.
        // Switching tabs re-derives the label and hint but keeps the typed text.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                searchType = tab.getPosition();
                if (etSearch.length() == 0) {
                    tvSearch.setText("取消");
                } else {
                    tvSearch.setText("搜索");
                }
                updateSearchHint();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        //Enter 弹出键盘后回车发送事件
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter triggers a check, so one press asks the server once.
            // false is returned either way, leaving the event to the box's own handling.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                checkSearchAble();
                return false;
            }
            return false;
        }
    };

    private void doSearch() {
        if (isMenuSearch) {
            EventBus.getDefault().post(new FilterState.MarkerF());
        }
        // History is saved before the results screen starts, using the box text; a blank box saves
        // nothing.
        saveSearchHistory("data_magic");
        searchAdapter.notifyDataSetChanged();
        // The label reads 搜索 whenever onSearchClicked calls this, but the share-event path gets
        // here without checking the label, so the flag is derived again.
        isSearching = tvSearch.getText().toString().trim().equals("搜索");
        DataMagicActivity.startByType(mContext, searchType, isSearching, etSearch.getText().toString(), true, true);
        clearHistoryButton.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        overridePendingTransition(0, R.anim.slide_exit);
        hideKeyboard();
    }

    private void onSearchClicked() {
        // The label is compared rather than the text, so the branch follows whatever
        // afterTextChanged, onTabSelected or initData last wrote.
        if (tvSearch.getText().toString().equals("取消")) {
            finish();
            overridePendingTransition(0, R.anim.slide_exit);
            hideKeyboard();
        } else if (searchAble && tvSearch.getText().toString().equals("搜索")) {
            doSearch();
        } else if (!searchAble && tvSearch.getText().toString().equals("搜索")) {
            // With no quota left, the share icon is loaded first, and the share config is
            // requested only once Picasso reports the bitmap loaded. A failed load ends the tap
            // with nothing shown.
            Picasso.with(mContext).load(R.drawable.share_icon).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    RetrofitClient
                            .getInstance()
                            .create2(MixApi.class)
                            .fetchShareConfig(AuthPrefs.create(mContext).getAuthHeader(), 0, AuthPrefs.create(mContext).getAccount())
                            .compose(new LifecycleTransformers().<ShareInfo>bindUntilDestroy(DataMagicSearchActivity.this))
                            .subscribe(new ErrorHandlingObserver<ShareInfo>() {

                                @Override
                                public void onSuccess(ShareInfo info) {
                                    if (info.getStatus() == 200) {
                                        // The reply can arrive after the screen closes, so it is
                                        // dropped when the activity is finishing. It is also
                                        // dropped when checkWechatInstalled returns false.
                                        if (isFinishing()) return;
                                        boolean b1 = AppUtils2.checkWechatInstalled(mContext, true);
                                        if (!b1) return;
                                        if (shareDialog == null) {
                                            shareDialog = new WechatMomentsShareDialog(mContext);
                                            shareDialog.setSource("WX_SHARE_FROM_DATA_SEARCH");
                                        }
                                        // The content is reset from the latest reply on each
                                        // showing, while the dialog and its source tag are reused.
                                        shareDialog.setShareContent(info.getLink(), info.getTitle(), info.getPicture());
                                        shareDialog.show();
                                    }
                                }

                                @Override
                                public void handleError(StatusResult info) {
                                    showRestError(info);
                                }
                            });
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {

                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            });
        }
    }

    private void refreshHistory() {
        if (searchAdapter == null) {
            searchAdapter = new SearchHistoryAdapter(mContext, "data_magic");
        }
        // Reloads the entries stored for data_magic. The null check only matters if this runs
        // before initData creates the adapter.
        searchAdapter.loadHistory("data_magic");
    }

    /**
     * Every search or cancel tap first asks the server for the remaining quota. On error the error
     * is shown and the tap goes no further.
     */
    private void checkSearchAble() {
        SearchLeftRequests.getLimit(mContext).compose(new LifecycleTransformers().<SearchLeft>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SearchLeft>() {

                    @Override
                    public void onSuccess(SearchLeft searchLeft) {
                        // The flag is stored before onSearchClicked reads it, so each tap acts on
                        // the latest server answer instead of the intent extra.
                        searchAble = searchLeft.isQueryaAble();
                        onSearchClicked();
                    }

                    @Override
                    public void handleError(StatusResult info) {
                        showRestError(info);
                    }
                });
    }

    /**
     * isSearchAble is left unset, so the screen starts with searchAble true until the first quota
     * reply.
     */
    public static void launch(Activity activity, String keyword, int type, boolean isMenuSearch) {
        Intent intent = new Intent(activity, DataMagicSearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keywords", keyword);
        intent.putExtra("isMenuSearch", isMenuSearch);
        activity.startActivity(intent);
        // The enter animation is applied to the calling activity right after startActivity.
        activity.overridePendingTransition(R.anim.dialog_enter, 0);
    }

    private void updateSearchHint() {
        // Values outside 0 to 3 match no case and leave the current hint in place.
        switch (searchType) {
            case 0:
                etSearch.setHint(getResources().getString(R.string.activity_zhongbiao_hint_search_text));
                break;
            case 1:
                etSearch.setHint(getResources().getString(R.string.activity_search_hint));
                break;
            case 2:
                etSearch.setHint(getResources().getString(R.string.activity_search_hint));
                break;
            case 3:
                etSearch.setHint(getResources().getString(R.string.activity_search_hint));
                break;
        }
    }

    private void saveSearchHistory(String location) {
        SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
        String text_history = "";
        String text = "";
        if ("data_magic".equals(location)) {
            text = etSearch.getText().toString().trim();

            // Blank input returns before preferences are read or written.
            if (text.length() < 1) {
                return;
            }
            text_history = sp.getString("search_data_magic", "");
        }

        // String.split drops trailing empty strings, so a stored value of "a,b," gives [a, b].
        String[] text_array = text_history.split(",");

        List<String> list = new ArrayList<String>(Arrays.asList(text_array));

        if (list.size() > 0) {
            int i = 0;
            // Only the first match is removed before the text goes to the front. With stored
            // "a,b," and input "b", the list becomes [b, a] and is saved as "b,a,".
            for (i = 0; i < list.size(); i++) {
                if (text.equals(list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, text);
        }

        if (list.size() > 0) {
            // Every entry, including the last, is followed by a comma, which the split discards
            // again on the next read.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }

            if ("data_magic".equals(location)) {
                sp.edit().putString("search_data_magic", sb.toString()).apply();
            }
        } else {
            if ("data_magic".equals(location)) {
                sp.edit().putString("search_data_magic", text + ",").apply();
            }
        }
    }
}
