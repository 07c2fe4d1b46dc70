/*
 * Lists skus similar to a given sku in a paging list and opens a detail screen when one is tapped.
 * onCreate reads the sku uuid, caches the uuids of the user's collected skus when an auth header
 * exists, and requests page 1. Later pages are requested by the list's paging callback.
 * loadLikePage and that callback share page and maxPage: page is the next page to fetch and grows
 * only after a successful response, while maxPage follows the server's reported page count.
 */
package com.melmeria.nmp.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.details.adapter.FootListAdapter;
import com.melmeria.nmp.net.DefaultRetrofitClient;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.banner.service.BannerService;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuHitsBean;
import com.melmeria.nmp.sku.model.SkuListBean;
import com.melmeria.nmp.sku.model.SkuPageBean;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashSet;
import java.util.List;

public class RecommendActivity extends ToolBarActivity {

    @Bind(R.id.back_but)
    ImageView backBut;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.lv)
    PagingListView lv;
    private Context context;
    private String uuid;
    /**
     * Next page to request, starting at 1. It is incremented only in loadLikePage's success path,
     * so an error retries the same page.
     */
    private int page = 1;
    /**
     * Last page number the server reported, kept at least 1. For example, with maxPageNum 3, pages
     * 1 to 3 load; after the third load page is 4 and paging ends.
     */
    private Integer maxPage = 1;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each list item is a SkuHitsBean whose source bean carries the uuid, the owning user
            // and the data handed to the detail screen.
            SkuListBean bean = ((SkuHitsBean) lv.getItemAtPosition(position)).get_source();
            // Boolean.TRUE.equals treats a null enterprise flag as false, so only an explicit true
            // passes 3 to DerailsNewActivity.start; null and false pass 1.
            if (Boolean.TRUE.equals(bean.getUser().getIsEnterprise())) {
                DerailsNewActivity.start(context, bean.getUuid(), 3, bean, true);
            } else {
                DerailsNewActivity.start(context, bean.getUuid(), 1, bean, true);
            }
        }
    };
    private List<SkuHitsBean> hits;
    private CacheHelper collectStore;
    private AuthPrefs session;

	// Caches the uuids of the current user's collected skus under the user's nick
	private ErrorHandlingObserver<List<Sku>> skuCollectListener
			= new ErrorHandlingObserver<List<Sku>>() {
        @Override
        public void onSuccess(List<Sku> payload) {

            HashSet<String> skus = new HashSet<>();
            // An empty collection saves an empty set under the nick and returns.
            if (payload.size() == 0) {
                collectStore.saveStringSet(session.getAuthUser().getNick(), skus);
                return;
            }

            // The set keeps each uuid once even if the list repeats a sku.
            for (Sku sku : payload) {
                skus.add(sku.getUuid());
                sku.setCollectNum(sku.getCollectNum() - 1);
            }

            collectStore.saveStringSet(session.getAuthUser().getNick(), skus);
        }

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
        }
    };

    public static void activityStart(Context context, String uuid) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        context = this;
        Bundle bundle = getIntent().getExtras();
        uuid = bundle.getString("uuid", null);
        // collectStore and session must be set before loadUserSkus, whose callback writes through
        // both.
        collectStore = CacheHelper.getInstance(context);
        session = new AuthPrefs(context);
        loadUserSkus();

        FootListAdapter adapter = new FootListAdapter(context);
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
        lv.setAdapter(adapter);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Load the next page while pages remain, otherwise end paging
                if (page <= maxPage) {
                    loadLikePage(uuid);
                } else {
                    lv.onFinishLoading(false, null);
                }
            }
        });
        lv.setOnItemClickListener(itemClickListener);
        // The first page is requested here rather than waiting for the paging listener.
        loadLikePage(uuid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.back_but)
    public void onViewClicked() {
        finish();
    }

    private void loadLikePage(String likeUUID) {
        DefaultRetrofitClient.getInstance()
                .create(BannerService.class)
                .getSkuPage("search.host.example", "v1/sku/like/" + likeUUID + "/" + page + "/")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<SkuPageBean>() {
                    @Override
                    public void onSuccess(SkuPageBean payload) {
                        // lv is null once onDestroy has unbound the views, so a late response is
                        // dropped.
                        if (lv == null) {
                            return;
                        }
                        hits = payload.getHits();
                        // A null hit list shows the no-result text, ends paging and shows a toast;
                        // page and maxPage are still updated below.
                        if (hits == null) {
                            tvNoResult.setVisibility(View.VISIBLE);
                            lv.onFinishLoading(false, null);
                            ToastUtils.showCompoundIconToast(context, "没有此类数据！",
                                    R.drawable.ic_sentiment_satisfied_white_24dp, 3000);
                        } else if (hits.size() > 1) {
                            lv.onFinishLoading(true, hits);
                        } else {
                            lv.onFinishLoading(false, hits);
                        }

                        // A page count of zero or less is treated as one page.
                        if (payload.getMaxPageNum() > 0) {
                            maxPage = payload.getMaxPageNum();
                        } else {
                            maxPage = 1;
                        }
                        page++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        if (lv == null) {
                            return;
                        }
                        showRestError(error);
                        // Passing true keeps paging open, so the next scroll retries the same page
                        // number.
                        lv.onFinishLoading(true, null);
                    }
                });
    }

    private void loadUserSkus() {
        if (session == null) {
            session = new AuthPrefs(context);
        }
        // Without an auth header no collected-sku request is made and the cache is not written.
        if (session.getAuthHeader() == null) {
            return;
        }
        RetrofitClient.getInstance()
                .create2(SkuService.class)
                .listMyCollectedSkus(session.getAuthHeader())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(skuCollectListener);
    }
}
