/*
 * Search screen with two pages, one for sku searches and one for hir searches, each with an edit
 * field, a search button and a list of earlier keywords. onCreate binds the layout views, inflates
 * both pages into a two-page pager, then wires the tabs, buttons, keys and list clicks; onStart
 * empties both fields and reloads both histories. A search stores its keyword through saveHistory
 * in the "search_history" preferences as one comma-separated string per type, then starts
 * SkuActivity or RecruitActivity with it. The clear buttons remove the stored string after
 * confirmation, and start records which screen opened this one, which changes how the sku button
 * and the tab row behave.
 */
package com.melmeria.nmp.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.dialog.MessageDialog;
import com.melmeria.nmp.main.MainActivity;
import com.melmeria.nmp.news.CustomNewsPager;
import com.melmeria.nmp.recruit.RecruitActivity;
import com.melmeria.nmp.sku.SkuActivity;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.util.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeSearchActivity extends ToolBarActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, which sets them back to
     * null on unbind.
     */
    @Bind(R.id.view_pager)
    CustomNewsPager viewPage;
    @Bind(R.id.tab_sku)
    RelativeLayout tabSku;
    @Bind(R.id.tab_hir)
    RelativeLayout tabHir;
    @Bind(R.id.tv_sku)
    TextView tvSku;
    @Bind(R.id.tv_hir)
    TextView tvHir;
    @Bind(R.id.sku_view)
    View skuView;
    @Bind(R.id.hir_view)
    View hirView;
    @Bind(R.id.action_tab)
    LinearLayout actionTab;

    /**
     * The two pager pages in a fixed order, index 0 sku and index 1 hir, matching the indices the
     * tabs pass to setCurrentItem.
     */
    private ArrayList<View> pages = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private AlertDialog.Builder dialogBuilder;
    /**
     * history and keyword are scratch values of saveHistory: the stored string read for the type
     * and the trimmed text of its field.
     */
    private String history;
    private String keyword;
    private String searchType;

    /**
     * Footer of skuList that holds skuClearBtn; hirSkuClearView below is the footer of hirList and
     * holds hirClearBtn.
     */
    private View skuHirClearView;
    private View hirSkuClearView;
    private ListView skuList;
    private EditText skuEdit;
    private TextView skuSearchButton;
    private TextView skuClearBtn;
    private TextView hirClearBtn;
    private ListView hirList;
    private EditText hirEdit;
    private TextView hirSearchButton;
    /**
     * Created in setupListeners, so skuList can only receive its adapter after that call.
     */
    private SearchHistoryAdapter skuHisAdapter;
    private SearchHistoryAdapter hirHisAdapter;
    private LinearLayout skuHeaderLayout;
    private LinearLayout hirHeaderLayout;
    /**
     * Only the confirmation built by hirClearBtn is kept here, so onDestroy can cancel it if it is
     * still showing.
     */
    private AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_search;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Tab clicks switch pages without animation and move the highlight colour and the
                // indicator view to the chosen tab; the other tab turns grey and its indicator is
                // hidden.
                case R.id.tab_sku:
                    viewPage.setCurrentItem(0, false);
                    tvSku.setTextColor(DialogBuilder.getColor(context, R.color.actionbar_background));
                    skuView.setVisibility(View.VISIBLE);

                    tvHir.setTextColor(DialogBuilder.getColor(context, R.color.grey));
                    hirView.setVisibility(View.GONE);
                    break;

                case R.id.tab_hir:
                    viewPage.setCurrentItem(1, false);
                    tvSku.setTextColor(DialogBuilder.getColor(context, R.color.grey));
                    skuView.setVisibility(View.GONE);

                    tvHir.setTextColor(DialogBuilder.getColor(context, R.color.actionbar_background));
                    hirView.setVisibility(View.VISIBLE);
                    break;

                case R.id.tv_sku_search:
                    // An empty field shows "取消", and when the screen was opened from MainActivity
                    // or SkuActivity the button only closes it. Opened from anywhere else, an empty
                    // field still starts SkuActivity with an empty keyword, and saveHistory skips
                    // blank keywords.
                    if (skuEdit.length() == 0 && (launchedFromMain || launchedFromSku)) {
                        finish();
                    } else {
                        saveHistory("sku");
                        skuHisAdapter.notifyDataSetChanged();
                        SkuActivity.start(context, skuEdit.getText().toString().trim());
                        skuClearBtn.setVisibility(skuHisAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                        skuHeaderLayout.setVisibility(skuHisAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                        // Both branches of this case end in finish, so a sku search from the
                        // button never leaves this screen open behind SkuActivity.
                        finish();
                    }
                    break;

                case R.id.tv_hir_search:
                    // An empty hir field closes the screen whatever opened it. A non-empty one
                    // keeps it open, so returning from RecruitActivity lands back here, where
                    // onStart clears the fields again.
                    if (hirEdit.length() == 0) {
                        finish();
                    } else {
                        saveHistory("hir");
                        hirHisAdapter.notifyDataSetChanged();
                        RecruitActivity.start(context, hirEdit.getText()
                                .toString().trim());
                        hirClearBtn.setVisibility(View.VISIBLE);
                        hirHeaderLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.sku_clear:
                    MessageDialog md = new MessageDialog(context);
                    md.setMessage("确定清除历史记录吗?");
                    md.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Removing the same key that saveHistory writes makes the cleared
                            // history persist; commit writes synchronously before the adapter is
                            // emptied.
                            getSharedPreferences("search_history", 0)
                                    .edit().remove("search_sku").commit();
                            skuHisAdapter.clearHistory();
                            skuHisAdapter.notifyDataSetChanged();
                            // With no entries left, the clear button and header are hidden, as the
                            // count checks elsewhere would do for an empty history.
                            skuClearBtn.setVisibility(View.GONE);
                            skuHeaderLayout.setVisibility(View.GONE);
                        }
                    });
                    md.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    md.create().show();
                    break;
            }
        }
    };
    // Kind of screen that opened this one; decides how the search buttons and the tab bar behave
    private boolean launchedFromMain;
    private boolean launchedFromSku;

    /**
     * The kind of the launching screen is stored in the intent, so it is also available when the
     * screen is recreated.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, HomeSearchActivity.class);
        // The flags come from instanceof checks on the caller's context. Any other caller leaves
        // both false, so an empty sku field makes the sku button start a search instead of
        // closing.
        intent.putExtra("launched_from_main", ctx instanceof MainActivity);
        intent.putExtra("launched_from_sku", ctx instanceof SkuActivity);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to false, so a launch not made through start behaves like one from
        // any other screen.
        launchedFromMain = getIntent().getBooleanExtra("launched_from_main", false);
        launchedFromSku = getIntent().getBooleanExtra("launched_from_sku", false);
        // Binding must come before inflateViews and setupListeners, because they use viewPage and
        // the tab views filled here.
        ButterKnife.bind(this);
        inflateViews();
        setupListeners();
        // Only the sku list gets its adapter here; hirList receives hirHisAdapter when page 1 is
        // selected.
        skuList.setAdapter(skuHisAdapter);
        if(launchedFromSku) {
            // When opened from SkuActivity the action tab row is hidden, and the pager stays on
            // its default page 0.
            actionTab.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the fields fires the text watchers set in setupListeners, so each button
        // returns to its empty-field label whenever the screen is shown again.
        skuEdit.setText("");
        hirEdit.setText("");
        // Histories are reloaded on every start so entries saved by earlier searches appear. The
        // clear buttons and headers keep whatever visibility they were last given.
        skuHisAdapter.loadHistory("sku");
        hirHisAdapter.loadHistory("hir");
    }

    private void setupListeners() {
        // Both adapters must exist before the visibility checks below and before onCreate attaches
        // skuHisAdapter.
        skuHisAdapter = new SearchHistoryAdapter(context, "sku");

        hirHisAdapter = new SearchHistoryAdapter(context, "hir");

        tabSku.setOnClickListener(clickListener);
        tabHir.setOnClickListener(clickListener);

        // The clear button and header of a type are shown only while its adapter has entries; a
        // count of 0 hides both.
        skuClearBtn.setVisibility(skuHisAdapter.getCount() > 0 ? View.VISIBLE
                : View.GONE);
        skuHeaderLayout.setVisibility(skuHisAdapter.getCount() > 0 ? View.VISIBLE
                : View.GONE);
        hirClearBtn.setVisibility(hirHisAdapter.getCount() > 0 ? View.VISIBLE
                : View.GONE);
        hirHeaderLayout.setVisibility(hirHisAdapter.getCount() > 0 ? View.VISIBLE
                : View.GONE);


        skuSearchButton.setOnClickListener(clickListener);
        // Enter in either field goes through keyListener, which tells the two fields apart by view
        // id.
        skuEdit.setOnKeyListener(keyListener);

        hirSearchButton.setOnClickListener(clickListener);
        skuClearBtn.setOnClickListener(clickListener);
        hirEdit.setOnKeyListener(keyListener);

        // hir clearing confirms through a dialog from DialogBuilder, kept in the dialog field. Its
        // positive button removes "search_hir", empties the adapter and hides the button and
        // header, as sku_clear does for sku.
        hirClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogBuilder = DialogBuilder.createBuilder(context);
                dialogBuilder.setTitle("确定删除全部历史记录？");
                dialogBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                getSharedPreferences("search_history",
                                                0).edit()
                                        .remove("search_hir").commit();
                                hirHisAdapter.clearHistory();
                                hirHisAdapter.notifyDataSetChanged();
                                hirClearBtn.setVisibility(View.GONE);
                                hirHeaderLayout.setVisibility(View.GONE);
                            }
                        });

                // The empty negative handler still closes the dialog, since AlertDialog buttons
                // dismiss it after their handler runs.
                dialogBuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                dialog = dialogBuilder.create();
                dialog.show();
            }
        });

        skuClearBtn.setOnClickListener(clickListener);

        // The list's header view takes position 0, so position - 1 is the index in the adapter.
        // Clicking a sku entry searches it and closes the screen, like the sku button.
        skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SearchHistoryItem item = (SearchHistoryItem) skuHisAdapter
                        .getItem(position - 1);
                SkuActivity.start(context, item.getKeyword());
                finish();
            }
        });

        // Same header offset as the sku list; a hir entry starts RecruitActivity but leaves this
        // screen open.
        hirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SearchHistoryItem item = (SearchHistoryItem) hirHisAdapter
                        .getItem(position - 1);
                RecruitActivity.start(context, item.getKeyword());
            }
        });

        skuEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button label follows the field, with one text while it is empty and another
                // once it has content, matching the emptiness check the button makes on click.
                if (skuEdit.length() == 0) {
                    skuSearchButton.setText("取消");
                } else {
                    skuSearchButton.setText("搜索");
                }
            }
        });

        hirEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same two labels for the hir button, driven by the same length check its click
                // handler uses.
                if (hirEdit.length() == 0) {
                    hirSearchButton.setText("取消");
                } else {
                    hirSearchButton.setText("搜索");
                }
            }
        });



        viewPage.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Selecting a page clears skuEdit, reloads the selected type's history and reattaches
            // its adapter, so the list matches the stored string. Page 1 is the only place hirList
            // is given an adapter.
            @Override
            public void onPageSelected(int pos) {
                switch (pos) {
                    case 0:
                        skuEdit.setText("");
                        viewPage.setCurrentItem(0, false);
                        skuHisAdapter.loadHistory("sku");
                        skuList.setAdapter(skuHisAdapter);
                        break;

                    case 1:
                        skuEdit.setText("");
                        viewPage.setCurrentItem(1, false);
                        hirHisAdapter.loadHistory("hir");
                        hirList.setAdapter(hirHisAdapter);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles Enter only on ACTION_DOWN, so one key press starts one search rather than one for
     * the down event and one for the up event.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.search_sku_edit:
                        // An empty field does nothing on Enter. A non-empty sku search started by
                        // Enter also leaves this screen open, unlike the sku button.
                        if (skuEdit.length() == 0) {

                        } else {
                            saveHistory("sku");
                            skuHisAdapter.notifyDataSetChanged();
                            SkuActivity.start(context, skuEdit.getText().toString()
                                    .trim());
                            // Shown without checking the count, whereas the sku button path sets
                            // them from the adapter count.
                            skuClearBtn.setVisibility(View.VISIBLE);
                            skuHeaderLayout.setVisibility(View.VISIBLE);
                        }
                        break;

                    case R.id.search_hir_edit:
                        if (hirEdit.length() == 0) {
                        } else {
                            saveHistory("hir");
                            hirHisAdapter.notifyDataSetChanged();
                            RecruitActivity.start(context, hirEdit.getText()
                                    .toString().trim());
                            hirClearBtn.setVisibility(View.VISIBLE);
                            hirHeaderLayout.setVisibility(View.VISIBLE);
                        }
                        break;

                }
            }
            // Returning false leaves the key event unconsumed, so the field's own Enter handling
            // still runs.
            return false;
        }
    };

    /**
     * Builds both pager pages from their layouts and finds their widgets. It must run before
     * setupListeners, which attaches listeners to the views found here.
     */
    private void inflateViews() {

        LayoutInflater ratingWeightInflatre = LayoutInflater.from(this);

        skuHirClearView = LayoutInflater.from(context).inflate(R.layout.search_sku_clear, null);

        // The header layout is inflated twice because a view can have only one parent and each
        // list needs its own header. Both copies share an id, so each is searched in its own
        // inflated view.
        View ratingWeightSkuHeader = LayoutInflater.from(context).inflate(
                R.layout.search_sku_header, null);
        View ratingWeightHeader = LayoutInflater.from(context).inflate(
                R.layout.search_sku_header, null);

        hirSkuClearView = LayoutInflater.from(context).inflate(R.layout.search_hir_clear, null);

        View skuSearchListView = ratingWeightInflatre.inflate(
                R.layout.search_sku_list, null);
        View hirSearchListView = ratingWeightInflatre.inflate(
                R.layout.search_hir_list, null);

        skuList = (ListView) skuSearchListView.findViewById(R.id.sku_list);
        skuEdit = (EditText) skuSearchListView.findViewById(R.id.search_sku_edit);
        skuSearchButton = (TextView) skuSearchListView.findViewById(R.id.tv_sku_search);
        skuClearBtn = (TextView) skuHirClearView.findViewById(R.id.sku_clear);
        skuHeaderLayout = (LinearLayout) ratingWeightSkuHeader.findViewById(R.id.ll_search_sku_header);
        hirHeaderLayout = (LinearLayout) ratingWeightHeader.findViewById(R.id.ll_search_sku_header);

        // Header and footer are added as non-selectable. The header shifts item positions by one,
        // which the item click listeners undo.
        skuList.addFooterView(skuHirClearView, null, false);
        skuList.addHeaderView(ratingWeightSkuHeader, null, false);

        // Sets the initial label from the freshly inflated field; the text watchers keep it
        // current afterwards.
        if (skuEdit.length() == 0) {
            skuSearchButton.setText("取消");
        } else {
            skuSearchButton.setText("搜索");
        }

        hirList = (ListView) hirSearchListView.findViewById(R.id.hir_list);
        hirEdit = (EditText) hirSearchListView.findViewById(R.id.search_hir_edit);
        hirSearchButton = (TextView) hirSearchListView.findViewById(R.id.tv_hir_search);
        hirClearBtn = (TextView) hirSkuClearView.findViewById(R.id.hir_clear);

        hirList.addFooterView(hirSkuClearView, null, false);
        hirList.addHeaderView(ratingWeightHeader, null, false);

        if (hirEdit.length() == 0) {
            hirSearchButton.setText("取消");
        } else {
            hirSearchButton.setText("搜索");
        }

        // The order here fixes the page indices: 0 is the sku page and 1 is the hir page.
        pages.add(skuSearchListView);
        pages.add(hirSearchListView);

        // Serves the prebuilt views instead of creating new ones. instantiateItem adds the stored
        // view and returns it as its key, so isViewFromObject compares identity, and destroyItem
        // only detaches the view, leaving it in pages to be added again.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                View view = pages.get(position);
                container.removeView(view);
            }
        };
        viewPage.setAdapter(pagerAdapter);
    }

    // Moves the current keyword to the front of the comma-separated history of the given type
    private void saveHistory(String type) {
        this.searchType = type;
        String[] kws;
        SharedPreferences setting = getSharedPreferences("search_history", 0);
        // A blank trimmed keyword returns before anything is read or written.
        if ("sku".equals(type)) {
            keyword = skuEdit.getText().toString().trim();
            if (keyword.length() < 1) {
                return;
            }
            history = setting.getString("search_sku", "");
        } else if ("hir".equals(type)) {
            keyword = hirEdit.getText().toString().trim();
            if (keyword.length() < 1) {
                return;
            }
            history = setting.getString("search_hir", "");
        }

        // Worked example: a stored "" splits to [""], so saving abc gives [abc, ""] and writes
        // "abc,,". split drops trailing empty strings, so reading that back yields [abc], and
        // saving def then writes "def,abc,".
        kws = history.split(",");
        ArrayList<String> listStr = new ArrayList<>(
                Arrays.asList(kws));
        if (listStr.size() > 0) {
            // Only the first equal entry is removed before the keyword goes to index 0. A repeated
            // search therefore moves to the front instead of being added twice; for example
            // "a,b,c," with b becomes "b,a,c,".
            for (int i = 0; i < listStr.size(); i++) {
                if (keyword.equals(listStr.get(i))) {
                    listStr.remove(i);
                    break;
                }
            }
            listStr.add(0, keyword);
        }
        // Every entry is written with a trailing comma. split returns an empty array only when the
        // stored text is nothing but commas, such as ","; that case falls to the else branch,
        // which stores just the keyword.
        if (listStr.size() > 0) {
            StringBuilder saveKey = new StringBuilder();
            for (int i = 0; i < listStr.size(); i++) {
                saveKey.append(listStr.get(i) + ",");
            }
            if ("sku".equals(type)) {
                setting.edit()
                        .putString("search_sku", saveKey.toString()).commit();
            } else {
                setting.edit()
                        .putString("search_hir", saveKey.toString()).commit();
            }
        } else {
            if ("sku".equals(type)) {
                setting.edit().putString("search_sku", keyword + ",")
                        .commit();
            } else {
                setting.edit().putString("search_hir", keyword + ",")
                        .commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so the kept
        // confirmation is cancelled before super.onDestroy.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        super.onDestroy();
    }
}
