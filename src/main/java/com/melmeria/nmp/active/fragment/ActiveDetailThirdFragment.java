/*
 * Shows the host activity's SKUs in a recycler view, or a no-data label when there are none.
 * onAttach caches the host and onCreateView binds the views, installs the adapter and sets
 * viewReady. onVisible, which onActivityCreated also calls when the visibility hint is set, then
 * fills the list through loadSkus once per created view. onInvisible sends analytics page start
 * and end events, and hasReportedVisible keeps them paired. Tapping a SKU opens a web detail page
 * for it.
 */
package com.melmeria.nmp.active.fragment;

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

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.active.adapter.ActiveSkuAgentAdapter;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.dalvolia.core.LazyBaseFragment;

import com.umeng.analytics.MobclickAgent;
import app.util.AppUtils2;

import java.util.List;

/**
 * Lists the SKUs of the activity held by ActiveDetailActivity. The list is filled at most once per
 * created view, the first time the view exists and is visible.
 */
public class ActiveDetailThirdFragment extends LazyBaseFragment {
    /**
     * Set in onAttach by casting mActivity, and the cast throws ClassCastException if the host is
     * not an ActiveDetailActivity.
     */
    private ActiveDetailActivity activity;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    private ActiveSkuAgentAdapter adapter;
    /**
     * Set true in onCreateView and never reset in this class.
     */
    private boolean viewReady = false;
    /**
     * Reset in onCreateView, so a re-created view with its fresh adapter is filled again.
     */
    private boolean dataLoaded = false;
    /**
     * True after a page start with no matching end, so onInvisible never sends two starts or two
     * ends in a row.
     */
    private boolean hasReportedVisible = false;

    public static ActiveDetailThirdFragment newInstance() {
        Bundle args = new Bundle();
        ActiveDetailThirdFragment fragment = new ActiveDetailThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Loads the SKU list once, the first time the view is ready and visible
    @Override
    protected void onVisible() {
        // All three conditions must hold. With a null activity, dataLoaded stays false so a later
        // call can retry.
        if (viewReady && visibleToUser && !dataLoaded) {
            if (activity != null) {
                loadSkus();
                dataLoaded = true;
            }
        }
    }

    // Reports page start/end to analytics as the visibility changes
    @Override
    protected void onInvisible() {
        if (viewReady) {
            if (visibleToUser) {
                if (!hasReportedVisible) {
                    MobclickAgent.onPageStart(getFragmentName());
                    hasReportedVisible = true;
                }
            } else {
                if (hasReportedVisible) {
                    MobclickAgent.onPageEnd(getFragmentName());
                    hasReportedVisible = false;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when created. By now onCreateView has set
        // viewReady, so onVisible can load.
        if (this.getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (ActiveDetailActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        adapter = new ActiveSkuAgentAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without this reset, a view created again after the first load would keep its new, empty
        // adapter.
        dataLoaded = false;
        viewReady = true;
        return view;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_active_detail_third;
    }

    private void loadSkus() {
        List<Sku> skus = activity.getActive().getSkus();
        // With null or zero SKUs the list is hidden and tvNoData is shown. Any non-empty list
        // swaps the two.
        if (skus == null || skus.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setSkus(skus);
            // The click listener is attached only when there are SKUs to show.
            adapter.setOnSkuClickListener(skuClickListener);
        }
    }

    private ActiveSkuAgentAdapter.OnSkuClickListener skuClickListener = new ActiveSkuAgentAdapter.OnSkuClickListener() {
        @Override
        public void onSkuClick(int position, final Sku sku) {
            AuthPrefs prefs = new AuthPrefs(getContext());
            String nick = prefs.getAuthUser().getNick();
            AppUtils2.urlEncode(nick);
            // The URL puts the SKU's uuid in the path and the stored account in the mobile query
            // parameter.
            String url = "https://www.med-shop.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + prefs.getAccount();
            // Passes the source tag, the SKU name, a fixed 1 and the SKU itself.
            WebSkuActivity.startSkuWeb(getContext(), "from_sku_list", url, sku.getName(), 1, sku);
        }
    };

    @Override
    protected String getFragmentName() {
        // Used as the analytics page name in onInvisible.
        return "ActiveDetailThirdFragment";
    }
}
