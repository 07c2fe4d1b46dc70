/*
 * Lets the user type a product keyword or pick one from search history, then starts
 * DataMagicActivityNew with it and finishes the host search activity. Setup runs once per view,
 * when the view exists and is visible, and builds a list with a header above the history rows and
 * a clear button below them. Submitting with the label or the Enter key saves the trimmed keyword
 * into a comma-joined history string in shared preferences, most recent first; an empty field
 * calls closeSearch instead. setPendingKeyword and onResume prefill the field.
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

public class ProductSearchFragment extends LazyBaseFragment {

    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.search_edit)
    EditText searchEdit;
    @Bind(R.id.search_list)
    ListView lv;

    private SearchHistoryAdapter historyAdapter;
    /**
     * clearButton and headerLayout come from separately inflated layouts in setupAdapter, not from
     * the binder, so they are null until init has run.
     */
    TextView clearButton;
    LinearLayout headerLayout;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    /**
     * viewCreated and dataLoaded gate lazyLoad. onDestroyView resets both, so init runs again on a
     * recreated view.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    /**
     * A page start is sent only when none is open, and an end only when one is.
     */
    private boolean statsReported = false;

    @Override
    protected void lazyLoad() {
        if (viewCreated && visibleToUser && !dataLoaded) {
            init();
            dataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChanged() {
        if (viewCreated) {
            if (visibleToUser) {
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
    protected int getLayoutId() {
        return R.layout.search_zhongbiao_list;
    }

    public static ProductSearchFragment newInstance() {
        Bundle args = new Bundle();
        ProductSearchFragment fragment = new ProductSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        viewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void init() {
        setupAdapter();
        bindListeners();
    }

    private void bindListeners() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field the label acts as cancel, matching the "取消" (cancel) text
                // the watcher sets; otherwise it searches.
                if (searchEdit.length() == 0) {
                    closeSearch();
                    return;
                }
                // History is saved before the next activity starts and before the host, which must
                // be a DataMagicSearchActivity for the cast to succeed, is finished.
                // DataMagicActivityNew receives the raw, untrimmed text with 2, while history
                // keeps the trimmed form.
                saveHistory("cfda");
                historyAdapter.notifyDataSetChanged();

                DataMagicActivityNew.start(getActivity(), 2, searchEdit.getText().toString(), true);
                clearButton.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                ((DataMagicSearchActivity)getActivity()).finish();
                closeSearch();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder and dialog are made on every tap. The dialog is kept in a field so
                // onDestroyView can cancel it if it is still showing.
                dialogBuilder = DialogBuilder.createBuilder(context);
                dialogBuilder.setTitle("确定删除全部历史记录？");
                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming removes the whole stored history key and empties the adapter,
                        // then hides the header and clear button because no rows remain.
                        SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
                        sp.edit().remove("search_cfda").apply();
                        historyAdapter.clearHistory();
                        historyAdapter.notifyDataSetChanged();

                        clearButton.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.GONE);
                    }
                });

                // Cancel has no action of its own; the dialog just closes.
                dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialog = dialogBuilder.create();
                dialog.show();
            }
        });

        searchEdit.setOnKeyListener(keyListener);

        // Header and footer were added as not selectable, so taps arrive only for history rows,
        // and position minus one indexes the adapter: the first row, position 1, is item 0. The
        // chosen keyword is passed on without being saved again.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                SearchHistoryItem item = (SearchHistoryItem) historyAdapter.getItem(position - 1);
                DataMagicActivityNew.start(getActivity(), 2, item.getKeyword(), true);
                ((DataMagicSearchActivity)getActivity()).finish();
                closeSearch();
            }
        });
    }

    private void setupAdapter() {
        // Both views are inflated without a parent, so their root layout attributes from XML are
        // not applied; they become the list's non-selectable footer and header.
        View search_sku_clear = LayoutInflater.from(context).inflate(R.layout.search_sku_clear, null);
        clearButton = (TextView) search_sku_clear.findViewById(R.id.sku_clear);

        View header = LayoutInflater.from(context).inflate(R.layout.search_sku_header, null);
        headerLayout = (LinearLayout) header.findViewById(R.id.ll_search_sku_header);
        // Header and footer are added before setAdapter, as older ListView versions require.
        lv.addHeaderView(header, null, false);
        lv.addFooterView(search_sku_clear, null, false);
        historyAdapter = new SearchHistoryAdapter(context, "cfda");

        // The header and the clear button are shown only when the adapter already holds rows.
        clearButton.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        headerLayout.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

        lv.setAdapter(historyAdapter);

        // The label starts as "取消" (cancel) for an empty field and "搜索" (search) otherwise, and
        // the watcher below keeps it in step as the text changes.
        if (searchEdit.length() == 0) {
            tvSearch.setText("取消");
        } else {
            tvSearch.setText("搜索");
        }

        searchEdit.setHint(getString(R.string.search_sku_name_only));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEdit.length() == 0) {
                    tvSearch.setText("取消");
                } else {
                    tvSearch.setText("搜索");
                }
            }
        });

        // resetSearch runs after the watcher is attached, so the text it sets also updates the
        // label.
        resetSearch();
    }

    /**
     * Reloads the "cfda" history into the adapter, then fills the field with pendingKeyword or
     * clears it when none is set.
     */
    private void resetSearch() {
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(context, "cfda");
        }
        historyAdapter.loadHistory("cfda");

        searchEdit.setText(CommonUtils.isEmpty(pendingKeyword) ? "" : pendingKeyword);
    }

    private void saveHistory(String type) {
        // Only the "cfda" type reads or writes anything. For any other type, keyword and tmp stay
        // empty and no write happens.
        String keyword = "";
        String tmp = "";

        SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        if ("cfda".equals(type)) {
            keyword = searchEdit.getText().toString().trim();
            // Whitespace-only input passes the callers' length check but is dropped here after
            // trimming.
            if (keyword.length() < 1) {
                return;
            }
            tmp = sp.getString("search_cfda", "");
        }

        // For example, stored "a,b," splits into a and b, because split drops trailing empty
        // strings. Saving b removes it from index 1 and puts it first, giving "b,a,". Only the
        // first match is removed, and the list grows without any limit.
        String[] strArray = tmp.split(",");
        ArrayList arrayList = new ArrayList(Arrays.asList(strArray));
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (keyword.equals(arrayList.get(i))) {
                    arrayList.remove(i);
                    break;
                }
            }

            arrayList.add(0, keyword);
        }

        if (arrayList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arrayList.size(); i++) {
                // Each entry is followed by a comma, including the last one.
                sb.append(arrayList.get(i)).append(",");
            }

            if ("cfda".equals(type)) {
                sp.edit().putString("search_cfda", sb.toString()).apply();
            }
        } else {
            if ("cfda".equals(type)) {
                sp.edit().putString("search_cfda", keyword + ",").apply();
            }
        }
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled, so one Enter press, which also sends ACTION_UP, submits
            // once. Returning false leaves the key event unconsumed for the field's own handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (searchEdit.length() == 0) {
                    closeSearch();
                } else {
                    saveHistory("cfda");

                    historyAdapter.notifyDataSetChanged();

                    DataMagicActivityNew.start(getActivity(), 2, searchEdit.getText().toString(), true);
                    clearButton.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                    ((DataMagicSearchActivity)getActivity()).finish();
                    closeSearch();
                }
            }
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        // A dialog still on screen is cancelled so it doesn't outlive the view it was opened from.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // Resetting these lets lazyLoad run init again for a recreated view, which adds the header
        // and footer to the new list.
        viewCreated = false;
        dataLoaded = false;

        super.onDestroyView();
    }

    private String pendingKeyword;
    /**
     * Keywords that CommonUtils.isEmpty reports as empty are ignored, so an earlier pending
     * keyword is kept.
     */
    public void setPendingKeyword(String keyword) {
        if (!CommonUtils.isEmpty(keyword)) {
            this.pendingKeyword = keyword;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a pending keyword is written back into the field each
        // time, replacing anything typed meanwhile.
        if (!CommonUtils.isEmpty(pendingKeyword)) {
            searchEdit.setText(pendingKeyword);
        }
    }
}
