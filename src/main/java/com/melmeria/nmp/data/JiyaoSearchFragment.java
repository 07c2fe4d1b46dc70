/*
 * Shows the stored jiyao search history under an input box and turns a search into a jump to
 * DataMagicActivityNew with 3 and the keyword. Setup runs once per created view through lazyLoad
 * and wraps the history list in an inflated header and a clear-all footer. Submitting through the
 * label or Enter saves the query, starts DataMagicActivityNew and finishes the host
 * DataMagicSearchActivity; tapping a history row does the same without saving. History is kept in
 * shared preferences "search_history" under key "search_jiyao" as a comma-joined list, newest
 * first, written by saveSearchHistory and removed by the clear action.
 */
package com.melmeria.nmp.data;

import android.app.AlertDialog;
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

public class JiyaoSearchFragment extends LazyBaseFragment {
    @Bind(R.id.search_list)
    ListView listView;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.search_edit)
    EditText searchEdit;

    /**
     * Inflated in initViews rather than bound by ButterKnife, so both are null until setup has
     * run.
     */
    LinearLayout skuHeaderLayout;
    TextView skuClearView;

    private SearchHistoryAdapter adapter;
    /**
     * Set only through setKeyword, which ignores empty values, so an empty keyword never replaces
     * an earlier one.
     */
    private String keyword;
    /**
     * Same once-per-view gating as the list fragment; onDestroyView clears viewCreated and
     * dataLoaded so a new view is set up again.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean trackingStarted = false;

    @Override
    protected void lazyLoad() {
        if (viewCreated && userVisible && !dataLoaded) {
            setup();
            dataLoaded = true;
        }
    }

    @Override
    protected void onVisibilityChanged() {
        if (viewCreated) {
            if (userVisible) {
                if (!trackingStarted) {
                    MobclickAgent.onPageStart(getPageName());
                    trackingStarted = true;
                }
            } else {
                if (trackingStarted) {
                    MobclickAgent.onPageEnd(getPageName());
                    trackingStarted = false;
                }
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_zhongbiao_list;
    }

    public static JiyaoSearchFragment newInstance() {
        Bundle args = new Bundle();
        JiyaoSearchFragment fragment = new JiyaoSearchFragment();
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

    private void setup() {
        // initViews must come first, because setListeners uses skuClearView, skuHeaderLayout and
        // the adapter it creates.
        initViews();
        setListeners();
    }

    private void setListeners() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box the label shows the cancel text, so a tap just closes the
                // search screen without saving anything.
                if (searchEdit.length() == 0) {
                    ((DataMagicSearchActivity) getActivity()).finish();
                    hideKeyboard();
                    return;
                }
                saveSearchHistory("jiyao");
                adapter.notifyDataSetChanged();
                DataMagicActivityNew.start(getActivity(), 3, searchEdit.getText().toString(), true);
                // Header and clear footer are shown because the history now has at least one
                // entry.
                skuClearView.setVisibility(View.VISIBLE);
                skuHeaderLayout.setVisibility(View.VISIBLE);
                ((DataMagicSearchActivity) getActivity()).finish();
                hideKeyboard();
            }
        });

        skuClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder = DialogBuilder.newBuilder(context);
                dialogBuilder.setTitle("确定删除全部历史记录？");
                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the key drops the stored history; the adapter and both views
                        // are then emptied to match.
                        getActivity().getSharedPreferences("search_history", android.content.Context.MODE_PRIVATE)
                                .edit().remove("search_jiyao").apply();
                        adapter.clearHistory();
                        adapter.notifyDataSetChanged();
                        skuClearView.setVisibility(View.GONE);
                        skuHeaderLayout.setVisibility(View.GONE);
                    }
                });
                // The negative button only dismisses the dialog.
                dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Kept in a field so onDestroyView can cancel it while it is still showing.
                dialog = dialogBuilder.create();
                dialog.show();
            }
        });

        searchEdit.setOnKeyListener(keyListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the header view added in initViews occupies list position
                // 0.
                SearchHistoryItem item = (SearchHistoryItem) adapter.getItem(position - 1);
                // A history row opens the results directly and is not saved again.
                DataMagicActivityNew.start(getActivity(), 3, item.getKeyword(), true);
                ((DataMagicSearchActivity) getActivity()).finish();
                hideKeyboard();
            }
        });
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts on key down only, so one Enter press runs one search; returning false lets the
            // EditText still handle the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (searchEdit.length() == 0) { //如果字符串长度为0，点击回车关闭输入法
                    hideKeyboard();
                } else {
                    saveSearchHistory("jiyao");
                    adapter.notifyDataSetChanged();
                    DataMagicActivityNew.start(getActivity(), 3, searchEdit.getText().toString(), true);
                    skuClearView.setVisibility(View.VISIBLE);
                    skuHeaderLayout.setVisibility(View.VISIBLE);
                    ((DataMagicSearchActivity) getActivity()).finish();
                    hideKeyboard();
                }
            }
            return false;
        }
    };

    private void initViews() {

        View footerView = LayoutInflater.from(context).inflate(R.layout.search_sku_clear, null);
        skuClearView = (TextView) footerView.findViewById(R.id.sku_clear);
        View headerView = LayoutInflater.from(context).inflate(R.layout.search_sku_header, null);
        skuHeaderLayout = (LinearLayout) headerView.findViewById(R.id.ll_search_sku_header);
        // Both are added as non-selectable, so taps on the header or the clear footer never reach
        // the item click listener and its position - 1 lookup.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        adapter = new SearchHistoryAdapter(context, "jiyao");

        // Header and clear link are shown only when history exists; a count of 0 hides both.
        skuClearView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        skuHeaderLayout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        listView.setAdapter(adapter);

        // Sets the label to match the starting text; the watcher below keeps it in step with every
        // later edit.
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

        // Runs after the watcher is attached, so the setText in refreshAdapter also updates the
        // label.
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new SearchHistoryAdapter(context, "jiyao");
        }
        adapter.loadHistory("jiyao");
        // Puts a non-empty keyword in the input after setup, or clears it when there is none.
        searchEdit.setText(CommonUtils.isEmpty(keyword) ? "" : keyword);
    }

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    /**
     * Moves the trimmed input to the front of the comma-separated history, removing an earlier
     * equal entry. Example: stored "a,b," splits into [a, b], because String.split drops the
     * trailing empty part; saving "b" removes index 1 and inserts it at 0, writing "b,a,".
     */
    private void saveSearchHistory(String from) {

        String oriHistory = "";
        String tempHistory = "";
        SharedPreferences prefs = getActivity().getSharedPreferences("search_history", android.content.Context.MODE_PRIVATE);

        //获取字符串
        if ("jiyao".equals(from)) {
            tempHistory = searchEdit.getText().toString().trim();
            // Blank input, after trimming, leaves the stored history unchanged.
            if (tempHistory.length() < 1) return;
            oriHistory = prefs.getString("search_jiyao", "");
        }

        String[] tmp = oriHistory.split(",");
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmp));

        if (history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                // Only the first equal entry is removed, then the loop stops.
                if (tempHistory.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, tempHistory);//前面追加

        }

        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < history.size(); i++) {
                // Every entry, the last included, is followed by a comma.
                sb.append(history.get(i) + ",");
            }
            //增加
            if ("jiyao".equals(from)) {
                prefs.edit().putString("search_jiyao", sb.toString()).apply();
            }
        } else {
            //增加
            if ("jiyao".equals(from)) {
                prefs.edit().putString("search_jiyao", tempHistory + ",").apply();
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view is torn down so the dialog does not outlive its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        viewCreated = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    /**
     * Empty values are ignored, so the previous keyword stays in place.
     */
    public void setKeyword(String keyword) {
        if (!CommonUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refills the box with the keyword on every resume.
        if (!CommonUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
        }
    }
}
