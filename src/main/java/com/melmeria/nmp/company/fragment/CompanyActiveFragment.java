/*
 * A lazily shown company tab that displays only a coming-soon text instead of content; the company
 * arrives as the serialized "company" argument. onCreateView finds the views and sets viewCreated.
 * onActivityCreated then installs an empty CompanyDetailAdapter and runs onVisible if the page is
 * already visible. onVisible shows the text once per created view, guarded by dataLoaded.
 * onInvisible pairs MobclickAgent page start and end calls, so each start is followed by at most
 * one end.
 */
package com.melmeria.nmp.company.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.company.adapter.CompanyDetailAdapter;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolia.core.LazyBaseFragment;

import com.umeng.analytics.MobclickAgent;

public class CompanyActiveFragment extends LazyBaseFragment {

  private TextView emptyText;
  private LinearLayout emptyLayout;

  private XRecyclerView recyclerView;
  private boolean viewCreated = false;
  private boolean dataLoaded = false;

  private Company company;
  private CompanyDetailAdapter adapter;
  private boolean statsReported = false;

  /**
   * Acts only once the view exists and the page is visible; later calls do nothing until
   * onDestroyView clears dataLoaded.
   */
  @Override protected void onVisible() {
    if (viewCreated && visibleToUser && !dataLoaded) {
      showComingSoon();
      dataLoaded = true;
    }
  }

  // Reports page start/end to the stats agent as visibility changes
  @Override protected void onInvisible() {
    if (viewCreated) {
      if (visibleToUser) {
        // statsReported keeps start and end balanced: two visible callbacks in a row report a
        // single page start.
        if (!statsReported) {
          MobclickAgent.onPageStart(getFragmentName());
          statsReported = true;
        }
      } else {
        if (statsReported) {
          MobclickAgent.onPageEnd(getFragmentName());
          statsReported = false;
        }
      }
    }
  }

  @Override public String getFragmentName() {
    // Needs the company set in onCreate; this string becomes the stats page name.
    return company.getName() + "—" + getString(R.string.title_company_detail_active);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    adapter = new CompanyDetailAdapter(getParentActivity(), 4);
    recyclerView.setAdapter(adapter);
    recyclerView.setPullRefreshEnabled(false);

    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

      @Override public void onRefresh() {

      }

      // A load-more only shows the text again and ends the footer's loading state at once.
      @Override public void onLoadMore() {

        showComingSoon();
        recyclerView.loadMoreComplete();
      }
    });

    // Covers a page that is already visible when the activity is created, so onVisible does not
    // wait for a visibility change.
    if (getUserVisibleHint()) {
      onVisible();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // The arguments bundle must exist and carry the company under this key; a null bundle fails
    // here.
    company = (Company) args.getSerializable("company");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
    emptyText = (TextView) view.findViewById(R.id.empty_txt);
    emptyLayout = (LinearLayout) view.findViewById(R.id.llayout_empty);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new PaddingItemDecoration(getActivity()));
    emptyLayout.setVisibility(View.GONE);

    viewCreated = true;
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clearing the flag lets a recreated view show the text again.
    dataLoaded = false;
  }

  private void showComingSoon() {
    if (emptyLayout.getVisibility() == View.VISIBLE) {
      emptyLayout.setVisibility(View.GONE);
    }

    emptyText.setText("敬请期待...");
    emptyText.setVisibility(View.VISIBLE);
  }

  @Override public int getLayoutResource() {
    return R.layout.fragment_company_comment_list;
  }
}
