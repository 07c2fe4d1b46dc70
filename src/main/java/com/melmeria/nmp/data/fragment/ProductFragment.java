/*
 * Shows a paged product list that is set up lazily, once the fragment's view exists and it is
 * visible, and fetches each page from the product service when the list asks for more. updateQuery
 * stores the keyword, sku name, sku factory and query flag and may reset paging; loadPage then
 * builds the request from that state, with the sku fields taking priority over the keyword. Each
 * reset bumps a generation counter, and replies that carry an older generation are ignored.
 * Visibility changes also start and end page tracking in the analytics agent.
 */
package com.melmeria.nmp.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.data.activity.DataDetailActivity;
import com.melmeria.nmp.data.adapter.ProductAdapter;
import com.melmeria.nmp.data.model.Product;
import com.melmeria.nmp.data.model.ProductPage;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.network.service.ProductService;
import com.melmeria.nmp.prefs.AppPrefs;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashMap;
import java.util.List;

public class ProductFragment extends LazyBaseFragment {

    @Bind(R.id.lv)
    PagingListView lv;

    private ProductAdapter productAdapter;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * Set in onCreateView; onVisible needs it because lv is only bound there.
     */
    private boolean viewCreated = false;

    /**
     * Keeps initList from running more than once, so the adapter and listeners are not replaced.
     */
    private boolean initialized = false;

