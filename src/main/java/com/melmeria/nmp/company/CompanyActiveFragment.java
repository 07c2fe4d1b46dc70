/*
 * Shows a company's activity tab as a fixed coming-soon hint instead of loaded data, and reports
 * page start and end to Umeng analytics as the tab becomes visible or hidden. onCreateView finds
 * the list, hint and loading views and marks the view as created. onActivityCreated attaches the
 * adapter and a load listener, after which lazyLoad shows the hint while the fragment is visible.
 * The analytics page name joins the company name from the arguments with a string resource.
 */
package com.melmeria.nmp.company;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.decoration.CompanyDividerDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolia.core.LazyBaseFragment;

public class CompanyActiveFragment extends LazyBaseFragment {

    private Company company;
    /**
     * Records whether onPageStart was sent without a matching onPageEnd, so updateStatistics emits
     * each call only when visibility actually changes.
     */
    private boolean statisticsStarted = false;
    private boolean viewCreated = false;
    private TextView noResultView;
    private LinearLayout loadingView;
    private XRecyclerView recyclerView;
    private CompanyDetailAdapter adapter;
    private boolean dataLoaded = false;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CompanyActiveFragment.
     */
    public static CompanyActiveFragment newInstance(Company company) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("company", company);
        CompanyActiveFragment fragment = new CompanyActiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = (XRecyclerView) view.findViewById(R.id.fragment_list_rv);
        noResultView = (TextView) view.findViewById(R.id.tv_no_result);
        loadingView = (LinearLayout) view.findViewById(R.id.ll_loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.a(new CompanyDividerDecoration(getActivity()));
        // The loading indicator starts hidden; showEmptyHint also hides it if it has become
        // visible.
        loadingView.setVisibility(View.GONE);
        // lazyLoad and updateStatistics do nothing until this is set, because they touch the views
        // found above.
        viewCreated = true;
        return view;
    }

    @Override
    protected void lazyLoad() {
        // dataLoaded makes this run once per created view, however often visibility changes.
        if (viewCreated && this.visibleToUser && !dataLoaded) {
            showEmptyHint();
            dataLoaded = true;
        }
    }

    @Override
    protected void updateStatistics() {
        if (viewCreated) {
            // Start and end are paired: a visible fragment starts the page only once until it is
            // hidden, and a hidden one ends only a page that was started.
            if (this.visibleToUser) {
                if (!statisticsStarted) {
                    com.umeng.analytics.MobclickAgent.onPageStart(getPageName());
                    statisticsStarted = true;
                }
            } else {
                if (statisticsStarted) {
                    com.umeng.analytics.MobclickAgent.onPageEnd(getPageName());
                    statisticsStarted = false;
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getPageName, which dereferences this company.
        company = (Company) getArguments().getSerializable("company");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CompanyDetailAdapter(getHostActivity(), 4);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                // Loading more only re-shows the hint and then calls s() on the list; no data is
                // requested.
                showEmptyHint();
                recyclerView.s();
            }
        });
        // The visibility hint may have been set before the views existed, when lazyLoad skipped;
        // calling it here covers that case.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }


    private void showEmptyHint() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        noResultView.setText("敬请期待...");
        noResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets lazyLoad fill the hint again in the next view.
        dataLoaded = false;
    }

    @Override
    public String getPageName() {
        // The company name and the resource text are joined with an em dash.
        return this.company.getName() + "—" + getString(R.string.str_active_list);
    }
}
