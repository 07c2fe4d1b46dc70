/*
 * Shows a paged news list for the user's saved area, and sets the list up only once the page is
 * first visible. On each load-more request, loadNews picks the saved area and passes its id to
 * loadNewsById, which fetches the current page and advances the counter. Logged-in users get the
 * area saved for their account; everyone else gets the general saved area. If no area is saved,
 * paging ends and the empty message shows without any request being made. Tapping an item marks it
 * read and opens its detail page in WebActivity.
 */
package com.melmeria.nmp.news.fragment;

import android.os.Bundle;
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
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.adapter.NewsListAdapter;
import com.melmeria.nmp.news.api.NewsApi;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.news.model.NewsPage;
import com.melmeria.nmp.prefs.AppPrefs;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NewsLocalFragment extends LazyBaseFragment {
    /**
     * Visibility callbacks return early until this is set, because lv and tvNoResult are bound
     * only in onCreateView.
     */
    private boolean viewCreated = false;
    /**
     * Set on the first successful response, so later visibility changes no longer rerun initList
     * and replace the adapter.
     */
    private boolean dataLoaded = false;
    /**
     * Records that an analytics page start has been sent without its matching end, so start and
     * end calls stay paired.
     */
    private boolean statsReported = false;
    /**
     * 1-based number of the next page to request. It stays the same after an error or when no area
     * is saved, and advances only after a successful response.
     */
    private int page = 1;

    private NewsListAdapter adapter;

    @Bind(R.id.lv)
    PagingListView lv;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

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
        // Handles the case where this fragment is already the visible page when its activity is
        // created.
        if (getUserVisibleHint())
            onVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initList() {
        adapter = new NewsListAdapter(getParentActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is marked read and the adapter is refreshed before leaving, so the list
                // redraws with the changed state.
                News news = (News) lv.getItemAtPosition(position);
                news.setRead(true);
                adapter.notifyDataSetChanged();

                // WebActivity's current news and bridge flag are set before the activity is
                // started, so the detail screen can read them.
                WebActivity.setCurrentNews(news);
                WebActivity.setBridgeEnabled(true);
                WebActivity.activityStartWithParams(mContext, "from_news", buildDetailUrl(news.getId()), news.getTitle(),
                        buildDetailUrl(news.getId()), news.getPic(), news.getTitle(), news.getDescription());
            }
        });
        // Marks the list as having more items to fetch before any page has loaded.
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);

        /**
         * Set listener to handle load more items events.
         */
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadNews();
            }
        });
    }

    private void loadNews() {
        // Hides any earlier empty-result message before each attempt; it reappears only when page
        // 1 yields nothing or no area is saved.
        if (tvNoResult.getVisibility() == View.VISIBLE)
            tvNoResult.setVisibility(View.GONE);

        AppPrefs appPrefs = new AppPrefs(AppContextHolder.getAppContext());
        AuthPrefs authPrefs = new AuthPrefs(AppContextHolder.getAppContext());
        Area area;
        // The area lookup is keyed to the logged-in user's account when there is one. Either
        // lookup may give null, which is handled next.
        if (authPrefs.isLoggedIn())
            area = appPrefs.getNewsAreaFor(authPrefs.getAuthUser().getEid());
        else
            area = appPrefs.getNewsArea();

        // With no area, no request is made: paging stops with an empty batch. If nothing has
        // loaded yet (page is still 1), the empty message appears; on later pages the list just
        // ends.
        if (area == null) {
            lv.onFinishLoading(false, new ArrayList<News>());
            if (page == 1)
                tvNoResult.setVisibility(View.VISIBLE);
            return;
        }

        loadNewsById(area.getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        if (!viewCreated) {
            return;
        }

        if (visibleToUser) {
            // The list is set up only when the view exists, the page is shown and no data has
            // arrived yet.
            if (!dataLoaded) {
                initList();
            }
        }
    }

    @Override
    protected void onInvisible() {
        if (!viewCreated) {
            return;
        }

        // Sends a page start when the fragment is visible and a page end when it is not. Flipping
        // statsReported lets each one fire at most once per change.
        if (visibleToUser) {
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

    @Override
    protected int getLayoutResource() {
        return R.layout.lazy_paging_list_view;
    }

    /**
     * 根据地区Id取得新闻.
     *
     * @param areaId Area ID
     */
    private void loadNewsById(Integer areaId) {
        // Requests the current page for this area along with the stored account. The subscription
        // is tied to this fragment's destroy event through bindUntilDestroy.
        RetrofitClient.getInstance().create(NewsApi.class).fetchPage(page, areaId, AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<NewsPage>() {
                    @Override
                    public void onSuccess(NewsPage newsPage) {
                        List<News> news = newsPage.newsList;
                        dataLoaded = true;

                        String next = newsPage.next;
                        // A non-blank next value means more pages follow. Null, empty or
                        // whitespace-only ends paging: next = "" leads to onFinishLoading(false,
                        // news).
                        if (next != null && !"".equals(next.trim())) {
                            lv.onFinishLoading(true, news);
                        } else {
                            lv.onFinishLoading(false, news);
                        }

                        // Only an empty first page shows the message; an empty later page just
                        // ends the list.
                        if (page == 1 && news.size() == 0) {
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        // Advancing here, and only on success, makes the next load-more ask for
                        // the following page. For example, after page 1 succeeds, the next request
                        // sends page 2.
                        page++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // Reports an empty batch with paging still enabled, so a later load-more
                        // retries the same page. The error is then shown through showRestError.
                        lv.onFinishLoading(true, new ArrayList<News>());
                        showRestError(error);
                    }
                });
    }

    /**
     * Builds the detail address from the item id and a mobile parameter holding the stored
     * account. Only when logged in does it append the URL-encoded nick; for example, nick "Ann
     * Lee" adds "&nick=Ann+Lee".
     */
    private String buildDetailUrl(int id) {
        AuthPrefs authPrefs = new AuthPrefs(mContext);
        String account = authPrefs.getAccount();
        String defaultUrl = "https://www.medinfo.example/news/mdetail/" + id + "?mobile=" + account;

        if (!authPrefs.isLoggedIn())
            return defaultUrl;

        String nick = authPrefs.getAuthUser().getNick();
        try {
            defaultUrl = defaultUrl + "&nick=" + URLEncoder.encode(nick, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return defaultUrl;
    }
}