    /**
     * Records whether onPageStart was sent, so onPageEnd is only sent after it and each is sent
     * once per visible period.
     */
    private boolean visibilityTracked = false;
    /**
     * Next page to request; starts at 1, goes back to 1 on reset and advances only after a
     * successful reply.
     */
    private Integer pageNumber = 1;
    /**
     * Incremented by resetPaging; each request captures it so late replies from a previous query
     * can be recognised.
     */
    private int queryGeneration = 0;
    private String keyword = "";
    private String skuName = "";
    private String skuFactory = "";
    /**
     * One map reused for every request; buildParams overwrites all six keys each time, so no value
     * from an earlier query survives.
     */
    private HashMap<String, Object> params = new HashMap<>();
    private boolean isNewQuery = false;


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
        // When the fragment is already visible as its activity is created, setup runs here instead
        // of waiting for a visibility change.
        if (getUserVisibleHint())
            onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_product;
    }

    @Override
    protected void onVisible() {
        if (viewCreated && visibleToUser && !initialized) {
            initList();
            initialized = true;
        }
    }

    private void initList() {
        productAdapter = new ProductAdapter(mContext);
        lv.setAdapter(productAdapter);
        // loadPage has no other caller, so every page, the first one included, is fetched through
        // this paging listener.
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        lv.setPagingableListener(new PagingListView.Pagingable() {

            @Override
            public void onLoadMoreItems() {
                loadPage();
            }
        });
        hideKeyboard();
        initItemClick();
    }

    private void initItemClick() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only products with at least one related SKU open the detail screen; the id is
                // passed as text and the current keyword goes along. Exceptions here are only
                // printed.
                Product product = (Product) lv.getItemAtPosition(position);
                try {
                    if (product.getRelatedSkusNum() > 0) {
                        DataDetailActivity.launch(mContext, product.getId() + "", "product", keyword);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    private void loadPage() {
        // A new fetch hides any earlier empty-result message; onSuccess shows it again if page 1
        // comes back empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // If either sku field is set, the keyword is sent empty and is_new_query false; the
        // keyword and stored query flag are used only when both sku fields are empty.
        if (!TextUtils.isEmpty(skuName) || !TextUtils.isEmpty(skuFactory)) {
            requestProducts(buildParams("", skuName, skuFactory, pageNumber, false));
        } else {
            requestProducts(buildParams(keyword, "", "", pageNumber, isNewQuery));
        }

    }

    public static ProductFragment newInstance() {
        Bundle args = new Bundle();
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bumping the generation first makes any reply still in flight for the old query be dropped.
     * With no adapter yet, one is created when a context exists, but it is not attached to the
     * list here.
     */
    private void resetPaging() {
        queryGeneration++;
        pageNumber = 1;
        if (productAdapter != null) {
            productAdapter.removeAllItems();
        } else {
            if (mContext != null) {
                productAdapter = new ProductAdapter(mContext);
            }
        }
        // Marking the list idle with more items lets it request page 1 again; a failure on lv is
        // only printed.
        try {
            lv.setIsLoading(false);
            lv.setHasMoreItems(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both directions: while visibleToUser is true it starts page tracking, otherwise it
     * ends it, and visibilityTracked keeps the two calls paired.
     */
    @Override
    protected void onInvisible() {
        if (viewCreated) {
            if (visibleToUser) {
                if (!visibilityTracked) {
                    com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
                    visibilityTracked = true;
                }
            } else if (visibilityTracked) {
                com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
                visibilityTracked = false;
            }
        }
    }

    private void requestProducts(HashMap<String, Object> params) {
        // Captured when the request is sent and compared with the current counter when the reply
        // arrives.
        final int requestGeneration = queryGeneration;
        RetrofitClient.getInstance().create2(ProductService.class)
                .getProductList(AuthPrefs.create(mContext).getAuthHeader(), params, AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().<ProductPage>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<ProductPage>() {
                    @Override
                    public void onSuccess(ProductPage data) {
                        // Replies for an earlier query are dropped.
                        if (requestGeneration != queryGeneration) return;
                        List<Product> productList = data.getProductList();
                        // A null or blank next link means this was the last page, so the list is
                        // told there are no more items; any other value keeps paging on.
                        if (data.getNext() == null || "".equals(data.getNext().trim())) {
                            lv.onFinishLoading(false, productList);
                        } else {
                            lv.onFinishLoading(true, productList);
                        }
                        if (pageNumber == 1 && productList.size() == 0) {
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        // Only a successful reply advances the page; after an error the same page
                        // is requested again, since handleError tells the list more items remain.
                        pageNumber++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        if (requestGeneration != queryGeneration) return;
                        showRestError(error);
                        lv.onFinishLoading(true, null);
                    }
                });
    }

    /**
     * Parameters shadow the fields of the same name, so callers choose the values;
     * is_permission_check is always true.
     */
    private HashMap<String, Object> buildParams(String keyword, String skuName, String skuFactory, Integer pageNumber, boolean isNewQuery) {
        params.put("name", keyword);
        params.put("sku_name", skuName);
        params.put("sku_factory", skuFactory);
        params.put("page", pageNumber);
        params.put("is_new_query", isNewQuery);
        params.put("is_permission_check", true);
        return params;
    }

    /**
     * The stored field isNewQuery takes celebrationQuery, while the isNewQuery argument only
     * decides whether to reset. With sku filters, paging resets only when keyword differs from the
     * saved search text. Otherwise the resetPaging flag forces a reset; without it, a changed
     * keyword resets only if isNewQuery is true, but the saved text is updated either way. No
     * request is sent here; the list's paging listener loads the next page.
     */
    public void updateQuery(String keyword, boolean isNewQuery, String sku_name, String sku_factory, boolean resetPaging, boolean celebrationQuery) {
        this.keyword = keyword;
        this.skuName = sku_name;
        this.skuFactory = sku_factory;
        this.isNewQuery = celebrationQuery;
        if (!TextUtils.isEmpty(sku_name) || !TextUtils.isEmpty(sku_factory)) {
            AppPrefs appPrefs = new AppPrefs(AppContextHolder.getAppContext());
            if (!appPrefs.getSearchCdfaData().equals(keyword)) {
                resetPaging();
                appPrefs.saveSearchCdfaData(keyword);
            }
        } else {
            if (resetPaging) {
                resetPaging();
            } else {
                AppPrefs appPrefs = new AppPrefs(AppContextHolder.getAppContext());
                if (!appPrefs.getSearchCdfaData().equals(keyword)) {
                    if (isNewQuery) {
                        resetPaging();
                    }
                    appPrefs.saveSearchCdfaData(keyword);
                }

            }
        }
    }
}
