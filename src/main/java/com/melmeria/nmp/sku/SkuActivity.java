/*
 * Shows a searchable, filterable, paged list of SKUs and keeps its filter bar, popups and request
 * parameters in step. Clicks on the header chips open a single shared PopupWindow whose content
 * view is swapped for a plain list (sort, channel, area levels), an expandable list (all filter
 * groups) or a grid (one group). Chosen values are stored in activity fields (sort and channel
 * indexes, area ids, four id lists), and every change ends in reloadSkuList, which rebuilds the
 * parameter map in buildRequestParams and starts SkuService. Results come back through
 * Messenger-wrapped handlers: skuHandler fills the recycler list and pages it, areaHandler and
 * indHandler fill option lists, and separate handlers apply collect, uncollect and pin-to-top
 * results. The collect state of each SKU is cached per user nick in CollectCache and drawn
 * straight onto the visible row views.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melmeria.nmp.AppConstants;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaIntentService;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.enums.BusinessType;
import com.melmeria.nmp.enums.FilterGroup;
import com.melmeria.nmp.enums.SkuCategory;
import com.melmeria.nmp.enums.SkuProperty;
import com.melmeria.nmp.event.sku.CollectChangedEvent;
import com.melmeria.nmp.event.sku.RefreshEvent;
import com.melmeria.nmp.home.HomeSearchActivity;
import com.melmeria.nmp.ind.Channel;
import com.melmeria.nmp.ind.IndService;
import com.melmeria.nmp.recycler.CompanyDividerDecoration;
import com.melmeria.nmp.recycler.ItemListener;
import com.melmeria.nmp.web.WebSkuActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Hosts two rows of filter chips: the top row is sort, area, channel and the full filter popup,
 * and the second row holds one grid popup each for type, department, business type and property.
 * Each chip turns blue with an "up" arrow while its popup is open, and its dismiss listener
 * restores the title color and "down" arrow.
 */
