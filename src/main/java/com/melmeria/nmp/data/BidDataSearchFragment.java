/*
 * Shows the stored zhongbiao search history and turns a typed or tapped keyword into a launch of
 * DataMagicActivityNew, after which it closes the host DataMagicSearchActivity. Setup is lazy:
 * onCreateView binds the views and sets viewCreated, and lazyLoad runs setupViews once the view
 * exists and the fragment is visible, guarded by dataLoaded. onDestroyView clears both flags so a
 * new view is set up again. The search button, the Enter key and list clicks share one launch
 * path, and saveSearchHistory keeps the comma-separated history under the search_zhongbiao key,
 * which the clear dialog removes.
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

import com.melmeria.nmp.R;
import com.melmeria.nmp.home.SearchHistoryAdapter;
import com.melmeria.nmp.home.SearchHistoryItem;
import com.umeng.analytics.MobclickAgent;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class BidDataSearchFragment extends LazyBaseFragment {

    @Bind(R.id.search_list)
    ListView lv;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    /**
     * These two are not bound by ButterKnife; initHeader creates them, so they stay null until
     * setupViews has run.
     */
    TextView clearButton;
    LinearLayout headerLayout;

    @Bind(R.id.search_edit)
    EditText searchEdit;
    private SearchHistoryAdapter adapter;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Set only to non-empty values, never reset, and written into the search field on every
     * onResume.
     */
    private String pendingKeyword;
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean statsRegistered = false;

    /**
     * Runs setupViews at most once per view. For example, with the view created and visible it
     * sets up and marks dataLoaded, so a second call does nothing until onDestroyView resets the
     * flag.
     */
    @Override
    protected void lazyLoad() {
        if (viewCreated && visibleToUser && !dataLoaded) {
            setupViews();
            dataLoaded = true;
        }
    }

    /**
     * statsRegistered pairs each onPageStart with exactly one onPageEnd, so repeated visible or
     * hidden notifications do not double-count; notifications before the view exists are ignored.
     */
    @Override
    protected void onUserVisibilityChanged() {
        if (!viewCreated) return;
        if (visibleToUser) {
            if (!statsRegistered) {
                MobclickAgent.onPageStart(getPageName());
                statsRegistered = true;
            }
        } else {
            if (statsRegistered) {
                MobclickAgent.onPageEnd(getPageName());
                statsRegistered = false;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_zhongbiao_list;
    }

    /**
     * Arguments are an empty bundle; the fragment reads nothing from them.
     */
    public static BidDataSearchFragment newInstance() {
        Bundle args = new Bundle();
        BidDataSearchFragment fragment = new BidDataSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow inflation because it looks the views up in the returned view;
        // setting viewCreated here is what lets lazyLoad proceed.
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Triggers the first load when the user-visible hint is already set at this point.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void setupViews() {
        // initHeader must run first because the listeners use clearButton, headerLayout and
        // adapter, which it creates.
        initHeader();
        bindListeners();
    }

    private void bindListeners() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty field the button acts as cancel and only closes the host; the cast
                // requires the host to be DataMagicSearchActivity.
                if (searchEdit.length() == 0) {
                    ((DataMagicSearchActivity)getActivity()).finish();
                    hideKeyboard();
                    return;
                }
                saveSearchHistory("zhongbiao");
                adapter.notifyDataSetChanged();
                DataMagicActivityNew.start(getActivity(), 0, searchEdit.getText()
                        .toString(), true);
                clearButton.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                ((DataMagicSearchActivity)getActivity()).finish();
                hideKeyboard();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is kept in a field so onDestroyView can cancel it. Confirming removes
                // the key from the private search_history preferences (mode 0), empties the
                // adapter and hides the header and clear button; the cancel listener is empty, so
                // the dialog just closes.
                dialogBuilder = DialogBuilder
                        .newBuilder(context);
                dialogBuilder.setTitle("确定删除全部历史记录？");
                dialogBuilder.setPositiveButton(
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                        getActivity()
                                                .getSharedPreferences("search_history",
                                                        0).edit()
                                                .remove("search_zhongbiao").apply();
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                clearButton.setVisibility(View.GONE);
                                headerLayout.setVisibility(View.GONE);
                            }
                        });
                dialogBuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                dialog = dialogBuilder.create();
                dialog.show();
            }
        });
        searchEdit.setOnKeyListener(keyListener);
        // Header and footer are added as non-selectable in initHeader, so only history rows reach
        // this listener; for example, position 1 maps to adapter item 0.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by the list header
                SearchHistoryItem skuHistoryItem = (SearchHistoryItem) adapter.getItem(position-1);
                DataMagicActivityNew.start(getActivity(), 0, skuHistoryItem
                        .getKeyword(), true);
                ((DataMagicSearchActivity)getActivity()).finish();
                hideKeyboard();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the button label in step with the field: the cancel text when it is empty,
                // otherwise the search text. initHeader applies the same rule for the initial
                // state.
                if (searchEdit.length() == 0) {
                    tvSearch.setText("取消");
                } else {
                    tvSearch.setText("搜索");
                }
            }
        });
    }

    private void initHeader() {
        // The footer layout holds the clear button, and the header layout holds headerLayout; both
        // are inflated without a parent.
        View footView = LayoutInflater.from(context)
                .inflate(R.layout.search_sku_clear, null);
        clearButton = (TextView) footView.findViewById(R.id.sku_clear);
        View headerView = LayoutInflater.from(context).inflate(
                R.layout.search_sku_header, null);
        headerLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_search_sku_header);
        // Header and footer are added before setAdapter, which older platform versions require.
        lv.addHeaderView(headerView, null, false);
        lv.addFooterView(footView, null, false);
        adapter = new SearchHistoryAdapter(context, "zhongbiao");
        // With no stored entries, both the clear button and the header start hidden.
        clearButton.setVisibility(adapter.getCount() > 0 ? View.VISIBLE
                : View.GONE);
        headerLayout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE
                : View.GONE);
        lv.setAdapter(adapter);
        if (searchEdit.length() == 0) {
            tvSearch.setText("取消");
        } else {
            tvSearch.setText("搜索");
        }
        searchEdit.setHint(getString(R.string.search_sku_name));
    }

    @Override
    public void onStart() {
        super.onStart();
        // If setup has not run yet, an adapter is created here so that setType has a target;
        // initHeader later replaces it with a new zhongbiao adapter.
        if (adapter == null) {
            adapter = new SearchHistoryAdapter(context, "jiyao");
        }
        adapter.setType("zhongbiao");
        // The field is cleared on every start; onResume runs afterwards, so a pending keyword
        // still ends up in the field.
        searchEdit.setText("");
    }

    // Moves the current keyword to the front of the stored comma-separated history
    private void saveSearchHistory(String type) {
        int i = 0;
        String keyword = "";
        String history = "";
        SharedPreferences sp = getActivity()
                .getSharedPreferences("search_history", 0);
        // Only the zhongbiao type reads a keyword; a blank trimmed keyword returns without
        // writing. Any other type writes nothing, because both writes also check the type.
        if ("zhongbiao".equals(type)) {
            keyword = searchEdit.getText().toString()
                    .trim();
            if (keyword.length() < 1) {
                return;
            }
            history = sp.getString("search_zhongbiao", "");
        }
        // split drops trailing empty strings. For example, the stored value "a,b," with keyword
        // "b" becomes [a,b]; b is removed from index 1, put first, and "b,a," is written. An empty
        // store splits to one empty string, so keyword "x" writes "x,,", which splits back to just
        // [x].
        String[] strh = history.split(",");
        ArrayList<String> hist = new ArrayList<String>(
                Arrays.asList(strh));
        if (hist.size() > 0) {
            for (i = 0; i < hist.size(); i++) {
                // Only the first matching entry is removed before the keyword is put at the front.
                if (keyword.equals(hist.get(i))) {
                    hist.remove(i);
                    break;
                }
            }
            hist.add(0, keyword);
        }
        if (hist.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (i = 0; i < hist.size(); i++) {
                sb.append(hist.get(i) + ",");
            }
            if ("zhongbiao".equals(type)) {
                sp.edit().putString("search_zhongbiao", sb.toString()).apply();
            }
        } else {
            // hist is empty only when the stored text is nothing but commas, for example ","; in
            // that case only the keyword is written.
            if ("zhongbiao".equals(type)) {
                sp.edit().putString("search_zhongbiao", keyword + ",").apply();
            }
        }
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled, so one press acts once. An empty field just hides the
            // keyboard, unlike the button, which closes the host. Returning false lets the
            // EditText handle the key as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (searchEdit.length()==0){
                    hideKeyboard();
                } else {
                    saveSearchHistory("zhongbiao");
                    adapter.notifyDataSetChanged();
                    DataMagicActivityNew.start(getActivity(), 0, searchEdit.getText()
                            .toString(), true);
                    clearButton.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                    ((DataMagicSearchActivity)getActivity()).finish();
                    hideKeyboard();
                }
            }
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        // The open dialog is cancelled before the view goes away; clearing the flags lets lazyLoad
        // rebuild the header and listeners for the next view.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        viewCreated = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    public void setPendingKeyword(String keyword) {
        // Null or empty keywords are ignored, so an earlier pending keyword is kept.
        if (!StringUtils.isEmpty(keyword)) {
            pendingKeyword = keyword;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(pendingKeyword)) {
            searchEdit.setText(pendingKeyword);
        }
    }

}
