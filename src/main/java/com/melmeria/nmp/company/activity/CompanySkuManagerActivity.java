/*
 * Lists the managers for one SKU page by page, filtered by an area code picked in
 * NewsAreaActivity. The SKU arrives in the intent built by start(). The paging list's load-more
 * callback calls loadNextPage, and its Retrofit response goes to managerCallback, which hands the
 * page to the list, fills the empty-state and area counts on page 1, and advances `page`. Choosing
 * a province in the menu sends the last response's manager areas to the picker, and a result code
 * of 2 stores the new area and resets paging. showCallDialog opens a full-screen popup to message
 * or dial a manager.
 */
package com.melmeria.nmp.company.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.activity.NewsAreaActivity;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.company.adapter.ManagerAdapter;
import com.melmeria.nmp.company.model.ManagerAreaPage;
import com.melmeria.nmp.company.model.ManagerInfo;
import com.melmeria.nmp.enterprise.api.EnterpriseApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.share.WXShareDialog;
import com.melmeria.nmp.sku.model.Sku;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanySkuManagerActivity extends ToolBarActivity {

  @Bind(R.id.manager_list)
  PagingListView lv;

  @Bind(R.id.tv_no_result)
  TextView tvNoResult;

  @Bind(R.id.province)
  TextView provinceNum;

  @Bind(R.id.city)
  TextView cityNum;

  @Bind(R.id.hospital)
  TextView hospitalNum;

  private PopupWindow contactPopup;

  MenuItem provinceMenuItem;

  private ManagerAdapter adapter;
  private Sku sku;
  /**
   * Next page to request; resetPaging sets it back to 1.
   */
  private Integer page = 1;
  List<Area> areas = new ArrayList<Area>();
  private int selectedProvinceId = -1;
  private Map<Integer, Object> provinceSelections = new HashMap<Integer, Object>();
  private Map<Integer, Object> citySelections = new HashMap<Integer, Object>();
  private int cityId = -1;
  private int hospitalId = -1;
  private Map hospitalSelections = new HashMap<Integer, Object>();
  private WXShareDialog shareDialog;

  /**
   * Area code sent with every request; it starts as "1" and becomes the id of the area picked in
   * onActivityResult.
   */
  private String areaCode = "1";
  private String keyword = "";
  /**
   * Replaced by each response's areas; the province menu builds its picker list from whatever was
   * last received, which is empty before any response.
   */
  private ArrayList<ManagerAreaPage.ManagerProvince> managerAreas = new ArrayList<>();

  public CompanySkuManagerActivity() {
  }

  /**
   * The SKU travels as a serializable extra under the key that readIntent reads back.
   */
  public static void start(Context context, Sku skuItem) {
    Intent i = new Intent(context, CompanySkuManagerActivity.class);
    i.setAction("com.melmeria.nmp.company.MANAGER");
    i.putExtra("com.melmeria.nmp.company.EXTRA", skuItem);
    context.startActivity(i);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_sku_manager;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    // The intent must be read before the list is set up, because every request uses `sku`'s id.
    readIntent();
    setupList();
  }

  private void readIntent() {
    Intent i = getIntent();
    sku = (Sku) i.getSerializableExtra("com.melmeria.nmp.company.EXTRA");
  }

  private void setupList() {

    if (adapter == null) {
      adapter = new ManagerAdapter(mContext);
    }

    lv.setAdapter(adapter);
    lv.setDividerHeight(3);
    // The list starts with more items and not loading, because in this class the first page is
    // requested only through the load-more callback.
    lv.setHasMoreItems(true);
    lv.setIsLoading(false);

    lv.setPagingableListener(new PagingListView.Pagingable() {
      @Override
      public void onLoadMoreItems() {
        loadNextPage();
      }
    });
  }

  private void loadNextPage() {
    if (tvNoResult.getVisibility() == View.VISIBLE) {
      tvNoResult.setVisibility(View.GONE);
    }
    // The auth header and account are read from AuthPrefs on every request, alongside the current
    // `areaCode` and `page`.
    AuthPrefs prefs = AuthPrefs.create(mContext);
    RetrofitClient.getInstance().create2(EnterpriseApi.class)
        .getInvestList(prefs.getAuthHeader(), sku.getId(), areaCode, page, prefs.getAccount())
        .compose(new LifecycleTransformers<ManagerAreaPage>().bindUntilDestroy(this))
        .subscribe(managerCallback);
  }

  /**
   * Clears the rows, returns to page 1 and re-enables more items. It sends no request itself; the
   * next load goes through the list's callback.
   */
  private void resetPaging() {
    if (adapter != null) {
      adapter.removeAllItems();
    }
    page = 1;
    lv.setHasMoreItems(true);
  }

  private ErrorHandlingObserver<ManagerAreaPage> managerCallback = new ErrorHandlingObserver<ManagerAreaPage>() {
    // A `next` that is null or only whitespace marks the last page, so the list is told there are
    // no more items. `page` advances after every success, including an empty one.
    @Override
    public void onSuccess(ManagerAreaPage result) {
      List<ManagerInfo> managers = result.managerList;
      managerAreas = result.getManagerAreas();
      if (result.next == null || "".equals(result.next.trim())) {
        lv.onFinishLoading(false, managers);
      } else {
        lv.onFinishLoading(true, managers);
      }
      if (page == 1 && managers.size() == 0) {
        tvNoResult.setVisibility(View.VISIBLE);
        tvNoResult.setText("暂无招商经理");
      }
      // The first page fills the province, city and hospital labels, each with its count in
      // parentheses.
      if (page == 1) {
        provinceNum.setText("省(" + result.getProvinceNum() + ")");
        cityNum.setText("市(" + result.getCityNum() + ")");
        hospitalNum.setText("医院(" + result.getHospitalNum() + ")");
      }

      page++;

    }

    // `page` is not advanced on error, so the next load retries the same page.
    @Override
    public void handleError(StatusResult error) {
      showRestError(error);
    }

  };

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_select_area, menu);
    provinceMenuItem = menu.findItem(R.id.action_select_province);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    boolean result = true;

    int itemId = item.getItemId();

    // Home goes back. Every other item, including the province picker after it starts with request
    // code 1, is also passed to the superclass.
    if (itemId == android.R.id.home) {
      onBackPressed();
    }else{
      if (itemId == R.id.action_select_province) {
        Intent i = new Intent();
        i.setClass(this, NewsAreaActivity.class);
        ArrayList<Area> areas = new ArrayList<>();
        for (ManagerAreaPage.ManagerProvince a : managerAreas) {
          areas.add(new Area(a.getId(), a.getName()));
        }
        i.putExtra("com.melmeria.nmp.company.EXTRA_AREA", areas);
        startActivityForResult(i, 1);
      }
      result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Switches on the result code rather than the request code: 2 carries the chosen Area, whose
    // id becomes the new area code and whose name becomes the menu title before paging is reset.
    switch (resultCode) {
      case 2:
        Area selectedArea = (Area) data.getSerializableExtra("com.melmeria.nmp.area.EXTRA");
        areaCode = "" + selectedArea.getId();
        provinceMenuItem.setTitle(selectedArea.getName());
        resetPaging();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Shown dialogs and popups are closed before the activity's window goes away.
    if (shareDialog != null && shareDialog.isShowing()) {
      shareDialog.cancel();
    }
    if (contactPopup != null && contactPopup.isShowing()) {
      contactPopup.dismiss();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (contactPopup != null && contactPopup.isShowing()) {
      contactPopup.dismiss();
    }
  }

  /**
   * Each call inflates a new popup and overwrites `contactPopup`; it fills the screen, takes
   * focus, and is closed by the cancel button or the outside view.
   */
  public void showCallDialog(final ManagerInfo manager) {

    LayoutInflater inflator = LayoutInflater.from(mContext);
    View rootView = inflator.inflate(R.layout.popwindow_contact_manager, null);

    TextView tvSendMsg = (TextView) rootView.findViewById(R.id.tv_send_msg);
    TextView tvCall = (TextView) rootView.findViewById(R.id.tv_call);
    tvCall.setText(manager.getProxyPhone() + " 拨打");
    TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
    View viewOutSide = rootView.findViewById(R.id.out_side);

    tvSendMsg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SessionHelper.startP2PSessionByEid(mContext, manager.getProxyEid());
      }
    });

    tvCall.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // ACTION_DIAL opens the dialer with the proxy number filled in; the user still places the
        // call.
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + manager.getProxyPhone()));
        startActivity(intent);
      }
    });

    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (contactPopup != null) {
          contactPopup.dismiss();
        }
      }
    });

    viewOutSide.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        contactPopup.dismiss();
      }
    });

    contactPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    contactPopup.setBackgroundDrawable(new BitmapDrawable());
    // The popup is anchored to the bottom of the parent_view layout.
    contactPopup.showAtLocation((View) findViewById(R.id.parent_view), Gravity.BOTTOM, 0, 0);

  }
}
