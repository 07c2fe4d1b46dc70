/*
 * Shows a paged list of activities that can be filtered by activity type, month window and a
 * chosen city or set of areas. Filter state lives in typeId, timeFilter, cityId and areaIds and is
 * changed by the two popups and by the area picker's result. Each change calls resetList, which
 * returns paging to page 1 and empties the adapter. requestActives sends the current filters and
 * pageNumber to the list API and hands the reply to pageCallback, which appends the items and
 * advances pageNumber. It is reached from the list's load-more callback and from the login event,
 * and the event-bus handlers also raise enrollment counts.
 */
package com.melmeria.nmp.active.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.adapter.ActiveAdapter;
import com.melmeria.nmp.active.adapter.ActivePopAdapter;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.active.model.ActiveListResponse;
import com.melmeria.nmp.active.model.ActivePopItem;
import com.melmeria.nmp.activity.api.ActivityApi;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.ActiveLabel;
import com.melmeria.nmp.holder.CountedRef;
import com.melmeria.nmp.mix.service.LoginHelper;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActiveActivity extends ToolBarActivity {
    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.view)
    View view;

    //弹窗布局
    private View popupView;

    /**
     * typeList and timeList are the same list objects as typeItems and timeItems, so selection
     * flags set in a popup stay on those items and show again the next time the popup opens.
     */
    private List<ActivePopItem> typeList;
    private List<ActivePopItem> timeList;
    private ActiveAdapter adapter;

    private List<ActiveInfo> list = new ArrayList<>();
    /**
     * An empty value means no time filter; requestActives turns it into null before sending.
     */
    private String timeFilter = "";
    //默认第一页
    private int pageNumber = 1;

    private AuthPrefs session;
    private AlertDialog dialog;

    private List<Area> selectedAreas = new ArrayList<>();
    private String areaIds;
    private String cityId;

    private List<ActivePopItem> typeItems = new ArrayList<>();
    private List<ActivePopItem> timeItems = new ArrayList<>();

    /**
     * 0 matches the first type item and means all types; requestActives also turns null into 0.
     */
    private Integer typeId = 0;

    private PopupWindow filterPopup;

    /**
     * Set by the login event; when present, its token is sent in place of the header stored in
     * session.
     */
    private UserInfo2 loginToken;

    @Override protected int getLayoutResource() {
        return R.layout.activity_active;
    }

    private void initData() {
        adapter = new ActiveAdapter(mContext);
        lv.setAdapter(adapter);
        // setDividerHeight takes pixels, so the gap is 17 px on every screen density.
        lv.setDividerHeight(17);
        lv.setHasMoreItems(true);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override public void onLoadMoreItems() {
                requestActives();
            }
        });
        lv.setOnItemClickListener(itemClickListener);
        lv.setCanReflash(true);
        lv.setReflashListener(new PagingListView.ReflashListener() {
            // Paging is reset and the refresh indicator is closed at once, without waiting for any
            // network reply.
            @Override public void onReflash() {
                resetList();
                lv.reflashComplete();
            }
        });
    }

    @OnClick(R.id.ll_site) public void area() {
        Intent intent = new Intent(mContext, ActiveAreaActivity.class);
        if (selectedAreas != null && selectedAreas.size() > 0) {
            // Passing the current selection lets the picker start from it; request code 1 is what
            // onActivityResult checks.
            intent.putExtra("com.melmeria.nmp.active.extra", (Serializable) selectedAreas);
        }
        startActivityForResult(intent, 1);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode; leaving the picker without a
        // result changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            String tvCityName = "";
            areaIds = "";
            selectedAreas = (List<Area>) data.getSerializableExtra("com.melmeria.nmp.active.areaResult");
            // With more than one entry, entry 0 is skipped and entries from index 1 on are treated
            // as areas. For example, entries [X, A (id 5), B (id 7)] give the label of A's name
            // cut to 4 characters plus "(2)", and areaIds "5,7".
            if (selectedAreas.size() > 1) {
                if (selectedAreas.size() == 2) {
                    // With exactly two entries there is one area, so the label is its name cut to
                    // 4 characters with no count.
                    tvCityName = selectedAreas.get(1).getName().length() > 4 ? selectedAreas
                            .get(1)
                            .getName()
                            .substring(0, 4)
                            : selectedAreas.get(1).getName();
                } else {
                    tvCityName = selectedAreas.get(1).getName().length() > 4 ? selectedAreas.get(
                            1).getName().substring(0, 4) + "(" + String.valueOf(
                            selectedAreas.size() - 1) + ")"
                            : selectedAreas.get(1).getName()
                                    + "("
                                    + String.valueOf(selectedAreas.size() - 1)
                                    + ")";
                }
                for (int i = 1; i < selectedAreas.size(); i++) {
                    areaIds = areaIds + "," + selectedAreas.get(i).getId();
                }
                // The loop ran at least once because size is above 1, so the leading comma is
                // always there to strip.
                areaIds = areaIds.substring(1);
                cityId = null;
            } else if (selectedAreas.size() == 1) {
                // A single entry is treated as a city: cityId takes its id and areaIds is cleared,
                // so only one of the two is sent.
                tvCityName = selectedAreas.get(0).getName().length() > 4 ? selectedAreas.get(0)
                        .getName()
                        .substring(0, 4) : selectedAreas.get(0).getName();
                cityId = String.valueOf(selectedAreas.get(0).getId());
                areaIds = null;
                // A city id of "1" is sent as no city filter at all.
                if ("1".equals(cityId)) {
                    cityId = null;
                }
            }
            //重置
            tvCity.setText(tvCityName);
            resetList();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // When requiredLogin() returns false, session, the filter lists and the list adapter are
        // left unset.
        if (!requiredLogin()) {
            return;
        }
        session = new AuthPrefs(mContext);
        typeList = buildTypeFilters();
        timeList = buildTimeFilters();
        initData();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.yunshi_news_view, menu);
        return true;
    }

    @Override protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        super.onDestroy();
    }

    // 报名成功后更新对应活动的报名人数
    public void onEventMainThread(ActiveLabel.IdHolder idHolder) {
        // Ids are compared as strings, so they match even if the two sides hold different numeric
        // types. The list is redrawn once for each matching item.
        if (idHolder != null && !AppUtils2.isListEmpty(adapter.getItems())) {
            List<ActiveInfo> items = adapter.getItems();
            for (ActiveInfo item : items) {
                if (String.valueOf(item.getId()).equals(String.valueOf(idHolder.getId()))) {
                    item.setEnrollNum(item.getEnrollNum() + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns true for every item, so items not listed in the switch are also consumed.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_rstMeet_item:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("创建活动请登录www.portal.example");
                builder.setNegativeButton("好的",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
        }
        return true;
    }

    @OnClick(R.id.tv_time) public void timePop() {
        // "time" and "kind" are the keys showFilterPopup branches on; any other value would show
        // neither list.
        showFilterPopup("time");
    }

    @OnClick(R.id.tv_type) public void typePop() {
        showFilterPopup("kind");
    }

    /**
     * type==6 医药学术会议 type==1 区域招商会 type==2 企业专场招商 type==0 全部会议
     */
    private List<ActivePopItem> buildTypeFilters() {
        // Clearing first keeps repeated calls from adding a second copy of each item. Items are
        // added in popup order, and each int becomes typeId when picked.
        if (typeItems.size() > 0) {
            typeItems.clear();
        }
        ActivePopItem type0Item = new ActivePopItem("全部会议", 0);
        ActivePopItem type1Item = new ActivePopItem("区域招商会", 1);
        ActivePopItem type2Item = new ActivePopItem("企业专场招商", 2);
        ActivePopItem type6Item = new ActivePopItem("医药学术会议", 6);
        ActivePopItem type11Item = new ActivePopItem("患者教育", 11);
        ActivePopItem type12Item = new ActivePopItem("社会义诊活动", 12);
        ActivePopItem type13Item = new ActivePopItem("医药科室会", 13);
        ActivePopItem type14Item = new ActivePopItem("医药调研（CRO）", 14);
        ActivePopItem type15Item = new ActivePopItem("基层医生培训会", 15);
        ActivePopItem type16Item = new ActivePopItem("药械企业活动", 16);
        typeItems.add(type0Item);
        typeItems.add(type1Item);
        typeItems.add(type2Item);
        typeItems.add(type6Item);
        typeItems.add(type11Item);
        typeItems.add(type12Item);
        typeItems.add(type13Item);
        typeItems.add(type14Item);
        typeItems.add(type15Item);
        typeItems.add(type16Item);

        return typeItems;
    }

    private void requestActives() {
        // Hides any empty-result message left from an earlier query before the next page loads.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // Empty filter strings are normalized to null, and a null typeId to 0, so blank and unset
        // values reach the API the same way.
        if (areaIds == null || "".equals(areaIds)) {
            areaIds = null;
        }

        if (cityId == null || "".equals(cityId)) {
            cityId = null;
        }
        if (timeFilter == null || timeFilter.equals("")) {
            timeFilter = null;
        }

        if (typeId == null) {
            typeId = 0;
        }

        String authToken =
                loginToken != null ? "Token  " + loginToken.getToken()
                        : session.getAuthHeader();

        // The reply goes to pageCallback and is bound to the activity's lifecycle until destroy.
        // pageNumber only advances on success, so a failed page is asked for again on the next
        // load.
        RetrofitClient.getInstance()
                .create(ActivityApi.class)
                .listActivities(authToken, typeId, pageNumber, areaIds, cityId, timeFilter,
                        session.getAccount())
                .compose(new LifecycleTransformers<ActiveListResponse>().bindUntilDestroy(this))
                .subscribe(pageCallback);
    }

    /**
     * Sends no request itself; the next fetch of page 1 comes through requestActives.
     */
    private void resetList() {
        pageNumber = 1;
        adapter.removeAllItems();
        lv.setHasMoreItems(true);
    }

    private void showFilterPopup(final String type) {
        // A new view is inflated on every call, so the extra 320 of top padding below is applied
        // once to a fresh view and never adds up.
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_fab_filter, null);
        final ListView typeListView = (ListView) popupView.findViewById(R.id.listView);
        final ListView timeListView = (ListView) popupView.findViewById(R.id.popListTime);
        View upView = popupView.findViewById(R.id.pop_rl);
        View footerView = popupView.findViewById(R.id.ll_bottom_mask);
        View closeView = popupView.findViewById(R.id.close);
        final View maskView = findViewById(R.id.mask_above);

        Drawable selectUpImg =
                getResources().getDrawable(R.drawable.ic_filter_triangle_orange_normal);
        final Drawable normalDownImg =
                getResources().getDrawable(R.drawable.ic_filter_triangle_black_normal);

        upView.setPadding(upView.getPaddingLeft(), upView.getPaddingTop() + 320,
                upView.getPaddingRight(), upView.getPaddingBottom());

        // setCompoundDrawables draws nothing without bounds, so both arrows get bounds from their
        // minimum sizes.
        selectUpImg.setBounds(0, 0, selectUpImg.getMinimumWidth(), selectUpImg.getMinimumHeight());
        normalDownImg.setBounds(0, 0, normalDownImg.getMinimumWidth(),
                normalDownImg.getMinimumHeight());

        if ("kind".equals(type)) {
            timeListView.setVisibility(View.INVISIBLE);
            final ActivePopAdapter typeAdapter = new ActivePopAdapter(mContext, typeList);
            typeListView.setAdapter(typeAdapter);
            typeListView.setDividerHeight(0);
            typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // Clearing every flag before setting one keeps a single item marked as chosen.
                    for (int i = 0; i < typeAdapter.getCount(); i++) {
                        ((ActivePopItem) typeAdapter.getItem(i)).setIsSelect(false);
                    }
                    ActivePopItem item = (ActivePopItem) typeAdapter.getItem(position);
                    item.setIsSelect(true);
                    typeAdapter.notifyDataSetChanged();

                    // Every type name has at least 4 characters, so the label is always its first
                    // 4, e.g. "区域招商会" shows as "区域招商".
                    tvType.setText(item.getName().substring(0, 4));
                    typeId = item.getType();
                    filterPopup.dismiss();
                    maskView.setVisibility(View.GONE);
                    resetList();
                }
            });
            tvType.setTextColor(mContext.getResources().getColor(R.color.theme_blue_6));
            tvType.setCompoundDrawables(null, null, selectUpImg, null);
        } else if ("time".equals(type)) {
            typeListView.setVisibility(View.INVISIBLE);
            final ActivePopAdapter timeAdapter = new ActivePopAdapter(mContext, timeList);
            timeListView.setAdapter(timeAdapter);
            timeListView.setDividerHeight(0);
            timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    for (int i = 0; i < timeAdapter.getCount(); i++) {
                        ((ActivePopItem) timeAdapter.getItem(i)).setIsSelect(false);
                    }
                    ActivePopItem item = (ActivePopItem) timeAdapter.getItem(position);
                    item.setIsSelect(true);
                    timeAdapter.notifyDataSetChanged();
                    // Only names longer than 4 characters are cut, and to 3: "已结束活动" shows as
                    // "已结束", while month names such as "12月份" (4 characters) and "全部时间" stay
                    // whole.
                    if (item.getName().length() > 4) {
                        tvTime.setText(item.getName().substring(0, 3));
                    } else {
                        tvTime.setText(item.getName());
                    }
                    // The item's time key becomes the filter; an empty key is later sent as null.
                    ActiveActivity.this.timeFilter = item.getTime();
                    filterPopup.dismiss();
                    maskView.setVisibility(View.GONE);
                    resetList();
                }
            });
            tvTime.setTextColor(mContext.getResources().getColor(R.color.theme_blue_6));
            tvTime.setCompoundDrawables(null, null, selectUpImg, null);
        }

        // Focusable, with a background drawable and outside touch enabled, so a tap outside the
        // popup dismisses it.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setOutsideTouchable(true);

        // The header area, close button and footer mask all close the popup and hide the screen
        // mask in the same way.
        upView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                filterPopup.dismiss();
                maskView.setVisibility(View.GONE);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                filterPopup.dismiss();
                maskView.setVisibility(View.GONE);
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                filterPopup.dismiss();
                maskView.setVisibility(View.GONE);
            }
        });
        // Runs on every dismissal, including outside taps, and restores the tab's normal color and
        // down arrow for the key this popup was opened with.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                if ("kind".equals(type)) {
                    tvType.setTextColor(mContext.getResources().getColor(R.color.general_text));
                    tvType.setCompoundDrawables(null, null, normalDownImg, null);
                    maskView.setVisibility(View.GONE);
                } else if ("time".equals(type)) {
                    tvTime.setTextColor(mContext.getResources().getColor(R.color.general_text));
                    tvTime.setCompoundDrawables(null, null, normalDownImg, null);
                    maskView.setVisibility(View.GONE);
                }
            }
        });

        // On API levels above 23 the popup is placed at the top-left of the anchor's window and
        // the footer mask is shown; on older levels it drops below view without the footer.
        if (Build.VERSION.SDK_INT > 23) {
            filterPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            footerView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
        } else {
            filterPopup.showAsDropDown(view);
            footerView.setVisibility(View.GONE);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opening a detail page needs a login; when requiredLogin() returns false the tap is
            // ignored.
            if (!requiredLogin()) {
                return;
            }
            ActiveInfo listAdapterItem = (ActiveInfo) lv.getItemAtPosition(position);
            ActiveDetailActivity.start(ActiveActivity.this.mContext, listAdapterItem.getId());
        }
    };

    private ErrorHandlingObserver<ActiveListResponse> pageCallback =
            new ErrorHandlingObserver<ActiveListResponse>() {
                @Override public void onSuccess(ActiveListResponse activeListResponse) {
                    List<ActiveInfo> items = activeListResponse.getActiveList();
                    String next = activeListResponse.next;
                    // A non-blank next link tells the list more pages exist; null or blank ends
                    // paging. For example, 10 items with next set on page 1 are appended, and
                    // pageNumber becomes 2.
                    if (next != null && !"".equals(next.trim())) {
                        lv.onFinishLoading(true, items);
                    } else {
                        lv.onFinishLoading(false, items);
                    }
                    // The empty message is shown only when the first page is empty, not when a
                    // later page returns nothing.
                    if (pageNumber == 1 && items.size() == 0) {
                        tvNoResult.setVisibility(View.VISIBLE);
                        tvNoResult.setText("暂无符合条件的活动");
                    }
                    pageNumber++;
                }

                @Override public void handleError(StatusResult error) {
                    showRestError(error);
                    // After showing the error, the reply's status is passed on so the stored
                    // session can be refreshed.
                    LoginHelper.refreshSessionByApi(ActiveActivity.this.mContext, session,
                            error.getStatus());
                }
            };

    public void onEventMainThread(final CountedRef countedRef) {
        if (countedRef != null) {
            // Any count other than 1 counts as a failed login: a 3000 ms toast is shown and the
            // login screen opens.
            if (countedRef.getCount() != 1) {
                ToastUtils.showCompoundIconToast(getApplicationContext(), "登录失败，请检查网络",
                        R.drawable.ic_alert_white_24dp, 3000);
                LoginActivity.start(mContext, null);
            } else {
                loginToken = countedRef.getTarget();
                // session may still be null if onCreate returned early, so it is created here
                // before requestActives reads it.
                if (session == null) {
                    session = new AuthPrefs(mContext);
                }
                requestActives();
            }
        }
    }

    private List<ActivePopItem> buildTimeFilters() {
        // Clearing first keeps repeated calls from adding a second copy of each item.
        if (timeItems.size() > 0) {
            timeItems.clear();
        }

        ActivePopItem item0Time = new ActivePopItem("全部时间", "");
        // Offsets 1 to 5 give the current month and the four after it, with keys month0 to month4;
        // the last item selects ended activities.
        ActivePopItem item1Time =
                new ActivePopItem(getMonthNumber(1) + "月份", "month0");
        ActivePopItem item2Time =
                new ActivePopItem(getMonthNumber(2) + "月份", "month1");
        ActivePopItem item3Time =
                new ActivePopItem(getMonthNumber(3) + "月份", "month2");
        ActivePopItem item4Time =
                new ActivePopItem(getMonthNumber(4) + "月份", "month3");
        ActivePopItem item5Time =
                new ActivePopItem(getMonthNumber(5) + "月份", "month4");
        ActivePopItem item6Time = new ActivePopItem("已结束活动", "outOfDate");
        timeItems.add(item0Time);
        timeItems.add(item1Time);
        timeItems.add(item2Time);
        timeItems.add(item3Time);
        timeItems.add(item4Time);
        timeItems.add(item5Time);
        timeItems.add(item6Time);

        return timeItems;
    }

    /**
     * Calendar.MONTH counts from 0, so adding offset 1 gives the current month in 1 to 12 form.
     * The sum is taken mod 12 and 0 is mapped to 12. In December (11), offset 1 gives 12 and
     * offset 2 gives 13 % 12 = 1, January.
     */
    private Integer getMonthNumber(Integer offset) {
        Calendar c = Calendar.getInstance();
        // 获取当前月份
        Integer currentMonth = c.get(Calendar.MONTH);
        Integer month = currentMonth + offset;
        month = month % 12;
        month = month == 0 ? 12 : month;
        return month;
    }
}
