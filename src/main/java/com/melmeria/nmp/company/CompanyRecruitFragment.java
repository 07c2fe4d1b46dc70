/*
 * Shows a company's job postings as a paged list in a lazily loaded tab fragment. newInstance
 * stores the Company in the arguments and onCreate reads it back. onActivityCreated installs a
 * type-3 adapter and a paging listener, and lazyLoad sends the first CompanyService.fetchRecruits
 * request once the view exists and the tab is visible. The handler callback appends each page to
 * the adapter's list, posts a SkuCountEvent with the running total and the first job name, and
 * opens WebRecruitActivity when an item is tapped. Visibility changes send paired analytics
 * page-start and page-end calls.
 */
package com.melmeria.nmp.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.SkuCountEvent;
import com.melmeria.nmp.widget.CompanyDividerDecoration;
import com.melmeria.nmp.widget.ItemListener;
import com.melmeria.nmp.recruit.Recruit;
import com.melmeria.nmp.recruit.RecruitListResponse;
import com.melmeria.nmp.web.WebRecruitActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompanyRecruitFragment extends LazyBaseFragment {
    private XRecyclerView recyclerView;
    private CompanyDetailAdapter adapter;
    private TextView noResultText;
    private ImageView noResultImage;
    private LinearLayout loadingLayout;

    /**
     * viewCreated blocks work before the views are bound, loaded limits the automatic first fetch
     * to one request, and statsTracked marks an open analytics page.
     */
    private boolean viewCreated = false;
    private boolean loaded = false;
    private boolean statsTracked = false;

    /**
     * page is the 1-based page number for the next request; hasMore becomes true only when a
     * non-empty response has a non-empty next value.
     */
    private Integer page = 1;
    private boolean hasMore = false;

    private Company company;

    /**
     * onCreate casts the Serializable stored here under "company" back to Company.
     */
    public static CompanyRecruitFragment newInstance(Company company) {
        Bundle args = new Bundle();
        args.putSerializable("company", company);
        CompanyRecruitFragment fragment = new CompanyRecruitFragment();
        fragment.setArguments(args);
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
        noResultText = (TextView) view.findViewById(R.id.tv_no_result);
        noResultImage = (ImageView) view.findViewById(R.id.iv_no_result);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.a(new CompanyDividerDecoration(getActivity()));
        recyclerView.setLoadingMoreProgressStyle(0);
        loadingLayout.setVisibility(View.GONE);
        viewCreated = true;
        return view;
    }

    // Loads the first page only once, after the view exists and the page is visible.
    @Override
    protected void lazyLoad() {
        if (viewCreated) {
            if (visibleToUser && !loaded) {
                loadRecruits();
                // loaded is set when the request is sent, so an error on the first page does not
                // trigger another automatic load from here.
                loaded = true;
            }
        }
    }

    @Override
    protected void onVisibilityChanged() {
        // statsTracked stops a second onPageStart while a page is already open and sends onPageEnd
        // only after a matching start.
        if (viewCreated) {
            if (visibleToUser) {
                if (!statsTracked) {
                    MobclickAgent.onPageStart(getPageName());
                    statsTracked = true;
                }


            } else {
                if (statsTracked) {
                    MobclickAgent.onPageEnd(getPageName());
                    statsTracked = false;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        company = (Company) getArguments().getSerializable("company");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here because recyclerView is bound only in onCreateView; 3 is
        // also the type set on the posted SkuCountEvent.
        adapter = new CompanyDetailAdapter(getHostActivity(), 3);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                // A further page is requested only when the last response reported one; otherwise
                // recyclerView.u() is called.
                if (hasMore) {
                    loadRecruits();
                } else {
                    recyclerView.u();
                }
            }
        });

        // Handles a tab that is visible from the start; lazyLoad still checks viewCreated,
        // visibleToUser and loaded.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void loadRecruits() {
        // Empty-state views from an earlier response are hidden before each request.
        if (noResultText.getVisibility() == View.VISIBLE) {
            noResultText.setVisibility(View.GONE);
        }
        if (noResultImage.getVisibility() == View.VISIBLE) {
            noResultImage.setVisibility(View.GONE);
        }
        // The reply comes back asynchronously to handler; the page value sent is the current one,
        // since only a non-empty success advances it.
        CompanyService.fetchRecruits(
                getActivity(),
                page,
                company.getId(),
                new Messenger(handler)
        );
    }

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            recyclerView.s();
            loadingLayout.setVisibility(View.GONE);
            RecruitListResponse recruitListResponse = (RecruitListResponse) msg.obj;
            final List<Recruit> recruitList = recruitListResponse.recruitList;
            List<Recruit> allRecruits = adapter.getRecruitList();

            // Example: page 1 returning zero postings shows the empty state, and page stays 1.
            if (page == 1 && recruitList.size() == 0) {
                noResultText.setVisibility(View.VISIBLE);
                noResultText.setText("企业还没有发布招聘");
                Picasso.with(getActivity()).load(R.drawable.comanynohir).into(noResultImage);
                noResultImage.setVisibility(View.VISIBLE);
            } else {
                // hasMore follows the response's next field: null or empty ends paging.
                hasMore = !TextUtils.isEmpty(recruitListResponse.next);
                allRecruits.addAll(recruitList);
                adapter.setRecruitList(allRecruits);
                SkuCountEvent event = new SkuCountEvent();
                event.setType(Integer.valueOf(3));
                // The count is the total accumulated so far, not a server total; after pages of 10
                // and 4 postings it is 14.
                event.setCount(Integer.valueOf(allRecruits.size()));
                // The title uses the first posting of the whole accumulated list, so later pages
                // do not change it.
                String title = "正在热招：" + allRecruits.get(0).getJobName();
                event.setTitle(title);
                EventBus.getDefault().post(event);
                // page advances only after a non-empty response, so the next request asks for the
                // following page.
                page++;
            }
            // The listener is reset on each success and reads from allRecruits, mapping position 1
            // to allRecruits.get(0).
            adapter.setOnItemClickListener(new ItemListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Recruit r = allRecruits.get(position - 1);
                    WebRecruitActivity.start(getActivity(), "from_company_detail",
                        "https://www.vendor.example/hiring/m/detail/" + r.getId(), "招聘详情", Integer.valueOf(2), r);
                }
            });
        }

        @Override
        public void onError(Message msg) {
            recyclerView.s();
            loadingLayout.setVisibility(View.GONE);
            // page and hasMore stay as they were, so the next request repeats the failed page.
            showError((ErrorBean) msg.obj);
        }
    });

    /**
     * By greenrobot EventBus naming, this method receives RefreshEvent on the main thread and
     * redraws the list.
     */
    public void onEventMainThread(SkuCountEvent.RefreshEvent event) {
        if (event != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        // This name keys the analytics page calls in onVisibilityChanged, so company must be set
        // first.
        return company.getName() + "—" + getString(R.string.str_recruit_list);
    }
}
