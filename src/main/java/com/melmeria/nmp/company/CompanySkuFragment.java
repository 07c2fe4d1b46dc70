/*
 * Shows a company's product (SKU) list as a lazily loaded tab. The first request is sent only once
 * the view exists, the tab is visible and nothing has been loaded yet; later pages come from the
 * recycler's load-more callback while `hasMore` is true. Each request goes through CompanyService
 * with a Messenger wrapping `handler`. Its success callback appends the page to the adapter,
 * advances `page`, posts a SkuCountEvent summarising the list and installs a click listener that
 * opens the product's web detail page. Page-view analytics follow tab visibility, and the EventBus
 * handlers refresh the adapter or update one row's collect icon and count.
 */
package com.melmeria.nmp.company;

import android.content.Context;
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

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.event.SkuCountEvent;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.recycler.CompanyDividerDecoration;
import com.melmeria.nmp.recycler.ItemListener;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.sku.SkuListResult;
import com.melmeria.nmp.user.UserInfo2;
import com.melmeria.nmp.web.WebSkuActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompanySkuFragment extends LazyBaseFragment {

  private CompanyDetailAdapter adapter;

  private Company company;

  private XRecyclerView recyclerView;

  private TextView noResultText;
  private ImageView noResultImage;
  private LinearLayout loadingLayout;

  /**
   * Next page to request. It advances only in the success branch that adds rows, so a failed
   * request or an invalid first page leaves it unchanged and the same page is asked for again.
   */
  private Integer page = 1;

  /**
   * Taken from whether the response's `next` is non-empty; the load-more listener requests another
   * page only while this is true.
   */
  private boolean hasMore = false;

  /**
   * Owner of the listed products, read from the first page's result with its avatar replaced by
   * the host activity's company avatar, and attached to each clicked item.
   */
  private UserInfo2 user;

  private AuthSession authManager;

  private CollectCache collectManager;

  private CompanyDetailActivity activity;

  /**
   * Set at the end of onCreateView; before that, onLazyLoad and onVisibleChanged do nothing.
   * `dataLoaded` keeps the lazy load from sending the first request twice, and `statsTracked`
   * pairs each analytics page start with exactly one page end.
   */
  private boolean viewCreated = false;
  private boolean dataLoaded = false;
  private boolean statsTracked = false;

  /**
   * Stores the company under the "company" argument key that onCreate reads back.
   */
  public static CompanySkuFragment newInstance(Company company) {
    Bundle args = new Bundle();
    args.putSerializable("company", company);
    CompanySkuFragment fragment = new CompanySkuFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public CompanySkuFragment() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_company;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Assumes the host is a CompanyDetailActivity; the success handler uses it for the company
    // avatar.
    activity = (CompanyDetailActivity) attachedActivity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    recyclerView = (XRecyclerView) rootView.findViewById(R.id.fragment_list_rv);
    noResultText = (TextView) rootView.findViewById(R.id.tv_no_result);
    noResultImage = (ImageView) rootView.findViewById(R.id.iv_no_result);
    loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new CompanyDividerDecoration(getActivity()));
    recyclerView.setLoadingMoreProgressStyle(0);
    loadingLayout.setVisibility(View.GONE);
    viewCreated = true;
    return rootView;
  }

  @Override
  protected void onLazyLoad() {
    // Needs all three conditions. After the first call that passes, `dataLoaded` stops later
    // visibility changes from reloading.
    if (viewCreated && visibleToUser && !dataLoaded) {
      loadSkuList();
      dataLoaded = true;
    }
  }

  @Override
  protected void onVisibleChanged() {
    if (viewCreated) {
      if (visibleToUser) {
        if (!statsTracked) {
          MobclickAgent.onPageStart(getPageName());
          statsTracked = true;
        }
      } else if (statsTracked) {
        MobclickAgent.onPageEnd(getPageName());
        statsTracked = false;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects creation through newInstance; otherwise there are no arguments to read the company
    // from.
    company = (Company) getArguments().getSerializable("company");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    authManager = new AuthSession(AppContextHolder.getAppContext());
    collectManager = CollectCache.getInstance(AppContextHolder.getAppContext());
    adapter = new CompanyDetailAdapter(getHostActivity(), 1);
    recyclerView.setAdapter(adapter);
    // Pull-to-refresh is off, so onRefresh is left empty and only load-more asks for further
    // pages.
    recyclerView.setPullRefreshEnabled(false);
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
      }

      @Override
      public void onLoadMore() {
        if(hasMore){
          loadSkuList();
        }else{
          recyclerView.u();
        }
      }
    });
    // Covers a tab that is already visible once the adapter exists; onLazyLoad still checks its
    // own flags.
    if(getUserVisibleHint()){
      onLazyLoad();
    }
  }

  private void loadSkuList() {
    // Clears any earlier empty-state before a new request so it does not sit over freshly loaded
    // rows.
    if (noResultText.getVisibility() == View.VISIBLE) {
      noResultText.setVisibility(View.GONE);
    }
    if (noResultImage.getVisibility() == View.VISIBLE) {
      noResultImage.setVisibility(View.GONE);
    }
    // The reply arrives on `handler` through the Messenger; the owner's eid selects whose products
    // are listed.
    CompanyService.startListSku(getActivity(), page, company.getOwner().getEid(), new Messenger(handler));
  }

  private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
    @Override
    public void onSuccess(Message msg) {
      recyclerView.s();
      loadingLayout.setVisibility(View.GONE);
      SkuListResult result = (SkuListResult) msg.obj;
      // On the first page the result must carry a user with a nickname. If it does not, a toast is
      // shown and the handler returns before touching the list, leaving `page` at 1 and `hasMore`
      // as it was.
      if (page == 1) {
        if (result.getUser() == null || result.getUser().getNick() == null) {
          ToastHelper.showToast(context, "参数错误", R.drawable.toast_erro, 3000);
          return;
        } else {
          user = result.getUser();
          user.setAvatar(activity.getCompanyAvatar());
        }
      }
      List<SkuItem> skuList = result.skuList;
      // This is the adapter's own list; the new page is appended to it and set back, and the click
      // listener below captures it.
      final List<SkuItem> items = adapter.getSkuList();
      // An empty first page shows the empty-state and skips the else branch, so `page` stays 1 and
      // `hasMore` keeps its earlier value.
      if (page == 1 && skuList.size() == 0) {
        noResultText.setVisibility(View.VISIBLE);
        noResultText.setText("企业还没有发布产品");

        Picasso.with(getActivity()).load(R.drawable.companynosku).into(noResultImage);
        noResultImage.setVisibility(View.VISIBLE);
      } else {
        hasMore = !TextUtils.isEmpty(result.next);
        items.addAll(skuList);
        adapter.setSkuList(items);
        if (items.size() > 0) {
          String news = "";
          if(items.size() >= 3) {
            // Joins up to the first three names with "|": items A, B, C, D give "A|B|C", and a
            // single item gives "A". The event's count is the size of the whole list so far, not
            // just this page.
            news = items.get(0).getName()+"|"+items.get(1).getName()+"|"+items.get(2).getName();
          }else if(items.size() >= 2){
            news = items.get(0).getName()+"|"+items.get(1).getName();
          }else if(items.size() >= 1){
            news = items.get(0).getName();
          }
          SkuCountEvent event = new SkuCountEvent();

          event.setType(1);
          event.setCount(items.size());
          event.setSkuNames(news);
          EventBus.getDefault().post(event);
        }
        page++;
      }
      // For a logged-in user, each item in this page whose id is in that user's collected-SKU set
      // has its collect count lowered by one, so 12 becomes 11. The CollectChangedEvent handler
      // adds one back when showing a collected item.
      Set<Integer> idSet = new HashSet<Integer>();
      for (SkuItem skuItem : skuList) {
        if (authManager.isLoggedIn()) {
          Set<Integer> skuSet = collectManager.getCollectedSkuIds(authManager.getLoginUser().getNick());
          if (skuSet != null && !skuSet.isEmpty()) {
            if (skuSet.contains(skuItem.getId())) {
              int currentCollectNum = skuItem.getCollectNum() - 1;
              skuItem.setCollectNum(currentCollectNum);
            }
          }
        }
      }
      // Replaced after every successful page. The clicked position is shifted by one, so position
      // 1 opens items.get(0).
      adapter.setListener(new ItemListener() {
        @Override
        public void onItemClick(View view, int position) {
          SkuItem skuItem = items.get(position - 1);
          skuItem.setUser(user);
          WebActivity.setLaunchedFromList(true);
          // The detail URL carries the item id and the URL-encoded owner nickname, and the list
          // position is passed along with the item.
          WebSkuActivity.startWithPosition(getActivity(), "from_company_detail", "https://www.shop.example/sku/m/detail/" + skuItem.getId() + "?owner=" + CommonUtils.encode(user.getNick()), skuItem.getName(), 3, skuItem, null, position);
        }
      });
    }

    @Override
    public void onFailure(Message msg) {
      // `page` and `hasMore` are left unchanged here, so the next load-more asks for the same
      // page.
      recyclerView.s();
      loadingLayout.setVisibility(View.GONE);
      showError((ErrorBean)msg.obj);
    }
  });

  public void onEventMainThread(SkuCountEvent.RefreshEvent event) {
    if(event != null){
      adapter.refresh();
    }
  }

  public void onEventMainThread(CollectEvents.CollectChangedEvent event) {
    if(event != null) {
      int index = event.getPosition();
      // An index of -1 carries no row to update. A negative child index or a missing child view
      // ends the handler without changes.
      if (index != -1) {
        View itemView;
        if(index - ((LinearLayoutManager) recyclerView.getLayoutManager()).l() >= 0){
          itemView = recyclerView.getChildAt(index - ((LinearLayoutManager) recyclerView.getLayoutManager()).l());
        }else{
          itemView = null;
        }
        if (itemView == null) {
          return;
        }
        boolean isCollect = event.isCollected();
        SkuItem skuItem = event.getSkuItem();
        ImageView imgCollectIcon = (ImageView) itemView.findViewById(R.id.img_collect_grey);
        TextView textCollect = (TextView) itemView.findViewById(R.id.text_collect);
        // A collected item shows the stored count plus one, matching the decrement made at load,
        // so a stored 11 shows 12. An uncollected item shows the plain label string instead of a
        // number.
        if (isCollect) {
          imgCollectIcon.setBackgroundResource(R.drawable.select_collect_grey);
          textCollect.setText(String.valueOf(skuItem.getCollectNum() + 1));
        } else {
          imgCollectIcon.setBackgroundResource(R.drawable.unselect_collect_grey);
          textCollect.setText(R.string.sku_collect);
        }
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public String getPageName() {
    // Company name, a dash, then the list label; onPageStart and onPageEnd both use it, so each
    // pair matches.
    return company.getName()+"—"+getString(R.string.str_sku_list);
  }
}
