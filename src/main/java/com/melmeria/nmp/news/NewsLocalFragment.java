/*
 * Shows pages of local news for one area and loads them only once the fragment has been created
 * and is visible. onCreateView binds the views and sets viewCreated, and lazyLoad then builds the
 * adapter and listeners. loadNextPage asks NewsService for the page in pageNumber. Results come
 * back through handler, which passes each page to lv, shows the empty message for an empty first
 * page and advances pageNumber. Tapping an item marks it read and opens it in WebActivity with a
 * URL built by buildNewsUrl.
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
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.data.AreaGuideState;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NewsLocalFragment extends LazyBaseFragment {

    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    /**
     * viewCreated guards the uses of the bound views. dataLoaded becomes true with the first
     * successful page and stops later lazyLoad calls from running initList. visibilityTracked
     * pairs each page-start report with one page-end report.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private boolean visibilityTracked = false;
    /**
     * Holds the next page to request, starting at 1. It grows only after a successful result, so
     * after an error the same page is requested again.
     */
    private int pageNumber = 1;
    private NewsAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, fragmentView);
        viewCreated = true;
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void trackVisibility() {

        // Reports a page start when the fragment becomes visible and a page end when it is hidden,
        // each at most once per change, and does nothing before the view exists.
        if (viewCreated) {
            if (visible) {
                if (!visibilityTracked) {
                    MobclickAgent.onPageStart(getPageName());
                    visibilityTracked = true;
                }
            } else {
                if (visibilityTracked) {
                    MobclickAgent.onPageEnd(getPageName());
                    visibilityTracked = false;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the fragment is already visible to the user when its activity is
        // created.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }


    private void initList() {

        adapter = new NewsAdapter(getHostContext());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News n = (News) adapter.getItem(position);
                n.setRead(true);
                NewsLocalFragment.this.adapter.notifyDataSetChanged();
                WebActivity.setNews(n);
                WebActivity.setNewsMode(true);
                WebActivity.start(context, "from_news", buildNewsUrl(n.getId()), n.getTitle(), buildNewsUrl(n.getId()), n.getPic(), n.getTitle(), n.getDescription());
            }
        });
        lv.setHasMoreItems(true);
        lv.a(false);
        // loadNextPage runs each time the listener registered here is called back.
        lv.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadNextPage();
            }
        });
    }

    private void loadNextPage() {
        // The empty message is hidden before each request and is shown again only when a first
        // page turns out to be empty.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        AreaGuideState areaGuideState = new AreaGuideState(context);
        AuthSession authSession = new AuthSession(context);
        Area selectedArea = null;
        // Logged-in users get their selected area and others the default area. Without an area no
        // request is sent, and the list ends with the empty message.
        if (authSession.isLoggedIn()) {
            selectedArea = areaGuideState.getSelectedArea(authSession.getUser().getEid());
        } else {
            selectedArea = areaGuideState.getDefaultArea();
        }
        if (selectedArea != null) {
            NewsService.startLocalNewsPageList(context, pageNumber, selectedArea.getId(), new Messenger(handler));
        } else {
            lv.a(false, new ArrayList<News>());
            // With no area, the empty message appears only if nothing has been loaded yet, that
            // is, while pageNumber is still 1.
            if (pageNumber == 1) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            NewsListResponse response = (NewsListResponse) msg.obj;
            List<News> newsList = response.newsList;
            switch (msg.arg1) {
                case 1: {
                    dataLoaded = true;
                    // A null or blank next value counts as the last page. For example, a next of "
                    // " trims to empty, so false is passed along with this page.
                    if (response.next == null || "".equals(response.next.trim())) {
                        lv.a(false, newsList);
                    } else {
                        lv.a(true, newsList);
                    }
                    if (pageNumber == 1 && newsList.size() == 0) {
                        tvNoResult.setVisibility(View.VISIBLE);
                    }
                    // This advances even for an empty first page; for example, a successful page 1
                    // sets pageNumber to 2.
                    pageNumber++;
                    break;
                }
            }
        }

        @Override
        public void onError(Message msg) {
            // Errors pass true with an empty list, leave pageNumber unchanged and hand the error
            // bean to handleError.
            lv.a(true, new ArrayList<News>());
            handleError((ErrorBean) msg.obj);
        }
    });

    @Override
    protected void lazyLoad() {
        // Until the first page arrives, each call that meets these conditions builds a new adapter
        // and new listeners in initList.
        if (viewCreated && visible && !dataLoaded) {
            initList();
        }
    }

    private String buildNewsUrl(int newsId) {
        AuthSession authSession = new AuthSession(context);
        String url = "https://www.newsportal.example/news/mdetail/" + newsId;
        // When the user is logged in, the nick is URL-encoded as UTF-8 and appended as a query
        // parameter; for example, a nick of "a b" becomes ?nick=a+b. If encoding fails, the URL is
        // returned without the parameter.
        if (authSession.isLoggedIn()) {
            String nick = authSession.getUser().getNick();
            try {
                url += "?nick=" + URLEncoder.encode(nick, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
