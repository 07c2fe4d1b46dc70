/*
 * Shows a company's job postings as a paged list that loads only after the fragment's view exists
 * and the fragment is visible. newInstance puts the company into the arguments, and onCreate reads
 * it back. onCreateView binds the views, and onActivityCreated attaches the adapter and the
 * load-more listener. onVisible then starts the first loadRecruits. Each page that comes back is
 * appended to the adapter's list, advances pageIndex and posts a ProductDetail summary on
 * EventBus, and hasMore, taken from the response's next field, decides whether later load-more
 * calls make a request.
 */
package com.melmeria.nmp.company.fragment;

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

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.company.adapter.CompanyDetailAdapter;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.enterprise.api.EnterpriseApi;
import com.melmeria.nmp.event.ProductDetail;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.recruit.model.RecruitResponse;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import de.greenrobot.event.EventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CompanyRecruitFragment extends LazyBaseFragment {

    private XRecyclerView recyclerView;

    private Company company;

    private CompanyDetailAdapter adapter;

    private TextView emptyText;
    private ImageView emptyImage;

    private LinearLayout loadingLayout;

    /**
     * Set at the end of onCreateView, so onVisible and onInvisible never touch views or the
     * adapter before they exist.
     */
    private boolean viewCreated = false;

    /**
     * Lets only the first visible moment start a load; later pages come only from onLoadMore.
     */
    private boolean dataLoaded = false;

    /**
     * Pairs each onPageStart with a single onPageEnd, even if onInvisible runs repeatedly with the
     * same visibility.
     */
    private boolean statsStarted = false;

    /**
     * One-based page to request next. It is raised only after a page that is appended, so page 1
     * succeeding with 10 jobs makes the next request ask for page 2.
     */
    private Integer pageIndex = 1;

    /**
     * Stays false until a response carries a non-empty next, so a load-more before that just
     * reports that nothing more is left.
     */
    private boolean hasMore = false;

    public CompanyRecruitFragment() {
    }

    @Override
    public String getFragmentName() {
        // Needs company from onCreate; the result names the page for analytics.
        return company.getName() + "—" + getString(R.string.recruit);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same 3 is posted as the ProductDetail code after each loaded page.
        adapter = new CompanyDetailAdapter(getParentActivity(), 3);
        recyclerView.setAdapter(adapter);
        // Only load-more paging is used; onRefresh is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadRecruits();
                } else {
                    recyclerView.noMoreLoading();
                }
            }
        });

        // The fragment may already be visible here; calling onVisible now that the adapter and
        // listener exist starts the first load, and dataLoaded keeps it from repeating.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments come from newInstance; creating the fragment another way leaves bundle null.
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

    /**
     * EventBus calls this on the main thread; a MarkerKB event redraws the rows from the adapter's
     * current data.
     */
    public void onEventMainThread(ProductDetail.MarkerKB event) {
        if (event != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    private void loadRecruits() {
        // Hide any earlier empty state before a new request so it can't linger over appended rows.
        if (emptyText.getVisibility() == View.VISIBLE) {
            emptyText.setVisibility(View.GONE);
        }
        if (emptyImage.getVisibility() == View.VISIBLE) {
            emptyImage.setVisibility(View.GONE);
        }
        RetrofitClient.getInstance()
                .create2(EnterpriseApi.class)
                .getCompanyRecruits(AuthPrefs.create(mContext).getAuthHeader(),
                        company.getId(),
                        pageIndex,
                        AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(CompanyRecruitFragment.this))
                .subscribe(new ErrorHandlingObserver<RecruitResponse>() {
                    @Override
                    public void onSuccess(RecruitResponse response) {
                        // Ends the load-more spinner so the next scroll can trigger another
                        // request; the error path does the same.
                        recyclerView.loadMoreComplete();
                        loadingLayout.setVisibility(View.GONE);

                        List<JobPosting> recruits = response.recruitList;
                        final List<JobPosting> jobs = adapter.getJobs();
                        // Only an empty first page shows the empty state. pageIndex then stays 1,
                        // and hasMore stays false, so load-more does nothing.
                        if (pageIndex == 1 && recruits.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("企业还没有发布招聘");
                            Picasso.with(getActivity()).load(R.drawable.pic_company_lose).into(emptyImage);
                            emptyImage.setVisibility(View.VISIBLE);
                        } else {
                            hasMore = !TextUtils.isEmpty(response.next);
                            // Appends to the adapter's own list and hands it back, so the rows
                            // grow page by page.
                            jobs.addAll(recruits);
                            adapter.setJobs(jobs);
                            ProductDetail productDetail = new ProductDetail();
                            productDetail.setCode(3);
                            // Type is the count loaded so far: two pages of 10 give 20, and the
                            // name always uses the first job.
                            productDetail.setType(jobs.size());
                            productDetail.setName("正在热招：" + jobs.get(0).getJobName());
                            EventBus.getDefault().post(productDetail);

                            pageIndex++;
                        }
                        // Set again after each response; it captures the adapter's list and shifts
                        // the clicked position down by one before indexing it.
                        adapter.setClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                JobPosting job = jobs.get(position - 1);

                                // Opens the job's web detail page, with the job id and the user's
                                // account in the address, and passes the job along.
                                WebRecruitActivity.launch(getActivity(), "from_company_detail",
                                        "https://www.pharma-portal.example/hiring/m/detail/" + job.getId() + "?mobile=" + AuthPrefs.create(mContext).getAccount(),
                                        "招聘详情", 2, job
                                );
                            }
                        });
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        recyclerView.loadMoreComplete();
                        loadingLayout.setVisibility(View.GONE);
                        showRestError(error);
                    }
                });
    }

    @Override
    protected void onVisible() {
        // All three must hold: the view exists, the user can see the fragment, and nothing has
        // been loaded yet.
        if (viewCreated && visibleToUser && !dataLoaded) {
            loadRecruits();
            dataLoaded = true;
        }
    }

    // 根据当前可见状态上报页面统计的开始或结束
    @Override
    protected void onInvisible() {
        // Does nothing until the view exists; visibleToUser then picks start or end of page
        // statistics.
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
     * The company travels as a Serializable argument so that onCreate can restore it.
     */
    public static CompanyRecruitFragment newInstance(Company company) {
        final Bundle args = new Bundle();
        args.putSerializable("company", company);
        final CompanyRecruitFragment fragment = new CompanyRecruitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_company_detail;
    }
}
