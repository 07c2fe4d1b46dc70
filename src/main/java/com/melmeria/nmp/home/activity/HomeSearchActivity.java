/*
 * Runs a four-page search screen whose pages, in pager order, use the history types sku, data,
 * purchase and hir. onCreate binds the views, then initWidget inflates each page with its list,
 * input, button, header and footer, then bindListeners creates one SearchHistoryAdapter per type
 * and attaches every handler, in that order. A search from a button or the Enter key stores the
 * keyword through recordSearchHistory and starts that page's result screen. Data searches first
 * check a server-side limit and may detour through a WeChat Moments share, whose outcome comes
 * back through onEventMainThread.
 */
package com.melmeria.nmp.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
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

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.data.model.SearchLeft;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.home.adapter.SearchHistoryAdapter;
import com.melmeria.nmp.home.model.HomeSearch;
import com.melmeria.nmp.mix.model.ShareInfo;
import com.melmeria.nmp.mix.service.MixApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.network.service.SearchLeftRequests;
import com.melmeria.nmp.news.model.CustomNewsPager;
import com.melmeria.nmp.recruit.activity.RecruitActivity;
import com.melmeria.nmp.sku.activity.SkuActivity2;
import com.melmeria.nmp.tender.activity.TenderActivity;
import com.netease.nim.uikit.R;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * mContext, showRestError and requiredLogin are not declared here; they are inherited through
 * ToolBarActivity and are used by the handlers below.
 */
public class HomeSearchActivity extends ToolBarActivity {

    @Bind(R.id.view_pager)
    CustomNewsPager viewPage;
    @Bind(R.id.tab_sku)
    RelativeLayout tabSku;
    @Bind(R.id.tab_data)
    RelativeLayout tabData;
    @Bind(R.id.tab_hir)
    RelativeLayout tabHir;
    @Bind(R.id.tv_sku)
    TextView tvSku;
    @Bind(R.id.tv_data)
    TextView tvData;
    @Bind(R.id.tv_hir)
    TextView tvHir;
    /**
     * skuView, dataView, hirView and purchaseView are the tab indicators. tabClickListener shows
     * the one for the selected tab and hides the other three.
     */
    @Bind(R.id.sku_view)
    View skuView;
    @Bind(R.id.data_view)
    View dataView;
    @Bind(R.id.hir_view)
    View hirView;
    @Bind(R.id.tv_purchase)
    TextView tvPurchase;
    @Bind(R.id.purchase_view)
    View purchaseView;
    @Bind(R.id.tab_purchase)
    RelativeLayout tabPurchase;

    /**
     * Per-page widgets built in initWidget in four parallel sets, each set belonging to one pager
     * page and one history type.
     */
    private ListView skuList, dataList, hirList, purchaseList;
    private TextView skuButton, dataButton, hirButton, purchaseButton;
    private EditText skuEdit, dataEdit, hirEdit, purchaseEdit;
    /**
     * The clear controls sit in each list's footer and the EmptyHeader layouts in its header. Both
     * are made visible only while that page's adapter holds at least one history item.
     */
    private TextView skuClear, dataClear, hirClear, purchaseClear;
    private LinearLayout skuEmptyHeader, dataEmptyHeader, hirEmptyHeader,purchaseEmptyHeader;
    private SearchHistoryAdapter skuAdapter, dataAdapter, hirAdapter, purchaseAdapter;
    /**
     * Scratch state for recordSearchHistory: searchHistory holds the raw comma-joined string read
     * from preferences, and currentKeyword holds the space-stripped input being stored.
     */
    private String searchHistory;
    private String currentKeyword;
    private PagerAdapter pagerAdapter;
    /**
     * The order in which initWidget adds pages fixes the pager indices used everywhere else: 0
     * sku, 1 data, 2 purchase, 3 hir.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private AlertDialog alertDialog;
    /**
     * Value of the fromActivity extra. It is null when the extra is absent, a case that onCreate
     * tolerates through its try block.
     */
    private String sourceActivity;
    private View skuFooterView, dataFooterView, hirFooterView, purchaseFooterView;
    /**
     * Created on the first blocked data search and reused afterwards, so its source tag is set
     * only once.
     */
    private WechatMomentsShareDialog shareDialog;
    @Bind(R.id.action_tab)
    LinearLayout actionTab;

