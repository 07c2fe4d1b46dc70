/*
 * Shows a company's news as a paged list inside a lazily loaded tab fragment. The Company travels
 * in the argument bundle from newInstance. The view is bound in onCreateView, and the adapter and
 * paging listener are wired in onActivityCreated. lazyLoad then requests page 1 only after the
 * view exists and the tab is visible. CompanyService.fetchNews answers through a Messenger that
 * wraps handler, whose callback appends each page to the adapter's list, advances page and posts a
 * SkuCountEvent with type 2.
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
import com.melmeria.nmp.news.News;
import com.melmeria.nmp.news.NewsListResponse;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompanyNewsFragment extends LazyBaseFragment {
    private XRecyclerView recyclerView;
    private CompanyDetailAdapter adapter;
    private TextView noResultText;
    private ImageView noResultImage;
    private LinearLayout loadingLayout;

    /**
     * viewCreated guards lazyLoad and onVisibilityChanged, which can run before onCreateView has
     * bound the views; loaded keeps the first fetch to a single request; statsTracked records
     * whether an analytics page-start is still open.
     */
    private boolean viewCreated = false;
    private boolean loaded = false;
    private boolean statsTracked = false;

    /**
     * page is the 1-based page number sent with the next request; hasMore stays false until a
     * successful non-empty response carries a non-empty next value.
     */
    private Integer page = 1;
    private boolean hasMore = false;

    private Company company;

    /**
     * onCreate reads the company back under the same "company" key, so the fragment needs to be
     * created through this factory.
     */
    public static CompanyNewsFragment newInstance(Company company) {
        Bundle args = new Bundle();
        args.putSerializable("company", company);
        CompanyNewsFragment fragment = new CompanyNewsFragment();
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
        // The success and error callbacks also hide this layout, so it is never left showing after
        // a response.
        loadingLayout.setVisibility(View.GONE);
        viewCreated = true;
        return view;
    }

    // Loads the first page only once, after the view exists and the page is visible.
    @Override
    protected void lazyLoad() {
        if (viewCreated) {
            if (visibleToUser && !loaded) {
                loadNews();
                // loaded is set once the request is sent, not when it succeeds, so a failed first
                // load is not requested again by this method.
                loaded = true;
            }
        }
    }

    @Override
    protected void onVisibilityChanged() {
        // statsTracked keeps start and end calls paired: repeated visible callbacks open one
        // analytics page, and an end is sent only after a start.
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
        // Reading the company here, before the view and adapter exist, lets loadNews and
        // getPageName rely on it later.
        company = (Company) getArguments().getSerializable("company");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CompanyDetailAdapter(getHostActivity(), 2);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                if (hasMore) {
                    loadNews();
                } else {
                    recyclerView.u();
                }
            }
        });

        // Covers a tab that is already visible when its activity is created; lazyLoad still checks
        // viewCreated, visibleToUser and loaded itself.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void loadNews() {
        // Hides any empty-state views left by an earlier empty response before a new request goes
        // out.
        if (noResultText.getVisibility() == View.VISIBLE) {
            noResultText.setVisibility(View.GONE);
        }
        if (noResultImage.getVisibility() == View.VISIBLE) {
            noResultImage.setVisibility(View.GONE);
        }
        // The result arrives later on handler through the Messenger; page is read now, and only
        // the success callback advances it.
        CompanyService.fetchNews(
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
            NewsListResponse newsListResponse = (NewsListResponse) msg.obj;
            final List<News> newsList = newsListResponse.newsList;

            List<News> allNews = adapter.getNewsList();
            // Example: page 1 with zero items shows the empty state and leaves hasMore false and
            // the adapter list unchanged.
            if (page == 1 && newsList.size() == 0) {
                noResultText.setVisibility(View.VISIBLE);
                noResultText.setText("企业还没有发布资讯");
                Picasso.with(getActivity()).load(R.drawable.companynonews).into(noResultImage);
                noResultImage.setVisibility(View.VISIBLE);
            } else {
                // A null or empty next means the server has no further page, so hasMore turns
                // false.
                hasMore = !TextUtils.isEmpty(newsListResponse.next);
                allNews.addAll(newsList);
                adapter.setNewsList(allNews);
                // The event carries type 2, the count reported by the response, and the title of
                // the first item in this page.
                SkuCountEvent e = new SkuCountEvent();
                e.setType(Integer.valueOf(2));
                e.setCount(newsListResponse.getCount());
                e.setTitle(newsList.get(0).getTitle());
                EventBus.getDefault().post(e);
            }
            // page advances after every successful response, the empty-first-page case included;
            // after page 1 succeeds the next request asks for page 2.
            page++;

            adapter.setNewsList(allNews);
            // The listener is replaced on each success and reads from allNews. Positions are
            // offset by one, so position 1 opens allNews.get(0).
            adapter.setOnItemClickListener(new ItemListener() {
                @Override
                public void onItemClick(View view, int position) {
                    News n = allNews.get(position - 1);
                    WebActivity.setNews(n);
                    WebActivity.setNewsMode(true);
                    WebActivity.start(getActivity(), "from_company_news",
                        "https://www.vendor.example/enterprise/m/new/detail/" + n.getId(), n.getTitle(), "https://www.vendor.example/enterprise/m/new/detail/" + n.getId(), n.getPic(), n.getTitle(), n.getDescription());
                }
            });
        }

        @Override
        public void onError(Message msg) {
            // page and hasMore are left unchanged on error, so the next request asks for the same
            // page again.
            recyclerView.s();
            loadingLayout.setVisibility(View.GONE);
            showError((ErrorBean) msg.obj);
        }
    });

    /**
     * greenrobot EventBus delivers events on the main thread to a method with this name, so
     * redrawing the adapter here runs on the UI thread.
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
        // Used as the analytics page key in onVisibilityChanged; it depends on company having been
        // set in onCreate.
        return company.getName() + "—" + getString(R.string.str_news_list);
    }
}
