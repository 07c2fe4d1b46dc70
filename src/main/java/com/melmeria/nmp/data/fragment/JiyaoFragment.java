/*
 * Shows a paged list of Jiyao records. Records are queried by keyword and area, or by SKU name
 * alone when one is set. initList builds the list once per created view when it becomes visible,
 * and every later page comes from the PagingListView callback through loadPage, buildParams and
 * requestPage. updateSearch and area events change the query and may call resetList, which starts
 * again at page 1 and bumps queryGeneration so replies to older queries are ignored. Paging ends
 * when a reply has no next link, not at a page count.
 */
package com.melmeria.nmp.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.data.activity.DataDetailActivity;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.data.adapter.DrugListAdapter;
import com.melmeria.nmp.data.model.Jiyao;
import com.melmeria.nmp.data.model.JiyaoPage;
import com.melmeria.nmp.event.ListHolder;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.network.service.DataService;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.prefs.SearchAreaCache;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashMap;
import java.util.List;

public class JiyaoFragment extends LazyBaseFragment {
  @Bind(R.id.lv)
  PagingListView lv;
  @Bind(R.id.tv_no_result)
  TextView tvNoResult;
  @Bind(R.id.btn_area)
  TextView btnArea;
  private boolean viewCreated = false;
  private boolean dataLoaded = false;
  private boolean statsReported = false;

  private DrugListAdapter adapter;
  private Integer pageNum = 1;
  /**
   * Counts resets; each request compares its own copy with it when the reply arrives.
   */
  private int queryGeneration = 0;
  private String keyword = "";
  private String skuName = "";
  /**
   * A single map shared by every buildParams call; each call overwrites all six keys.
   */
  private HashMap<String, Object> params = new HashMap<>();
  /**
   * Assigned only in areaClickListener.
   */
  private DataMagicActivity activity;
  /**
   * Sent as is_new_query in keyword searches; updateSearch sets it from its matchSku argument.
   */
  private boolean needFilter = false;
  private SearchAreaCache areaStore;
  private Integer areaId;
  private String areaName;

  private void loadArea() {
    areaStore = new SearchAreaCache(mContext);
    Area jiyaoArea = areaStore.loadJiyaoArea();
    this.areaId = jiyaoArea.getId();
    areaName = jiyaoArea.getName();
    btnArea.setText(areaName);
    btnArea.setOnClickListener(areaClickListener);
  }

  private void initList() {
    // Placeholder text that loadArea replaces at once with the stored area name.
    btnArea.setText("浙江");
    loadArea();
    adapter = new DrugListAdapter(mContext, 2);
    lv.setAdapter(adapter);
    lv.setHasMoreItems(true);
    lv.setCanReflash(false);
    lv.setPagingableListener(new PagingListView.Pagingable() {
      @Override
      public void onLoadMoreItems() {
        // No page limit is checked here; showPage tells the list whether another page exists.
        loadPage();
      }
    });
    hideKeyboard();
    bindItemClick();
  }

