/*
 * A search screen for yibao keywords that lists saved search history and passes the chosen keyword
 * on to DataMagicActivityNew. As in the list fragment, initViews runs once per created view, the
 * first time the fragment is both created and visible. It adds a header and a clear-all footer to
 * the history list, then wires the listeners. History is written by saveSearchHistory to
 * SharedPreferences file "search_history" under "search_yibao" as a comma-terminated list, newest
 * first, and the clear button removes that key. A submitted text or tapped history row starts
 * DataMagicActivityNew and finishes the host DataMagicSearchActivity. A keyword from setKeyword is
 * kept in pendingKeyword and written into the box on load and on resume.
 */
package com.melmeria.nmp.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.home.SearchHistoryAdapter;
import com.melmeria.nmp.home.SearchHistoryItem;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.LazyBaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class YibaoSearchFragment extends LazyBaseFragment {

    /**
     * onDestroyView clears viewCreated and dataLoaded, so a recreated view is built again by
     * lazyLoad.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean statsReported = false;

    @Bind(R.id.search_list) ListView lv;
    @Bind(R.id.search_edit) EditText searchEdit;
    @Bind(R.id.tv_search) TextView tvSearch;
    /**
     * Not bound by ButterKnife: setupAdapter takes them from the inflated header and footer, so
     * they are null until initViews runs.
     */
    LinearLayout headerLayout;
    TextView clearButton;
    private SearchHistoryAdapter historyAdapter;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Kept so onDestroyView can cancel the confirmation if it is still showing.
     */
    private AlertDialog dialog;

    @Override
    protected void lazyLoad() {
        if (viewCreated && isVisibleToUser && !dataLoaded) {
            initViews();
            dataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChanged() {
        if (viewCreated) {
            if (isVisibleToUser) {
                if (!statsReported) {
                    MobclickAgent.onPageStart(getPageName());
                    statsReported = true;
                }
            } else {
                if (statsReported) {
                    MobclickAgent.onPageEnd(getPageName());
                    statsReported = false;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() { return R.layout.search_zhongbiao_list; }

    public static YibaoSearchFragment newInstance() {
        Bundle args = new Bundle();
        YibaoSearchFragment fragment = new YibaoSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        viewCreated = true;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void initViews() {
        setupAdapter();
        setListeners();
    }

    private void setListeners() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With empty input the label reads cancel, so a tap only closes the host without
                // saving.
                if (searchEdit.length() == 0) {
                    ((DataMagicSearchActivity) getActivity()).finish();
                    hideSoftInput();
                    return;
                }
                // History is saved trimmed but passed on as typed. For example, "  abc " is stored
                // as "abc" and sent as "  abc ".
                saveSearchHistory("yibao");
                historyAdapter.notifyDataSetChanged();
                DataMagicActivityNew.start(getActivity(), 1, searchEdit.getText().toString(), true);
                clearButton.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                ((DataMagicSearchActivity) getActivity()).finish();
                hideSoftInput();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder = DialogBuilder.newBuilder(context);
                dialogBuilder.setTitle("确定删除全部历史记录？");

                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes only the yibao history key; apply writes in the background while
                        // the adapter is emptied in memory at once.
                        getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE)
                                .edit()
                                .remove("search_" + "yibao")
                                .apply();
                        historyAdapter.clearItems();
                        historyAdapter.notifyDataSetChanged();
                        clearButton.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.GONE);
                    }
                });
                // The cancel button does nothing beyond the dialog closing.
                dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog = dialogBuilder.create();
                dialog.show();
            }
        });

        searchEdit.setOnKeyListener(enterKeyListener);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the list header, hence the offset
                SearchHistoryItem item = (SearchHistoryItem) historyAdapter.getItem(position - 1);
                DataMagicActivityNew.start(getActivity(), 1, item.getKeyword(), true);
                ((DataMagicSearchActivity) getActivity()).finish();
                hideSoftInput();
            }
        });
    }

    private void setupAdapter() {
        View clearView = LayoutInflater.from(context).inflate(R.layout.search_sku_clear, null);
        clearButton = (TextView) clearView.findViewById(R.id.sku_clear);

        View headerView = LayoutInflater.from(context).inflate(R.layout.search_sku_header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_search_sku_header);

        // Header and footer are added as not selectable and before setAdapter, so list clicks
        // reach only history rows.
        lv.addHeaderView(headerView, null, false);
        lv.addFooterView(clearView, null, false);

        historyAdapter = new SearchHistoryAdapter(context, "yibao");

        // Visibility follows the adapter's count right after construction, before loadHistory
        // runs.
        clearButton.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        headerLayout.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

        lv.setAdapter(historyAdapter);

        // The label reads cancel ("取消") for empty input and search ("搜索") otherwise; the watcher
        // below keeps that rule as the text changes.
        if (searchEdit.length() == 0) {
            tvSearch.setText("取消");
        } else {
            tvSearch.setText("搜索");
        }
        searchEdit.setHint(getString(R.string.search_sku_name_only));
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (searchEdit.length() == 0) {
                    tvSearch.setText("取消");
                } else {
                    tvSearch.setText("搜索");
                }
            }
        });
        // Runs after the watcher is added, so the text set by loadHistory also updates the label.
        loadHistory();
    }

    private void loadHistory() {
        // setupAdapter has already created the adapter on this path; this covers a call made
        // before it.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(context, "yibao");
        }
        historyAdapter.loadItems("yibao");
        // Puts a pending keyword in the input after loading history, or clears it when there is
        // none.
        searchEdit.setText(CommonUtils.isEmpty(pendingKeyword) ? "" : pendingKeyword);
    }

    /**
     * Only the "yibao" type is handled; any other type writes nothing. Text that trims to empty is
     * not saved.
     */
    private void saveSearchHistory(String type) {
        String history = "";
        String spfileType = "";
        SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        if ("yibao".equals(type)) {
            spfileType = "yibao";
            String str = searchEdit.getText().toString().trim();
            if (str.length() < 1) return;

            history = sp.getString("search_" + spfileType, "");
            // split drops trailing empty strings, so the terminating comma adds no entry. Example:
            // "b,a," gives [b, a], saving "a" gives [a, b], and the value written is "a,b,".
            String[] his = history.split(",");
            ArrayList<String> hisList = new ArrayList<String>(Arrays.asList(his));
            if (hisList.size() > 0) {
                for (int i = 0; i < hisList.size(); i++) {
                    String tmp = hisList.get(i);
                    // The comparison is exact. Only the first equal entry is removed before the
                    // keyword moves to the front.
                    if (str.equals(tmp)) {
                        hisList.remove(i);
                        break;
                    }
                }
                hisList.add(0, str);
            }
            StringBuilder mSBuilder;
            if (hisList.size() > 0) {
                mSBuilder = new StringBuilder();
                for (int j = 0; j < hisList.size(); j++) {
                    mSBuilder.append(hisList.get(j) + ",");
                }
                sp.edit().putString("search_" + spfileType, mSBuilder.toString()).apply();
            } else {
                // Reached when the stored text splits into no entries, as "," does; then the
                // keyword alone is written.
                sp.edit().putString("search_" + spfileType, str + ",").apply();
            }
        }
    }

    /**
     * Action 0 is ACTION_DOWN, so each Enter press acts once. Returning false leaves the key for
     * the EditText too. Enter on empty input only hides the keyboard, unlike a tap on the label.
     */
    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 0) {
                if (searchEdit.length() == 0) {
                    hideSoftInput();
                } else {
                    saveSearchHistory("yibao");
                    historyAdapter.notifyDataSetChanged();
                    DataMagicActivityNew.start(getActivity(), 1, searchEdit.getText().toString(), true);
                    clearButton.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                    ((DataMagicSearchActivity) getActivity()).finish();
                    hideSoftInput();
                }
            }
            return false;
        }
    };


    @Override
    public void onDestroyView() {
        // Cancels a confirmation still on screen so it does not outlast the views its buttons
        // change.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        viewCreated = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    /**
     * Set only by setKeyword with a non-empty value and never cleared here, so it keeps refilling
     * the box on every load and resume.
     */
    private String pendingKeyword;

    public void setKeyword(String keyword) {
        // Keywords that CommonUtils.isEmpty rejects are ignored and the earlier pending keyword
        // stays.
        if (!CommonUtils.isEmpty(keyword)) {
            pendingKeyword = keyword;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the pending keyword on every resume.
        if (!CommonUtils.isEmpty(pendingKeyword))
            searchEdit.setText(pendingKeyword);
    }
}
