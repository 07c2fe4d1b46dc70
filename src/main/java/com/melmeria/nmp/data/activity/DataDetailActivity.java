/*
 * Shows one data record. For the zhongbiao type it fetches a bid and fills a header of text
 * fields, and for every type it pages related SKUs into a list below that header. onCreate binds
 * views, then initData reads slug, type and keywords from the intent, starts the bid request and
 * calls initViews, which builds the header, adapter and paging listener. Two observers receive the
 * bid and each SKU page; the page observer advances the shared page counter and places a marker
 * between certified and uncertified items. Leaving through back or the home button reopens
 * DataMagicActivity on the tab for the type.
 */
package com.melmeria.nmp.data.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.data.adapter.DataDetailAdapter;
import com.melmeria.nmp.data.model.Bid;
import com.melmeria.nmp.data.model.SkuShort;
import com.melmeria.nmp.data.model.SkuShortPage;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.network.service.DataService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class DataDetailActivity extends ToolBarActivity {

    // declaration
    String slug;
    DataDetailAdapter adapter;
    /**
     * Bound in onCreate, and it must be set before initViews adds the header and adapter to it.
     */
    @Bind(R.id.lv_auth)
    PagingListView lvAuth;
    /**
     * Header views, looked up once in initViews from bid_detail_layout and filled by bindDetail.
     */
    LinearLayout bidDetailLayout;
    TextView bidArea;
    TextView bidName;
    TextView bidDosageForm;
    TextView bidSpecs;
    TextView bidPrice;
    TextView bidFactory;
    TextView bidConvertRatio;
    TextView bidSource;
    TextView bidMore;
    TextView authNotice;
    private String type;
    /**
     * The next related-SKU page to request. It starts at 1 and advances only after a page loads,
     * so a failed load asks for the same page again.
     */
    private int page = 1;
    /**
     * Overwritten by the intent extra in initData and handed back to DataMagicActivity on exit.
     */
    private String keywords = "";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_data_detail;
    }

    /**
     * The screen closes at once when slug is empty. type is the data type and keywords the
     * search keywords returned on exit.
     */
    public static void launch(Context ctx, String slug, String type, String keywords) {
        Intent intent = new Intent(ctx, DataDetailActivity.class);
        intent.putExtra("slug", slug);
        intent.putExtra("type", type);
        intent.putExtra("keywords", keywords);
        ctx.startActivity(intent);
    }

    // life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        this.slug = intent.getStringExtra("slug");
        this.type = intent.getStringExtra("type");
        this.keywords = intent.getStringExtra("keywords");
        // finish() does not stop this method, so initViews still runs for a blank slug.
        if (AppUtils2.isBlankString(slug)) {
            ToastUtils.showCompoundIconToast(mContext, "参数错误", R.drawable.custom_toast_fail, 3000);
            finish();
        } else if ("zhongbiao".equals(type)) {
            setTitle(getString(R.string.bid_detail));
            // Only the zhongbiao type requests bid detail. The result lands in detailCallback,
            // which is already set because field initializers run before onCreate.
            RetrofitClient.getInstance().create2(DataService.class).getBid(slug, AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers<Bid>().bindUntilDestroy(this)).subscribe(detailCallback);
        }

        initViews();

    }

    private void initViews() {
        // Inflated without a parent and added as a list header before setAdapter, the order that
        // older ListView versions need for headers to appear.
        View view = LayoutInflater.from(mContext).inflate(R.layout.bid_detail_layout, null);
        bidArea = (TextView) view.findViewById(R.id.bid_area);
        bidName = (TextView) view.findViewById(R.id.bid_name);
        bidDosageForm = (TextView) view.findViewById(R.id.bid_dosage_form);
        bidSpecs = (TextView) view.findViewById(R.id.bid_specs);
        bidPrice = (TextView) view.findViewById(R.id.bid_price);
        bidFactory = (TextView) view.findViewById(R.id.bid_factory);
        bidConvertRatio = (TextView) view.findViewById(R.id.bid_convert_ratio);
        bidSource = (TextView) view.findViewById(R.id.bid_source);
        bidMore = (TextView) view.findViewById(R.id.bid_more);
        bidDetailLayout = (LinearLayout) view.findViewById(R.id.ll_bid_detail);
        authNotice = (TextView) view.findViewById(R.id.tv_melmeria_auth);
        lvAuth.addHeaderView(view);
        adapter = new DataDetailAdapter(mContext);
        lvAuth.setAdapter(adapter);
        lvAuth.setDividerHeight(17);
        lvAuth.setHasMoreItems(true);
        // Each load request reads the page field when it runs, so it asks for whichever page
        // pageCallback last advanced to.
        lvAuth.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                RetrofitClient.getInstance().create2(DataService.class).getRelatedSkus(slug, type, page, AuthPrefs.create(mContext).getAccount())
                        .compose(new LifecycleTransformers<SkuShortPage>().bindUntilDestroy(DataDetailActivity.this)).subscribe(pageCallback);
            }
        });

        lvAuth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header view and separator strings. Neither is a
                // SkuShort, so clicks on them do nothing.
                if (lvAuth.getItemAtPosition(position) instanceof SkuShort) {
                    SkuShort skuItem = (SkuShort) lvAuth.getItemAtPosition(position);
                    Sku item = new Sku();
                    item.setName(skuItem.getName());
                    item.setId(skuItem.getId());
                    item.setFactory(skuItem.getFactory());
                    item.setSpecs(skuItem.getSpecs());
                    item.setPic(skuItem.getPic());
                    item.setUser(skuItem.getUser());
                    item.setAdva(skuItem.getAdva());
                    WebActivity.setBridgeEnabled(true);
                    // The detail address carries the SKU id and the URL-encoded nick of its user,
                    // so the SkuShort needs a non-null user.
                    WebSkuActivity.startSkuWeb(mContext, "from_sku_list",
                            "https://www.sample.example/sku/m/detail/" + item.getId() + "?owner=" + AppUtils2.urlEncode(item.getUser().getNick()), item.getName(), 1, item);
                }
            }
        });

    }

    /**
     * Reveals the header's detail block and writes each field, using -- for a blank value. The
     * area name is null-checked at both levels because the area itself may be missing.
     */
    private void bindDetail(Bid detail) {
        this.bidDetailLayout.setVisibility(View.VISIBLE);
        if (detail.getArea() != null && detail.getArea().getName() != null) {
            this.bidArea.setText(detail.getArea().getName());
        } else {
            this.bidArea.setText("--");
        }
        this.bidName.setText(AppUtils2.isBlankString(detail.getName()) ? "--" : detail.getName());
        this.bidDosageForm.setText(AppUtils2.isBlankString(detail.getDosageForm()) ? "--" : detail.getDosageForm());
        this.bidSpecs.setText(AppUtils2.isBlankString(detail.getSpecs()) ? "--" : detail.getSpecs());
        this.bidPrice.setText(AppUtils2.isBlankString(detail.getPrice()) ? "--" : detail.getPrice());
        this.bidFactory.setText(AppUtils2.isBlankString(detail.getFactory()) ? "--" : detail.getFactory());
        this.bidConvertRatio.setText(AppUtils2.isBlankString(detail.getConvertRatio()) ? "--" : detail.getConvertRatio());
        this.bidSource.setText(AppUtils2.isBlankString(detail.getSource()) ? "--" : detail.getSource());
        this.bidMore.setText(AppUtils2.isBlankString(detail.getMore()) ? "--" : detail.getMore());
    }

    // handlers
    private ErrorHandlingObserver<Bid> detailCallback = new ErrorHandlingObserver<Bid>() {
        @Override
        public void onSuccess(Bid detail) {
            if (detail != null) {
                bindDetail(detail);
            }
        }

        @Override
        public void handleError(StatusResult error) {
            // show error
            showRestError(error);
        }
    };

    private ErrorHandlingObserver<SkuShortPage> pageCallback = new ErrorHandlingObserver<SkuShortPage>() {
        @Override
        public void onSuccess(SkuShortPage data) {
            // Items are split by certification only to decide where the marker goes; the list
            // receives the whole page in server order.
            List<SkuShort> items = data.getResults();

            List<SkuShort> authed = new ArrayList<>();
            List<SkuShort> unauthed = new ArrayList<>();
            for (SkuShort item : items) {
                if (item.isAuthOK()) {
                    authed.add(item);
                } else {
                    unauthed.add(item);
                }
            }

            // A blank next link marks the last page, so the list stops asking for more.
            if (AppUtils2.isBlankString(data.getNext())) {
                lvAuth.onFinishLoading(false, items);
            } else {
                lvAuth.onFinishLoading(true, items);
            }

            // The marker index assumes the page was just appended with certified items first. With
            // 5 rows in the adapter and 2 uncertified, the String goes in at 3, right before them,
            // and the adapter draws it as a placeholder row.
            if (unauthed.size() > 0) {
                if (authed.size() > 0) {
                    adapter.insertItem("samplebrand", adapter.getCount() - unauthed.size());
                } else {
                    // A first page with no certified items gets no marker, and the notice text
                    // changes instead.
                    if (page == 1) {
                        authNotice.setText("以下招商产品示例平台无法保证其信息的准确性");
                    }
                }
            }

            // The notice is hidden only when this page is empty.
            if (authed.size() <= 0 && unauthed.size() <= 0) {
                authNotice.setVisibility(View.GONE);
            } else {
                authNotice.setVisibility(View.VISIBLE);
            }

            page++;
        }

        @Override
        public void handleError(StatusResult error) {
            // show error
            showRestError(error);
            // Keeping more items set to true leaves the list able to request the same page again.
            lvAuth.onFinishLoading(true, null);
        }
    };

    /**
     * Returns true without inflating any items into the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's home button takes the same route as back, so both return to
        // DataMagicActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Maps type to the DataMagicActivity tab index: yibao 1, product 2, jiyao 3, and any other
        // type 0. super.onBackPressed is not called; finish closes this screen after the restart.
        int index = 0;
        switch (type) {
            case "yibao":
                index = 1;
                break;
            case "product":
                index = 2;
                break;
            case "jiyao":
                index = 3;
                break;
        }
        DataMagicActivity.startByType(this, index, false, keywords, false, false);
        finish();
    }
}
