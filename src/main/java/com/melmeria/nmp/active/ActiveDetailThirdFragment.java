/*
 * Lists the SKUs from the host ActiveDetailActivity's data, or shows a no-data label when there
 * are none. Tapping a SKU opens its web detail page. The adapter is created with the view, and
 * bindSkus runs from lazyLoad once the view exists, the fragment is visible and the host is
 * attached. MobclickAgent page start and end calls are paired through statReported.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.web.WebSkuActivity;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.util.CommonUtils;

import java.util.List;

public class ActiveDetailThirdFragment extends LazyBaseFragment {

    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    @Bind(R.id.tv_nodata) TextView tvNoData;

    private ActiveSkuAgentAdapter skuAdapter;

    private ActiveDetailActivity activity;
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean statReported = false;

    public static ActiveDetailThirdFragment newInstance() {
        Bundle args = new Bundle();
        ActiveDetailThirdFragment fragment = new ActiveDetailThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_detail_third;
    }

    @Override
    protected String getPageName() {
        return ActiveDetailThirdFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);

        // The adapter starts empty here; bindSkus fills it later.
        skuAdapter = new ActiveSkuAgentAdapter(getContext());
        recyclerView.setAdapter(skuAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        viewCreated = true;
        // Reset for each new view, so a recreated view gets its SKUs bound again.
        dataLoaded = false;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        // Binds the SKUs at most once per created view; the host is needed because the SKUs come
        // from its data.
        if (!viewCreated || !userVisible || dataLoaded || activity == null) return;
        bindSkus();
        dataLoaded = true;
    }

    @Override
    protected void trackPageVisibility() {
        if (!viewCreated) return;

        if (userVisible) {
            if (!statReported) {
                MobclickAgent.onPageStart(this.getPageName());
                statReported = true;
            }
        } else {
            if (statReported) {
                MobclickAgent.onPageEnd(this.getPageName());
                statReported = false;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an ActiveDetailActivity.
        this.activity = (ActiveDetailActivity) hostActivity;
    }

    private void bindSkus() {
        final List<SkuItem> skus = activity.getActiveData().getSkus();
        // A null list and an empty list are treated the same: the list is hidden and the no-data
        // label is shown.
        if (skus == null || skus.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            skuAdapter.setSkus(skus);
            // The click listener is only attached when there are SKUs to show.
            skuAdapter.setOnSkuClickListener(skuClickListener);
        }
    }

    private ActiveSkuAgentAdapter.OnSkuClickListener skuClickListener = new ActiveSkuAgentAdapter.OnSkuClickListener() {
        @Override
        public void onSkuClick(int viewType, SkuItem sku) {
            // The logged-in user's nick, encoded by CommonUtils.encode, becomes the owner query
            // parameter. For example, SKU 12 opens the SKU detail path followed by 12?owner= and
            // the encoded nick.
            String name = CommonUtils.encode(new AuthSession(getContext()).getUser().getNick());
            String url = "https://www.app.example/sku/m/detail/" + sku.getId() + "?owner=" + name;
            WebSkuActivity.start(getContext(), "from_sku_list", url, sku.getName(), 1, sku);
        }
    };
}
