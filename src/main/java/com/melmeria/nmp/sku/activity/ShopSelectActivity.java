/*
 * Lets the user return either a proxied company or their own shop summary to the caller through
 * setResult. onCreate stops when requiredLogin returns false. Otherwise initWidget shows a loading
 * dialog, hides the list and adds a header holding the user's avatar and shop entry. It then fires
 * loadCompanies, which fills the adapter, and loadSkus, which reveals the list, records counts and
 * has summarizeSkus turn up to three products into desc and shopSkus. Tapping a company row
 * returns that company; tapping the shop entry returns the summary, or offers to publish a product
 * when the server count was zero.
 */
package com.melmeria.nmp.sku.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.company.model.CompanySummary;
import com.melmeria.nmp.company.model.CompanySummaryPage;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.adapter.ShopSelectAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPage;
import com.melmeria.nmp.sku.model.SkuShort;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择店铺
 */
public class ShopSelectActivity extends ToolBarActivity {

    /**
     * Holds the company rows; because a header sits at list position 0, list position n shows
     * adapter item n-1.
     */
    private ShopSelectAdapter adapter;
    private TextView companyTip;
    @Bind(R.id.lv)
    protected ListView lv;
    /**
     * Set in onCreate after the login check and before initWidget; every request and result intent
     * reads it.
     */
    private AuthPrefs session;
    /**
     * desc through skuCount are filled by loadSkus and summarizeSkus and returned when the shop
     * entry is tapped; until the SKU page arrives they keep these defaults.
     */
    private String desc = "";
    private ArrayList<SkuShort> shopSkus = new ArrayList<>();
    private int viewNum;
    private int proxyNum;
    private int skuCount = 0;
    /**
     * Starts true, so a shop tap before loadSkus answers returns the empty summary instead of the
     * publish prompt.
     */
    private boolean hasProducts = true;