    @Override
    protected int getLayoutResource() {
        return 2131427407;
    }

    /**
     * Inflates four header views from one layout, the sku footer from its own layout, the other
     * three footers from a shared layout, and the four page layouts. It then takes each page's
     * list, input and button from the page view, and its clear control and empty header from the
     * separately inflated footer and header views.
     */
    private void initWidget() {
        LayoutInflater inflater = LayoutInflater.from(this);
        skuFooterView = LayoutInflater.from(mContext).inflate(2131427944, null);
        View skuheaderView = LayoutInflater.from(mContext).inflate(2131427945, null);
        View dataHeaderView = LayoutInflater.from(mContext).inflate(2131427945, null);
        View hirHeaderView = LayoutInflater.from(mContext).inflate(2131427945, null);
        View purchaseHeaderView = LayoutInflater.from(mContext).inflate(2131427945, null);
        dataFooterView = LayoutInflater.from(mContext).inflate(2131427941, null);
        hirFooterView = LayoutInflater.from(mContext).inflate(2131427941, null);
        purchaseFooterView = LayoutInflater.from(mContext).inflate(2131427941, null);
        View skuPage = inflater.inflate(2131427946, null);
        View hirPage = inflater.inflate(2131427942, null);
        View dataPage = inflater.inflate(2131427940, null);
        View purchasePage = inflater.inflate(2131427943, null);

        purchaseList = (ListView) purchasePage.findViewById(R.id.list_view_purchase);
        purchaseEdit = (EditText) purchasePage.findViewById(R.id.purchase_edit);
        purchaseButton = (TextView) purchasePage.findViewById(R.id.purchase_button);
        purchaseClear = (TextView) purchaseFooterView.findViewById(R.id.select_clear);
        purchaseEmptyHeader =  (LinearLayout) purchaseHeaderView.findViewById(R.id.empty_view);
        // Header and footer are added with isSelectable false, so taps on them do not reach the
        // item listener. Because the header occupies list position 0, the item handlers read
        // getItem(position - 1).
        purchaseList.addFooterView(purchaseFooterView, null, false);
        purchaseList.addHeaderView(purchaseEmptyHeader,null,false);
        // Sets the initial button label, which textWatcher keeps in step later. It reads 取消 while
        // the input is empty and 搜索 otherwise, matching what the button does on click.
        if (purchaseEdit.length() == 0) {
            purchaseButton.setText("取消");
        } else {
            purchaseButton.setText("搜索");
        }

        skuList = (ListView) skuPage.findViewById(R.id.list_view_sku);
        skuEdit = (EditText) skuPage.findViewById(R.id.sku_edit);
        skuButton = (TextView) skuPage.findViewById(R.id.sku_button);
        skuClear = (TextView) skuFooterView.findViewById(2131298481);
        skuEmptyHeader =  (LinearLayout) skuheaderView.findViewById(R.id.empty_view);
        skuList.addFooterView(skuFooterView, null, false);
        // Headers are added here, before any adapter is set: sku gets its adapter in onCreate and
        // the rest in onPageSelected. Older ListView versions require headers to be added before
        // setAdapter.
        skuList.addHeaderView(skuheaderView, null, false);
        if (skuEdit.length() == 0) {
            skuButton.setText("取消");
        } else {
            skuButton.setText("搜索");
        }

        hirList = (ListView) hirPage.findViewById(R.id.list_view_hir);
        hirEdit = (EditText) hirPage.findViewById(R.id.hir_edit);
        hirButton = (TextView) hirPage.findViewById(R.id.hir_button);
        hirEmptyHeader =  (LinearLayout) hirHeaderView.findViewById(R.id.empty_view);
        hirClear = (TextView) hirFooterView.findViewById(R.id.select_clear);
        hirList.addFooterView(hirFooterView, null, false);
        hirList.addHeaderView(hirHeaderView,null,false);
        if (hirEdit.length() == 0) {
            hirButton.setText("取消");
        } else {
            hirButton.setText("搜索");
        }

        dataList = (ListView) dataPage.findViewById(R.id.list_view_data);
        dataEdit = (EditText) dataPage.findViewById(R.id.data_edit);
        dataButton = (TextView) dataPage.findViewById(R.id.data_button);
        dataEmptyHeader =  (LinearLayout) dataHeaderView.findViewById(R.id.empty_view);
        dataClear = (TextView) dataFooterView.findViewById(R.id.select_clear);
        dataList.addFooterView(dataFooterView, null, false);
        dataList.addHeaderView(dataHeaderView,null,false);
        if (dataEdit.length() == 0) {
            dataButton.setText("取消");
        } else {
            dataButton.setText("搜索");
        }
        // This add order defines the page indices used by tabClickListener, onPageSelected and
        // textWatcher. Reordering the pages means changing all three.
        pageViews.add(skuPage);
        pageViews.add(dataPage);
        pageViews.add(purchasePage);
        pageViews.add(hirPage);
        // Serves the four prebuilt page views rather than creating new ones, so the same View
        // objects are returned for the whole life of the activity.
        pagerAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Detaches the page from the container but keeps it in pageViews for reuse.
                container.removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViews.get(position);
                // The tag marks a page that has already been added to a container, and a tagged
                // view is returned without being added again. The reference comparison matches
                // because the stored and compared values are the same interned string literal.
                if ("show" != view.getTag()) {
                    view.setTag("show");
                    container.addView(view);
                }
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Because instantiateItem returns the page view itself, an identity comparison is
                // enough to match a page to its key.
                return view == object;
            }

        };
        viewPage.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initWidget();
        bindListeners();
        // Only the sku list gets its adapter here because page 0 is shown first. The other lists
        // get theirs in onPageSelected.
        skuList.setAdapter(skuAdapter);
        sourceActivity = getIntent().getStringExtra("fromActivity");
        // When the fromActivity extra is missing, sourceActivity is null and equals throws. The
        // catch prints the trace and leaves the action tab row visible. Only the SkuActivity
        // source hides that row.
        try {
            if (sourceActivity.equals("SkuActivity")) {
                actionTab.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Receives the outcome of the share started by queryDataMagic and ignores events carrying any
     * other source tag. On "success" it calls SearchLeftRequests.getDataExtra and, if allowed,
     * runs the data search that was blocked. On "failed" it shows a toast, and on "cancel" it does
     * nothing.
     */
    public void onEventMainThread(TextHolderS.NameLabelPair event) {
        if (event == null) {
            return;
        }
        if (!event.getSecond().equals("WX_SHARE_FROM_DATA_SEARCH")) {
            return;
        }
        switch (event.getFirst()) {
            case "success":
                SearchLeftRequests.getDataExtra(mContext)
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<SearchLeft>() {
                            @Override
                            public void onSuccess(SearchLeft left) {
                                // Both conditions must hold: status 200 and a getLeftQuerNum above
                                // zero. Any other status, or a count of zero, ends the flow
                                // silently and the search is not run.
                                if (left.getStatus() == 200) {
                                    if (left.getLeftQuerNum() > 0) {
                                        recordSearchHistory("data");
                                        dataAdapter.notifyDataSetChanged();
                                        // Spaces are removed before the input is passed on, the
                                        // same form recordSearchHistory stores. For example, an
                                        // input of "a b" is both searched and saved as "ab".
                                        DataMagicActivity.startFromWeb(mContext, false, dataEdit.getText()
                                                .toString().replaceAll(" ", ""), "", true);
                                        dataClear.setVisibility(View.VISIBLE);
                                        dataEmptyHeader.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                showRestError(error);
                            }
                        });
                break;
            case "failed":
                ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败", 2131231690, 3000);
                break;
            case "cancel":
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as "no
        // prefill", so in either case the three inputs are cleared.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchStr"))) {
            skuEdit.setText(getIntent().getStringExtra("searchStr"));
            purchaseEdit.setText(getIntent().getStringExtra("searchStr"));
            hirEdit.setText(getIntent().getStringExtra("searchStr"));
        } else {
            skuEdit.setText("");
            hirEdit.setText("");
            purchaseEdit.setText("");
        }
        skuAdapter.loadHistory("sku");
        hirAdapter.loadHistory("hir");
        dataAdapter.loadHistory("data");
        purchaseAdapter.loadHistory("purchase");
    }

    /**
     * Asks SearchLeftRequests.getLimit whether another data query is permitted. If isQueryaAble is
     * true, the search runs at once: history is saved, DataMagicActivity opens with the
     * space-stripped input, and the clear control and header appear. Otherwise it fetches share
     * content with the user's auth header and account and shows a WeChat Moments dialog. In that
     * case the search resumes only through onEventMainThread after a successful share.
     */
    private void queryDataMagic() {
        SearchLeftRequests.getLimit(mContext)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SearchLeft>() {
                    @Override
                    public void onSuccess(SearchLeft left) {
                        if (left.isQueryaAble()) {
                            recordSearchHistory("data");
                            dataAdapter.notifyDataSetChanged();
                            DataMagicActivity.startFromWeb(mContext, false, dataEdit.getText().toString()
                                    .replaceAll(" ", ""), "", true);
                            dataClear.setVisibility(View.VISIBLE);
                            dataEmptyHeader.setVisibility(View.VISIBLE);
                        } else {
                            RetrofitClient.getInstance()
                                    .create2(MixApi.class)
                                    .fetchShareConfig(AuthPrefs.create(mContext).getAuthHeader(), 0, AuthPrefs.create(mContext).getAccount())
                                    .compose(new LifecycleTransformers().bindUntilDestroy(HomeSearchActivity.this))
                                    .subscribe(new ErrorHandlingObserver<ShareInfo>() {
                                        @Override
                                        public void onSuccess(ShareInfo info) {
                                            // The response can arrive after the user has left.
                                            // Showing a dialog on a finishing activity would fail,
                                            // so the response is dropped.
                                            if (isFinishing()) {
                                                return;
                                            }
                                            // If checkWechatInstalled reports that WeChat is not
                                            // available, nothing further happens and the data
                                            // search is not run.
                                            if (!AppUtils2.checkWechatInstalled(mContext, true)) {
                                                return;
                                            }
                                            if (shareDialog == null) {
                                                shareDialog = new WechatMomentsShareDialog(mContext);
                                                // onEventMainThread matches this source string to
                                                // recognise the result of this share.
                                                shareDialog.setSource("WX_SHARE_FROM_DATA_SEARCH");
                                            }
                                            shareDialog.setShareContent(info.getLink(), info.getTitle(),
                                                    info.getPicture());
                                            shareDialog.show();
                                        }

                                        @Override
                                        public void handleError(StatusResult error) {
                                            showRestError(error);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * Launches this screen. fromActivity decides whether the action tab row is hidden (value
     * SkuActivity) and whether an empty sku search simply closes the screen (value HomeFragment).
     * searchStr prefills the inputs in onStart.
     */
    public static void start(Context context, String fromActivity, String searchStr) {
        Intent intent = new Intent(context, HomeSearchActivity.class);
        intent.putExtra("fromActivity", fromActivity);
        intent.putExtra("searchStr", searchStr);
        context.startActivity(intent);
    }

    /**
     * Creates the four history adapters and sets each page's initial clear and header visibility
     * from its adapter count. It then wires the tabs, buttons, Enter keys, clear dialogs, history
     * item taps, text watching and page changes.
     */
    private void bindListeners() {

        skuAdapter = new SearchHistoryAdapter(mContext, "sku");
        hirAdapter = new SearchHistoryAdapter(mContext, "hir");
        dataAdapter = new SearchHistoryAdapter(mContext, "data");
        purchaseAdapter = new SearchHistoryAdapter(mContext, "purchase");

        tabSku.setOnClickListener(tabClickListener);
        tabHir.setOnClickListener(tabClickListener);
        tabData.setOnClickListener(tabClickListener);
        tabPurchase.setOnClickListener(tabClickListener);

        // With zero history items the clear control and the header are hidden; with one or more,
        // both are shown.
        skuClear.setVisibility(skuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        skuEmptyHeader.setVisibility(skuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        hirClear.setVisibility(hirAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        hirEmptyHeader.setVisibility(hirAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        dataClear.setVisibility(dataAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        dataEmptyHeader.setVisibility(dataAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        purchaseClear.setVisibility(purchaseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        purchaseEmptyHeader.setVisibility(purchaseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        // The page buttons share tabClickListener with the tabs, which tells them apart by view
        // id.
        skuButton.setOnClickListener(tabClickListener);
        skuEdit.setOnKeyListener(keyListener);
        skuClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定清除历史记录吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Mode 0 is Context.MODE_PRIVATE. The sku, purchase and data clear dialogs
                        // all remove the search_data_magic entry, while hir removes search_hir.
                        // commit writes synchronously before the adapter is emptied.
                        getSharedPreferences("search_history", 0).edit().remove("search_data_magic")
                                .commit();
                        // Clearing the adapter and hiding both controls updates the page
                        // immediately, without rereading preferences.
                        skuAdapter.clear();
                        skuAdapter.notifyDataSetChanged();
                        skuClear.setVisibility(View.GONE);
                        skuEmptyHeader.setVisibility(View.GONE);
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

        hirButton.setOnClickListener(tabClickListener);
        hirEdit.setOnKeyListener(keyListener);
        hirClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定清除历史记录吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getSharedPreferences("search_history", 0).edit().remove("search_hir")
                                .commit();
                        hirAdapter.clear();
                        hirAdapter.notifyDataSetChanged();
                        hirClear.setVisibility(View.GONE);
                        hirEmptyHeader.setVisibility(View.GONE);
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

        purchaseButton.setOnClickListener(tabClickListener);
        purchaseEdit.setOnKeyListener(keyListener);
        purchaseClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定清除历史记录吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getSharedPreferences("search_history", 0).edit().remove("search_data_magic")
                                .commit();
                        purchaseAdapter.clear();
                        purchaseAdapter.notifyDataSetChanged();
                        purchaseClear.setVisibility(View.GONE);
                        purchaseEmptyHeader.setVisibility(View.GONE);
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

        dataButton.setOnClickListener(tabClickListener);
        dataEdit.setOnKeyListener(keyListener);
        dataClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定清除历史记录吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getSharedPreferences("search_history", 0).edit().remove("search_data_magic")
                                .commit();
                        dataAdapter.clear();
                        dataAdapter.notifyDataSetChanged();
                        dataClear.setVisibility(View.GONE);
                        dataEmptyHeader.setVisibility(View.GONE);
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

        skuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position counts the header as 0, so the first history row is position 1 and
                // adapter index 0. Tapping a sku item also finishes this screen, which the other
                // three pages do not do.
                HomeSearch homeSearch = (HomeSearch) skuAdapter.getItem(position - 1);
                SkuActivity2.start(mContext, homeSearch.getContent(), "Search");
                finish();
            }
        });
        hirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HomeSearch homeSearch = (HomeSearch) hirAdapter.getItem(position - 1);
                RecruitActivity.start(mContext, homeSearch.getContent());
            }
        });
        purchaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HomeSearch homeSearch = (HomeSearch) purchaseAdapter.getItem(position - 1);
                TenderActivity.start(mContext, homeSearch.getContent());
            }
        });
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HomeSearch homeSearch = (HomeSearch) dataAdapter.getItem(position - 1);
                // A tapped data history item opens DataMagicActivity directly, with false as the
                // last argument and without the getLimit check that a typed data search goes
                // through.
                DataMagicActivity.startFromWeb(mContext, false, homeSearch.getContent(), "",
                        false);
            }
        });
        // One watcher serves all four inputs. It picks the button to relabel from the current
        // page, not from the input that changed.
        skuEdit.addTextChangedListener(textWatcher);
        dataEdit.addTextChangedListener(textWatcher);
        purchaseEdit.addTextChangedListener(textWatcher);
        hirEdit.addTextChangedListener(textWatcher);

        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                switch (index) {
                    case 0:
                        skuEdit.setText("");
                        viewPage.setCurrentItem(0, false);
                        skuAdapter.loadHistory("sku");
                        skuList.setAdapter(skuAdapter);
                        break;
                    case 1:
                        dataEdit.setText("");
                        viewPage.setCurrentItem(1, false);
                        dataAdapter.loadHistory("data");
                        dataList.setAdapter(dataAdapter);
                        break;
                    case 2:
                        purchaseEdit.setText("");
                        viewPage.setCurrentItem(2, false);
                        purchaseAdapter.loadHistory("purchase");
                        purchaseList.setAdapter(purchaseAdapter);
                        break;
                    case 3:
                        hirEdit.setText("");
                        viewPage.setCurrentItem(3, false);
                        hirAdapter.loadHistory("hir");
                        hirList.setAdapter(hirAdapter);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Handles both the tab headers and the four page buttons, distinguished by view id. A tab
     * click jumps to its page without animation and colours its title with the selected colour and
     * the other three grey. It shows only its own indicator and refreshes that page's clear
     * control and header from the adapter count. A page button searches when its input has text
     * and closes the screen when the input is empty.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_hir:
                    viewPage.setCurrentItem(3, false);
                    // Every tab branch sets all four titles and indicators, so the result does not
                    // depend on which tab was selected before.
                    tvSku.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    skuView.setVisibility(View.GONE);
                    tvHir.setTextColor(AppUtils.getColorCompat(mContext,2131099677));
                    hirView.setVisibility(View.VISIBLE);
                    tvData.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    dataView.setVisibility(View.GONE);
                    tvPurchase.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    purchaseView.setVisibility(View.GONE);
                    hirClear.setVisibility(hirAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    hirEmptyHeader.setVisibility(hirAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case R.id.tab_data:
                    viewPage.setCurrentItem(1, false);
                    tvSku.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    skuView.setVisibility(View.GONE);
                    tvHir.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    hirView.setVisibility(View.GONE);
                    tvPurchase.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    purchaseView.setVisibility(View.GONE);
                    tvData.setTextColor(AppUtils.getColorCompat(mContext,2131099677));
                    dataView.setVisibility(View.VISIBLE);
                    dataClear.setVisibility(dataAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    dataEmptyHeader.setVisibility(dataAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case R.id.tab_sku:
                    viewPage.setCurrentItem(0, false);
                    tvSku.setTextColor(AppUtils.getColorCompat(mContext,2131099677));
                    skuView.setVisibility(View.VISIBLE);
                    tvHir.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    hirView.setVisibility(View.GONE);
                    tvData.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    dataView.setVisibility(View.GONE);
                    tvPurchase.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    purchaseView.setVisibility(View.GONE);
                    skuClear.setVisibility(skuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    skuEmptyHeader.setVisibility(skuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case R.id.tab_purchase:
                    viewPage.setCurrentItem(2, false);
                    tvSku.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    skuView.setVisibility(View.GONE);
                    tvHir.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    hirView.setVisibility(View.GONE);
                    tvData.setTextColor(AppUtils.getColorCompat(mContext,R.color.grey));
                    dataView.setVisibility(View.GONE);
                    tvPurchase.setTextColor(AppUtils.getColorCompat(mContext,2131099677));
                    purchaseView.setVisibility(View.VISIBLE);
                    purchaseClear.setVisibility(purchaseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    purchaseEmptyHeader.setVisibility(purchaseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case R.id.sku_button:
                    // An empty sku box closes the screen only when it was opened from
                    // HomeFragment. From any other source, recordSearchHistory stores nothing for
                    // the empty keyword, and SkuActivity2 starts with an empty string before this
                    // screen finishes.
                    if (skuEdit.length() == 0) {
                        if (sourceActivity.equals("HomeFragment")) {
                            finish();
                        } else {
                            recordSearchHistory("sku");
                            skuAdapter.notifyDataSetChanged();
                            // Spaces are stripped before SkuActivity2 starts, matching the form
                            // saved to history.
                            SkuActivity2.start(mContext, skuEdit.getText().toString()
                                    .replaceAll(" ", ""), "Search");
                            skuClear.setVisibility(skuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                            skuEmptyHeader.setVisibility(skuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                            finish();
                        }
                    } else {
                        recordSearchHistory("sku");
                        skuAdapter.notifyDataSetChanged();
                        SkuActivity2.start(mContext, skuEdit.getText().toString()
                                .replaceAll(" ", ""), "Search");
                        skuClear.setVisibility(skuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                        skuEmptyHeader.setVisibility(skuAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                        finish();
                    }
                    break;
                case R.id.data_button:
                    // requiredLogin runs before anything else on the data page. When it returns
                    // false the click is dropped and the screen stays open.
                    if (!requiredLogin()) {
                        return;
                    }
                    if (TextUtils.isEmpty(dataEdit.getText().toString())) {
                        finish();
                    } else {
                        queryDataMagic();
                    }
                    break;
                case R.id.purchase_button:
                    // Purchase and hir searches leave this screen open beneath the result screen,
                    // so the history update made here is visible on return.
                    if (purchaseEdit.length() == 0) {
                        finish();
                    } else {
                        recordSearchHistory("purchase");
                        purchaseAdapter.notifyDataSetChanged();
                        TenderActivity.start(mContext, purchaseEdit.getText()
                                .toString().replaceAll(" ", ""));
                        purchaseClear.setVisibility(purchaseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                        purchaseEmptyHeader.setVisibility(purchaseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                    }
                    break;
                case R.id.hir_button:
                    if (hirEdit.length() == 0) {
                        finish();
                    } else {
                        recordSearchHistory("hir");
                        hirAdapter.notifyDataSetChanged();
                        RecruitActivity.start(mContext, hirEdit.getText()
                                .toString().replaceAll(" ", ""));
                        // Unlike the sku and purchase paths, the hir path shows its clear control
                        // and header without checking the adapter count.
                        hirClear.setVisibility(View.VISIBLE);
                        hirEmptyHeader.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * When Enter is pressed in a non-empty input, runs the same search as that page's button. It
     * reacts only to ACTION_DOWN, so the matching key release does not search again. An empty
     * input does nothing here, whereas the button would close the screen. Returning false passes
     * the key on to default handling.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {// 点击回车响应

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER)
                    && (event.getAction() == KeyEvent.ACTION_DOWN))// 修改回车键功能
            {
                // 按下的如果是回车键。

                switch (view.getId()) {
                    case R.id.data_edit:
                        if (dataEdit.length() != 0) {
                            // Data searches go through queryDataMagic, so the limit check and the
                            // share detour apply here too.
                            queryDataMagic();
                        }
                        break;
                    case R.id.hir_edit:
                        if (hirEdit.length() != 0) {
                            recordSearchHistory("hir");
                            hirAdapter.notifyDataSetChanged();
                            RecruitActivity.start(mContext, hirEdit.getText()
                                    .toString().replaceAll(" ", ""));
                            hirClear.setVisibility(View.VISIBLE);
                            hirEmptyHeader.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.purchase_edit:
                        if (purchaseEdit.length() != 0) {
                            recordSearchHistory("purchase");
                            purchaseAdapter.notifyDataSetChanged();
                            TenderActivity.start(mContext, purchaseEdit.getText()
                                    .toString().replaceAll(" ", ""));
                            purchaseClear.setVisibility(View.VISIBLE);
                            purchaseEmptyHeader.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.sku_edit:
                        // The sku Enter path starts SkuActivity2 without finishing this screen,
                        // unlike the sku button.
                        if (skuEdit.length() != 0) {
                            recordSearchHistory("sku");
                            skuAdapter.notifyDataSetChanged();
                            SkuActivity2.start(mContext, skuEdit.getText().toString()
                                    .replaceAll(" ", ""), "Search");
                            skuClear.setVisibility(View.VISIBLE);
                            skuEmptyHeader.setVisibility(View.VISIBLE);
                        }
                        break;
                }

            }
            return false;
        }
    };

    // 搜索历史文本输入监听器
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (viewPage.getCurrentItem() == 0) {
                if (skuEdit.length() == 0) {
                    skuButton.setText("取消");
                } else {
                    skuButton.setText("搜索");
                }
            } else if (viewPage.getCurrentItem() == 1) {
                if (dataEdit.length() == 0) {
                    dataButton.setText("取消");
                } else {
                    dataButton.setText("搜索");
                }
            } else if (viewPage.getCurrentItem() == 2) {
                if (purchaseEdit.length() == 0) {
                    purchaseButton.setText("取消");
                } else {
                    purchaseButton.setText("搜索");
                }
            } else if (viewPage.getCurrentItem() == 3) {
                if (hirEdit.length() == 0) {
                    hirButton.setText("取消");
                } else {
                    hirButton.setText("搜索");
                }
            }
        }
    };

    // 存储历史搜索
    private void recordSearchHistory(String type) {// 存储为本地文件
        // Preferences file search_history in mode 0. sku, data and purchase read and write its
        // search_data_magic entry; only hir uses search_hir.
        SharedPreferences settings = getSharedPreferences("search_history", 0);
        if ("sku".equals(type)) {
            currentKeyword = skuEdit.getText().toString().replaceAll(" ", "");
            if (currentKeyword.length() < 1)
                return;
            searchHistory = settings.getString("search_data_magic", "");
        } else if ("hir".equals(type)) {
            currentKeyword = hirEdit.getText().toString().replaceAll(" ", "");
            if (currentKeyword.length() < 1)
                return;
            searchHistory = settings.getString("search_hir", "");
        } else if ("data".equals(type)) {
            currentKeyword = dataEdit.getText().toString().replaceAll(" ", "");
            if (currentKeyword.length() < 1)
                return;
            searchHistory = settings.getString("search_data_magic", "");
        } else if ("purchase".equals(type)) {
            currentKeyword = purchaseEdit.getText().toString().replaceAll(" ", "");
            if (currentKeyword.length() < 1)
                return;
            searchHistory = settings.getString("search_data_magic", "");
        }
        // split drops trailing empty strings, so the trailing comma left by each write adds no
        // empty entry. An empty stored string still yields one empty element.
        String[] histories = searchHistory.split(",");
        ArrayList<String> historyList = new ArrayList<String>(
                Arrays.asList(histories));
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {// 遍历列表进行比较
                // Only the first equal entry is removed before the keyword is put back at index 0.
                if (currentKeyword.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, currentKeyword);// 将当前关键词添加到列表首位
        }
        if (historyList.size() > 0) {
            // Each entry is written followed by a comma, so the string stored by this branch
            // always ends with one.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                sb.append(historyList.get(i) + ",");
            }
            if ("sku".equals(type)) {
                settings.edit().putString("search_data_magic", sb.toString()).commit();
            } else if ("hir".equals(type)) {
                settings.edit().putString("search_hir", sb.toString()).commit();
            } else if ("purchase".equals(type)) {
                settings.edit().putString("search_data_magic", sb.toString()).commit();
            } else if ("data".equals(type)) {
                settings.edit().putString("search_data_magic", sb.toString()).commit();
            }
        } else {
            if ("sku".equals(type)) {
                settings.edit().putString("search_data_magic", currentKeyword + ",").commit();
            } else if ("hir".equals(type)) {
                settings.edit().putString("search_hir", currentKeyword + ",").commit();
            } else if ("purchase".equals(type)) {
                settings.edit().putString("search_data_magic", currentKeyword + ",").commit();
            } else if ("data".equals(type)) {
                settings.edit().putString("search_data_magic", currentKeyword + ",").commit();
            }
        }
    }
}
