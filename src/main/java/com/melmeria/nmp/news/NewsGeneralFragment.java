/*
 * A news tab that loads its list only once its view exists and it is visible. onCreateView binds
 * views and resets the paging state. lazyLoad runs initList once per created view, which installs
 * the adapter, the item click that opens a web page, and a paging listener calling loadNextPage.
 * loadNextPage asks NewsService for page pageNo with a Messenger to handler, which appends the
 * batch and advances pageNo. trackVisibility separately pairs analytics page start and end calls
 * with visibility changes.
 */
package com.melmeria.nmp.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NewsGeneralFragment extends LazyBaseFragment {
    private NewsAdapter adapter;
    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * Set in onCreateView, so neither lazyLoad nor trackVisibility acts before the bound views
     * exist.
     */
    private boolean isViewCreated = false;
    private boolean isDataLoaded = false;
    private boolean isTrackingStarted = false;
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Reset on every view creation, so a recreated view builds a fresh adapter and pages again
        // from page 1.
        isDataLoaded = false;
        pageNo = 1;
        isViewCreated = true;
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        if (isViewCreated && this.isVisibleToUser) {
            if (!isDataLoaded)
                initList();
        }
    }

    @Override
    protected void trackVisibility() {
        // isViewCreated avoids tracking before the Fragment's onCreateView()
        if (isViewCreated) {
            // Start or stop page tracking as the visibility changes
            if (this.isVisibleToUser) {
                // isTrackingStarted makes start and end strictly alternate, so repeated visibility
                // callbacks do not send duplicate start or end events.
                if (!isTrackingStarted) {
                    MobclickAgent.onPageStart(getPageName());
                    isTrackingStarted = true;
                }
            } else {
                if (isTrackingStarted) {
                    MobclickAgent.onPageEnd(getPageName());
                    isTrackingStarted = false;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its activity is created.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    private void initList() {
        adapter = new NewsAdapter(getHostActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is indexed directly, since this list has no header row.
                News news = (News) adapter.getItem(position);
                news.setRead(true);
                adapter.notifyDataSetChanged();
                // The static setters run before start, so the web screen gets this item and
                // sharing turned on.
                WebActivity.setNews(news);
                WebActivity.setShareEnabled(true);
                WebActivity.start(context, "from_news", buildNewsUrl(news.getId()), news.getTitle(), buildNewsUrl(news.getId()), news.getPic(), news.getTitle(), news.getDescription());
            }
        });
        lv.setHasMoreItems(true);
        lv.a(false);
        lv.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadNextPage();
            }
        });
    }

    private void loadNextPage() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // The no-result text is hidden before each request and shown again only by an empty first
        // page.
        NewsService.loadNews(context, pageNo, new Messenger(handler));
    }

    /**
     * For example, id 42 gives the base path ending in /42. When logged in with the nick "a b", it
     * gets "?nick=a+b" appended, because URLEncoder turns spaces into '+'.
     */
    private String buildNewsUrl(int id) {
        AuthSession session = (new AuthSession(context));
        String url = "https://www.news-portal.example/news/mdetail/"
                + id;
        if (session.isLoggedIn()) {
            String nick = session.getUser().getNick();
            try {
                // If encoding fails, the URL is returned without the nick parameter.
                url = url + "?nick=" + URLEncoder.encode(nick, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            NewsListResponse newsResponse = (NewsListResponse) msg.obj;
            final List<News> newsList = newsResponse.newsList;
            // Only messages with arg1 equal to 2 update the list. Any other value leaves the list
            // and pageNo unchanged.
            switch (msg.arg1) {
                case 2:
                    isDataLoaded = true;
                    if (newsResponse.next == null || "".equals(newsResponse.next.trim()))
                        lv.a(false, newsList);
                    else
                        lv.a(true, newsList);
                    // The no-result view shows only when page 1 comes back empty.
                    if (pageNo == 1 && newsList.size() == 0) {
                        tvNoResult.setVisibility(View.VISIBLE);
                    }
                    pageNo++;
                    isDataLoaded = true;
                    break;
            }
        }

        @Override
        public void onError(Message msg) {
            // Keeps paging open with an empty batch. pageNo is unchanged, so the next request
            // repeats the failed page.
            lv.a(true, new ArrayList<News>());
            showError((ErrorBean) msg.obj);
        }
    });

}
