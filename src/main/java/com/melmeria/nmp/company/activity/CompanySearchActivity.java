/*
 * Lets the user enter a company name, or pick one from earlier searches, and returns it to the
 * calling activity. start opens it for result with the previous text, which prefills the field;
 * the list shows saved history under a header, with a clear button in the footer. Tapping the
 * button beside the field, pressing Enter or tapping a history row all run submitSearch.
 * submitSearch checks the characters, stores the non-empty trimmed text at the front of the
 * comma-separated history in the search_history preferences, returns the keyword under
 * SEARCHTEXT_KEY with RESULT_OK and finishes.
 */
package com.melmeria.nmp.company.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.EditTextWithDel;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.home.adapter.SearchHistoryAdapter;
import com.melmeria.nmp.home.model.HomeSearch;
import com.dalvolia.core.ToolBarActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *
 * 搜索控制器
 *
 * 搜索内容通过 setResult 以 "SEARCHTEXT_KEY" 返回给调用方
 *
 */
public class CompanySearchActivity extends ToolBarActivity {

    private String keyword = "";
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.et_search)
    EditTextWithDel etSearch;
    @Bind(R.id.lv)
    ListView lv;
    TextView clearHistoryView;
    LinearLayout historyHeaderView;
    private SearchHistoryAdapter historyAdapter;
    @Bind(R.id.tabs)
    View tabs;

    @Override
    protected int getLayoutResource() {
        return R.layout.company_search_activity;
    }

    private void initViews(){
        tabs.setVisibility(View.GONE);

        String historyString = getIntent().getStringExtra("SEARCHTEXT_KEY");

        LayoutInflater inflater = LayoutInflater.from(mContext);
        /**
         *
         * 页脚
         */
        View footer = inflater.inflate(R.layout.item_search_footer, null);
        clearHistoryView = (TextView)footer.findViewById(R.id.btn_clear);
        /**
         * 页眉
         */
        View header = inflater.inflate(R.layout.item_search_header, null);
        historyHeaderView = (LinearLayout)header.findViewById(R.id.view_headerSearchHistory);
        //绑定到ListView中
        lv.addHeaderView(header,null,false);
        lv.addFooterView(footer,null,false);
        historyAdapter = new SearchHistoryAdapter(mContext, "search_company");
        // Header and footer are shown only when the adapter reports at least one entry on
        // creation; the clear dialog hides both again.
        clearHistoryView.setVisibility(historyAdapter.getCount()>0?View.VISIBLE:View.GONE);
        historyHeaderView.setVisibility(historyAdapter.getCount()>0?View.VISIBLE:View.GONE);
        lv.setAdapter(historyAdapter);

        // Non-blank incoming text prefills the field; otherwise the field stays empty and shows
        // the hint.
        if (!"".equals(historyString.toString().trim())) {
            etSearch.setText(historyString);
        } else {
            etSearch.setHint(getString(R.string.p_search_tip));
        }

        // The button reads 取消 while the field is empty and 搜索 otherwise; the text watcher below
        // keeps this in step with edits.
        if(etSearch.length() == 0){
            tvSearch.setText("取消");
        }else{
            tvSearch.setText("搜索");
        }
        refreshHistory();
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED instead of a keyword.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initViews();
        bindListeners();
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
    }

    /**
     * Opens the search for result with request code 1, and the chosen text comes back under
     * SEARCHTEXT_KEY.
     */
    public static void start(Activity user, String historyString) {
        Intent intent = new Intent(user, CompanySearchActivity.class);
        intent.putExtra("SEARCHTEXT_KEY", historyString);
        user.startActivityForResult(intent, 1);
        user.overridePendingTransition(R.anim.slide_right_in, 0);
    }

    /**
     * Runs for the side button even when it reads 取消: an empty field passes the check, saveHistory
     * stores nothing, and an empty keyword is returned with RESULT_OK.
     */
    private void submitSearch() {
        keyword = etSearch.getText().toString();

        // isValidName returns true when disallowed characters are present, so true rejects the
        // input and keeps the screen open.
        if (isValidName(keyword)) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "请填写正确的企业名",R.drawable.warning_icon,3000);
            return;
        }

        // 保存查询记录
        saveHistory("search_company");

        Intent intent = new Intent();
        intent.putExtra("SEARCHTEXT_KEY", keyword);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    /**
     * Creates the adapter only if initViews has not already done so, then reloads its entries from
     * the search_company history.
     */
    private void refreshHistory() {
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(mContext, "search_company");
        }
        historyAdapter.loadHistory("search_company");
    }

    private void bindListeners(){
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定要删除历史记录吗");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SharedPreferences preferences =
                                getSharedPreferences("search_history", MODE_PRIVATE);
                        // Removes the stored history and empties the adapter so the list and the
                        // stored data agree.
                        preferences.edit().remove("search_company").apply();
                        historyAdapter.clear();
                        historyAdapter.notifyDataSetChanged();
                        clearHistoryView.setVisibility(View.GONE);
                        historyHeaderView.setVisibility(View.GONE);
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

//        ----------------- 切换 取消 & 搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etSearch.length() == 0){
                    tvSearch.setText("取消");
                }else{
                    tvSearch.setText("搜索");
                }
            }
        });

        etSearch.setOnKeyListener(keyListener);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header row at position 0.
                HomeSearch homeSearch = (HomeSearch)historyAdapter.getItem(position -1 );
                etSearch.setText(homeSearch.getContent());
                submitSearch();
            }
        });
    }

    /**
     * Acts only on the key-down of Enter, so one press submits once; returning false leaves the
     * event to the field's own handling.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                submitSearch();
            }
            return false;
        }
    };

    // 返回 true 表示含有汉字、字母、数字、-、_、空白以外的字符
    public static boolean isValidName(String search) {
        // Example: 'abc-12 ' is removed entirely and gives false, while 'abc!' leaves '!' and
        // gives true. Commas are not in the allowed set, so saved entries never contain the
        // history separator.
        return !((search.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*", "")).length() == 0);
    }

    /**
     * Keeps the history as one comma-joined string, newest first; a repeat of an existing entry is
     * moved to the front instead of being added twice.
     */
    private void saveHistory(String type) {
        SharedPreferences preferences = getSharedPreferences("search_history", MODE_PRIVATE);
        String text = "";
        String history = "";
        if ("search_company".equals(type)) {
            // The stored entry is trimmed, while the keyword returned to the caller keeps any
            // surrounding spaces.
            text = etSearch.getText().toString().trim();
            if (text.length() < 1)
                return;
            history = preferences.getString("search_company", "");
        }
        // Example: stored 'b,a,' splits into b and a (the trailing empty piece is dropped);
        // submitting 'a' removes it and reinserts it first, and 'a,b,' is written back.
        String tmp[] = history.split(",");
        ArrayList<String> historyList = new ArrayList<String>(Arrays.asList(tmp));
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                if (text.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, text);
        }
        if (historyList.size() > 0) {
            StringBuilder nowhistory = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++)
                nowhistory.append(historyList.get(i) + ",");
            if ("search_company".equals(type)) {

                preferences.edit().putString("search_company", nowhistory.toString()).apply();
            }
        } else {
            if ("search_company".equals(type)) {
                preferences.edit().putString("search_company", text + ",").apply();
            }
        }
    }
}