    private void initWidget() {
        // The dialog stays up until loadSkus answers. onDestroy dismisses it as well.
        showLoadingDialog(2131427951, 1000, true);
        // Stays hidden until loadSkus answers; both its success and error branches show it.
        lv.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.view_shop_select, null);
        setupHeader(rootView);
        companyTip = (TextView) rootView.findViewById(R.id.companyTip);
        // Marks the header as not selectable; the shop entry inside it has its own click listener,
        // set in setupHeader.
        lv.addHeaderView(rootView, null, false);
        adapter = new ShopSelectAdapter(mContext);
        // Set after addHeaderView, the order older platform versions require for header views.
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(companyClickListener);
        // The two requests run independently and may answer in either order; only loadSkus
        // dismisses the loading dialog.
        loadCompanies();
        loadSkus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (!requiredLogin()) {
            return;
        }
        session = new AuthPrefs(mContext);
        initWidget();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Reloads both lists after a FilterState.Refresh event; the adapter keeps its old companies if
     * the new list is empty.
     */
    public void onEventMainThread(FilterState.Refresh event) {
        showLoadingDialog(2131427951, 1000, true);
        loadCompanies();
        loadSkus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.next:
                // 下一步按钮只消费点击, 不做处理
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 加载公司列表
     */
    private void loadCompanies() {
        RetrofitClient.getInstance().create2(SkuService.class).listEnterpriseProxyCompanies(session.getAuthHeader(), session.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<CompanySummaryPage>() {
                    @Override
                    public void onSuccess(CompanySummaryPage page) {
                        // An empty result leaves the adapter and the tip as they were.
                        List<CompanySummary> list = page.getCompanyList();
                        if (!AppUtils2.isListEmpty(list)) {
                            companyTip.setVisibility(View.VISIBLE);
                            adapter.setItems(list);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    private AdapterView.OnItemClickListener companyClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 位置 0 是列表头
            if (position > 0) {
                // getItemAtPosition accounts for the header, so position 1 yields the first
                // company; the result carries "user" and "company".
                CompanySummary object = (CompanySummary) lv.getItemAtPosition(position);
                Intent i = new Intent();
                i.putExtra("user", session.getAuthUser());
                i.putExtra("company", object);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    };

    /**
     * Callers read the result in onActivityResult: a company pick carries "user" and "company",
     * and a shop pick carries "user", "desc", "shopSkus", "viewNum", "proxyNum" and "skuCount".
     */
    public static void start(Activity context, int requestCode) {
        Intent starter = new Intent(context, ShopSelectActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_shop_select;
    }

    private void setupHeader(View rootView) {
        BootstrapCircleThumbnail avatar = (BootstrapCircleThumbnail) rootView.findViewById(R.id.avatar);
        LinearLayout shopLl = (LinearLayout) rootView.findViewById(R.id.shop_ll);
        // A non-null avatar URL is loaded with the default head image as the error fallback; if
        // building that request throws, the default image is loaded directly.
        if (session.getAuthUser().getAvatarLg() != null) {
            try {
                Picasso.with(mContext).load(session.getAuthUser().getAvatarLg()).error(R.drawable.head_default).into(avatar);
            } catch (Exception e) {
                Picasso.with(mContext).load(R.drawable.head_default).into(avatar);
            }
        } else {
            Picasso.with(mContext).load(R.drawable.head_default).into(avatar);
        }
        shopLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no products, asks whether to publish one; the positive button opens
                // SelectSkuTypeActivity without a meeting id and the negative button just closes
                // the dialog.
                if (!hasProducts) {
                    AppUtils.createAlertDialogBuilder(mContext)
                            .setTitle("您还没有产品，现在去发布产品？").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SelectSkuTypeActivity.activityStart(mContext);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
                } else {
                    Intent out = new Intent();

                    out.putExtra("user", session.getAuthUser());
                    out.putExtra("desc", desc);
                    out.putExtra("shopSkus", shopSkus);
                    out.putExtra("viewNum", viewNum);
                    out.putExtra("proxyNum", proxyNum);
                    out.putExtra("skuCount", skuCount);

                    setResult(RESULT_OK, out);
                    finish();
                }
            }
        });
    }

    private void loadSkus() {
        // Requests page 1 of the user's SKUs; the count and extra fields drive the shop summary.
        RetrofitClient.getInstance().create2(SkuService.class).listMySkus(session.getAuthHeader(), 1, session.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SkuPage>() {
                    @Override
                    public void onSuccess(SkuPage page) {
                        // Dismissed first in both branches, so the dialog closes whichever way the
                        // request ends.
                        dismissLoadingDialog();
                        // hasProducts follows the server count, not the length of the returned
                        // lists.
                        if (page.getCount() > 0) {
                            hasProducts = true;
                        } else {
                            hasProducts = false;
                        }
                        lv.setVisibility(View.VISIBLE);
                        List<Sku> skus = page.getSkuList();
                        List<Sku> moreData = page.getEnterpriseList();
                        // Appends the user's SKUs after the enterprise ones, in the list returned
                        // by getEnterpriseList: enterprise [A] and own [B, C] give [A, B, C], so
                        // enterprise items lead the summary.
                        moreData.addAll(skus);

                        viewNum = page.getExtra().getViewCount();
                        proxyNum = page.getExtra().getProxyCount();
                        // When both lists are empty summarizeSkus is skipped, so desc, shopSkus
                        // and skuCount keep their earlier values.
                        if (!AppUtils2.isListEmpty(moreData))
                            summarizeSkus(moreData, page.getCount());
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        dismissLoadingDialog();
                        lv.setVisibility(View.VISIBLE);
                        showRestError(error);
                    }
                });
    }


    /**
     * 每个产品的信息转换成短信息
     */
    private void summarizeSkus(List<Sku> skus, int count) {
        // size is min(3, skus.size()): five items give 3, two give 2.
        int size = 3;
        if (skus.size() < 3) {
            size = skus.size();
        }
        // Reset before rebuilding so a refresh does not append to the previous summary.
        desc = "";
        shopSkus.clear();
        for (int i = 0; i < size; i++) {
            Sku tmpSku = skus.get(i);
            if (i == 0) {
                desc += skus.get(i).getName();//产品名称的累加
            } else {
                desc += "|" + skus.get(i).getName();
            }
            shopSkus.add(new SkuShort(tmpSku.getUuid(), tmpSku.getName(), tmpSku.getSpecs(),
                    tmpSku.getAdva(), tmpSku.getPic()));
        }
        // The suffix uses the server count, not skus.size(): names A, B, C, D with count 4 give
        // "A|B|C|等4个品种"; with three or fewer items no suffix is added.
        if (skus.size() > 3) {
            desc += "|等" + count + "个品种";
        }
        skuCount = count;
    }
}