public class SkuActivity extends SkuBaseActivity {
    @Bind(R.id.sku_app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.fl_sku_type)
    FrameLayout flSkuType;
    @Bind(R.id.fl_department)
    FrameLayout flDepartment;
    @Bind(R.id.fl_business_type)
    FrameLayout flBusinessType;
    @Bind(R.id.fl_property)
    FrameLayout flProperty;
    @Bind(R.id.tv_sku_type)
    TextView tvSkuType;
    @Bind(R.id.rl_bg_type)
    RelativeLayout rlBgType;
    @Bind(R.id.tv_department)
    TextView tvDepartment;
    @Bind(R.id.rl_bg_department)
    RelativeLayout rlBgDepartment;
    @Bind(R.id.tv_business_type)
    TextView tvBusinessType;
    @Bind(R.id.rl_bg_business_type)
    RelativeLayout rlBgBusinessType;
    @Bind(R.id.tv_property)
    TextView tvProperty;
    @Bind(R.id.rl_bg_property)
    RelativeLayout rlBgProperty;
    @Bind(R.id.rl_sku_comprehensive)
    RelativeLayout rlSkuComprehensive;
    @Bind(R.id.rl_sku_area)
    RelativeLayout rlSkuArea;
    @Bind(R.id.rl_sku_channel)
    RelativeLayout rlSkuChannel;
    @Bind(R.id.rl_sku_filtrate)
    RelativeLayout rlSkuFiltrate;
    @Bind(R.id.tv_sku_comprehensive)
    TextView tvSkuComprehensive;
    @Bind(R.id.tv_sku_areas)
    TextView tvSkuArea;
    @Bind(R.id.tv_sku_channel)
    TextView tvSkuChannel;
    @Bind(R.id.tv_sku_filtrate)
    TextView tvSkuFiltrate;
    @Bind(R.id.page_list_sku)
    XRecyclerView skuListView;
    @Bind(R.id.rl_loading)
    RelativeLayout loading;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.search_text)
    EditText searchText;
    /**
     * Replaced on every showAreaPopup call with the list in the newly inflated view, so item click
     * listeners must be attached after that call, never before.
     */
    private ListView popupList;
    /**
     * Only one list adapter exists at a time; each opener calls release() on the old one before
     * building a new adapter on the option map it needs.
     */
    private PopupListAdapter popupAdapter;
    private ArrayList<Enum> categoryKeys;
    /**
     * Keyed by filter group: 0 holds typeList (SkuCategory), 1 departmentList (Channel), 2
     * propertyList (SkuProperty) and 3 businessList (BusinessType); setupFilterPopup fills it and
     * the grid listeners and label code read it by these keys.
     */
    private HashMap<Integer, ArrayList<Object>> filterDataMap;
    /**
     * Display names for the current choices; the area names also seed the highlighted rows when
     * the area level menu is reopened.
     */
    private String selectedSortName;
    private String selectedProvinceName;
    private String selectedCityName;
    private String selectedDistrictName;
    private String selectedChannelName;
    private RecyclerSkuAdapter skuAdapter;
    private PopupWindow filterPopup;
    /**
     * Option maps keyed by list position; the sort, channel and area level maps are refilled with
     * the same fixed entries every time their popup opens.
     */
    private Map<Integer, Object> filterCategories = new HashMap<>();
    private Map<Integer, Object> sortOptions = new HashMap<>();
    private Map<Integer, Object> channelOptions = new HashMap<>();
    /**
     * Filled by areaHandler after each AreaIntentService reply; the popup adapter is built on the
     * same map object before the reply arrives and is then notified.
     */
    private Map<Integer, Object> provinceOptions = new HashMap<>();
    private Map<Integer, Object> cityOptions = new HashMap<>();
    private Map<Integer, Object> districtOptions = new HashMap<>();
    /**
     * Districts confirmed with the OK button of the district popup; buildRequestParams sends their
     * ids, and areaHandler pre-selects any district already in this list.
     */
    List<Area> selectedAreas = new ArrayList<>();
    /**
     * Value sent as "order"; -1 means no sort chosen, so no "order" parameter is sent and the sort
     * popup highlights row 3.
     */
    private int sortIndex = -1;
    private int provinceIndex = -1;
    /**
     * Area ids sent in "area"; -1 means that level is unset, which also gates opening the next
     * level in showAreaFilter.
     */
    private int provinceId = -1;
    private int cityIndex = -1;
    private int cityId = -1;
    /**
     * Records the district positions tapped since the last province or city change; it is cleared
     * whenever a higher level changes.
     */
    private Map<Integer, Boolean> districtChecked = new HashMap<>();
    /**
     * Holds the id of the last district tapped, not a list position; buildRequestParams only sends
     * district ids while it is zero or more.
     */
    private int districtIndex = -1;
    /**
     * Position in channelOptions, sent as "channel"; position 0 is the "全部" row and is still sent
     * as channel 0.
     */
    private int channelIndex = -1;
    /**
     * Which area level is being picked: 1 province, 2 city, 3 district. areaHandler uses it to
     * route a reply, and the business grid uses it to block some choices.
     */
    private int areaLevel = -1;
    /**
     * Reused map for the SKU request; buildRequestParams clears it before filling, so no key
     * survives from an earlier request.
     */
    private HashMap<String, String> requestParams = new HashMap<>();
    /**
     * Selected ids per filter group; a list containing 0 means the "all" entry, and confirm and
     * sync steps collapse such a list to just [0].
     */
    private List<Integer> departmentIds = new ArrayList<>();
    private List<Integer> categoryIds = new ArrayList<>();
    private List<Integer> businessIds = new ArrayList<>();
    private List<Integer> propertyIds = new ArrayList<>();
    /**
     * Page to request next; reloads reset it to 1 and skuHandler increments it only when the
     * response carries a non-blank next value.
     */
    private Integer pageNo = 1;
    /**
     * Set while a collect or uncollect request is in flight, so onCollectClick ignores further
     * taps until a callback clears it.
     */
    private boolean collecting = false;
    /**
     * Search term used for "name" when no start-up name was given; it is updated on Enter and when
     * the filter popup is applied.
     */
    private String keyword = "";
    /**
     * Copied from needLoading in requestSkuList; when true, skuHandler drops the old list before
     * appending, and when false the page is appended.
     */
    private boolean refreshing = false;
    /**
     * One listener for all eight chips; each branch builds the popup content first, shows it under
     * the chip, then wires item clicks and the dismiss styling.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_sku_comprehensive:
                    if (popupAdapter != null) {
                        popupAdapter.release();
                    }
                    // The sort map is refilled before the adapter is built, so its four rows are
                    // always present.
                    popupAdapter = new PopupListAdapter(context, getSortOptions());
                    // Must run before showAsDropDown, because filterPopup is created on the first
                    // call and popupList is replaced on every call.
                    showAreaPopup(false);
                    filterPopup.showAsDropDown(rlSkuComprehensive);
                    // Reverse of the mapping in the click handler: a stored order of 4 is
                    // highlighted as row 2, for example sortIndex 4 highlights "为我推荐".
                    if (sortIndex >= 0) {
                        int selectedRow = sortIndex;
                        if (selectedRow == 4) {
                            selectedRow = 2;
                        }
                        popupAdapter.setSelected(selectedRow, true);
                    } else {
                        // With no sort chosen yet, row 3 is highlighted as the default.
                        popupAdapter.setSelected(3, true);
                    }
                    popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            popupAdapter.setSelected(i, true);
                            selectedSortName = (String) sortOptions.get(i);
                            int postion = i;
                            // list position 2 is stored and sent as order 4
                            if (postion == 2) {
                                postion = 4;
                            }
                            sortIndex = postion;
                            // Dismissing also runs the dismiss listener set below, which restores
                            // the chip's color and arrow.
                            if (filterPopup != null && filterPopup.isShowing())
                                filterPopup.dismiss();
                            reloadSkuList(true);
                            // The chip shows a short label for orders 3 and 4 and the row text
                            // otherwise; for example tapping row 0 sets sortIndex 0 and shows
                            // "综合".
                            if (postion == 3) {
                                tvSkuComprehensive.setText("最新");
                            } else if (postion == 4) {
                                tvSkuComprehensive.setText("推荐");
                            } else {
                                tvSkuComprehensive.setText(selectedSortName);
                            }
                        }
                    });
                    // Marks the chip as open; the dismiss listener below undoes both changes.
                    tvSkuComprehensive.setTextColor(getResources().getColor(R.color.blue_comment));
                    setDrawableRight(tvSkuComprehensive, R.drawable.up_big_select, 10);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuComprehensive.setTextColor(getResources().getColor(R.color.text_color_title));
                            setDrawableRight(tvSkuComprehensive, R.drawable.down_big, 10);
                        }
                    });
                    break;
                // The area chip opens the level menu (province, city, district), which handles its
                // own styling and listeners.
                case R.id.rl_sku_area:
                    showAreaFilter();
                    break;
                case R.id.rl_sku_channel:
                    if (popupAdapter != null) {
                        popupAdapter.release();
                    }
                    // Channel options are refilled here, and the current channelIndex is
                    // highlighted if one was chosen.
                    popupAdapter = new PopupListAdapter(context, getChannelOptions());
                    showAreaPopup(false);
                    filterPopup.showAsDropDown(rlSkuChannel);
                    if (channelIndex >= 0) {
                        popupAdapter.setSelected(channelIndex, true);
                    }
                    popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            selectedChannelName = (String) channelOptions.get(i);
                            channelIndex = i;
                            popupAdapter.setSelected(i, true);
                            if (filterPopup != null && filterPopup.isShowing())
                                filterPopup.dismiss();
                            // Choosing "全部" only resets the chip title; channelIndex is still 0,
                            // so "channel" = 0 is sent.
                            if (selectedChannelName.equals("全部")) {
                                tvSkuChannel.setText("渠道");
                            } else {
                                tvSkuChannel.setText(selectedChannelName);
                            }
                            // The channel is applied at once, with no confirm step.
                            reloadSkuList(true);
                        }
                    });
                    tvSkuChannel.setTextColor(getResources().getColor(R.color.blue_comment));
                    setDrawableRight(tvSkuChannel, R.drawable.up_big_select, 10);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuChannel.setTextColor(getResources().getColor(R.color.text_color_title));
                            setDrawableRight(tvSkuChannel, R.drawable.down_big, 10);
                        }
                    });
                    break;
                case R.id.rl_sku_filtrate:
                    // The expandable popup shows every filter group at once; true makes its header
                    // divider visible.
                    showExpandPopup(true);
                    filterPopup.showAsDropDown(rlSkuFiltrate);
                    tvSkuFiltrate.setTextColor(getResources().getColor(R.color.blue_comment));
                    setDrawableRight(tvSkuFiltrate, R.drawable.filter_select, 10);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuFiltrate.setTextColor(getResources().getColor(R.color.text_color_title));
                            setDrawableRight(tvSkuFiltrate, R.drawable.filter, 10);
                        }
                    });
                    // filterItemLayout is made visible whenever the full filter popup opens.
                    filterItemLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.fl_sku_type:
                    // Logs an analytics event before the type grid is shown.
                    MobclickAgent.onEvent(context, "sku_filter_by_type");
                    showGridPopup(1);
                    filterPopup.showAsDropDown(flSkuType);
                    // filterGrid was just replaced by showGridPopup, so the listener must be
                    // attached here, after that call.
                    filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // filterDataMap.get(0) is typeList, so grid position i maps to the
                            // same entry the adapter shows.
                            SkuCategory temp = (SkuCategory) filterDataMap.get(0).get(i);
                            // Tapping the key-0 entry unchecks every entry and then checks only
                            // that one; tapping any other entry unchecks entry 0 and calls
                            // chengChecked on the tapped one, so "all" and specific types are
                            // never kept together by the grid.
                            if (temp.getKey() == 0) {//all
                                for (SkuCategory item : (ArrayList<SkuCategory>) (ArrayList) typeList) {
                                    item.setIsChecked(false);
                                }
                                temp.setIsChecked(true);
                            } else {
                                ((SkuCategory) typeList.get(0)).setIsChecked(false);
                                temp.chengChecked();
                            }
                            // Selection changes are only visual here; the ids are read from the
                            // adapter when the confirm button is pressed.
                            typeAdapter.notifyDataSetChanged();
                        }
                    });
                    // Open grid chips get the selection background and lose their own rounded
                    // background until the popup is dismissed.
                    rlBgType.setBackgroundResource(R.drawable.sku_selection_bg);
                    tvSkuType.setBackgroundDrawable(null);
                    tvSkuType.setTextColor(getResources().getColor(R.color.blue_comment));
                    setDrawableRight(tvSkuType, R.drawable.up_s, 6);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuType.setTextColor(getResources().getColor(R.color.text_color_title));
                            rlBgType.setBackgroundDrawable(null);
                            tvSkuType.setBackgroundResource(R.drawable.radius_textview_bg_sku_filter);
                            setDrawableRight(tvSkuType, R.drawable.down_s, 6);
                        }
                    });
                    break;
                case R.id.fl_department:
                    // The department grid reads filterDataMap.get(1), which is departmentList with
                    // the "全部" entry first.
                    MobclickAgent.onEvent(context, "sku_filter_by_department");
                    showGridPopup(2);
                    filterPopup.showAsDropDown(flDepartment);
                    filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Channel temp = (Channel) filterDataMap.get(1).get(i);
                            // The department "all" entry is recognised by its name "全部", not by
                            // its id.
                            if (temp.getName().equals("全部")) {//all
                                for (Channel item : (ArrayList<Channel>) (ArrayList) departmentList) {
                                    item.setIsChecked(false);
                                }
                                temp.setIsChecked(true);
                            } else {
                                ((Channel) departmentList.get(0)).setIsChecked(false);
                                temp.chengChecked();
                            }
                            departmentAdapter.notifyDataSetChanged();
                        }
                    });
                    rlBgDepartment.setBackgroundResource(R.drawable.sku_selection_bg);
                    tvDepartment.setBackgroundDrawable(null);
                    tvDepartment.setTextColor(getResources().getColor(R.color.blue_comment));
                    setDrawableRight(tvDepartment, R.drawable.up_s, 6);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvDepartment.setTextColor(getResources().getColor(R.color.text_color_title));
                            rlBgDepartment.setBackgroundDrawable(null);
                            setDrawableRight(tvDepartment, R.drawable.down_s, 6);
                            tvDepartment.setBackgroundResource(R.drawable.radius_textview_bg_sku_filter);
                        }
                    });
                    break;
                case R.id.fl_business_type:
                    // Logs an analytics event before the business grid is shown.
                    MobclickAgent.onEvent(context, "sku_filter_by_business");
                    showGridPopup(4);
                    // Called after showGridPopup(4), because that call creates businessAdapter on
                    // first use.
                    businessAdapter.setAreaLevel(areaLevel);
                    filterPopup.showAsDropDown(flBusinessType);
                    filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Key 3 in filterDataMap holds businessList.
                            BusinessType temp = (BusinessType) filterDataMap.get(3).get(i);
                            // some business types can't be picked once a deeper area level is chosen
                            if ((!temp.getKey().equals(AppConstants.BUSINESS_PROVINCE) || areaLevel <= 1)
                                    && (!temp.getKey().equals(AppConstants.BUSINESS_CITY) || areaLevel <= 2)) {
                                // Business type is single choice: the tapped entry is checked and
                                // every other entry is unchecked. For example, with areaLevel 3 a
                                // tap on the BUSINESS_CITY entry is ignored and the old choice
                                // stays checked.
                                for (int j = 0; j < filterDataMap.get(3).size(); j++) {
                                    if (j == i) {
                                        ((BusinessType) filterDataMap.get(3).get(i)).setIsChecked(true);
                                    } else {
                                        ((BusinessType) filterDataMap.get(3).get(j)).setIsChecked(false);
                                    }
                                }
                                businessAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    rlBgBusinessType.setBackgroundResource(R.drawable.sku_selection_bg);
                    tvBusinessType.setBackgroundDrawable(null);
                    tvBusinessType.setTextColor(getResources().getColor(R.color.blue_comment));
                    setDrawableRight(tvBusinessType, R.drawable.up_s, 6);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvBusinessType.setTextColor(getResources().getColor(R.color.text_color_title));
                            rlBgBusinessType.setBackgroundDrawable(null);
                            tvBusinessType.setBackgroundResource(R.drawable.radius_textview_bg_sku_filter);
                            setDrawableRight(tvBusinessType, R.drawable.down_s, 6);
                        }
                    });

                    break;
                case R.id.fl_property:
                    MobclickAgent.onEvent(context, "sku_filter_by_property");
                    // Flag 3 builds the property grid in setupFilterPopup, while
                    // updateFilterLabels uses flag 4 for property, so the two flag sets differ.
                    showGridPopup(3);
                    filterPopup.showAsDropDown(flProperty);
                    filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Key 2 in filterDataMap holds propertyList; key 0 is again the "all"
                            // entry.
                            SkuProperty temp = (SkuProperty) filterDataMap.get(2).get(i);
                            if (temp.getKey() == 0) {//all
                                for (SkuProperty item : (ArrayList<SkuProperty>) (ArrayList) propertyList) {
                                    item.setIsChecked(false);
                                }
                                temp.setIsChecked(true);
                            } else {
                                ((SkuProperty) propertyList.get(0)).setIsChecked(false);
                                temp.chengChecked();
                            }
                            propertyAdapter.notifyDataSetChanged();
                        }
                    });
                    rlBgProperty.setBackgroundResource(R.drawable.sku_selection_bg);
                    tvProperty.setBackgroundDrawable(null);
                    tvProperty.setTextColor(getResources().getColor(R.color.blue_comment));
                    setDrawableRight(tvProperty, R.drawable.up_s, 6);
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvProperty.setTextColor(getResources().getColor(R.color.text_color_title));
                            rlBgProperty.setBackgroundDrawable(null);
                            tvProperty.setBackgroundResource(R.drawable.radius_textview_bg_sku_filter);
                            setDrawableRight(tvProperty, R.drawable.down_s, 6);
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Fixed option lists, filled once by setupFilterPopup when empty; index 0 of each is the ALL
     * entry the grid listeners rely on.
     */
    final ArrayList<Object> typeList = new ArrayList<>();
    final ArrayList<Object> propertyList = new ArrayList<>();
    final ArrayList<Object> businessList = new ArrayList<>();
    /**
     * Receives the department list from IndService and appends each Channel after the "全部" entry
     * that setupFilterPopup put first.
     */
    private Handler indHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Message msg) {
            List<Channel> items = (List<Channel>) msg.obj;
            for (int i = 0; i < items.size(); i++) {
                departmentList.add(items.get(i));
            }
            // Only the expandable adapter is notified here; departmentAdapter is recreated when
            // departmentList is rebuilt in setupFilterPopup.
            if (expandAdapter != null) {
                expandAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(Message msg) {
            // Service errors are passed to the inherited handleError.
            handleError((ErrorBean) msg.obj);
        }
    });
    /**
     * Receives an area list and routes it by the current areaLevel, so areaLevel must be set
     * before each requestAreaList call.
     */
    private Handler areaHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Message msg) {
            List<Area> items = (List<Area>) msg.obj;

            switch (areaLevel) {
                case 1:
                    // Inserts a national entry with id 1 at position 0; the province click handler
                    // and getCurrentAreaId both use id 1 for it.
                    items.add(0, new Area(1, "全国"));
                    for (int i = 0; i < items.size(); i++) {
                        provinceOptions.put(i, items.get(i));
                    }
                    break;
                case 2:
                    // City lists differ between provinces, so the old entries are removed before
                    // the new ones are stored.
                    cityOptions.clear();
                    for (int i = 0; i < items.size(); i++) {
                        cityOptions.put(i, items.get(i));
                    }
                    break;
                case 3:
                    // Districts are shown as checkboxes, and any district already in selectedAreas
                    // is shown as selected; the match uses contains, so it depends on Area's
                    // equality.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setIsCheckbox(true);
                        if (selectedAreas.contains(items.get(i))) {
                            items.get(i).setIsSelect(true);
                        }
                        districtOptions.put(i, items.get(i));
                    }
                    break;

                default:
                    break;
            }
            // The open list is refreshed in place, and its height is capped again when it grows
            // past seven rows.
            if (popupAdapter != null) {
                popupAdapter.notifyDataSetChanged();
                if (popupAdapter.getCount() > 7) {
                    fitListHeight(popupList);
                }
            }

        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });
    /**
     * Every loaded SKU, main results and then any similar results, in display order; it is cleared
     * only on a refreshing reply.
     */
    List<SkuItem> skuList = new ArrayList<>();
    /**
     * Applies one page of SKU results: it replaces or appends to skuList, marks where similar
     * items begin, adjusts collect counts and sets up paging.
     */
    private Handler skuHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Message msg) {
            // authManager may still be null if a reply arrives before onSkuReady has run.
            if (authManager == null) {
                authManager = new AuthSession(context);
            }

            loading.setVisibility(View.GONE);
            SkuListResponse response = (SkuListResponse) msg.obj;
            // The loading overlay is already hidden when a null reply returns here, so the screen
            // keeps whatever it showed.
            if (response == null || response.skuList == null) return;
            // A refreshing reply replaces the list; a load-more reply appends to it.
            if (refreshing) {
                skuList.clear();
                skuListView.t();
            }
            skuListView.s();
            // newStart marks the first item of this reply; for example, with 20 items already
            // loaded and 10 new, items 20 to 29 are processed below.
            int newStart = skuList.size();
            skuList.addAll(response.skuList);
            List<SkuItem> similarList = response.skuSimilarList;
            // Similar items go after the main results, and setSimilarPosition gets their first
            // index; for example, 30 main items and 5 similar ones give a similar position of 30
            // and a total of 35.
            if (similarList != null && similarList.size() > 0) {
                skuAdapter.setSimilarPosition(skuList.size());
                boolean isSimilarCorrect = skuList.addAll(similarList);
                skuAdapter.setSimilarMode(isSimilarCorrect);
            } else {
                skuAdapter.setSimilarMode(false);
            }
            HashSet<Integer> myCollectSkus = new HashSet<>();
            // For a logged-in user, each new item the user has collected has its count lowered by
            // one; the collected row view then shows count + 1, so the user's own collect is added
            // back only when it is drawn as collected.
            for (SkuItem item : skuList.subList(newStart, skuList.size())) {
                if (authManager.isLoggedIn()) {
                    if (collectStore == null) {
                        collectStore = CollectCache.getInstance(context);
                    }
                    HashSet<Integer> tempCollectSku = collectStore.getCollectSet(authManager.getUser().getNick());
                    if (tempCollectSku != null && !tempCollectSku.isEmpty()) {
                        if (tempCollectSku.contains(item.getId())) {
                            item.setCollectNum(item.getCollectNum() - 1);
                        }
                    }
                }
            }
            // The adapter is cleared and given the whole skuList on every page, not only the new
            // items.
            skuAdapter.clearItems();
            skuAdapter.addItems(skuList);
            skuAdapter.setListener(new ItemListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Recycler positions are one ahead of skuList indexes, so 1 is subtracted;
                    // onCollectClick adds the same 1 in the other direction.
                    SkuItem skuItem = skuList.get(position - 1);
                    WebActivity.setOpenedFromList(true);
                    // Both branches open the same detail URL, built from the item id, URL-encoded
                    // owner nick and current area id; only the type argument differs, 3 for
                    // enterprise owners and 1 otherwise.
                    if (skuItem.getUser().getIsEnterprise()) {
                        WebSkuActivity.startWithPosition(context, "from_sku_list", "https://shop.example/sku/m/detail/" + skuItem.getId() + "?owner=" + CommonUtils.urlEncode(skuItem.getUser().getNick()) + "&area=" + getCurrentAreaId(),
                                skuItem.getName(), 3, skuItem, getCurrentAreaId(), position);
                    } else {
                        WebSkuActivity.startWithPosition(context, "from_sku_list", "https://shop.example/sku/m/detail/" + skuItem.getId() + "?owner=" + CommonUtils.urlEncode(skuItem.getUser().getNick()) + "&area=" + getCurrentAreaId(),
                                skuItem.getName(), 1, skuItem, getCurrentAreaId(), position);
                    }
                }
            });
            // An empty first page shows the no-result text and leaves the list hidden.
            if (pageNo == 1 && skuList.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            } else {

                // A non-blank next value means more pages exist, so pageNo is advanced and
                // load-more calls requestSkuList(false), which appends without the loading
                // overlay.
                if (response.next != null && !"".equals(response.next.trim())) {
                    pageNo++;
                    skuListView.setLoadingListener(new XRecyclerView.LoadingListener() {
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onLoadMore() {
                            requestSkuList(false);
                        }
                    });
                } else {
                    if (pageNo >= 1) {
                        skuListView.u();
                    }
                }

                // The list was hidden by reloadSkuList, so it is shown again once it has content.
                skuListView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });
    /**
     * On the Enter key-down, the typed text becomes the keyword, all filter ids and area ids are
     * cleared, and the list reloads from page 1.
     */
    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                keyword = searchText.getText().toString().trim();
                hideKeyboard();
                clearFilterSelections();
                reloadSkuList(true);
            }
            // Returning false lets the key event continue to the view's own handling.
            return false;
        }
    };
    /**
     * Once the search box becomes empty, the keyword and filters are cleared and the full list
     * reloads.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(searchText.getText().toString())) {
                keyword = "";
                clearFilterSelections();
                reloadSkuList(true);
            }
        }
    };
    /**
     * Handles the pin-to-top reply: status 400 shows the server's detail as an error toast, and
     * status 200 reloads the list and shows a success toast; any other status does nothing.
     */
    private Handler topHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {
            ResultBean bean = (ResultBean) msg.obj;
            if (400 == bean.getStatus()) {
                ToastHelper.show(context, bean.getDetail(), R.drawable.toast_erro, 3000);
            } else if (200 == bean.getStatus()) {
                reloadSkuList(true);
                ToastHelper.show(context, "置顶成功！", R.drawable.toast_ok, 3000);
            }
        }

        @Override
        public void onError(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    /**
     * Views of the most recently inflated popup; showExpandPopup and showGridPopup reassign them
     * before setupFilterPopup wires their listeners.
     */
    ExpandableListView expandableList;
    TextView filterDoneButton;
    ExpandFilterAdapter expandAdapter;
    /**
     * Starts as just the "全部" entry and is filled by indHandler.
     */
    ArrayList<Object> departmentList;
    GridView filterGrid;
    FilterGridAdapter departmentAdapter;
    @Bind(R.id.ll_filter_item_layout)
    LinearLayout filterItemLayout;
    FilterGridAdapter typeAdapter;
    FilterGridAdapter propertyAdapter;
    FilterGridAdapter businessAdapter;
    TextView gridConfirmButton;
    TextView gridResetButton;
    /**
     * Name passed in by start(); when it is non-empty it is always sent as "name" instead of the
     * typed keyword.
     */
    private String skuName;

    private AuthSession authManager;

    private CollectCache collectStore;
    /**
     * Layout the base activity inflates; the bound views above come from it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sku_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app bar's shadow is removed on Lollipop and later, where setElevation exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setElevation(0);
        }
        hideKeyboard();
        // Sets the initial closed-state arrows on all eight chips.
        syncSkuCache();

        XRecyclerView mRecyclerView = skuListView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.a(new CompanyDividerDecoration(this));
        skuAdapter = new RecyclerSkuAdapter(context);
        mRecyclerView.setAdapter(skuAdapter);
        // Pull-to-refresh is off, so only load-more, set up in skuHandler, fetches further pages.
        skuListView.setPullRefreshEnabled(false);
        loading.setVisibility(View.GONE);
        // The name extra is read with getSerializableExtra; start() stores a String under this
        // key.
        skuName = (String) getIntent().getSerializableExtra("com.melmeria.nmp.sku.NAME");
        if (skuName != null && !"".equals(skuName)) {
            searchText.setText(skuName);
        } else {
            searchText.setText("");
        }
        // The first request is a refreshing load with the loading overlay.
        requestSkuList(true);
    }

    /**
     * Gives every chip its closed-state arrow: large arrows with 10px padding on the top row and
     * small ones with 6px on the second row.
     */
    private void syncSkuCache() {
        setDrawableRight(tvSkuComprehensive, R.drawable.down_big, 10);
        setDrawableRight(tvSkuArea, R.drawable.down_big, 10);
        setDrawableRight(tvSkuChannel, R.drawable.down_big, 10);
        setDrawableRight(tvSkuFiltrate, R.drawable.filter, 10);
        setDrawableRight(tvSkuType, R.drawable.down_s, 6);
        setDrawableRight(tvDepartment, R.drawable.down_s, 6);
        setDrawableRight(tvBusinessType, R.drawable.down_s, 6);
        setDrawableRight(tvProperty, R.drawable.down_s, 6);
    }

    /**
     * Launches this screen with an optional preset SKU name.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, SkuActivity.class);
        intent.putExtra("com.melmeria.nmp.sku.NAME", name);
        context.startActivity(intent);
    }

    /**
     * Caps a list to the height of its first seven rows plus six dividers; for example, 48px rows
     * and a 1px divider give 7*48 + 6 = 342. It is only called when the adapter has more than
     * seven items.
     */
    public void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < 7; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (7 - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Inflates a fresh list view for the shared popup; popupAdapter must already be set, and true
     * shows the OK button used for multi-select districts.
     */
    private void showAreaPopup(boolean isCheckbox) {
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_sku_filtrate, null);
        popupList = (ListView) popupView.findViewById(R.id.pop_list);
        TextView okBtn = (TextView) popupView.findViewById(R.id.ok_btn);
        // Tapping the area outside the list dismisses the popup.
        popupView.findViewById(R.id.view_pop_item_out).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterPopup.dismiss();
                    }
                });
        if (isCheckbox) {
            okBtn.setVisibility(View.VISIBLE);
        } else {
            okBtn.setVisibility(View.GONE);
        }
        popupList.setAdapter(popupAdapter);
        // Lists with more than seven rows are limited to seven rows' height.
        if (popupAdapter.getCount() > 7) {
            fitListHeight(popupList);
        }
        // One PopupWindow serves all filters; later calls only swap its content view.
        if (filterPopup == null) {
            filterPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background is set so the focusable popup is dismissed by outside touches and the
            // back key on older Android releases.
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            filterPopup.setContentView(popupView);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirms the districts: with none selected the chip falls back to the city name,
                // otherwise it shows the first selected district, and the list reloads.
                selectedAreas = popupAdapter.getSelectedAreas();
                if (selectedAreas.isEmpty()) {
                    tvSkuArea.setText(selectedCityName);
                    selectedDistrictName = "";
                } else {
                    tvSkuArea.setText(selectedAreas.get(0).getName());
                    selectedDistrictName = selectedAreas.get(0).getName();
                }
                reloadSkuList(true);
                filterPopup.dismiss();
            }
        });
    }

    /**
     * Builds the expandable popup with every filter group; its Done button applies the choices
     * through applyFilters.
     */
    private void showExpandPopup(boolean isShowHeader) {
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_sku_filtrate_expand, null);
        expandableList = (ExpandableListView) popupView.findViewById(R.id.expand_list);
        expandableList.setDivider(null);
        filterDoneButton = (TextView) popupView.findViewById(R.id.filterDone);
        TextView clearFilterButton = (TextView) popupView.findViewById(R.id.reset_filter);
        popupView.findViewById(R.id.view_pop_item_out).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterPopup.dismiss();
                    }
                });
        // expandableList and filterDoneButton must be assigned above first, because
        // setupFilterPopup(0) sets their adapter and listener.
        setupFilterPopup(0);
        View headerDivLine = popupView.findViewById(R.id.pop_list_head_divider);
        if (isShowHeader) {
            headerDivLine.setVisibility(View.VISIBLE);
        } else {
            headerDivLine.setVisibility(View.GONE);
        }
        if (filterPopup == null) {
            filterPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            filterPopup.setContentView(popupView);
        }
        // Reset clears the ids and the popup's selections, but it does not reload or close; Done
        // applies the result.
        clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilters();
            }
        });
    }

    /**
     * Builds a grid popup for one filter group: 1 type, 2 department, 3 property, 4 business.
     */
    private void showGridPopup(int flag) {
        View popupView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_sku_filtrate_grid, null);
        filterGrid = (GridView) popupView.findViewById(R.id.pop_sku_grid);
        popupView.findViewById(R.id.view_pop_item_out).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterPopup.dismiss();
                    }
                });
        gridConfirmButton = (TextView) popupView.findViewById(R.id.filterDone);
        gridResetButton = (TextView) popupView.findViewById(R.id.reset_filter);
        // The grid and both buttons are found first, because setupFilterPopup wires them for this
        // flag.
        setupFilterPopup(flag);
        if (filterPopup == null) {
            filterPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            filterPopup.setContentView(popupView);
        }
    }

    /**
     * Base-class hook that creates the collect cache and session, and connects the chip click
     * listener.
     */
    @Override
    protected void onSkuReady() {
        collectStore = CollectCache.getInstance(context);
        authManager = new AuthSession(context);
        rlSkuComprehensive.setOnClickListener(filterClickListener);
        rlSkuArea.setOnClickListener(filterClickListener);
        rlSkuChannel.setOnClickListener(filterClickListener);
        rlSkuFiltrate.setOnClickListener(filterClickListener);
        flSkuType.setOnClickListener(filterClickListener);
        flDepartment.setOnClickListener(filterClickListener);
        flBusinessType.setOnClickListener(filterClickListener);
        flProperty.setOnClickListener(filterClickListener);
        // Tapping the search box opens the home search screen and closes this one.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeSearchActivity.start(SkuActivity.this);
                finish();
            }
        });
    }

    /**
     * Rows of the area level menu: province, city, and hospital (multi-select), which is the
     * district level.
     */
    private Map<Integer, Object> getAreaLevelOptions() {
        filterCategories.put(0, "省份");
        filterCategories.put(1, "城市");
        filterCategories.put(2, "医院(可多选)");
        return filterCategories;
    }

    private Map<Integer, Object> getSortOptions() {
        sortOptions.put(0, "综合");
        sortOptions.put(1, "认证");
        sortOptions.put(2, "为我推荐");
        sortOptions.put(3, "最新发布");
        return sortOptions;
    }

    private Map<Integer, Object> getChannelOptions() {
        channelOptions.put(0, "全部");
        channelOptions.put(1, "临床销售");
        channelOptions.put(2, "药店(OTC)");
        channelOptions.put(3, "院外药房");
        channelOptions.put(4, "第三终端");
        channelOptions.put(5, "民营医院");
        channelOptions.put(6, "电商");
        channelOptions.put(7, "其他");
        return channelOptions;
    }

    /**
     * Opens the area level menu; picking a row loads that level's areas and shows them in the same
     * popup, each level needing the one above it.
     */
    private void showAreaFilter() {
        if (popupAdapter != null) {
            popupAdapter.release();
        }
        // The third constructor argument marks this adapter as the area level menu.
        popupAdapter = new PopupListAdapter(context, getAreaLevelOptions(), true);
        showAreaPopup(false);
        filterPopup.showAsDropDown(rlSkuArea);
        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // areaLevel is set before requestAreaList so areaHandler stores the reply
                        // in provinceOptions.
                        areaLevel = 1;
                        if (expandAdapter != null) {
                            expandAdapter.setAreaLevel(areaLevel);
                        }
                        // Dismissing runs this method's dismiss listener, which resets the chip to
                        // its closed style; the lines that follow set the open style again.
                        filterPopup.dismiss();
                        if (popupAdapter != null) {
                            popupAdapter.release();
                        }
                        // The root id asks AreaIntentService for the province list.
                        requestAreaList(AppConstants.AREA_ROOT_ID);
                        popupAdapter = new PopupListAdapter(context, provinceOptions);
                        showAreaPopup(false);
                        filterPopup.showAsDropDown(rlSkuArea);
                        if (provinceIndex >= 0) {
                            popupAdapter.setSelected(provinceIndex, true);
                        }
                        tvSkuArea.setTextColor(getResources().getColor(R.color.blue_comment));
                        setDrawableRight(tvSkuArea, R.drawable.up_big_select, 10);
                        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                                Area temp = (Area) provinceOptions.get(postion);
                                // Id 1 is the national entry added by areaHandler; any other id
                                // selects a province and resets city and district.
                                if (temp.getId() != 1) {
                                    selectedProvinceName = temp.getName();
                                    provinceId = temp.getId();
                                    provinceIndex = postion;
                                    popupAdapter.setSelected(postion, true);
                                    selectedCityName = "";
                                    cityId = -1;
                                    cityIndex = -1;
                                    selectedDistrictName = "";
                                    districtIndex = -1;
                                    districtChecked.clear();
                                    if (filterPopup != null && filterPopup.isShowing())
                                        filterPopup.dismiss();
                                    // Reopens the level menu so the user can go on to choose a
                                    // city.
                                    showAreaFilter();
                                    tvSkuArea.setText(selectedProvinceName);
                                } else {
                                    // The national entry clears every area choice, so
                                    // buildRequestParams sends no "area" and the chip returns to
                                    // "地区".
                                    selectedProvinceName = "全国";
                                    provinceId = -1;
                                    provinceIndex = -1;
                                    selectedCityName = "";
                                    cityId = -1;
                                    cityIndex = -1;
                                    selectedDistrictName = "";
                                    districtIndex = -1;
                                    districtChecked.clear();
                                    if (filterPopup != null && filterPopup.isShowing())
                                        filterPopup.dismiss();
                                    tvSkuArea.setText("地区");
                                }
                                // Both branches reload the list once a province row is tapped.
                                reloadSkuList(true);
                            }
                        });
                        break;
                    case 1:
                        // Cities need a province id; without one, a notice toast is shown and
                        // nothing opens.
                        if (provinceId < 0) {
                            ToastHelper.show(context, "请先选择省份", R.drawable.toast_notice, 3000);
                        } else {
                            areaLevel = 2;
                            if (expandAdapter != null) {
                                expandAdapter.setAreaLevel(areaLevel);
                            }
                            filterPopup.dismiss();
                            if (popupAdapter != null) {
                                popupAdapter.release();
                            }
                            // Cities are requested for the chosen province, and the reply lands in
                            // cityOptions because areaLevel is 2.
                            requestAreaList(provinceId);
                            popupAdapter = new PopupListAdapter(context, cityOptions);
                            tvSkuArea.setTextColor(getResources().getColor(R.color.blue_comment));
                            setDrawableRight(tvSkuArea, R.drawable.up_big_select, 10);
                            showAreaPopup(false);
                            filterPopup.showAsDropDown(rlSkuArea);
                            if (cityIndex >= 0) {
                                popupAdapter.setSelected(cityIndex, true);
                            }
                            popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                                    // Choosing a city resets the district choice, reopens the
                                    // level menu and reloads the list.
                                    Area temp = (Area) cityOptions.get(postion);
                                    selectedCityName = temp.getName();
                                    cityId = temp.getId();
                                    cityIndex = postion;
                                    popupAdapter.setSelected(postion, true);
                                    selectedDistrictName = "";
                                    districtIndex = -1;
                                    districtChecked.clear();
                                    if (filterPopup != null && filterPopup.isShowing())
                                        filterPopup.dismiss();
                                    tvSkuArea.setText(selectedCityName);
                                    showAreaFilter();
                                    reloadSkuList(true);
                                }
                            });
                        }
                        break;
                    case 2:
                        // Districts need both a province and a city.
                        if (provinceId < 0 || cityId < 0) {
                            ToastHelper.show(context, "请先选择城市", R.drawable.toast_notice, 3000);
                        } else {
                            areaLevel = 3;
                            if (expandAdapter != null) {
                                expandAdapter.setAreaLevel(areaLevel);
                            }
                            filterPopup.dismiss();
                            if (popupAdapter != null) {
                                popupAdapter.release();
                            }
                            // Districts are requested for the chosen city and shown with
                            // checkboxes and the OK button, which is what applies them.
                            requestAreaList(cityId);
                            popupAdapter = new PopupListAdapter(context, districtOptions);
                            tvSkuArea.setTextColor(getResources().getColor(R.color.blue_comment));
                            setDrawableRight(tvSkuArea, R.drawable.up_big_select, 10);
                            showAreaPopup(true);
                            filterPopup.showAsDropDown(rlSkuArea);
                            if (!districtChecked.isEmpty()) {
                            }
                            // A tap only flips the district's selected state and records it; no
                            // reload happens until OK is pressed in showAreaPopup.
                            popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                                    Area temp = (Area) districtOptions.get(postion);
                                    if (temp.isSelect()) {
                                        temp.setIsSelect(false);
                                    } else {
                                        temp.setIsSelect(true);
                                    }
                                    popupAdapter.notifyDataSetChanged();
                                    if (popupAdapter.getCount() > 7) {
                                        fitListHeight(popupList);
                                    }
                                    districtChecked.put(postion, true);
                                    // The district id is stored here, which makes
                                    // buildRequestParams send district ids once selectedAreas is
                                    // filled.
                                    districtIndex = temp.getId();
                                }
                            });
                        }
                    default:
                        break;
                }
            }
        });
        // The open style and the dismiss listener apply to the level menu opened by this call.
        tvSkuArea.setTextColor(getResources().getColor(R.color.blue_comment));
        setDrawableRight(tvSkuArea, R.drawable.up_big_select, 10);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSkuArea.setTextColor(getResources().getColor(R.color.text_color_title));
                setDrawableRight(tvSkuArea, R.drawable.down_big, 10);
            }
        });

        // The level menu highlights the chosen names by level, 0 province, 1 city and 2 district,
        // and each level is added only when the one above it is set.
        if (selectedProvinceName != null && !"".equals(selectedProvinceName)) {
            Map<Integer, String> selectedArea = new HashMap<>();
            selectedArea.put(0, selectedProvinceName);
            if (selectedCityName != null && !"".equals(selectedCityName)) {
                selectedArea.put(1, selectedCityName);
                if (selectedDistrictName != null && !"".equals(selectedDistrictName)) {
                    selectedArea.put(2, selectedDistrictName);
                }
            }
            popupAdapter.setSelectedNames(selectedArea);
        }
    }

    /**
     * Fills the shared option lists and the group map, then sets up the adapter and buttons for
     * one popup: 0 expandable, 1 type, 2 department, 3 property, 4 business.
     */
    private void setupFilterPopup(int flag) {
        // Group order for the expandable list; it matches filterDataMap keys 0 to 3.
        categoryKeys = new ArrayList<>();
        categoryKeys.add(FilterGroup.CATEGORY);
        categoryKeys.add(FilterGroup.IND);
        categoryKeys.add(FilterGroup.PRO);
        categoryKeys.add(FilterGroup.BUSINESS);

        if (filterDataMap == null) {
            filterDataMap = new HashMap<>();
        }
        // The fixed lists are filled only when empty, so their entries and checked flags persist
        // between popups.
        if (CommonUtils.isEmpty(typeList)) {
            typeList.add(SkuCategory.ALL);
            typeList.add(SkuCategory.INSTRUMENT);
            typeList.add(SkuCategory.NO_OTC);
            typeList.add(SkuCategory.OTC);
            typeList.add(SkuCategory.SUPPLIES);
            typeList.add(SkuCategory.FOOD);
            typeList.add(SkuCategory.HEALTH_PRODUCTS);
            typeList.add(SkuCategory.COSMETICS);
            typeList.add(SkuCategory.MEDICAL_SERVICE);
            typeList.add(SkuCategory.OTHER);
        }
        filterDataMap.put(0, typeList);
        // A department list holding only the "全部" entry means the fetched channels have not
        // arrived, so it is rebuilt and requested again, and its adapter is dropped to be
        // recreated on the new list.
        if (departmentList == null || departmentList.size() < 2) {
            departmentList = new ArrayList<Object>();
            departmentList.add(new Channel(0, "全部"));
            filterDataMap.put(1, departmentList);
            departmentAdapter = null;
            requestIndList();
        }
        if (CommonUtils.isEmpty(propertyList)) {
            propertyList.add(SkuProperty.ALL);
            propertyList.add(SkuProperty.YIBAO);
            propertyList.add(SkuProperty.BASE);
            propertyList.add(SkuProperty.ZHONGBIAO);
            propertyList.add(SkuProperty.DIJIA);
        }
        filterDataMap.put(2, propertyList);
        if (CommonUtils.isEmpty(businessList)) {
            businessList.add(BusinessType.ALL);
            businessList.add(BusinessType.PD);
            businessList.add(BusinessType.CD);
            businessList.add(BusinessType.DL);
            businessList.add(BusinessType.SL);
        }
        filterDataMap.put(3, businessList);
        switch (flag) {
            case 0:
                // The expandable adapter is created once with the areaLevel at that time;
                // showAreaFilter updates it later through setAreaLevel.
                if (expandAdapter == null) {
                    expandAdapter = new ExpandFilterAdapter(this, categoryKeys, filterDataMap, areaLevel);
                }
                // Pushes the current id lists into the expandable adapter before it is shown.
                syncFilterSelections(false);
                expandableList.setAdapter(expandAdapter);
                // All groups are expanded, and consuming group clicks keeps them from collapsing.
                for (int i = 0; i < categoryKeys.size(); i++) {
                    expandableList.expandGroup(i);
                }
                expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                        return true;
                    }
                });
                filterDoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyFilters();
                    }
                });
                break;
            case 1:
                if (typeAdapter == null) {
                    typeAdapter = new FilterGridAdapter(context, typeList);
                }
                filterGrid.setAdapter(typeAdapter);
                gridConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        categoryIds.clear();
                        // Confirm keeps only 0 when the all entry is checked; for example, checked
                        // keys [0, 3] give categoryIds [0].
                        List<Integer> temp = typeAdapter.getCheckedCategoryKeys();
                        if (temp.contains(0)) {
                            categoryIds.add(0);
                        } else {
                            categoryIds.addAll(temp);
                        }
                        filterPopup.dismiss();
                        updateFilterLabels(1);
                        reloadSkuList(true);
                    }
                });
                // Reset unchecks every entry and clears the ids, but it does not reload or close
                // the popup.
                gridResetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        categoryIds.clear();
                        for (SkuCategory item : (ArrayList<SkuCategory>) (ArrayList) typeList) {
                            item.setIsChecked(false);
                        }
                        typeAdapter.notifyDataSetChanged();
                        updateFilterLabels(1);
                    }
                });
                break;
            case 2:
                if (departmentAdapter == null) {
                    departmentAdapter = new FilterGridAdapter(context, departmentList);
                }
                // Departments whose id is already in departmentIds are checked again before the
                // grid is shown.
                for (Object vo : departmentList) {
                    if (departmentIds.contains(((Channel) vo).getId())) {
                        ((Channel) vo).setIsChecked(true);
                    }
                }
                filterGrid.setAdapter(departmentAdapter);
                departmentAdapter.notifyDataSetChanged();
                gridConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        departmentIds.clear();
                        List<Integer> temp = departmentAdapter.getCheckedIndIds();
                        if (temp.contains(0)) {
                            departmentIds.add(0);
                        } else {
                            departmentIds.addAll(temp);
                        }
                        filterPopup.dismiss();
                        updateFilterLabels(2);
                        reloadSkuList(true);
                    }
                });
                gridResetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        departmentIds.clear();
                        for (Channel item : (ArrayList<Channel>) (ArrayList) departmentList) {
                            item.setIsChecked(false);
                        }
                        departmentAdapter.notifyDataSetChanged();
                        updateFilterLabels(2);
                    }
                });
                break;
            case 3:
                if (propertyAdapter == null) {
                    propertyAdapter = new FilterGridAdapter(context, propertyList);
                }
                filterGrid.setAdapter(propertyAdapter);
                gridConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        propertyIds.clear();
                        List<Integer> temp = propertyAdapter.getCheckedPropertyKeys();
                        if (temp.contains(0)) {
                            propertyIds.add(0);
                        } else {
                            propertyIds.addAll(temp);
                        }
                        filterPopup.dismiss();
                        // Property labels use flag 4 in updateFilterLabels.
                        updateFilterLabels(4);
                        reloadSkuList(true);
                    }
                });
                gridResetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        propertyIds.clear();
                        for (SkuProperty item : (ArrayList<SkuProperty>) (ArrayList) propertyList) {
                            item.setIsChecked(false);
                        }
                        propertyAdapter.notifyDataSetChanged();
                        updateFilterLabels(4);
                    }
                });

                break;
            case 4:
                if (businessAdapter == null) {
                    businessAdapter = new FilterGridAdapter(context, businessList);
                }
                filterGrid.setAdapter(businessAdapter);
                gridConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        businessIds.clear();
                        // Business ids come from a single-choice grid, and buildRequestParams
                        // sends only the first one.
                        List<Integer> temp = businessAdapter.getCheckedBusinessKeys();
                        if (temp.contains(0)) {
                            businessIds.add(0);
                        } else {
                            businessIds.addAll(temp);
                        }
                        filterPopup.dismiss();
                        updateFilterLabels(3);
                        reloadSkuList(true);
                    }
                });
                gridResetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        businessIds.clear();
                        for (BusinessType item : (ArrayList<BusinessType>) (ArrayList) businessList) {
                            item.setIsChecked(false);
                        }
                        businessAdapter.notifyDataSetChanged();
                        updateFilterLabels(3);
                    }
                });
            default:
                break;
        }
    }

    /**
     * Collapses each id list containing 0 to [0], then hands all four lists to the expandable
     * adapter keyed like filterDataMap.
     */
    private void syncFilterSelections(boolean isReset) {
        HashMap<Integer, List<Integer>> dataMap = new HashMap<>();
        if (categoryIds.contains(0)) {
            categoryIds.clear();
            categoryIds.add(0);
        }
        if (departmentIds.contains(0)) {
            departmentIds.clear();
            departmentIds.add(0);
        }
        if (businessIds.contains(0)) {
            businessIds.clear();
            businessIds.add(0);
        }
        if (propertyIds.contains(0)) {
            propertyIds.clear();
            propertyIds.add(0);
        }
        // Key 3 is business and key 2 is property, the same keys used in filterDataMap.
        dataMap.put(0, categoryIds);
        dataMap.put(1, departmentIds);
        dataMap.put(3, businessIds);
        dataMap.put(2, propertyIds);
        expandAdapter.setSelections(dataMap, true);
    }

    /**
     * Asks IndService for the department list; the reply is delivered to indHandler through the
     * Messenger.
     */
    private void requestIndList() {
        Intent serviceIntent = new Intent(this, IndService.class);
        serviceIntent.setAction("com.melmeria.nmp.home.action.IND_LIST");
        serviceIntent.putExtra("com.melmeria.nmp.home.extra.IND_LIST", new Messenger(indHandler));
        startService(serviceIntent);
    }

    /**
     * Area lists come back on areaHandler, which uses the current areaLevel to decide where to
     * store them.
     */
    private void requestAreaList(int id) {
        AreaIntentService.startAreaList(context, id, new Messenger(areaHandler));
    }

    /**
     * Rebuilds the SKU query from the current page, sort, channel, area, name and filter ids.
     */
    private HashMap<String, String> buildRequestParams() {
        requestParams.clear();
        requestParams.put("page", String.valueOf(pageNo));
        // -1 leaves out sort or channel completely.
        if (sortIndex > -1) {
            requestParams.put("order", sortIndex + "");
        }
        if (channelIndex > -1) {
            requestParams.put("channel", channelIndex + "");
        }

        // District ids are sent only after districts have been confirmed; for example, province
        // 10, city 101 and districts 5 and 7 give "10,101,5,7". Otherwise "area" is "10,101" for a
        // city, "10" for a province, or left out.
        if (districtIndex >= 0 && selectedAreas.size() > 0) {
            if (1 == selectedAreas.size()) {
                requestParams.put("area", provinceId + "," + cityId + "," + selectedAreas.get(0).getId());
            } else {
                String areaIds = "";
                for (int i = 0; i < selectedAreas.size() - 1; i++) {
                    areaIds += selectedAreas.get(i).getId() + ",";
                }
                areaIds += selectedAreas.get(selectedAreas.size() - 1).getId();
                requestParams.put("area", provinceId + "," + cityId + "," + areaIds);
            }
        } else if (cityId >= 0) {
            requestParams.put("area", provinceId + "," + cityId);
        } else if (provinceId >= 0) {
            requestParams.put("area", provinceId + "");
        }

        // A start-up name takes priority; otherwise the stored keyword is sent, but only while the
        // search box is non-empty.
        if (skuName != null && !"".equals(skuName)) {
            requestParams.put("name", skuName);
        } else if (!"".equals(searchText.getText().toString().trim())) {
            requestParams.put("name", keyword);
        }

        // Ids are joined with commas and the trailing comma is removed; for example [3, 5] gives
        // "3,5" and [0] gives "0".
        if (!CommonUtils.isEmpty(departmentIds)) {
            String requestId = "";
            for (int id : departmentIds) {
                requestId += id + ",";
            }
            requestParams.put("ind", requestId.substring(0, requestId.length() - 1));
        }

        if (!CommonUtils.isEmpty(categoryIds)) {
            String requestId = "";
            // The two OTC category ids are moved to a separate "otc" value of "1", "2" or "1,2";
            // the remaining ids form "category", which is left out when no other ids remain.
            if (categoryIds.contains(AppConstants.OTC_CATEGORY_ONE) && categoryIds.contains(AppConstants.OTC_CATEGORY_TWO)) {
                requestParams.put("otc", "1,2");
            } else if (categoryIds.contains(AppConstants.OTC_CATEGORY_ONE)) {
                requestParams.put("otc", "1");
            } else if (categoryIds.contains(AppConstants.OTC_CATEGORY_TWO)) {
                requestParams.put("otc", "2");
            }
            for (int id : categoryIds) {
                if (id == AppConstants.OTC_CATEGORY_ONE || id == AppConstants.OTC_CATEGORY_TWO) {
                    continue;
                }
                requestId += id + ",";
            }
            if (requestId != "") {
                requestId.substring(0, requestId.length() - 1);
                requestParams.put("category", requestId.substring(0, requestId.length() - 1));
            }
        }

        // Only the first business id is sent, because that grid allows a single choice.
        if (!CommonUtils.isEmpty(businessIds)) {
            requestParams.put("proxy_type", businessIds.get(0) + "");
        }

        if (!CommonUtils.isEmpty(propertyIds)) {
            String requestId = "";
            for (int id : propertyIds) {
                requestId += id + ",";
            }
            requestParams.put("pro", requestId.substring(0, requestId.length() - 1));
        }
        return requestParams;
    }

    /**
     * Applies the expandable popup's selections, updates every chip label, takes the current
     * search text as the keyword, closes the popup and reloads.
     */
    private void applyFilters() {
        if (expandAdapter == null) {
            ToastHelper.show(context, "获取数据出错", R.drawable.toast_erro, 3000);
            finish();
        }
        // Only groups present in the returned map replace their id list; an empty map leaves all
        // ids and labels as they were.
        HashMap<Integer, List<Integer>> fieldMap = expandAdapter.getSelections();
        if (!fieldMap.isEmpty()) {
            if (fieldMap.containsKey(0)) {
                categoryIds = fieldMap.get(0);
            }
            if (fieldMap.containsKey(1)) {
                departmentIds = fieldMap.get(1);
            }
            if (fieldMap.containsKey(2)) {
                propertyIds = fieldMap.get(2);
            }
            if (fieldMap.containsKey(3)) {
                businessIds = fieldMap.get(3);
            }
            updateFilterLabels(0);
        }
        keyword = searchText.getText().toString().trim();
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        reloadSkuList(true);
    }

    /**
     * Sets chip labels from the id lists: 0 all four, 1 type, 2 department, 3 business, 4
     * property. Each label is the entry whose key equals the first id, with "..." added when more
     * ids follow; for example [2, 3] shows the entry for 2 plus "...".
     */
    private void updateFilterLabels(int flag) {
        String labelText = "";
        switch (flag) {
            case 0:
                for (int i = 0; i < filterDataMap.get(0).size(); i++) {
                    SkuCategory item = (SkuCategory) filterDataMap.get(0).get(i);
                    if (categoryIds.size() > 1) {
                        if (item.getKey() == categoryIds.get(0)) {
                            labelText = item.getVal() + "...";
                        }
                    } else if (categoryIds.size() == 1) {
                        if (item.getKey() == categoryIds.get(0)) {
                            labelText = item.getVal();
                        }
                    } else if (categoryIds.size() == 0) {
                        labelText = "";
                    }
                }
                // A label for the "全部" entry, or no label, falls back to the chip's default title.
                if (labelText.contains("全部") || labelText.equals("")) {
                    tvSkuType.setText("产品类型");
                } else {
                    tvSkuType.setText(labelText);
                }
                labelText = "";
                // Department entries are matched by Channel id with a null check, since the
                // fetched channels carry their own ids.
                for (int i = 0; i < filterDataMap.get(1).size(); i++) {
                    Channel item = (Channel) filterDataMap.get(1).get(i);
                    if (departmentIds.size() > 1) {
                        if (item.getId() != null && item.getId().equals(departmentIds.get(0))) {
                            labelText = item.getName() + "...";
                        }
                    } else if (departmentIds.size() == 1) {
                        if (item.getId() != null && item.getId().equals(departmentIds.get(0))) {
                            labelText = item.getName();
                        }
                    } else if (departmentIds.size() == 0) {
                        labelText = "";
                    }
                }
                if (labelText.contains("全部") || labelText.equals("")) {
                    tvDepartment.setText("适应科室");
                } else {
                    tvDepartment.setText(labelText);
                }

                labelText = "";
                for (int i = 0; i < filterDataMap.get(3).size(); i++) {
                    BusinessType item = (BusinessType) filterDataMap.get(3).get(i);
                    if (businessIds.size() > 1) {
                        if (item.getKey() == businessIds.get(0)) {
                            labelText = item.getVal() + "...";
                        }
                    } else if (businessIds.size() == 1) {
                        if (item.getKey() == businessIds.get(0)) {
                            labelText = item.getVal();
                        }
                    } else if (businessIds.size() == 0) {
                        labelText = "";
                    }
                }
                if (labelText.contains("全部") || labelText.equals("")) {
                    tvBusinessType.setText("业务类型");
                } else {
                    tvBusinessType.setText(labelText);
                }

                labelText = "";
                for (int i = 0; i < filterDataMap.get(2).size(); i++) {
                    SkuProperty item = (SkuProperty) filterDataMap.get(2).get(i);
                    if (propertyIds.size() > 1) {
                        if (item.getKey() == propertyIds.get(0)) {
                            labelText = item.getVal() + "...";
                        }
                    } else if (propertyIds.size() == 1) {
                        if (item.getKey() == propertyIds.get(0)) {
                            labelText = item.getVal();
                        }
                    } else if (propertyIds.size() == 0) {
                        labelText = "";
                    }
                }
                if (labelText.contains("全部") || labelText.equals("")) {
                    tvProperty.setText("医保属性");
                } else {
                    tvProperty.setText(labelText);
                }
                break;
            case 1:
                for (int i = 0; i < filterDataMap.get(0).size(); i++) {
                    SkuCategory item = (SkuCategory) filterDataMap.get(0).get(i);
                    if (categoryIds.size() > 1) {
                        if (item.getKey() == categoryIds.get(0)) {
                            labelText = item.getVal() + "...";
                        }
                    } else if (categoryIds.size() == 1) {
                        if (item.getKey() == categoryIds.get(0)) {
                            labelText = item.getVal();
                        }
                    } else if (categoryIds.size() == 0) {
                        labelText = "";
                    }
                }
                if (labelText.contains("全部") || labelText.equals("")) {
                    tvSkuType.setText("产品类型");
                } else {
                    tvSkuType.setText(labelText);
                }
                break;
            case 2:
                labelText = "";
                for (int i = 0; i < filterDataMap.get(1).size(); i++) {
                    Channel item = (Channel) filterDataMap.get(1).get(i);
                    if (departmentIds.size() > 1) {
                        if (item.getId() != null && item.getId().equals(departmentIds.get(0))) {
                            labelText = item.getName() + "...";
                        }
                    } else if (departmentIds.size() == 1) {
                        if (item.getId() != null && item.getId().equals(departmentIds.get(0))) {
                            labelText = item.getName();
                        }
                    } else if (departmentIds.size() == 0) {
                        labelText = "";
                    }
                }
                if (labelText.contains("全部") || labelText.equals("")) {
                    tvDepartment.setText("适应科室");
                } else {
                    tvDepartment.setText(labelText);
                }
                break;
            case 3:
                labelText = "";
                for (int i = 0; i < filterDataMap.get(3).size(); i++) {
                    BusinessType item = (BusinessType) filterDataMap.get(3).get(i);
                    if (businessIds.size() > 1) {
                        if (item.getKey() == businessIds.get(0)) {
                            labelText = item.getVal() + "...";
                        }
                    } else if (businessIds.size() == 1) {
                        if (item.getKey() == businessIds.get(0)) {
                            labelText = item.getVal();
                        }
                    } else if (businessIds.size() == 0) {
                        labelText = "";
                    }
                }
                if (labelText.contains("全部") || labelText.equals("")) {
                    tvBusinessType.setText("业务类型");
                } else {
                    tvBusinessType.setText(labelText);
                }
                break;
            case 4:
                labelText = "";
                for (int i = 0; i < filterDataMap.get(2).size(); i++) {
                    SkuProperty item = (SkuProperty) filterDataMap.get(2).get(i);
                    if (propertyIds.size() > 1) {
                        if (item.getKey() == propertyIds.get(0)) {
                            labelText = item.getVal() + "...";
                        }
                    } else if (propertyIds.size() == 1) {
                        if (item.getKey() == propertyIds.get(0)) {
                            labelText = item.getVal();
                        }
                    } else if (propertyIds.size() == 0) {
                        labelText = "";
                    }
                }
                if (labelText.contains("全部") || labelText.equals("")) {
                    tvProperty.setText("医保属性");
                } else {
                    tvProperty.setText(labelText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears all four id lists and pushes the empty selection into the expandable adapter, then
     * resets every label; it does not reload.
     */
    private void resetFilters() {
        departmentIds.clear();
        categoryIds.clear();
        propertyIds.clear();
        businessIds.clear();
        syncFilterSelections(true);
        updateFilterLabels(0);
    }

    /**
     * Restarts at page 1 and clears the shown items; needLoading also becomes the refreshing flag,
     * so true replaces skuList and false would append to it.
     */
    private void reloadSkuList(boolean needLoading) {
        pageNo = 1;
        skuListView.setVisibility(View.GONE);
        if (skuAdapter != null) {
            skuAdapter.clearItems();
        }
        requestSkuList(needLoading);
    }

    /**
     * Starts SkuService with the rebuilt parameters; the reply is handled by skuHandler.
     */
    private void requestSkuList(boolean needLoading) {
        if (needLoading) {
            loading.setVisibility(View.VISIBLE);
        }
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        // Set before the request, so skuHandler knows whether to clear the list when the reply
        // arrives.
        refreshing = needLoading;
        Intent serviceIntent = new Intent(this, SkuService.class);
        serviceIntent.setAction("com.melmeria.nmp.sku.action.SKU_LIST");
        serviceIntent.putExtra("params", buildRequestParams());
        serviceIntent.putExtra("com.melmeria.nmp.sku.extra.SKU_MESSENGER", new Messenger(skuHandler));
        startService(serviceIntent);
    }

    /**
     * Area id for detail links: the city, else the province, else 1, the id areaHandler gives the
     * national entry.
     */
    private int getCurrentAreaId() {
        if (cityId >= 0) return cityId;
        if (provinceId >= 0) return provinceId;
        return 1;
    }

    /**
     * Updates one visible row after a collect change made elsewhere; rows not among the list's
     * attached children are left for the next bind.
     */
    public void onEventMainThread(CollectChangedEvent event) {
        if (event != null) {
            int position = event.getPosition();
            if (position != -1) {
                // The row view index is the event position minus the layout manager's l() result;
                // a negative index means no view is touched.
                int headItem = ((LinearLayoutManager) skuListView.getLayoutManager()).l();
                View collectView;
                if (position - headItem >= 0) {
                    collectView = skuListView.getChildAt(position - headItem);
                } else {
                    collectView = null;
                }
                if (collectView == null) {
                    return;
                }
                boolean collected = event.isCollected();
                SkuItem vo = event.getSku();
                ImageView collectToast = (ImageView) collectView.findViewById(R.id.img_collect_grey);
                TextView collectNum = (TextView) collectView.findViewById(R.id.text_collect);
                // A collected row shows the stored count plus one, which matches the decrement
                // made in skuHandler.
                if (collected) {
                    collectToast.setBackgroundResource(R.drawable.select_collect_grey);
                    collectNum.setText(String.valueOf(vo.getCollectNum() + 1));
                } else {
                    collectToast.setBackgroundResource(R.drawable.unselect_collect_grey);
                    collectNum.setText(R.string.sku_collect);
                }
            }
        }
    }

    /**
     * Any RefreshEvent reloads the list from page 1.
     */
    public void onEventMainThread(RefreshEvent event) {
        reloadSkuList(true);
    }

    /**
     * Toggles collect for an item using the cached set of collected ids for the current user; taps
     * are ignored while not logged in or while a request is running.
     */
    public void onCollectClick(final SkuItem item, final int position) {
        // Adds the recycler's one-position offset, so the row view can be found after the reply.
        int viewPostion = position + 1;
        if (isLoggedIn() && !collecting) {
            collecting = true;
            HashSet<Integer> tempCollect = collectStore.getCollectSet(authManager.getUser().getNick());
            if (tempCollect == null || tempCollect.isEmpty()) {
                collectSku(item, viewPostion);
            } else {
                // An id already in the cached set is uncollected; otherwise it is collected.
                if (tempCollect.contains(item.getId())) {
                    cancelCollectSku(item, viewPostion);
                } else {
                    collectSku(item, viewPostion);
                }
            }
        }
    }

    /**
     * Sends a collect request; on success the id is added to the user's cached set and the row, if
     * attached, shows the collected icon and count + 1.
     */
    private void collectSku(final SkuItem item, final int position) {
        SkuService.startCollectSku(context, item.getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                collecting = false;
                HashSet<Integer> set = collectStore.getCollectSet(authManager.getUser().getNick());
                // A user with no cached set yet gets a new one.
                if (set == null) {
                    set = new HashSet<>();
                }
                set.add(item.getId());
                collectStore.saveCollectSet(authManager.getUser().getNick(), set);
                int headItem = ((LinearLayoutManager) skuListView.getLayoutManager()).l();
                View collectView;
                if (position - headItem >= 0) {
                    collectView = skuListView.getChildAt(position - headItem);
                } else {
                    collectView = null;
                }
                if (collectView != null) {
                    ImageView collectToast = (ImageView) collectView.findViewById(R.id.img_collect_grey);
                    collectToast.setBackgroundResource(R.drawable.select_collect_grey);
                    TextView collectNum = (TextView) collectView.findViewById(R.id.text_collect);
                    collectNum.setText(String.valueOf(item.getCollectNum() + 1));
                }
                showToast(getResources().getString(R.string.sku_collect_ok));
            }

            @Override
            public void onError(Message msg) {
                // On failure only the in-flight flag is cleared, so the row and cache are
                // unchanged.
                collecting = false;
                showError(getResources().getString(R.string.sku_collect_fail));
            }

        })));
    }

    /**
     * Sends an uncollect request; on success the id is removed from the cached set and the row
     * shows the default collect text.
     */
    private void cancelCollectSku(final SkuItem item, final int position) {
        SkuService.startCancelCollectSku(context, item.getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                collecting = false;
                HashSet<Integer> set = collectStore.getCollectSet(authManager.getUser().getNick());
                set.remove(item.getId());
                collectStore.saveCollectSet(authManager.getUser().getNick(), set);
                int headItem = ((LinearLayoutManager) skuListView.getLayoutManager()).l();
                View collectView;
                if (position - headItem >= 0) {
                    collectView = skuListView.getChildAt(position - headItem);
                } else {
                    collectView = null;
                }
                if (collectView != null) {
                    ImageView collectToast = (ImageView) collectView.findViewById(R.id.img_collect_grey);
                    collectToast.setBackgroundResource(R.drawable.unselect_collect_grey);
                    TextView collectNum = (TextView) collectView.findViewById(R.id.text_collect);
                    collectNum.setText(R.string.sku_collect);
                }
                showToast(getResources().getString(R.string.sku_cancel_collect_ok));
            }

            @Override
            public void onError(Message msg) {
                collecting = false;
                showError(getResources().getString(R.string.sku_cancel_collect_fail));
            }

        })));
    }

    /**
     * Hides the soft keyboard attached to the search box's window.
     */
    private void hideKeyboard() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    /**
     * Clears filter ids and area ids for a new search; sort, channel, area names and selectedAreas
     * are kept, and districtIndex -1 stops district ids from being sent.
     */
    private void clearFilterSelections() {
        categoryIds.clear();
        departmentIds.clear();
        businessIds.clear();
        propertyIds.clear();
        if (expandAdapter != null) {
            expandAdapter.clearSelections();
        }
        districtIndex = -1;
        cityId = -1;
        provinceId = -1;
    }

    /**
     * Pins an item to the top when logged in; topHandler reloads the list on success.
     */
    public void pinToTop(Integer id) {
        if (isLoggedIn()) {
            SkuService.startSkuUp(context, id, new Messenger(topHandler));
        }
    }

    /**
     * Empties the filter id lists when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        departmentIds.clear();
        categoryIds.clear();
        propertyIds.clear();
        businessIds.clear();
    }

    /**
     * Puts a drawable on the right of a label with the given padding.
     */
    private void setDrawableRight(TextView tvName, int drawableId, int padding) {
        Drawable right;
        right = DialogBuilder.getDrawable(context, drawableId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        right.setBounds(0, 0, right.getMinimumWidth(), right
                .getMinimumHeight());
        tvName.setCompoundDrawables(null, null, right, null);
        tvName.setCompoundDrawablePadding(padding);
    }
}
