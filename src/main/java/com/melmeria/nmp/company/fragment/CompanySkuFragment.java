/*
 * Shows a company's products (skus) as a paged list that loads only after the view exists and the
 * fragment is visible, and only when the company has an owner. The lifecycle follows the recruit
 * list, plus onAttach, which keeps the host CompanyDetailActivity so its logo can become the
 * seller's avatar. The first page must carry a user with a nick, which becomes the seller for
 * every later page and click. Each appended page posts a ProductDetail summary of up to three
 * products on EventBus and lowers cached collect counts. onStart shows a first-run guide dialog
 * placed at the list's screen position.
 */
package com.melmeria.nmp.company.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.company.adapter.CompanyDetailAdapter;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.FirstInTenderDialog;
import com.melmeria.nmp.enterprise.api.EnterpriseApi;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.ProductDetail;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPage;
import com.melmeria.nmp.sku.model.SkuShort;
import com.melmeria.nmp.user.model.UserSummary;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import de.greenrobot.event.EventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompanySkuFragment extends LazyBaseFragment {

    private XRecyclerView recyclerView;

    private Company company;

    private CompanyDetailAdapter adapter;

    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * Built in onActivityCreated from the application context; it gives the login check, the cache
     * key and the account used in detail links.
     */
    private AuthPrefs userSession;

    /**
     * Holds integer sets keyed by the logged-in user's nick, read while a page is processed.
     */
    private CacheHelper collectStore;

    private LinearLayout loadingLayout;

    private boolean viewCreated = false;

    private boolean dataLoaded = false;

    private boolean statsStarted = false;

    private Integer pageIndex = 1;

    private boolean hasMore = false;

    /**
     * Taken only from page 1 and reused afterwards; its nick goes to the adapter and the object
     * itself is attached to each clicked sku.
     */
    private UserSummary seller;

    /**
     * Cast in onAttach; hosting this fragment in any other activity throws ClassCastException
     * there.
     */
    private CompanyDetailActivity detailActivity;

    public CompanySkuFragment() {
    }

    @Override
    public String getFragmentName() {
        return company.getName() + "—" + getString(R.string.sku_base);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userSession = new AuthPrefs(AppContextHolder.getAppContext());
        collectStore = CacheHelper.getInstance(AppContextHolder.getAppContext());
        // Adapter mode 1, matching the ProductDetail code posted for this list.
        adapter = new CompanyDetailAdapter(getParentActivity(), 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadSkus();
                } else {
                    recyclerView.noMoreLoading();
                }
            }
        });

        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Relies on the base class having set mActivity in super.onAttach.
        detailActivity = (CompanyDetailActivity) this.mActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        company = (Company) bundle.getSerializable("company");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.rcv_company_detail);
        emptyText = rootView.findViewById(R.id.text_empty);
        emptyImage = rootView.findViewById(R.id.img_empty);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new PaddingItemDecoration(getActivity()));
        recyclerView.setLoadingMoreProgressStyle(0);
        loadingLayout.setVisibility(View.GONE);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onEventMainThread(ProductDetail.MarkerKB event) {
        if (event != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 等列表布局完成后取得它在屏幕上的y坐标，首次进入时据此显示引导对话框
     */
    @Override
    public void onStart() {
        super.onStart();

        // Posting defers the work until after layout, so getLocationOnScreen reports the list's
        // final position; location[1] is its y on screen.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                int marginTop = location[1];
                AppPrefs appPrefs = new AppPrefs(mContext);
                if (appPrefs.isFirstInSku()) {
                    // The guide is shown only when AppPrefs reports a first visit, with its top
                    // margin aligned to the list.
                    FirstInTenderDialog guide = new FirstInTenderDialog(mContext, "TIPS_SKU_UP");
                    guide.setMarginTop(marginTop);
                    guide.show();
                }
            }
        });
    }

    private void loadSkus() {
        if (emptyText.getVisibility() == View.VISIBLE) {
            emptyText.setVisibility(View.GONE);
        }
        if (emptyImage.getVisibility() == View.VISIBLE) {
            emptyImage.setVisibility(View.GONE);
        }
        // Without an owner no request is made: the list stays empty with no empty state, and
        // onVisible still marks the data as loaded.
        if (company.getOwner() != null) {
            RetrofitClient.getInstance()
                    .create2(EnterpriseApi.class)
                    .getCompanySkus(pageIndex, company.getOwner().getEid(), AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(CompanySkuFragment.this))
                    .subscribe(new ErrorHandlingObserver<SkuPage>() {
                        @Override
                        public void onSuccess(SkuPage skuPage) {
                            // Stops the load-more spinner before any early return below, so paging
                            // isn't left stuck.
                            recyclerView.loadMoreComplete();
                            loadingLayout.setVisibility(View.GONE);

                            // A first page without a user nick shows a toast and returns before
                            // anything is appended: pageIndex stays 1 and no click listener is
                            // set.
                            if (pageIndex == 1) {
                                if (skuPage.getUser() == null || skuPage.getUser().getNick() == null) {
                                    ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "参数错误", R.drawable.noimg, 3000);
                                    return;
                                } else {
                                    seller = skuPage.getUser();
                                    // The seller's avatar comes from the host activity's logo
                                    // rather than from the response.
                                    seller.setAvatar(detailActivity.getLogo());
                                }
                            }
                            List<Sku> skus = skuPage.skuList;
                            final List<Sku> skuList = adapter.getSkus();

                            // Only an empty first page shows the empty state; later empty pages
                            // fall through and still advance pageIndex.
                            if (pageIndex == 1 && skus.size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                                emptyText.setText("企业还没有发布产品");
                                Picasso.with(getActivity()).load(R.drawable.noneproduct).into(emptyImage);
                                emptyImage.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = !TextUtils.isEmpty(skuPage.next);
                                skuList.addAll(skus);
                                // seller is non-null here because page 1 either set it or returned
                                // early.
                                adapter.setSkus(skuList, seller.getNick());
                                if (skuList.size() > 0) {
                                    String productName = "";
                                    // Summary text from the first names: with 5 skus A to E it
                                    // reads "A|B|C|等5个品种", with 3 "A|B|C", with 2 "A|B" and with 1
                                    // "A".
                                    if (skuList.size() > 3) {
                                        productName = skuList.get(0).getName() + "|" +
                                                skuList.get(1).getName() + "|" +
                                                skuList.get(2).getName() + "|等" +
                                                skuList.size() + "个品种";
                                    } else if (skuList.size() == 3) {
                                        productName = skuList.get(0).getName() + "|" +
                                                skuList.get(1).getName() + "|" +
                                                skuList.get(2).getName();
                                    } else if (skuList.size() >= 2) {
                                        productName = skuList.get(0).getName() + "|" +
                                                skuList.get(1).getName();
                                    } else if (skuList.size() >= 1) {
                                        productName = skuList.get(0).getName();
                                    }
                                    ArrayList<SkuShort> bestShort = new ArrayList<>();
                                    // Takes at most three entries: count is the smaller of the
                                    // list size and 3.
                                    for (int i = 0, count = skuList.size() < 3 ? skuList.size() : 3; i < count; i++) {
                                        Sku sku1 = skuList.get(i);
                                        bestShort.add(new SkuShort(sku1.getUuid(), sku1.getName(),
                                                sku1.getSpecs(), sku1.getAdva(),
                                                sku1.getPic()));
                                    }
                                    ProductDetail productDetail = new ProductDetail();
                                    productDetail.setCode(1);
                                    // Type carries the server's total count, not the number of
                                    // skus loaded so far.
                                    productDetail.setType(skuPage.getCount());
                                    productDetail.setName(productName);
                                    productDetail.setSkus(bestShort);
                                    // Extra data from the page goes along unchanged as mixInfo.
                                    productDetail.setMixInfo(skuPage.getExtra());
                                    EventBus.getDefault().post(productDetail);
                                }

                                // Advances for every appended page, including an empty one after
                                // page 1.
                                pageIndex++;
                            }
                            Set<Integer> collectIds = new HashSet<>();
                            // For a logged-in user, each sku on this page whose id is in the cached
                            // set stored under the user's nick gets its collectNum lowered by one.
                            for (Sku sku : skus) {
                                if (userSession.isLoggedIn()) {
                                    // The cached set is read again for each sku, and only skus
                                    // from this page are touched.
                                    collectIds = collectStore.loadIntSet(userSession.getAuthUser().getNick());
                                    if (collectIds != null && !collectIds.isEmpty() && collectIds.contains(sku.getId())) {
                                        sku.setCollectNum(sku.getCollectNum() - 1);
                                    }
                                }
                            }

                            adapter.setClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Indexes the adapter's list with the position shifted down by
                                    // one; attaching seller lets the detail page show who offers
                                    // the product.
                                    Sku sku = skuList.get(position - 1);
                                    /* 把seller的信息也要传递过去 */
                                    sku.setUser(seller);
                                    // The web bridge is switched on before the detail page opens.
                                    WebActivity.setBridgeEnabled(true);
                                    // The detail address uses the sku uuid and the session
                                    // account, and the click position is passed along with the
                                    // sku.
                                    WebSkuActivity.startSkuWebWithArea(getActivity(), "from_company_detail",
                                            "https://www.pharma-portal.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + userSession.getAccount(),
                                            sku.getName(), 3, sku, null,
                                            position
                                    );
                                }
                            });
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            recyclerView.loadMoreComplete();
                            loadingLayout.setVisibility(View.GONE);
                            // Error handling comes from the base class; the page index and list
                            // stay as they were, so a later load-more retries the same page.
                            showRestError(error);
                        }
                    });
        }
    }

    @Override
    protected void onVisible() {
        // Same gate as the recruit list: the view exists, the user can see the fragment, and this
        // is the first load.
        if (viewCreated && visibleToUser && !dataLoaded) {
            loadSkus();
            dataLoaded = true;
        }
    }

    // 根据当前可见状态上报页面统计的开始或结束
    @Override
    protected void onInvisible() {
        // Runs only after onCreateView; statsStarted keeps start and end calls paired.
        if (viewCreated) {
            if (visibleToUser) {
                if (!statsStarted) {
                    MobclickAgent.onPageStart(getFragmentName());
                    statsStarted = true;
                }
            } else {
                if (statsStarted) {
                    MobclickAgent.onPageEnd(getFragmentName());
                    statsStarted = false;
                }
            }
        }
    }

    /**
     * Turns an adapter slot into a child index among the rows now laid out: slot 7 with first
     * visible position 4 gives child 3; a slot above the first visible row uses the slot itself.
     */
    public void onEventMainThread(FilterState.ItemSlot event) {
        if (event != null) {
            int itemSlot = event.getSlot();
            if (itemSlot == -1) {//说明传递过来的sku没有找到，本次就不进行定位
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View view;
            if (itemSlot - manager.findFirstVisibleItemPosition() >= 0) {
                view = recyclerView.getChildAt(itemSlot - manager.findFirstVisibleItemPosition());
            } else {
                view = recyclerView.getChildAt(itemSlot);
            }
        }
    }

    /**
     * Stores the company as a Serializable argument for onCreate to read back.
     */
    public static CompanySkuFragment newInstance(Company company) {
        final Bundle args = new Bundle();
        args.putSerializable("company", company);
        final CompanySkuFragment fragment = new CompanySkuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        // Shares one layout with the recruit list, so both bind the same view ids.
        return R.layout.fragment_company_detail;
    }
}
