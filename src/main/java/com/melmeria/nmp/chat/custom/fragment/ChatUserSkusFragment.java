/*
 * Shows one shop's skus in a paged list inside ChatUserDetailActivity and reports first-page
 * details back to that activity. initViews sets up the list and fires the first request; getSkus
 * fetches the current page for eid, and dealSkuListMessage merges, appends, updates paging state
 * and rebinds the click listener. The loading listener and the response handler share page and
 * hasMorePage, and page advances only after a response that names a next page. The user from a
 * response is kept so later pages without one can reuse it.
 */
package com.melmeria.nmp.chat.custom.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.util.AppUtils2;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.mix.model.VisitStats;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.melmeria.nmp.sku.adapter.RecyclerSkuAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPage;
import com.melmeria.nmp.user.model.UserSummary;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChatUserSkusFragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    XRecyclerView lv;
    @Bind(R.id.llNoResult)
    LinearLayout llNoResult;

    private View rootView;
    private int page = 1;
    private ChatUserDetailActivity activity;

    private String eid;
    private FragmentInteraction listener;

    /**
     * True when the last response had a non-empty next value; onLoadMore only sends a request
     * then.
     */
    private boolean hasMorePage;

    private UserSummary pageOneUser;
    private RecyclerSkuAdapter skuAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_activity_user_skus;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentInteraction, or this cast throws
        // ClassCastException.
        listener = (FragmentInteraction) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be ChatUserDetailActivity; dealSkuListMessage sends user details and the
        // empty-state notice to it.
        activity = (ChatUserDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Must be called before the view is created, because initViews sends the first request with
     * the eid held at that moment.
     */
    public void setEid(String eid) {
        this.eid = eid;
    }

    private void initViews() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        lv.setLayoutManager(layoutManager);
        lv.setHasFixedSize(true);
        lv.addItemDecoration(new PaddingItemDecoration(activity));

        skuAdapter = new RecyclerSkuAdapter(activity);
        lv.setAdapter(skuAdapter);

        // With pull-to-refresh off, loading is driven by scrolling to the end, where onLoadMore
        // fetches the next page or marks the list finished.
        lv.setPullRefreshEnabled(false);
        lv.setLoadingMoreProgressStyle(0);
        lv.setRefreshProgressStyle(0);
        lv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getSkus(eid);
            }

            @Override
            public void onLoadMore() {
                if (hasMorePage) {
                    getSkus(eid);
                } else {
                    lv.noMoreLoading();
                }
            }
        });

        getSkus(eid);
    }

    private void getSkus(String eid) {
        // dealSkuListMessage shows this view again only for an empty first page.
        if (llNoResult.getVisibility() == View.VISIBLE) {
            llNoResult.setVisibility(View.GONE);
        }

        RetrofitClient.getInstance().create2(SkuService.class)
                .listShopSkus(page, eid)
                .compose(new LifecycleTransformers().bindUntilDestroy(ChatUserSkusFragment.this))
                .subscribe(new ErrorHandlingObserver<SkuPage>() {
                    @Override
                    public void onSuccess(SkuPage data) {
                        dealSkuListMessage(data);
                    }

                    // An error only ends the loading state; the list and the empty-state view stay
                    // as they were.
                    @Override
                    public void handleError(StatusResult statusResult) {
                        lv.loadMoreComplete();
                        lv.refreshComplete();
                    }
                });
    }

    private void dealSkuListMessage(SkuPage listBean) {
        lv.loadMoreComplete();
        lv.refreshComplete();
        List<Sku> skus = new ArrayList<>();
        List<Sku> shopList = new ArrayList<>();
        skuAdapter.getSkus();
        // Any non-empty next counts as more pages; next == null or "" leaves hasMorePage false.
        hasMorePage = !TextUtils.isEmpty(listBean.next);

        skus = listBean.skuList;
        shopList = listBean.getEnterpriseList();

        UserSummary user;
        // A response without a user reuses pageOneUser, which is still null if no response has
        // carried one; only a response with a user can switch on the forced auth icon.
        if (listBean.getUser() == null) {
            user = pageOneUser;
        } else {
            user = listBean.getUser();
            pageOneUser = user;
            if (user.isPersonalAuth()) {
                skuAdapter.enableForceAuthIcon();
            }
        }

        String shopBanner = listBean.getShopBanner();
        if (shopBanner != null) {
            setShopBanner(shopBanner);
        }
        // enterprise entries come first, followed by the shop's own skus
        if (!AppUtils2.isListEmpty(skus)) {
            if (shopList != null) {
                shopList.addAll(skus);
                skus = shopList;
            }
        } else {
            skus = shopList;
        }

        // Items are appended, so successive pages accumulate in the adapter.
        if (!AppUtils2.isListEmpty(skus)) {
            skuAdapter.addSkus(skus);
        }

        // Only the first page reports the view count and personal-auth flag to the listener and
        // passes the user, merged list, stats and total count to the activity.
        if (this.page == 1) {
            VisitStats extra = listBean.getExtra();
            listener.process(extra.getViewCount(), user.isPersonalAuth());
            activity.setUserAndshareDesc(user, skus, extra, listBean.getCount());
        }

        // An empty first page swaps the list for the empty-result view; an empty later page falls
        // through to the paging branch.
        if (this.page == 1 && (skus == null || skus.size() == 0)) {
            llNoResult.setVisibility(View.VISIBLE);
            activity.noSku();
            lv.setVisibility(View.GONE);
        } else {
            // A null or blank next ends loading; otherwise page advances, e.g. from 1 to 2, so the
            // next onLoadMore asks for the following page.
            if (listBean.next == null || "".equals(listBean.next.trim())) {
                if (this.page >= 1) {
                    lv.noMoreLoading();
                }
            } else {
                this.page++;
            }
        }

        // The listener is replaced after every response and tags each clicked sku with the user
        // known at that time.
        final UserSummary finalUser = user;
        skuAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is shifted down by one before the adapter lookup, so position
                // 1 maps to the first sku.
                Sku sku = skuAdapter.getSku(position - 1);
                sku.setUser(finalUser);
                WebActivity.setBridgeEnabled(true);
                WebSkuActivity.startSkuWebWithArea(activity, "from_sku_shop", "https://www.shop.example/sku/m/detail/v2/" + sku.getUuid() +
                        "?mobile=" + AuthPrefs.create(mContext).getAccount(), sku.getName(), 1, sku, null, position);
            }
        });
    }

    /**
     * Loads the image with Picasso's blocking get on an io thread and hands the bitmap to the
     * activity on the main thread; a failed load changes nothing.
     */
    public void setShopBanner(String shopBanner) {
        Observable.just(shopBanner)
                .flatMap(new Function<String, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(String url) throws Exception {
                        return Observable.just(Picasso.with(activity).load(url).get());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingObserver<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        activity.setHeaderBackgrd(bitmap);
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                    }
                });
    }

    /**
     * process receives the first-page view count, and its enterprise argument receives the user's
     * isPersonalAuth value.
     */
    public static interface FragmentInteraction {
        void process(Integer count, boolean enterprise);
    }
}