  private void bindItemClick() {
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Jiyao datum = (Jiyao) lv.getItemAtPosition(position);
        // Records with no related SKUs do not open the detail screen.
        if (datum.getRelatedSkusNum() > 0) {
          DataDetailActivity.launch(mContext, datum.getSlug(), "jiyao", JiyaoFragment.this.keyword);
        }
      }
    });
  }

  private void loadPage() {
    if (tvNoResult.getVisibility() == View.VISIBLE) {
      tvNoResult.setVisibility(View.GONE);
    }
    // A SKU search hides the area button and sends an empty keyword, the fixed area
    // RequestCodes.RESULT_CODE_S and is_new_query false. Otherwise it sends the keyword, the
    // chosen area and needFilter.
    if (!TextUtils.isEmpty(skuName)) {
      btnArea.setVisibility(View.GONE);
      requestPage(buildParams("", skuName, RequestCodes.RESULT_CODE_S, pageNum, false));
    } else {
      btnArea.setVisibility(View.VISIBLE);
      requestPage(buildParams(keyword, "", areaId, pageNum, needFilter));
    }
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_nmp03_jiyao;
  }

  public static JiyaoFragment newInstance() {
    Bundle bundle = new Bundle();
    JiyaoFragment fragment = new JiyaoFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public JiyaoFragment() {
  }

  /**
   * Starts again at page 1 without fetching. With no adapter and no context, it returns before
   * touching lv, but the generation and page are already reset.
   */
  private void resetList() {
    queryGeneration++;
    pageNum = 1;
    if (adapter != null) {
      adapter.removeAllItems();
    } else if (mContext == null) {
      return;
    } else {
      adapter = new DrugListAdapter(mContext, 2);
    }
    lv.setIsLoading(false);
    lv.setHasMoreItems(true);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getUserVisibleHint()) onVisible();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, view);
    viewCreated = true;
    // Reset for each new view, so the next onVisible runs initList again for the new views.
    dataLoaded = false;
    pageNum = 1;
    return view;
  }

  public void onEventMainThread(ListHolder evt) {
    if (null != evt) {
      activity.closeDrawer();
      onAreaChanged(evt.getTarget());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onVisible() {
    if (viewCreated && visibleToUser && !dataLoaded) {
      initList();
      dataLoaded = true;
    }
  }

  @Override
  protected void onInvisible() {
    // statsReported flips with each MobclickAgent call, so every start is followed by an end
    // before the next start.
    if (viewCreated) {
      if (visibleToUser) {
        if (!statsReported) {
          com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
          statsReported = true;
        }
      } else {
        if (statsReported) {
          com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
          statsReported = false;
        }
      }
    }
  }

  /**
   * Stores the new area with saveJiyaoArea so loadArea restores it, then clears the list.
   */
  private void onAreaChanged(Area area) {
    areaId = area.getId();
    areaName = area.getName();
    areaStore.saveJiyaoArea(new Area(areaId, areaName));
    btnArea.setText(areaName);

    resetList();
  }

  private View.OnClickListener areaClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      activity = ((DataMagicActivity) getActivity());
      activity.loadAreaList();
    }
  };


  private void requestPage(HashMap<String, Object> params) {
    // Taken before the call so the callbacks can drop replies that arrive after resetList.
    final int requestGeneration = queryGeneration;
    RetrofitClient.getInstance().create2(DataService.class)
        .getJiyaoPage(AuthPrefs.create(mContext).getAuthHeader(), params, AuthPrefs.create(mContext).getAccount())
        .compose(new LifecycleTransformers().bindUntilDestroy(this))
        .subscribe(new ErrorHandlingObserver<JiyaoPage>() {
          @Override
          public void onSuccess(JiyaoPage page) {
            // Replies for an earlier query are dropped.
            if (requestGeneration != queryGeneration) return;
            showPage(page);
            // Incremented after showPage, so showPage still sees the number of the page just
            // loaded.
            pageNum++;
          }

          @Override
          public void handleError(StatusResult error) {
            if (requestGeneration != queryGeneration) return;
            showRestError(error);
            // Passing true leaves paging on so the same page can be requested again.
            lv.onFinishLoading(true, null);
          }
        });
  }

  /**
   * Returns the shared params map, not a copy; is_permission_check is always true.
   */
  private HashMap<String, Object> buildParams(String keyword, String skuName, Integer areaId, Integer pageNum, boolean needFilter) {
    params.put("keywords", keyword);
    params.put("sku_name", skuName);
    params.put("area", areaId);
    params.put("page", pageNum);
    params.put("is_new_query", needFilter);
    params.put("is_permission_check", true);
    return params;
  }

  private void showPage(JiyaoPage dataPage) {
    List<Jiyao> data = dataPage.getJiyaoList();
    // A null or blank next link marks this page as the last.
    if (null == dataPage.getNext() || "".equals(dataPage.getNext().trim())) {
      lv.onFinishLoading(false, data);
    } else {
      lv.onFinishLoading(true, data);
    }
    // The empty text shows only for an empty first page.
    if (this.pageNum == 1 && data.size() == 0) {
      this.tvNoResult.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sets the query without fetching and decides whether to clear the list. With a SKU name, it
   * clears when the stored keyword differs; on a new search it always clears; otherwise it clears
   * only when the stored keyword differs and needFilter is true. Example: stored "a", keyword "b",
   * no SKU, isNewSearch false, needFilter false: nothing is cleared, but "b" is stored.
   */
  public void updateSearch(String keyword, boolean needFilter, String skuName, boolean isNewSearch, boolean matchSku) {
    this.keyword = keyword;
    this.skuName = skuName;
    // The needFilter field takes matchSku; the needFilter parameter is read only in the last
    // branch.
    this.needFilter = matchSku;
    if (!TextUtils.isEmpty(skuName)) {
      AppPrefs prefs = new AppPrefs(AppContextHolder.getAppContext());
      if (!prefs.getSearchJiyaoData().equals(keyword)) {
        resetList();
        prefs.saveSearchJiyaoData(keyword);
      }
    } else if (isNewSearch) {
      resetList();
    } else {
      AppPrefs prefs = new AppPrefs(AppContextHolder.getAppContext());
      if (!prefs.getSearchJiyaoData().equals(keyword)) {
        if (needFilter)
          resetList();
        prefs.saveSearchJiyaoData(keyword);
      }
    }
  }
}
