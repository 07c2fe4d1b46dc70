/*
 * Lists a company's news page by page inside a lazily shown tab. The first time the page is
 * visible after its view exists, onVisible calls loadNews, which requests the page numbered by
 * page; later pages come through the load-more callback while hasMore is true. Each success
 * appends to the adapter's list, advances page, posts a ProductDetail event and resets the row
 * click handler so a tap opens the item in WebActivity. Page start and end are reported to
 * MobclickAgent in pairs.
 */
package com.melmeria.nmp.company.fragment;

import android.os.Bundle;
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
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.news.model.NewsPage;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CompanyNewsFragment extends LazyBaseFragment {

  private TextView emptyText;
  private ImageView emptyImage;
  private LinearLayout emptyLayout;

  private XRecyclerView recyclerView;
  private boolean viewCreated = false;
  private boolean dataLoaded = false;

  private Company company;
  private CompanyDetailAdapter adapter;
  private boolean statsReported = false;
  /**
   * Next page number to request, starting at 1.
   */
  private Integer page = 1;
  /**
   * Stays false until a response carries a non-empty next link, so a load-more before the first
   * success just marks the list as finished.
   */
  private boolean hasMore = false;

  @Override public String getFragmentName() {
    return company.getName() + "—" + getString(R.string.title_company_detail_news);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    adapter = new CompanyDetailAdapter(getParentActivity(), 2);
    recyclerView.setAdapter(adapter);
    recyclerView.setPullRefreshEnabled(false);

    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

      @Override public void onRefresh() {

      }

      @Override public void onLoadMore() {
        // Once hasMore is false, the footer switches to its no-more state and no further request
        // is made.
        if (hasMore) {
          loadNews();
        } else {
          recyclerView.setNoMore(true);
        }
      }
    });

    if (getUserVisibleHint()) {
      onVisible();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    company = (Company) args.getSerializable("company");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
    emptyText = (TextView) view.findViewById(R.id.empty_txt);
    emptyImage = (ImageView) view.findViewById(R.id.empty_img);
    emptyLayout = (LinearLayout) view.findViewById(R.id.llayout_empty);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new PaddingItemDecoration(getActivity()));
    recyclerView.setLoadingMoreProgressStyle(0);
    emptyLayout.setVisibility(View.GONE);

    viewCreated = true;
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Named for EventBus's main-thread delivery; a non-null MarkerKB event redraws all rows.
   */
  @SuppressWarnings("unused") public void onEventMainThread(ProductDetail.MarkerKB obj) {
    if (obj != null) {
      adapter.notifyDataSetChanged();
    }
  }

  private void loadNews() {
    // Hides the empty text and image left from an earlier empty result before requesting again.
    if (emptyText.getVisibility() == View.VISIBLE) {
      emptyText.setVisibility(View.GONE);
    }

    if (emptyImage.getVisibility() == View.VISIBLE) {
      emptyImage.setVisibility(View.GONE);
    }

    // The header and account are read from AuthPrefs on each request, together with the company id
    // and the current page number.
    RetrofitClient.getInstance()
        .create2(EnterpriseApi.class)
        .getCompanyNews(AuthPrefs.create(mContext).getAuthHeader(), company.getId(), page,
            AuthPrefs.create(mContext).getAccount())
        .compose(new LifecycleTransformers<NewsPage>().bindUntilDestroy(this))
        .subscribe(new ErrorHandlingObserver<NewsPage>() {
          @Override public void onSuccess(NewsPage pages) {
            // Ends the footer's loading state whether or not the page had items.
            recyclerView.loadMoreComplete();
            emptyLayout.setVisibility(View.GONE);
            final List<News> news = pages.newsList;

            final List<News> currentNews = adapter.getNews();
            // Only an empty first page shows the empty message and image; hasMore is left false,
            // so a later load-more ends the list.
            if (page == 1 && news.size() == 0) {
              emptyText.setVisibility(View.VISIBLE);
              emptyText.setText("企业还没有发布资讯");
              Picasso.with(getActivity()).load(R.mipmap.noleadidea).into(emptyImage);
              emptyImage.setVisibility(View.VISIBLE);
            } else {
              // A null or empty next link marks the last page: next = "" makes hasMore false.
              hasMore = !TextUtils.isEmpty(pages.next);

              // Appends the new items after those already held and hands the combined list back to
              // the adapter.
              currentNews.addAll(news);
              adapter.setNews(currentNews);

              // Posts a ProductDetail with code 2, the total count from the page and the title of
              // this page's first item.
              ProductDetail productDetail = new ProductDetail();
              productDetail.setCode(2);
              productDetail.setType(pages.getCount());
              productDetail.setName(news.get(0).getTitle());
              de.greenrobot.event.EventBus.getDefault().post(productDetail);
            }
            // page advances after an empty first page too, so any later request asks for page 2.
            page++;

            // The listener is replaced on every success, and each one captures the list it just
            // grew.
            adapter.setClickListener(new OnItemClickListener() {
              @Override public void onItemClick(View view, int position) {
                // Positions are offset by one from the list index: a tap at position 3 opens
                // currentNews item 2.
                News n = currentNews.get(position - 1);

                // The page URL joins the news id and the account as a mobile parameter; the same
                // URL without the account is passed along with the picture, title and description.
                WebActivity.setCurrentNews(n);
                WebActivity.setBridgeEnabled(true);
                WebActivity.activityStartWithParams(getActivity(), "from_company_news",
                    "https://www.portal.example/enterprise/m/new/detail/" + n.getId() +
                        "?mobile=" + AuthPrefs.create(mContext).getAccount(), n.getTitle(),
                    "https://www.portal.example/enterprise/m/new/detail/" + n.getId(), n.getPic(),
                    n.getTitle(), n.getDescription());
              }
            });
          }

          @Override public void handleError(StatusResult serverException) {
            // On error the footer stops loading and showRestError reports the status; page is
            // unchanged, so a later load-more asks for the same page again.
            recyclerView.loadMoreComplete();
            emptyLayout.setVisibility(View.GONE);
            showRestError(serverException);
          }
        });
  }

  @Override protected void onVisible() {
    // dataLoaded is set here and never cleared, so visibility triggers the fetch only once per
    // fragment instance; further pages come only from load-more.
    if (viewCreated && visibleToUser && !dataLoaded) {
      loadNews();
      dataLoaded = true;
    }
  }

  // Reports page start/end to the stats agent as visibility changes
  @Override protected void onInvisible() {
    if (viewCreated) {
      if (visibleToUser) {
        // The same paired start and end reporting as in the active tab, under the company name and
        // news title.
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

  @Override public int getLayoutResource() {
    return R.layout.fragment_company_comment_list;
  }
}
