/*
 * Shows a paged product search list that the user narrows with a sort menu, a channel menu, a
 * province/city/hospital picker and four multi-choice option grids, and lets the user collect a
 * product or set it to the top. Every choice is kept in fields. refreshSkus resets page to 1, and
 * loadSkus turns those fields into one comma-joined path segment through buildSearchName and
 * fetches that page; showSkus then appends the hits and arms load-more. All menus share one
 * PopupWindow whose content view is swapped by showOptionPopup or showListPopup, so each click
 * handler must build the content before showing it and attach item listeners afterwards. Option
 * lists and area lists come from a local JSON cache or the network, and cacheMiss records which
 * path ran so a network reply gets cached. Collected product ids are kept as a string set under
 * the user's nick in CacheHelper, and that set decides whether a collect click adds or removes.
 */
package com.melmeria.nmp.sku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.details.activity.DerailsNewActivity;
import com.melmeria.nmp.dialog.ConfirmPopupWindow;
import com.melmeria.nmp.dialog.FirstInTenderDialog;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.filter.FilterKind;
import com.melmeria.nmp.filter.HospitalAgentScope;
import com.melmeria.nmp.filter.InsuranceAttribute;
import com.melmeria.nmp.filter.ProductCategory;
import com.melmeria.nmp.u.api.IndustryApi;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.net.DefaultRetrofitClient;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.melmeria.nmp.sku.MyLinearLayoutManager;
import com.melmeria.nmp.sku.adapter.RecyclerSearchSkuAdapter;
import com.melmeria.nmp.sku.adapter.SelectionAdapter;
import com.melmeria.nmp.sku.adapter.SkuExpandableAdapter;
import com.melmeria.nmp.sku.adapter.SkuItemAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuHitsBean;
import com.melmeria.nmp.sku.model.SkuListBean;
import com.melmeria.nmp.sku.model.SkuPageBean;
import com.melmeria.nmp.sku.model.SkuUpStatus;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import app.util.AppUtils;
import app.util.AppUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SkuActivity2 extends SkuBaseActivity {

    /**
     * Row holding the four option-grid tabs (type, department, business type, property); the
     * rl_sku_filtrate click toggles it between VISIBLE and GONE.
     */
    @Bind(R.id.filter_item_layout) LinearLayout filterItemLayout;

    @Bind(R.id.rl_sku_comprehensive) RelativeLayout rlSkuComprehensive;
    @Bind(R.id.rl_sku_area) RelativeLayout rlSkuArea;
    @Bind(R.id.tv_sku_filtrate) TextView  tvSkuFiltrate;
    @Bind(R.id.rl_sku_channel) RelativeLayout rlSkuChannel;
    @Bind(R.id.rl_sku_fiter) RelativeLayout rlSkuFiltrate;
    @Bind(R.id.tv_sku_comprehensive) TextView tvSkuComprehensive;
    @Bind(R.id.tv_sku_area) TextView tvSkuArea;
    @Bind(R.id.tv_sku_channel) TextView tvSkuChannel;

    /**
     * Tab containers for the four option grids; each click opens the shared popup with its own
     * grid via showOptionPopup.
     */
    @Bind(R.id.fl_sku_type) FrameLayout flSkuType;
    @Bind(R.id.fl_department) FrameLayout flDepartment;
    @Bind(R.id.fl_business_type) FrameLayout flBusinessType;
    @Bind(R.id.fl_property) FrameLayout flProperty;

    @Bind(R.id.tv_sku_type) TextView tvSkuType;
    @Bind(R.id.tv_department) TextView tvDepartment;
    @Bind(R.id.tv_business_type) TextView tvBusinessType;
    @Bind(R.id.tv_property) TextView tvProperty;

    /**
     * Underline backgrounds behind the four grid tabs; a tab's background is set while its popup
     * is open and cleared by the dismiss listener.
     */
    @Bind(R.id.rl_bg_type) RelativeLayout rlBgType;
    @Bind(R.id.rl_bg_department) RelativeLayout rlBgDepartment;
    @Bind(R.id.rl_bg_business_type) RelativeLayout rlBgBusinessType;
    @Bind(R.id.rl_bg_property) RelativeLayout rlBgProperty;

    /**
     * A ViewStub made visible whenever a popup opens and set to GONE again by every dismiss
     * listener, so it backs whichever popup is showing.
     */
    @Bind(R.id.vs_filter) ViewStub viewBac;
    /**
     * Only the screen y of these two views is read, to place popups on API levels above M: list
     * menus sit at viewMark, option grids at viewMarkBottom.
     */
    @Bind(R.id.viewMark) View viewMark;
    @Bind(R.id.viewMarkBottom) View viewMarkBottom;

    @Bind(R.id.app_bar) AppBarLayout appBarLayout;
    @Bind(R.id.video_item) ProgressBar videoItem;
    @Bind(R.id.et_search_name) EditText searchText;
    @Bind(R.id.ll_sku_search) LinearLayout llSearch;
    @Bind(R.id.loading) RelativeLayout loading;
    @Bind(R.id.recyclerview) XRecyclerView lv;
    @Bind(R.id.tv_no_result) TextView tvNoResult;

    /**
     * Used only by bindOptions case 0, which fills this expandable list and wires tvFilterDone to
     * onFilterDone.
     */
    ExpandableListView filterListView;
    TextView tvFilterDone;

    /**
     * Free-text search term from the intent or the search box; buildSearchName appends it last,
     * and a successful top sets it to "all".
     */
    private String keyword;

    /**
     * The one PopupWindow shared by every menu and grid; it is created on first use and only its
     * content view and listeners change afterwards.
     */
    private PopupWindow popupWindow;
    private ListView popupListView;
    /**
     * Adapter of the list popup currently shown; it is replaced for each menu, and its old
     * instance is cleared first.
     */
    private SelectionAdapter selectionAdapter;

    /**
     * The product passed to the latest requestSkuUp; the share dialog and the share-result event
     * both read it later.
     */
    private SkuListBean upSku;
    private WechatMomentsShareDialog shareDialog;

    /**
     * Row index to label for the three list menus; their getters write the same entries again each
     * time a menu opens.
     */
    private Map<Integer, Object> areaLevelMenu = new HashMap<>();
    private Map<Integer, Object> sortMenu = new HashMap<>();
    private Map<Integer, Object> channelMenu = new HashMap<>();

    /**
     * Row index to Area for the three area levels, filled by loadAreas; SelectionAdapter wraps
     * these same map objects, so later inserts show after notifyDataSetChanged.
     */
    private Map<Integer, Object> provinceMap = new HashMap<>();
    private Map<Integer, Object> cityMap = new HashMap<>();
    private Map<Integer, Object> hospitalMap = new HashMap<>();

    /**
     * One grid adapter per option group, created on first open and reused, so the checked state
     * kept in the shared option lists survives between openings.
     */
    SkuItemAdapter departmentAdapter;
    SkuItemAdapter categoryAdapter;
    SkuItemAdapter propertyAdapter;
    SkuItemAdapter scopeAdapter;

    SkuExpandableAdapter filterAdapter;

    /**
     * Group order for the expandable filter: CATEGORY, IND, PRO, BUSINESS, matching filterOptions
     * keys 0 to 3.
     */
    private ArrayList<Enum> filterKinds;

    /**
     * Option lists by group key: 0 product category, 1 department, 2 insurance property, 3
     * business scope. Note that showOptionPopup tags and updateTabTitles tabs number these groups
     * differently.
     */
    private HashMap<Integer, ArrayList<Object>> filterOptions;

    /**
     * Starts as null; bindOptions creates it with a single 全部 entry with id 0, and loadIndustries
     * appends fetched industries behind it.
     */
    ArrayList<Object> departmentOptions;

    /**
     * Grid view inside the current option popup; it is looked up again from each new content view.
     */
    GridView optionGrid;

    /**
     * Tracks whether filterItemLayout is currently shown.
     */
    boolean filterExpanded = false;
    /**
     * Hospitals confirmed in the hospital list; buildSearchName joins their names when hospitalId
     * is set, and loadAreas re-checks them when the hospital list reloads.
     */
    List<Area> selectedHospitals =  new ArrayList<>();
    /**
     * Sort key: 0 综合, 1 厂家直招, 3 最新发布, 4 为我推荐. Sort menu row 2 is stored as 4, and row 3 stays 3.
     */
    private int sortIndex = 0;
    /**
     * In these position and id fields, -1 means nothing is chosen at that area level; a position
     * is a row in the area map and an id is the Area id.
     */
    private int provincePosition = -1;
    private int provinceId = -1;
    private int cityPosition = -1;
    private int cityId = -1;
    private String hospitalName;
    /**
     * Row index to true for each hospital row tapped; it is cleared whenever the province or city
     * changes.
     */
    private Map<Integer, Boolean> hospitalChecked = new HashMap<>();
    private int hospitalId = -1;
    private String channelName;
    private int channelPosition = -1;
    /**
     * Area depth last opened: -1 none, 1 province, 2 city, 3 hospital. It picks the map loadAreas
     * fills and is passed as the limit to the scope adapters.
     */
    private int areaLevel = -1;
    private String provinceName;
    private String sortName;
    private String cityName;

    /**
     * Chosen keys or ids and display names per option group; a key list holding 0 means the whole
     * group (全部).
     */
    private List<Integer> departmentIds = new ArrayList<>();
    private List<String> departmentNames = new ArrayList<>();
    private List<Integer> categoryKeys = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();
    private List<Integer> scopeKeys = new ArrayList<>();
    private List<String> scopeNames = new ArrayList<>();
    private List<String> propertyNames = new ArrayList<>();
    private List<Integer> propertyKeys = new ArrayList<>();

    private RecyclerSearchSkuAdapter skuAdapter;
    private AuthPrefs authPrefs;

    /**
     * Number of the next page to request; refreshSkus sets it to 1, and showSkus raises it after
     * each page that is below the maximum.
     */
    private Integer page = 1;
    /**
     * Set while an add or remove collection request is in flight, so further collect clicks are
     * ignored until that request succeeds or fails.
     */
    private boolean collecting = false;
    /**
     * True when the current load began a new list, which tells showSkus to drop the accumulated
     * hits before adding the new ones.
     */
    private boolean refreshing = false;

    private CacheHelper cacheHelper;
    TextView tvConfirm, tvReset;

    /**
     * One click listener for all eight filter tabs, dispatched by view id. Grid tabs call
     * showOptionPopup and list tabs call showListPopup, then each shows the popup, attaches an
     * item listener and installs a dismiss listener that restores the tab's style.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                // Only shows or hides the grid-tab row; no search is run.
                case R.id.rl_sku_filtrate: {
                    if (!filterExpanded) {
                        filterExpanded = true;
                        filterItemLayout.setVisibility(View.VISIBLE);
                    } else {
                        filterExpanded = false;
                        filterItemLayout.setVisibility(View.GONE);
                    }
                }
                break;
                case R.id.rl_sku_area: {
                    showAreaPopup(false);

                    break;
                }
                // Product-type grid: showOptionPopup(1) builds the content with the category
                // adapter before the popup is shown, because show needs the content view in place.
                case R.id.fl_sku_type: {
                    MobclickAgent.onEvent(mContext, "sku_filter_by_type");
                    showOptionPopup(1);

                    // Above API level M the popup is placed with showAtLocation at the marker's
                    // screen y and x 0; on older levels it drops down under the tab.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        int location[] = new int[2];
                        viewMarkBottom.getLocationOnScreen(location);
                        int y = location[1];
                        popupWindow.showAtLocation(flSkuType, Gravity.NO_GRAVITY, 0, y);
                    } else {
                        popupWindow.showAsDropDown(flSkuType);
                    }

                    // Replaces any earlier grid listener, because optionGrid is a fresh view from
                    // the new content.
                    optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            ProductCategory item = (ProductCategory) filterOptions.get(0).get(i);
                            // Key 0 is 全部: choosing it unchecks every category and checks only
                            // itself. Any other key unchecks entry 0 and calls chengChecked on the
                            // item, so 全部 and specific items are never checked together.
                            if (item.getKey() == 0) {
                                for (ProductCategory o : (ArrayList<ProductCategory>) (ArrayList) categoryOptions
                                        ) {
                                    o.setIsChecked(false);
                                }
                                item.setIsChecked(true);
                            } else {
                                ((ProductCategory) categoryOptions.get(0)).setIsChecked(false);
                                item.chengChecked();
                            }
                            categoryAdapter.notifyDataSetChanged();
                        }
                    });
                    // Highlights the tab while its popup is open; the dismiss listener below puts
                    // back the plain background, the grey text colour and the downward arrow.
                    rlBgType.setBackgroundResource(R.drawable.bg_slot_item_selected_bottom_1dp_solid);
                    tvSkuType.setBackgroundDrawable(null);
                    tvSkuType.setTextColor(getResources().getColor(R.color.app_theme_color));

                    setRightDrawable(tvSkuType, R.drawable.arrow_top_theme, 6);
                    // The popup is shared, so this listener replaces the one a previous tab
                    // installed and only restores this tab.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuType.setTextColor(getResources().getColor(R.color.publish_activity_title_color));

                            rlBgType.setBackgroundDrawable(null);
                            tvSkuType.setBackgroundResource(R.drawable.common_filter_item_background_1dp_solid);

                            setRightDrawable(tvSkuType, R.drawable.arrow_bottom_theme, 6);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                }
                case R.id.fl_department: {
                    MobclickAgent.onEvent(mContext, "sku_filter_by_department");
                    showOptionPopup(2);

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        int location[] = new int[2];
                        viewMarkBottom.getLocationOnScreen(location);
                        int y = location[1];
                        popupWindow.showAtLocation(flDepartment, Gravity.NO_GRAVITY, 0, y);
                    } else {
                        popupWindow.showAsDropDown(flDepartment);
                    }

                    optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Here 全部 is recognised by its name rather than a key, but it works
                            // the same way: choosing it clears the others, and choosing another
                            // item unchecks row 0.
                            OptionItem item = (OptionItem) filterOptions.get(1).get(i);
                            if (item.getName().equals("全部")) {
                                for (OptionItem o : (ArrayList<OptionItem>) (ArrayList) departmentOptions
                                        ) {
                                    o.setIsChecked(false);
                                }
                                item.setIsChecked(true);
                            } else {
                                ((OptionItem) departmentOptions.get(0)).setIsChecked(false);
                                item.chengChecked();
                            }
                            departmentAdapter.notifyDataSetChanged();
                        }
                    });
                    rlBgDepartment.setBackgroundResource(R.drawable.bg_slot_item_selected_bottom_1dp_solid);
                    tvDepartment.setBackgroundDrawable(null);
                    tvDepartment.setTextColor(getResources().getColor(R.color.app_theme_color));

                    setRightDrawable(tvDepartment, R.drawable.arrow_top_theme, 6);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvDepartment.setTextColor(getResources().getColor(R.color.publish_activity_title_color));
                            rlBgDepartment.setBackgroundDrawable(null);
                            setRightDrawable(tvDepartment, R.drawable.arrow_bottom_theme, 6);
                            tvDepartment.setBackgroundResource(R.drawable.common_filter_item_background_1dp_solid);

                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                }

                case R.id.fl_business_type: {
                    MobclickAgent.onEvent(mContext, "sku_filter_by_business");
                    showOptionPopup(4);
                    // Passes the current area depth to the scope adapter before showing, so it can
                    // limit the scopes that do not fit that depth.
                    scopeAdapter.setLimit(areaLevel);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        int location[] = new int[2];
                        viewMarkBottom.getLocationOnScreen(location);
                        int y = location[1];
                        popupWindow.showAtLocation(flBusinessType, Gravity.NO_GRAVITY, 0, y);
                    } else {
                        popupWindow.showAsDropDown(flBusinessType);
                    }
                    optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                     HospitalAgentScope item = (HospitalAgentScope) filterOptions.get(3).get(i);
                                                     // Clicks are ignored on the RESULT_CODE_4 scope once
                                                     // a city or hospital level is chosen (areaLevel >
                                                     // 1), and on the RESULT_CODE_5 scope once the
                                                     // hospital level is chosen (areaLevel > 2).
                                                     if ((item.getKey().equals(RequestCodes.RESULT_CODE_4) && areaLevel > 1) || (item.getKey().equals(RequestCodes.RESULT_CODE_5) && areaLevel > 2)) {
                                                     } else {
                                                         // Business scope is single choice: the clicked row
                                                         // is checked and every other row unchecked. For
                                                         // example, clicking row 2 of 5 leaves only row 2
                                                         // checked.
                                                         for (int j = 0; j < filterOptions.get(3).size(); j++) {
                                                             if (j == i) {
                                                                 ((HospitalAgentScope) filterOptions.get(3).get(i)).setIsChecked(true);
                                                             } else {
                                                                 ((HospitalAgentScope) filterOptions.get(3).get(j)).setIsChecked(false);
                                                             }
                                                         }
                                                         scopeAdapter.notifyDataSetChanged();
                                                     }


                                                 }
                                             }

                    );
                    rlBgBusinessType.setBackgroundResource(R.drawable.bg_slot_item_selected_bottom_1dp_solid);
                    tvBusinessType.setBackgroundDrawable(null);
                    tvBusinessType.setTextColor(getResources().getColor(R.color.app_theme_color));

                    setRightDrawable(tvBusinessType, R.drawable.arrow_top_theme, 6);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvBusinessType.setTextColor(getResources().getColor(R.color.publish_activity_title_color));
                            rlBgBusinessType.setBackgroundDrawable(null);
                            tvBusinessType.setBackgroundResource(R.drawable.common_filter_item_background_1dp_solid);

                            setRightDrawable(tvBusinessType, R.drawable.arrow_bottom_theme, 6);
                            viewBac.setVisibility(View.GONE);

                        }
                    });

                    break;
                }

                case R.id.fl_property: {
                    MobclickAgent.onEvent(mContext, "sku_filter_by_property");
                    showOptionPopup(3);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        int location[] = new int[2];
                        viewMarkBottom.getLocationOnScreen(location);
                        int y = location[1];
                        popupWindow.showAtLocation(flProperty, Gravity.NO_GRAVITY, 0, y);
                    } else {
                        popupWindow.showAsDropDown(flProperty);
                    }
                    optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            InsuranceAttribute item = (InsuranceAttribute) filterOptions.get(2).get(i);
                            if (item.getKey() == 0) {
                                for (InsuranceAttribute o : (ArrayList<InsuranceAttribute>) (ArrayList) propertyOptions
                                        ) {
                                    o.setIsChecked(false);
                                }
                                item.setIsChecked(true);
                            } else {
                                ((InsuranceAttribute) propertyOptions.get(0)).setIsChecked(false);
                                item.chengChecked();
                            }
                            propertyAdapter.notifyDataSetChanged();
                        }
                    });
                    rlBgProperty.setBackgroundResource(R.drawable.bg_slot_item_selected_bottom_1dp_solid);
                    tvProperty.setBackgroundDrawable(null);
                    tvProperty.setTextColor(getResources().getColor(R.color.app_theme_color));

                    setRightDrawable(tvProperty, R.drawable.arrow_top_theme, 6);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvProperty.setTextColor(getResources().getColor(R.color.publish_activity_title_color));
                            rlBgProperty.setBackgroundDrawable(null);
                            tvProperty.setBackgroundResource(R.drawable.common_filter_item_background_1dp_solid);

                            setRightDrawable(tvProperty, R.drawable.arrow_bottom_theme, 6);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                }

                // Channel menu: the old list adapter is cleared and a new one is built on the
                // refreshed channelMenu before showListPopup attaches it to the new list.
                case R.id.rl_sku_channel: {
                    if (selectionAdapter != null) selectionAdapter.clear();

                    selectionAdapter = new SelectionAdapter(mContext, getChannelMenu());
                    showListPopup(false);

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        int location[] = new int[2];
                        viewMark.getLocationOnScreen(location);
                        int y = location[1];
                        popupWindow.showAtLocation(rlSkuChannel, Gravity.NO_GRAVITY, 0, y);
                    } else {
                        popupWindow.showAsDropDown(rlSkuChannel);
                    }

                    // Re-marks the channel chosen earlier, since the new adapter starts with no
                    // selection.
                    if (channelPosition >= 0) {
                        selectionAdapter.setSelection(channelPosition, true);
                    }

                    popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The row index doubles as the channel code that buildSearchName maps
                            // back to a label; row 0 is 全部.
                            channelName = (String) channelMenu.get(i);
                            channelPosition = i;

                            selectionAdapter.setSelection(i, true);

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }

                            // 全部 puts back the generic 渠道 tab title instead of showing 全部.
                            if (channelName.equals("全部")) {
                                tvSkuChannel.setText("渠道");
                            } else {
                                tvSkuChannel.setText(channelName);
                            }
                            // Any channel choice starts a new search from page 1 with the loading
                            // view shown.
                            refreshSkus(true);
                        }
                    });
                    tvSkuChannel.setTextColor(getResources().getColor(R.color.app_theme_color));

                    setRightDrawable(tvSkuChannel, R.drawable.arrow_down_theme, 10);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuChannel.setTextColor(getResources().getColor(R.color.publish_activity_title_color));
                            setRightDrawable(tvSkuChannel, R.drawable.arrow_down_gray, 10);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;

                }


                // Sort menu, built the same way as the channel menu but over getSortMenu rows.
                case R.id.rl_sku_comprehensive: {
                    if (selectionAdapter != null) selectionAdapter.clear();

                    selectionAdapter = new SelectionAdapter(mContext, getSortMenu());
                    showListPopup(false);

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        int location[] = new int[2];
                        viewMark.getLocationOnScreen(location);
                        int y = location[1];
                        popupWindow.showAtLocation(rlSkuComprehensive, Gravity.NO_GRAVITY, 0, y);
                    } else {
                        popupWindow.showAsDropDown(rlSkuComprehensive);
                    }

                    // Maps the stored sortIndex back to a menu row: 4 becomes row 2, and 0, 1 and
                    // 3 are their own rows. For example, after 为我推荐 was picked, sortIndex is 4 and
                    // row 2 is re-marked.
                    if (sortIndex >= 0) {
                        int row = sortIndex;
                        if (row == 4) {
                            row = 2;
                        }
                        selectionAdapter.setSelection(row, true);
                    } else {
                        selectionAdapter.setSelection(0, true);
                    }

                    popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            selectionAdapter.setSelection(i, true);

                            sortName = (String) sortMenu.get(i);

                            // Row 2 (为我推荐) is stored as sortIndex 4, which buildSearchName and the
                            // title switch below expect; rows 0, 1 and 3 keep their index.
                            if (i == 2) {
                                i = 4;
                            }

                            sortIndex = i;

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();

                            }
                            refreshSkus(true);
                            // Picks a short tab title for the three special sorts; row 0 shows its
                            // menu label, which is 综合.
                            if (sortIndex == 1) {
                                tvSkuComprehensive.setText("直招");
                            } else if (sortIndex == 3) {
                                tvSkuComprehensive.setText("最新");
                            } else if (sortIndex == 4) {
                                tvSkuComprehensive.setText("推荐");
                            } else {
                                tvSkuComprehensive.setText(sortName);
                            }
                        }
                    });
                    tvSkuComprehensive.setTextColor(getResources().getColor(R.color.app_theme_color));

                    setRightDrawable(tvSkuComprehensive, R.drawable.arrow_down_theme, 10);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tvSkuComprehensive.setTextColor(getResources().getColor(R.color.publish_activity_title_color));
                            setRightDrawable(tvSkuComprehensive, R.drawable.arrow_down_gray, 10);
                            viewBac.setVisibility(View.GONE);
                        }
                    });

                    break;
                }

            }
        }
    };

    /**
     * Puts the initial arrow icons on every tab: a grey down arrow with 10 px padding on list
     * tabs, the filter icon on the filter tab, and a bottom arrow with 6 px padding on the grid
     * tabs.
     */
    private void initView() {

        setRightDrawable(tvSkuComprehensive, R.drawable.arrow_down_gray, 10);
        setRightDrawable(tvSkuArea, R.drawable.arrow_down_gray, 10);
        setRightDrawable(tvSkuChannel, R.drawable.arrow_down_gray, 10);
        setRightDrawable(tvSkuFiltrate, R.drawable.sku_filtrate, 10);

        setRightDrawable(tvSkuType, R.drawable.arrow_bottom_theme, 6);
        setRightDrawable(tvDepartment, R.drawable.arrow_bottom_theme, 6);
        setRightDrawable(tvBusinessType, R.drawable.arrow_bottom_theme, 6);
        setRightDrawable(tvProperty, R.drawable.arrow_bottom_theme, 6);

    }

    /**
     * Confirm handler of the expandable filter: it copies the adapter's selection into the key
     * lists, updates all four grid-tab titles, takes the current search text as the keyword and
     * starts a new search.
     */
    private void onFilterDone() {

        if (filterAdapter == null) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "获取数据出错", R.drawable.icon_toast, 3000);
            finish();
        }

        HashMap<Integer, List<Integer>> selected = filterAdapter.getSelection();

        // Each group key present in the selection replaces the matching key list with the list the
        // adapter returned; groups missing from the map keep their old keys.
        if (!selected.isEmpty()) {
            if (selected.containsKey(0)) {
                categoryKeys = selected.get(0);
            }
            if (selected.containsKey(1)) {
                departmentIds = selected.get(1);
            }
            if (selected.containsKey(2)) {
                propertyKeys = selected.get(2);
            }
            if (selected.containsKey(3)) {
                scopeKeys = selected.get(3);
            }

            // Tab 0 recomputes all four grid-tab titles at once, because any group may have
            // changed.
            updateTabTitles(0);
        }

        // The box text is re-read here so a search typed but not submitted with Enter is still
        // applied.
        keyword = searchText.getText().toString().trim();

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        refreshSkus(true);

    }

    /**
     * Kept for the activity's lifetime; bindOptions fills each list once, and the Option objects
     * in them hold the checked state shown by the grid adapters.
     */
    final ArrayList<Object> categoryOptions = new ArrayList<>();
    final ArrayList<Object> propertyOptions = new ArrayList<>();
    final ArrayList<Object> scopeOptions = new ArrayList<>();

    /**
     * Cache-miss flags written from inside the Rx lambdas: index 0 for industries, index 1 for
     * areas. Each success handler clears its flag after storing the reply.
     */
    final boolean[] cacheMiss = new boolean[2];

    @Override
    protected void loadData() {

        cacheHelper = CacheHelper.getInstance(mContext);
        authPrefs = new AuthPrefs(mContext);

        rlSkuComprehensive.setOnClickListener(filterClickListener);
        rlSkuArea.setOnClickListener(filterClickListener);
        rlSkuChannel.setOnClickListener(filterClickListener);
        rlSkuFiltrate.setOnClickListener(filterClickListener);

        flSkuType.setOnClickListener(filterClickListener);
        flDepartment.setOnClickListener(filterClickListener);
        flBusinessType.setOnClickListener(filterClickListener);
        flProperty.setOnClickListener(filterClickListener);

        // Enter submits a search, and emptying the box triggers a reset search.
        searchText.setOnKeyListener(searchKeyListener);
        searchText.addTextChangedListener(searchWatcher);

    }

    /**
     * On Enter key-down it hides the keyboard, clears all option filters and area ids, and
     * searches with the typed keyword; returning false lets the EditText handle the key as well.
     */
    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                keyword = searchText.getText().toString().trim();
                hideKeyboard();
                resetFilters();
                refreshSkus(true);
            }
            return false;
        }
    };

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs only when the box becomes empty: the keyword is cleared, the filters reset and
            // the list reloaded, so clearing the text shows the unfiltered list.
            if (TextUtils.isEmpty(searchText.getText().toString())) {
                keyword = "";
                resetFilters();
                refreshSkus(true);
            }

        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_sku_2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the app bar shadow on API 21 and later, where setElevation exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setElevation(0);
        }
        // Setup runs in this order: icons, the collected-id cache, the keyword taken from the
        // intent, the list, and then the first page.
        hideKeyboard();
        initView();
        loadCollectedSkus();
        loading.setVisibility(View.GONE);

        // start() stores the keyword under this extra; null or empty leaves the box blank and
        // keyword as it is.
        keyword = (String) getIntent().getSerializableExtra("com.melmeria.nmp.sku.NAME");
        if (keyword == null || "".equals(keyword)) {
            searchText.setText("");
        } else {
            searchText.setText(keyword);
        }

        // Pull-to-refresh is off, so new lists come only from refreshSkus calls and further pages
        // only from the load-more listener.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        lv.setLayoutManager(layoutManager);
        lv.setLoadingMoreProgressStyle(0);
        lv.setHasFixedSize(true);

        lv.addItemDecoration(new PaddingItemDecoration(this));
        skuAdapter = new RecyclerSearchSkuAdapter(mContext);
        lv.setAdapter(skuAdapter);
        lv.setPullRefreshEnabled(false);
        // The first load passes true, so the loading view shows and showSkus starts the hits from
        // empty.
        loadSkus(true);

    }

    /**
     * Clears every key and name list, then stops load-more and resets the list view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        departmentIds.clear();
        categoryKeys.clear();
        propertyKeys.clear();
        scopeKeys.clear();

        departmentNames.clear();
        categoryNames.clear();
        propertyNames.clear();
        scopeNames.clear();
        lv.setLoadingMoreEnabled(false);
        lv.reset();
        lv.loadMoreComplete();
    }

    /**
     * A slot of -1 is ignored; otherwise the slot is offset by the first visible adapter position
     * to get a child index.
     */
    public void onEventMainThread(FilterState.ItemSlot event) {
        if (event != null) {
            int pos = event.getSlot();
            if (pos == -1) {
                return;
            }

            int firstVisibleItem = ((LinearLayoutManager) lv.getLayoutManager()).findFirstVisibleItemPosition();

            int position = pos - firstVisibleItem;
            if (position >= 0) {
                lv.getChildAt(position);
            } else {
                lv.getChildAt(pos);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted to the list so that layout has run before the screen position of videoItem is
        // read; that y is the top margin of the first-visit tip dialog.
        lv.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                videoItem.getLocationOnScreen(location);
                int y = location[1];

                AppPrefs prefs = new AppPrefs(mContext);
                // The tip dialog is shown only while AppPrefs reports a first visit to this
                // screen.
                if (prefs.isFirstInSkuUp()) {
                    FirstInTenderDialog dialog = new FirstInTenderDialog(mContext, "TIPS_SKU_UP");
                    dialog.setMarginTop(y);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Fetches the user's collected products only when a token exists; without one the method
     * returns early and the local set stays as it is.
     */
    private void loadCollectedSkus() {
        if (authPrefs == null) {
            authPrefs = new AuthPrefs(mContext);
        }
        if (authPrefs.getToken() == null) {
            return;
        }
        RetrofitClient.getInstance().create2(SkuService.class).listMyCollectedSkus(authPrefs.getAuthHeader()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(collectedSkusObserver);
    }

    /**
     * Turns the collected products into a set of uuids saved under the user's nick. An empty reply
     * returns early, so a set saved earlier is not overwritten.
     */
    private ErrorHandlingObserver<List<Sku>> collectedSkusObserver = new ErrorHandlingObserver<List<Sku>>() {
        @Override
        public void onSuccess(List<Sku> skus) {

            HashSet<String> skuArrays = new HashSet<>();

            if (skus.size() == 0) {
                return;
            }

            for (Sku sku : skus
                    ) {
                skuArrays.add(sku.getUuid());
                // Lowers each returned product's collect count by one on the received objects; the
                // set of uuids is what gets stored.
                sku.setCollectNum(sku.getCollectNum() - 1);
            }

            cacheHelper.saveStringSet(authPrefs.getAuthUser().getNick(), skuArrays);

        }

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
        }
    };

    /**
     * Loads the industry list for the department grid: the JSON cache under the IND_LIST key is
     * tried first, and the network is used when that cache returns null.
     */
    private void loadIndustries() {

        Observable.just("com.melmeria.nmp.home.cache.IND_LIST").flatMap(new io.reactivex.functions.Function<String, ObservableSource<List<OptionItem>>>() {
            @Override
            public ObservableSource<List<OptionItem>> apply(String key) throws Exception {

                String json = cache.getAsString(key);

                if (json != null) {
                    // TypeToken keeps the generic element type, so Gson builds OptionItem objects
                    // rather than untyped maps.
                    Type listType = new TypeToken<List<OptionItem>>() {
                    }.getType();
                    List<OptionItem> items = gson.fromJson(json, listType);
                    return Observable.just(items);
                } else {
                    // Marks that this reply comes from the network, so onSuccess writes it back to
                    // the cache.
                    cacheMiss[0] = true;
                    return RetrofitClient.getInstance().create2(IndustryApi.class).listIndustries();
                }
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<List<OptionItem>>() {
            @Override
            public void onSuccess(List<OptionItem> optionItems) {
                if (cacheMiss[0]) {
                    // Stores the reply as JSON with a lifetime of 60 * 60 * 24 = 86400, one
                    // seventh of the area cache's lifetime.
                    cache.put("com.melmeria.nmp.home.cache.IND_LIST", gson.toJson(optionItems), 60 * 60 * 24);

                    cacheMiss[0] = false;
                }

                // Appends after departmentOptions' entry 0, which is 全部, unless another reply
                // already filled the list.
                if (departmentOptions.size() < 2) {
                    for (int i = 0; i < optionItems.size(); i++) {
                        departmentOptions.add(optionItems.get(i));
                    }
                }

                // The expandable filter shares departmentOptions, so it is told to redraw after
                // the industries are appended.
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });
    }

    /**
     * Builds the search path segment from the current state in a fixed order: sort, channel, area,
     * department, category, scope, property, keyword. Each part ends with a comma, and the final
     * comma is cut. Example: sortIndex 1, channel 2, departments A and B, keyword x give
     * 厂家直招,药店(OTC),A,B,x. With nothing set and no keyword, the result is all.
     */
    private String buildSearchName() {
        String searchName;
        // hasFilter is a field reset on each call; it decides whether "all" is added when there is
        // no keyword.
        hasFilter = false;

        // Sorts 0 and 2 add nothing; only 1, 3 and 4 add a label. For example, sortIndex 4 adds
        // 为我推荐.
        if (sortIndex > -1) {
            if (sortIndex == 1) {
                hasFilter = true;
                searchName = "" + "厂家直招" + ",";
            } else if (sortIndex == 3) {
                hasFilter = true;
                searchName = "" + "最新发布" + ",";
            } else if (sortIndex == 4) {
                hasFilter = true;
                searchName = "" + "为我推荐" + ",";
            } else {
                searchName = "";
            }
        } else {
            searchName = "";
        }

        // Channel 0 (全部) and -1 add nothing; rows 1 to 7 add their label.
        if (channelPosition > -1) {
            if (channelPosition == 1) {
                hasFilter = true;
                searchName = searchName + "临床销售" + ",";
            } else if (channelPosition == 2) {
                hasFilter = true;
                searchName = searchName + "药店(OTC)" + ",";
            } else if (channelPosition == 3) {
                hasFilter = true;
                searchName = searchName + "院外药房" + ",";
            } else if (channelPosition == 4) {
                hasFilter = true;
                searchName = searchName + "第三终端" + ",";
            } else if (channelPosition == 5) {
                hasFilter = true;
                searchName = searchName + "民营医院" + ",";
            } else if (channelPosition == 6) {
                hasFilter = true;
                searchName = searchName + "电商" + ",";
            } else if (channelPosition == 7) {
                hasFilter = true;
                searchName = searchName + "其它" + ",";
            }
        }

        // The area part uses the most specific level that is set: hospitals first, then city, then
        // province.
        if (hospitalId >= 0 && selectedHospitals.size() > 0) {
            if (1 == selectedHospitals.size()) {
                hasFilter = true;
                searchName = searchName + selectedHospitals.get(0).getName() + ",";
            } else {
                String hosStr = "";
                // Joins every hospital name except the last with commas, then adds the last one
                // bare. For example, hospitals P, Q, R give P,Q,R.
                for (int i = 0; i < selectedHospitals.size() - 1; i++) {
                    hosStr = hosStr + selectedHospitals.get(i).getName() + ",";
                }
                // 取最后一个元素
                hosStr = hosStr + selectedHospitals.get(selectedHospitals.size() - 1).getName();
                hasFilter = true;
                searchName = searchName + hosStr + ",";
            }
        } else if (cityId >= 0) {
            if (!cityName.equals("全国")) {
                searchName = searchName + cityName + ",";
                hasFilter = true;
            }
        } else if (provinceId >= 0) {
            hasFilter = true;
            searchName = searchName + provinceName + ",";
        }

        // Joins the names with commas and cuts the final comma before adding the group's
        // separator. For example, [A, B] gives A,B,.
        if (!AppUtils2.isEmpty(departmentNames)) {
            String str = "";
            for (String s:departmentNames
                    ) {

                str += s + ",";
            }
            hasFilter = true;
            searchName = searchName + str.substring(0, str.length() - 1) + ",";
        }

        if (!AppUtils2.isEmpty(categoryNames)) {
            String str = "";
            for (String s:categoryNames
                    ) {
                str += s + ",";
            }
            hasFilter = true;
            searchName = searchName + str.substring(0, str.length() - 1) + ",";
        }

        // Only the first scope name is used, because the loop stops after one pass.
        if (!AppUtils2.isEmpty(scopeNames)) {
            String str = "";
            for (String s:scopeNames
                    ) {
                str += s;
                hasFilter = true;
                searchName = searchName + str + ",";
                break;
            }

        }

        if (!AppUtils2.isEmpty(propertyNames)) {
            String str = "";
            for (String s:propertyNames
                    ) {
                str += s + ",";
            }
            hasFilter = true;
            searchName = searchName + str.substring(0, str.length() - 1) + ",";
        }


        // A keyword is always added when present; "all" is added only when there is no keyword and
        // no filter part was added.
        if (keyword != null && !"".equals(keyword)) {
            searchName = searchName + keyword + ",";
        } else {

            if (!hasFilter) {
                searchName = searchName + "all" + ",";
            }
        }

        // Removes the final comma that every added part leaves behind.
        String result = searchName.substring(0, searchName.length() - 1);

        if (searchName != null && !searchName.equals("")) {
            return result;
        }

        return "综合";
    }

    private boolean hasFilter = false;

    /**
     * Shares upSku to WeChat Moments; it does nothing if the activity is finishing or
     * AppUtils2.canShare refuses.
     */
    private void showShareDialog() {

        if (isFinishing()) {
            return;
        }

        if (!AppUtils2.canShare(mContext, true)) {
            return;
        }

        // Made once and reused; the source tag VIP_FROM_SKU_UP is what the NameLabelPair handler
        // matches to tell this dialog's share result apart.
        if (shareDialog == null) {
            shareDialog = new WechatMomentsShareDialog(mContext);
            shareDialog.setSource("VIP_FROM_SKU_UP");
        }
        String title = "";
        // Title prefix by status: 【厂家直招】 with the manufacturer wording for an authenticated
        // product, 【会员】 when the poster is personally authenticated, otherwise none. Example:
        // view_num 12 and name X give 12人正在抢代理X without a prefix.
        if (upSku.isAuth_ok()) {
            title = "【厂家直招】" + upSku.getView_num() + "人正在向厂家抢代理" + upSku.getName();
        } else {
            if (upSku.getUser().isPersonalAuth()) {
                title = "【会员】" + upSku.getView_num() + "人正在抢代理" + upSku.getName();
            } else {
                title = upSku.getView_num() + "人正在抢代理" + upSku.getName();
            }
        }

        // The share link ends in the product uuid, and the cover picture goes with it.
        shareDialog.setShareContent("https://www.pharma.example/sku/m/detail/v2/" + upSku.getUuid(), title, upSku.getCover_pic());
        shareDialog.show();
    }

    /**
     * Three area depths, the third allowing several choices; their row indexes 0, 1 and 2 are the
     * cases in the showAreaPopup item listener.
     */
    private Map<Integer, Object> getAreaLevelMenu() {

        areaLevelMenu.put(0, "省份");
        areaLevelMenu.put(1, "城市");
        areaLevelMenu.put(2, "医院(可多选)");

        return areaLevelMenu;
    }

    /**
     * Row indexes 0 to 7 are the channel codes buildSearchName reads from channelPosition.
     */
    private Map<Integer, Object> getChannelMenu() {
        channelMenu.put(0, "全部");
        channelMenu.put(1, "临床销售");
        channelMenu.put(2, "药店(OTC)");
        channelMenu.put(3, "院外药房");
        channelMenu.put(4, "第三终端");
        channelMenu.put(5, "民营医院");
        channelMenu.put(6, "电商");
        channelMenu.put(7, "其他");
        return channelMenu;
    }

    /**
     * Inflates a fresh grid layout, binds the group given by TAG (1 category, 2 department, 3
     * property, 4 scope) and puts the content into the shared popup, creating the popup on first
     * use. The caller shows the popup afterwards.
     */
    private void showOptionPopup(final int TAG) {
        viewBac.setVisibility(View.VISIBLE);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.search_sku_part_second, null);
        optionGrid = (GridView) contentView.findViewById(R.id.gv_sku_content);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_clear);
        tvReset = (TextView) contentView.findViewById(R.id.tv_right);
        // Binding comes before the content is set, so the confirm and reset handlers point at this
        // content's buttons.
        bindOptions(TAG);

        if (popupWindow == null) {
            // Focusable with the full screen width and its content's height; with
            // setOutsideTouchable and a background drawable, a tap outside closes it and fires the
            // current dismiss listener.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setContentView(contentView);
        }

    }

    /**
     * Inflates a fresh list layout, attaches selectionAdapter and places the content in the shared
     * popup. isHaveBottom shows the bottom confirm text used by the hospital list and by the area
     * menu after a province or city pick.
     */
    private void showListPopup(boolean isHaveBottom) {
        viewBac.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.area_part_first, null);
        popupListView = (ListView) contentView.findViewById(R.id.lv_sku_content);
        TextView tvBottomTip = (TextView) contentView.findViewById(R.id.tv_bottom_tip);
        if (isHaveBottom) {
            tvBottomTip.setVisibility(View.VISIBLE);
        } else {
            tvBottomTip.setVisibility(View.GONE);
        }

        // selectionAdapter must already hold the menu's adapter, so every caller assigns it before
        // calling this method.
        popupListView.setAdapter(selectionAdapter);

        // Lists over seven rows are cut to seven rows' height so the popup stays short and the
        // list scrolls.
        if (selectionAdapter.getCount() > 7) {
            limitListHeight(popupListView);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setContentView(contentView);
        }

        // Confirming reads selectionAdapter at click time. An empty choice labels the area tab
        // with the city, or with the province when no city is set; otherwise the first chosen
        // hospital names the tab. Both paths run a new search.
        tvBottomTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedHospitals = selectionAdapter.getSelectedItems();
                if (selectedHospitals.isEmpty()) {
                    if ("".equals(cityName)) {
                        tvSkuArea.setText(provinceName);
                    } else {
                        tvSkuArea.setText(cityName);
                        hospitalName = "";
                    }

                } else {
                    tvSkuArea.setText(selectedHospitals.get(0).getName());
                    hospitalName = selectedHospitals.get(0).getName();
                }
                refreshSkus(true);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sizes the list to exactly seven rows: rows 0 to 6 are measured unconstrained and summed,
     * then the six dividers between them are added. Example: 40 px rows with 1 px dividers give 7
     * * 40 + 6 = 286 px. Callers call it only when there are more than seven rows.
     */
    public void limitListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = 7; i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight
                + (listView.getDividerHeight() * 6);
        params.height = height;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
    }

    /**
     * Reloads from page 1 when a MarkerD event arrives; handleUpResult posts one after a
     * successful top.
     */
    public void onEventMainThread(FilterState.MarkerD event) {
        refreshSkus(true);
    }

    /**
     * Dialog 分享的eventbus
     */
    public void onEventMainThread(TextHolderS.NameLabelPair event) {
        // Acts only on share results tagged VIP_FROM_SKU_UP. A successful share sends the top
        // request for upSku, a failure shows a toast, and a cancel does nothing.
        if (event != null) {
            if (event.getSecond().equals("VIP_FROM_SKU_UP")) {
                switch (event.getFirst()) {
                    case "success":
                        // The share was the step the server asked for, so the top request is sent
                        // directly and its reply goes through handleUpResult.
                        RetrofitClient.getInstance().create2(SkuService.class).
                                upSkuV3(authPrefs.getAuthHeader(), upSku.getUuid(), authPrefs.getAccount())
                                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                    @Override
                                    public void onSuccess(StatusInfo statusInfo) {
                                        handleUpResult(statusInfo);
                                    }

                                    @Override
                                    public void handleError(StatusResult error) {
                                        showRestError(error);
                                    }
                                });
                        break;
                    case "cancel":
                        break;
                    case "failed":
                    {
                        ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败", R.drawable.icon_toast_fail, 3000);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Opens this screen with nmpName as the starting search keyword, read in onCreate.
     */
    public static void start(Context context, final String nmpName, final String nmpUuid) {
        Intent intent = new Intent(context, SkuActivity2.class);
        intent.putExtra("com.melmeria.nmp.sku.NAME", nmpName);
        context.startActivity(intent);
    }

    /**
     * Fills the four shared option lists, registers them in filterOptions under keys 0 to 3, then
     * wires the view chosen by TAG: 0 is the expandable filter, and 1 to 4 are the single grids
     * with their confirm and reset buttons.
     */
    private void bindOptions(final int TAG) {

        filterKinds = new ArrayList<>();
        filterKinds.add(FilterKind.CATEGORY);
        filterKinds.add(FilterKind.IND);
        filterKinds.add(FilterKind.PRO);
        filterKinds.add(FilterKind.BUSINESS);

        if (filterOptions == null) {
            filterOptions = new HashMap<>();
        }

        // Filled only when empty, so the same Option objects, with their checked state, are reused
        // on every opening.
        if (AppUtils2.isEmpty(categoryOptions)) {
            categoryOptions.add(ProductCategory.ALL);
            categoryOptions.add(ProductCategory.INSTRUMENT);
            categoryOptions.add(ProductCategory.NO_OTC);
            categoryOptions.add(ProductCategory.OTC);
            categoryOptions.add(ProductCategory.SUPPLIES);
            categoryOptions.add(ProductCategory.FOOD);
            categoryOptions.add(ProductCategory.HEALTH_PRODUCTS);
            categoryOptions.add(ProductCategory.COSMETICS);
            categoryOptions.add(ProductCategory.MEDICAL_SERVICE);
            categoryOptions.add(ProductCategory.OTHER);
        }

        filterOptions.put(0, categoryOptions);

        // A department list with fewer than two entries holds only 全部, so industries are
        // fetched. loadIndustries appends them to this list when they arrive.
        if (departmentOptions == null || departmentOptions.size() < 2) {
            if (departmentOptions == null) {
                departmentOptions = new ArrayList<>();
                departmentOptions.add(new OptionItem(0, "全部"));
            }
            filterOptions.put(1, departmentOptions);

            loadIndustries();
        }

        // Property and scope options are filled once in the same way; entry 0 of each is the ALL
        // option.
        if (AppUtils2.isEmpty(propertyOptions)) {
            propertyOptions.add(InsuranceAttribute.ALL);
            propertyOptions.add(InsuranceAttribute.YIBAO);
            propertyOptions.add(InsuranceAttribute.BASE);
            propertyOptions.add(InsuranceAttribute.ZHONGBIAO);
            propertyOptions.add(InsuranceAttribute.DIJIA);
        }
        filterOptions.put(2, propertyOptions);


        if (AppUtils2.isEmpty(scopeOptions)) {
            scopeOptions.add(HospitalAgentScope.ALL);
            scopeOptions.add(HospitalAgentScope.PD);
            scopeOptions.add(HospitalAgentScope.CD);
            scopeOptions.add(HospitalAgentScope.DL);
            scopeOptions.add(HospitalAgentScope.SL);
        }
        filterOptions.put(3, scopeOptions);

        // Grid cases store confirmed keys and names and refresh only their own tab title. Reset
        // only clears keys and checks, and no search runs until confirm.
        switch (TAG) {
            case 0: {

                if (filterAdapter == null) {
                    // The expandable adapter is built once with the current areaLevel; later area
                    // picks call setLimit on it.
                    filterAdapter = new SkuExpandableAdapter(this, filterKinds, filterOptions, areaLevel);
                }

                // The stored keys are pushed into the adapter before it is attached, so its checks
                // match the last confirmed filters.
                syncFilterSelection(false);

                filterListView.setAdapter(filterAdapter);

                // Opens every group; the group click listener below returns true, which consumes
                // the click so no group can be collapsed.
                for (int i = 0; i < filterKinds.size(); i++) {
                    filterListView.expandGroup(i);
                }

                //设置组列表不可点击
                filterListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                });

                tvFilterDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onFilterDone();
                    }
                });
                break;
            }
            case 1: {

                if (categoryAdapter == null) {
                    categoryAdapter = new SkuItemAdapter(mContext, categoryOptions);
                }

                optionGrid.setAdapter(categoryAdapter);

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        categoryKeys.clear();
                        categoryNames.clear();
                        // Key 0 (全部) wins over any other key: if it is checked, categoryKeys
                        // becomes [0]; otherwise every checked key is copied.
                        List<Integer> selectCategoryIds = categoryAdapter.getCheckedGroupKeys();
                        List<String> selectCategoryNames = categoryAdapter.getCheckedGroupValues();

                        if (selectCategoryIds.contains(0)) {
                            categoryKeys.add(0);
                        } else {
                            categoryKeys.addAll(selectCategoryIds);
                        }

                        if (selectCategoryNames.contains(0)) {
                            categoryNames.add("0");
                        } else {
                            categoryNames.addAll(selectCategoryNames);
                        }

                        popupWindow.dismiss();

                        updateTabTitles(1);
                        refreshSkus(true);

                    }
                });

                // Reset clears the keys and unchecks every option, then puts back the default
                // title; the names and the search stay until the next confirm.
                tvReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        categoryKeys.clear();

                        for (ProductCategory o : (ArrayList<ProductCategory>) (ArrayList) categoryOptions
                                ) {
                            o.setIsChecked(false);
                        }

                        categoryAdapter.notifyDataSetChanged();
                        updateTabTitles(1);
                    }
                });

                break;
            }
            case 2: {

                if (departmentAdapter == null) {
                    departmentAdapter = new SkuItemAdapter(mContext, departmentOptions);
                }

                // The adapter is reused, so options whose id is in departmentIds are checked again
                // before the grid is shown; industries loaded since then get their check as well.
                for (OptionItem o : (ArrayList<OptionItem>) (ArrayList) departmentOptions
                        ) {
                    if (departmentIds.contains(o.getId())) {

                        o.setIsChecked(true);
                    }

                }

                optionGrid.setAdapter(departmentAdapter);

                departmentAdapter.notifyDataSetChanged();

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        departmentIds.clear();
                        departmentNames.clear();
                        // Department ids and names come from getCheckedAttrIds and
                        // getCheckedAttrNames. The 0 rule is the same as for categories, and the
                        // title goes to tab 2.
                        List<Integer> selectCategoryIds = departmentAdapter.getCheckedAttrIds();
                        List<String> selectCategoryNames = departmentAdapter.getCheckedAttrNames();

                        if (selectCategoryIds.contains(0)) {
                            departmentIds.add(0);
                        } else {
                            departmentIds.addAll(selectCategoryIds);
                        }

                        if (selectCategoryNames.contains(0)) {
                            departmentNames.add("0");
                        } else {
                            departmentNames.addAll(selectCategoryNames);
                        }
                        popupWindow.dismiss();
                        updateTabTitles(2);
                        refreshSkus(true);

                    }
                });

                tvReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        departmentIds.clear();

                        for (OptionItem o : (ArrayList<OptionItem>) (ArrayList) departmentOptions
                                ) {
                            o.setIsChecked(false);
                        }

                        departmentAdapter.notifyDataSetChanged();
                        updateTabTitles(2);
                    }
                });


                break;
            }
            case 3: {
                if (propertyAdapter == null) {
                    propertyAdapter = new SkuItemAdapter(mContext, propertyOptions);
                }
                optionGrid.setAdapter(propertyAdapter);

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        propertyKeys.clear();
                        propertyNames.clear();
                        // Property confirm uses the option keys and values with the same 0 rule,
                        // and its title goes to tab 4.
                        List<Integer> selectCategoryIds = propertyAdapter.getCheckedOptionKeys();
                        List<String> selectCategoryNames = propertyAdapter.getCheckedOptionValues();

                        if (selectCategoryIds.contains(0)) {
                            propertyKeys.add(0);
                        } else {
                            propertyKeys.addAll(selectCategoryIds);
                        }

                        if (selectCategoryNames.contains(0)) {
                            propertyNames.add("0");
                        } else {
                            propertyNames.addAll(selectCategoryNames);
                        }

                        popupWindow.dismiss();
                        updateTabTitles(4);
                        refreshSkus(true);

                    }
                });

                tvReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        propertyKeys.clear();

                        for (InsuranceAttribute o : (ArrayList<InsuranceAttribute>) (ArrayList) propertyOptions
                                ) {
                            o.setIsChecked(false);
                        }

                        propertyAdapter.notifyDataSetChanged();
                        updateTabTitles(4);
                    }
                });

                break;
            }

            case 4: {

                if (scopeAdapter == null) {
                    scopeAdapter = new SkuItemAdapter(mContext, scopeOptions);
                }
                optionGrid.setAdapter(scopeAdapter);

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        scopeKeys.clear();
                        scopeNames.clear();
                        // Scope confirm uses the spec keys and values with the same 0 rule, and
                        // its title goes to tab 3.
                        List<Integer> selectCategoryIds = scopeAdapter.getCheckedSpecKeys();
                        List<String> selectCategoryNames = scopeAdapter.getCheckedSpecValues();

                        if (selectCategoryIds.contains(0)) {
                            scopeKeys.add(0);
                        } else {
                            scopeKeys.addAll(selectCategoryIds);
                        }

                        if (selectCategoryNames.contains(0)) {
                            scopeNames.add("0");
                        } else {
                            scopeNames.addAll(selectCategoryNames);
                        }

                        popupWindow.dismiss();

                        updateTabTitles(3);
                        refreshSkus(true);

                    }
                });

                tvReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        scopeKeys.clear();

                        for (HospitalAgentScope o : (ArrayList<HospitalAgentScope>) (ArrayList) scopeOptions
                                ) {
                            o.setIsChecked(false);
                        }
                        scopeAdapter.notifyDataSetChanged();
                        updateTabTitles(3);

                    }
                });

                break;
            }
        }
    }

    /**
     * Squeezes each key list that holds 0 down to exactly [0], then gives the adapter a map with
     * the same group keys as filterOptions so it re-checks those options. Example: categoryKeys
     * [3, 0, 5] becomes [0].
     */
    private void syncFilterSelection(final boolean isMaxlevel) {

        HashMap<Integer, List<Integer>> selected = new HashMap<>();

        if (categoryKeys.contains(0)) {
            categoryKeys.clear();
            categoryKeys.add(0);
        }

        if (departmentIds.contains(0)) {
            departmentIds.clear();
            departmentIds.add(0);
        }

        if (scopeKeys.contains(0)) {
            scopeKeys.clear();
            scopeKeys.add(0);
        }

        if (propertyKeys.contains(0)) {
            propertyKeys.clear();
            propertyKeys.add(0);
        }

        // The lists are passed by reference, so the adapter gets the same list objects this
        // activity keeps using.
        selected.put(0, categoryKeys);
        selected.put(1, departmentIds);
        selected.put(3, scopeKeys);
        selected.put(2, propertyKeys);

        filterAdapter.restoreSelection(selected, true);

    }

    /**
     * Row 2 is 为我推荐, which the sort click stores as sortIndex 4.
     */
    private Map<Integer, Object> getSortMenu() {
        sortMenu.put(0, "综合");
        sortMenu.put(1, "厂家直招");
        sortMenu.put(2, "为我推荐");
        sortMenu.put(3, "最新发布");
        return sortMenu;
    }

    /**
     * Loads the areas for one parent or level from the cache key suffixed with level, or from the
     * network on a miss. The reply fills the map chosen by the areaLevel field, not by the level
     * argument.
     */
    private void loadAreas(final int level) {
        final String[] cacheResult = new String[1];
        Observable.just("com.melmeria.nmp.area.cache.AREA_LIST_" + level).flatMap(new io.reactivex.functions.Function<String, ObservableSource<List<Area>>>() {
            @Override
            public ObservableSource<List<Area>> apply(String s) throws Exception {
                cacheResult[0] = cache.getAsString(s);
                if (cacheResult[0] != null) {
                    Type listType = new TypeToken<List<Area>>() {
                    }.getType();
                    return Observable.just((List<Area>) gson.fromJson(cacheResult[0], listType));
                } else {
                    cacheMiss[1] = true;
                    return RetrofitClient.getInstance().create2(AreaService.class).listAreas(level);
                }
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<List<Area>>() {
            @Override
            public void onSuccess(List<Area> areas) {
                // A network reply is cached with a lifetime of 60 * 60 * 24 * 7 = 604800, seven
                // times the industry cache.
                if (cacheMiss[1]) {
                    cache.put("com.melmeria.nmp.area.cache.AREA_LIST_" + level, gson.toJson(areas), 60 * 60 * 24 * 7);
                    cacheMiss[1] = false;
                }
                switch (areaLevel) {

                    case 1:

                        // Prepends a 全国 entry with id 1 before the provinces, so row 0 is the
                        // national choice. The province click treats id 1 as national.
                        areas.add(0, new Area(1, "全国"));

                        for (int i = 0; i < areas.size(); i++) {
                            // provinceMap is overwritten by row index rather than cleared, so a
                            // shorter list would leave old rows above its size.
                            provinceMap.put(i, areas.get(i));
                        }
                        break;
                    case 2:
                        // The city map is cleared first, so cities of a previously chosen province
                        // do not remain.
                        cityMap.clear();
                        for (int i = 0; i < areas.size(); i++) {
                            cityMap.put(i, areas.get(i));
                        }
                        break;
                    case 3:
                        // Hospital rows get checkboxes, and any hospital already in
                        // selectedHospitals, as matched by List.contains, starts checked.
                        for (int i = 0; i < areas.size(); i++) {
                            areas.get(i).setIsCheckbox(true);
                            if (selectedHospitals.contains(areas.get(i))) {
                                areas.get(i).setIsSelect(true);
                            }
                            hospitalMap.put(i, areas.get(i));
                        }
                        break;
                }
                // The adapter wraps the filled map, so a redraw shows the rows; the list is
                // re-clamped to seven rows if it grew past that.
                if (selectionAdapter != null) {
                    selectionAdapter.notifyDataSetChanged();
                    if (selectionAdapter.getCount() > 7) {
                        limitListHeight(popupListView);
                    }
                }
            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });
    }

    /**
     * Hides the soft keyboard using the search box's window token.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    /**
     * Opens the area-depth menu (province, city, hospital). Each choice loads that level's areas
     * into its map, swaps the popup to that list and wires its item clicks; province and city
     * picks then reopen this menu with the confirm text shown.
     */
    private void showAreaPopup(boolean isAddTag) {

        viewBac.setVisibility(View.VISIBLE);

        if (selectionAdapter != null) selectionAdapter.clear();
        // The third constructor argument marks this adapter as the area-depth menu; the per-level
        // lists below use the two-argument form.
        selectionAdapter = new SelectionAdapter(mContext, getAreaLevelMenu(), true);

        showListPopup(isAddTag);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int location[] = new int[2];
            viewMark.getLocationOnScreen(location);
            int y = location[1];
            popupWindow.showAtLocation(rlSkuArea, Gravity.NO_GRAVITY, 0, y);
        } else {
            popupWindow.showAsDropDown(rlSkuArea);
        }

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index is the depth chosen: 0 province, 1 city, 2 hospital. The later
                // rows require the earlier levels to be chosen.
                switch (i) {
                    case 0:
                        // areaLevel is set before loadAreas runs, because the reply handler picks
                        // the target map by this field.
                        areaLevel = 1;

                        if (filterAdapter != null)
                            filterAdapter.setLimit(areaLevel);

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        if (selectionAdapter != null) selectionAdapter.clear();

                        // Provinces are requested with RESULT_CODE_S as the level argument; cities
                        // use provinceId and hospitals use cityId.
                        loadAreas(RequestCodes.RESULT_CODE_S);

                        selectionAdapter = new SelectionAdapter(mContext, provinceMap);

                        showListPopup(false);

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            int location[] = new int[2];
                            viewMark.getLocationOnScreen(location);
                            int y = location[1];
                            popupWindow.showAtLocation(rlSkuArea, Gravity.NO_GRAVITY, 0, y);
                        } else {
                            popupWindow.showAsDropDown(rlSkuArea);
                        }

                        // Re-marks the province picked before, since the new adapter starts
                        // unselected.
                        if (provincePosition >= 0) {
                            selectionAdapter.setSelection(provincePosition, true);
                        }

                        tvSkuArea.setTextColor(getResources().getColor(R.color.app_theme_color));

                        setRightDrawable(tvSkuArea, R.drawable.arrow_down_theme, 10);

                        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                Area area = (Area) provinceMap.get(i);
                                // Any id other than 1 is a real province: its name, id and row are
                                // stored, all city and hospital choices are cleared, and the depth
                                // menu reopens with the confirm text, so the user can go deeper or
                                // confirm at province level.
                                if (area.getId() != 1) {
                                    provinceName = area.getName();
                                    provinceId = area.getId();
                                    provincePosition = i;

                                    selectionAdapter.setSelection(i, true);

                                    cityName = "";
                                    cityId = -1;
                                    cityPosition = -1;
                                    hospitalName = "";
                                    hospitalId = -1;
                                    hospitalChecked.clear();

                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }

                                    showAreaPopup(true);

                                    tvSkuArea.setText(provinceName);
                                } else {
                                    // The 全国 row clears every area choice, puts back the 地区 tab
                                    // title and searches straight away with no confirm step.
                                    provinceName = "全国";
                                    provinceId = -1;
                                    provincePosition = -1;
                                    cityName = "";
                                    cityId = -1;
                                    cityPosition = -1;
                                    hospitalName = "";
                                    hospitalId = -1;
                                    hospitalChecked.clear();

                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }

                                    tvSkuArea.setText("地区");
                                    refreshSkus(true);
                                }
                            }
                        });

                        break;

                    case 1:
                        // The city depth needs a province first; otherwise it shows a toast and
                        // stays on the menu.
                        if (provinceId < 0) {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "请先选择省份", R.drawable.icon_toast_fail, 3000);
                        } else {
                            areaLevel = 2;
                            if (filterAdapter != null)
                                filterAdapter.setLimit(areaLevel);

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            if (selectionAdapter != null) {
                                selectionAdapter.clear();
                            }
                            loadAreas(provinceId);

                            selectionAdapter = new SelectionAdapter(mContext, cityMap);

                            showListPopup(false);

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                int location[] = new int[2];
                                viewMark.getLocationOnScreen(location);
                                int y = location[1];
                                popupWindow.showAtLocation(rlSkuArea, Gravity.NO_GRAVITY, 0, y);
                            } else {
                                popupWindow.showAsDropDown(rlSkuArea);
                            }

                            if (cityPosition >= 0) {
                                selectionAdapter.setSelection(cityPosition, true);
                            }
                            tvSkuArea.setTextColor(getResources().getColor(R.color.app_theme_color));

                            setRightDrawable(tvSkuArea, R.drawable.arrow_down_theme, 10);

                            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    // A city pick stores its name, id and row, clears the hospital
                                    // choice, and reopens the depth menu with the confirm text.
                                    Area area = (Area) cityMap.get(i);
                                    cityName = area.getName();
                                    cityId = area.getId();
                                    cityPosition = i;

                                    selectionAdapter.setSelection(i, true);

                                    hospitalName = "";
                                    hospitalId = -1;
                                    hospitalChecked.clear();

                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }

                                    tvSkuArea.setText(cityName);
                                    showAreaPopup(true);
                                }
                            });
                        }
                        break;

                    case 2:
                        // The hospital depth needs both a province and a city; otherwise it shows
                        // a toast.
                        if (provinceId < 0 || cityId < 0) {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "请先选择城市", R.drawable.icon_toast_fail, 3000);

                        } else {
                            areaLevel = 3;

                            if (filterAdapter != null) {
                                filterAdapter.setLimit(areaLevel);
                            }

                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            if (selectionAdapter != null) selectionAdapter.clear();

                            loadAreas(cityId);

                            selectionAdapter = new SelectionAdapter(mContext, hospitalMap);

                            tvSkuArea.setTextColor(getResources().getColor(R.color.app_theme_color));

                            setRightDrawable(tvSkuArea, R.drawable.arrow_down_theme, 10);

                            // The hospital list is the only list shown with the bottom confirm
                            // text, since hospitals are chosen several at a time and confirmed
                            // together.
                            showListPopup(true);

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                int location[] = new int[2];
                                viewMark.getLocationOnScreen(location);
                                int y = location[1];
                                popupWindow.showAtLocation(rlSkuArea, Gravity.NO_GRAVITY, 0, y);
                            } else {
                                popupWindow.showAsDropDown(rlSkuArea);
                            }

                            if (!hospitalChecked.isEmpty()) {

                            }

                            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    // A tap toggles the hospital's select flag and redraws the
                                    // list. hospitalId becomes the last tapped id, which
                                    // buildSearchName needs before it uses selectedHospitals.
                                    Area area = (Area) hospitalMap.get(i);

                                    if (area.isSelect()) {
                                        area.setIsSelect(false);
                                    } else {
                                        area.setIsSelect(true);
                                    }
                                    selectionAdapter.notifyDataSetChanged();
                                    if (selectionAdapter.getCount() > 7) {
                                        limitListHeight(popupListView);
                                    }

                                    hospitalChecked.put(i, true);
                                    hospitalId = area.getId();

                                }
                            });
                        }
                        break;
                }
            }
        });
        // Highlights the area tab while the depth menu is open, and the dismiss listener below
        // restores it. Nested pops replace the listener again.
        tvSkuArea.setTextColor(getResources().getColor(R.color.app_theme_color));

        setRightDrawable(tvSkuArea, R.drawable.arrow_down_theme, 10);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSkuArea.setTextColor(getResources().getColor(R.color.publish_activity_title_color));
                setRightDrawable(tvSkuArea, R.drawable.arrow_down_gray, 10);
                viewBac.setVisibility(View.GONE);
            }
        });

        // Once a province is chosen, its name is paired with menu row 0, the city with row 1 and
        // the hospital with row 2, each only when the level before it is set, and these texts go
        // to the depth menu adapter.
        if (provinceName == null || "".equals(provinceName)) {
        } else {

            Map<Integer, String> areaName = new HashMap<>();
            areaName.put(0, provinceName);
            if (cityName == null || "".equals(cityName)) {

            } else {
                areaName.put(1, cityName);

                if (hospitalName == null || "".equals(hospitalName)) {

                } else {
                    areaName.put(2, hospitalName);

                }
            }

            selectionAdapter.setExtraTexts(areaName);
        }
    }

    /**
     * Toggles the collect state of a clicked search hit: it needs a login, ignores the click while
     * a request is in flight, and removes when the product's uuid is in the cached set or adds
     * otherwise.
     */
    public void onCollectClick(SkuHitsBean bean, int position) {
        // The position is shifted by one before it is passed to addCollect or cancelCollect.
        position = position + 1;

        if (!requiredLogin()) {
            return;
        }

        if (collecting) {
            return;
        } else {
            collecting = true;

            // No cached set, or an empty one, means nothing is collected, so the click adds.
            HashSet<String> skuArrays = cacheHelper.loadStringSet(authPrefs.getAuthUser().getNick());
            if (skuArrays == null || skuArrays.isEmpty()) {
                addCollect(bean, position);
            } else {
                if (skuArrays.contains(bean.get_source().getUuid())) {
                    cancelCollect(bean, position);

                } else {
                    addCollect(bean, position);
                }
            }
        }
    }

    /**
     * Clears the four key and name lists, the expandable adapter's checks and the hospital, city
     * and province ids. The names and positions of the area choices are left as they are, but
     * buildSearchName reads the ids first, so the area part is dropped.
     */
    private void resetFilters() {
        categoryKeys.clear();
        departmentIds.clear();
        scopeKeys.clear();
        propertyKeys.clear();
        departmentNames.clear();
        categoryNames.clear();
        propertyNames.clear();
        scopeNames.clear();

        if (filterAdapter != null) {
            filterAdapter.clearSelection();
        }

        hospitalId = -1;
        cityId = -1;
        provinceId = -1;
    }

    /**
     * Sets grid-tab titles from the stored keys: tab 0 does all four, 1 category, 2 department, 3
     * scope, 4 property. A title is the label of the option whose key equals the first stored key,
     * with ... appended when more than one key is stored.
     */
    private void updateTabTitles(int TAB) {
        String tabName = "";

        switch (TAB) {
            case 0: {

                for (int i = 0; i < filterOptions.get(0).size(); i++) {

                    ProductCategory item = (ProductCategory) filterOptions.get(0).get(i);

                    // Example: categoryKeys [2, 5] gives the value of the key-2 option plus ...;
                    // [0] gives 全部, which falls back to 产品类型; an empty list gives the fallback
                    // too.
                    if (categoryKeys.size() > 1) {

                        if (item.getKey() == categoryKeys.get(0)) {
                            tabName = item.getVal() + "...";
                        }
                    } else if (categoryKeys.size() == 1) {
                        if (item.getKey() == categoryKeys.get(0)) {
                            tabName = item.getVal();
                        }
                    } else if (categoryKeys.size() == 0) {
                        tabName = "";
                    }
                }

                // Both 全部 and no match show the group's default title rather than a value.
                if (tabName.contains("全部") || tabName.equals("")) {
                    tvSkuType.setText("产品类型");
                } else {
                    tvSkuType.setText(tabName);
                }

                tabName = "";

                // Departments match on OptionItem id and name instead of key and value.
                for (int i = 0; i < filterOptions.get(1).size(); i++) {
                    OptionItem item = (OptionItem) filterOptions.get(1).get(i);
                    if (departmentIds.size() > 1) {
                        if (item.getId() == departmentIds.get(0)) {
                            tabName = item.getName() + "...";
                        }
                    } else if (departmentIds.size() == 1) {
                        if (item.getId() == departmentIds.get(0)) {
                            tabName = item.getName();
                        }
                    } else if (departmentIds.size() == 0) {
                        tabName = "";
                    }
                }

                if (tabName.contains("全部") || tabName.equals("")) {
                    tvDepartment.setText("适应科室");
                } else {
                    tvDepartment.setText(tabName);
                }

                tabName = "";

                // The scope group is key 3 in filterOptions, although its tab number is 3 and its
                // showOptionPopup tag is 4.
                for (int i = 0; i < filterOptions.get(3).size(); i++) {

                    HospitalAgentScope item = (HospitalAgentScope) filterOptions.get(3).get(i);

                    if (scopeKeys.size() > 1) {

                        if (item.getKey() == scopeKeys.get(0)) {
                            tabName = item.getVal() + "...";
                        }
                    } else if (scopeKeys.size() == 1) {
                        if (item.getKey() == scopeKeys.get(0)) {
                            tabName = item.getVal();
                        }
                    } else if (scopeKeys.size() == 0) {
                        tabName = "";
                    }
                }

                if (tabName.contains("全部") || tabName.equals("")) {
                    tvBusinessType.setText("业务类型");
                } else {
                    tvBusinessType.setText(tabName);
                }


                tabName = "";

                for (int i = 0; i < filterOptions.get(2).size(); i++) {
                    InsuranceAttribute item = (InsuranceAttribute) filterOptions.get(2).get(i);
                    if (propertyKeys.size() > 1) {
                        if (item.getKey() == propertyKeys.get(0)) {
                            tabName = item.getVal() + "...";
                        }
                    } else if (propertyKeys.size() == 1) {
                        if (item.getKey() == propertyKeys.get(0)) {
                            tabName = item.getVal();
                        }
                    } else if (propertyKeys.size() == 0) {
                        tabName = "";
                    }
                }

                if (tabName.contains("全部") || tabName.equals("")) {
                    tvProperty.setText("医保属性");
                } else {
                    tvProperty.setText(tabName);
                }


                break;
            }
            case 1: {

                for (int i = 0; i < filterOptions.get(0).size(); i++) {

                    ProductCategory item = (ProductCategory) filterOptions.get(0).get(i);

                    if (categoryKeys.size() > 1) {

                        if (item.getKey() == categoryKeys.get(0)) {
                            tabName = item.getVal() + "...";
                        }
                    } else if (categoryKeys.size() == 1) {
                        if (item.getKey() == categoryKeys.get(0)) {
                            tabName = item.getVal();
                        }
                    } else if (categoryKeys.size() == 0) {
                        tabName = "";
                    }
                }

                if (tabName.contains("全部") || tabName.equals("")) {
                    tvSkuType.setText("产品类型");
                } else {
                    tvSkuType.setText(tabName);
                }

                break;
            }


            case 2: {

                for (int i = 0; i < filterOptions.get(1).size(); i++) {
                    OptionItem item = (OptionItem) filterOptions.get(1).get(i);
                    if (departmentIds.size() > 1) {
                        if (item.getId() == departmentIds.get(0)) {
                            tabName = item.getName() + "...";
                        }
                    } else if (departmentIds.size() == 1) {
                        if (item.getId() == departmentIds.get(0)) {
                            tabName = item.getName();
                        }
                    } else if (departmentIds.size() == 0) {
                        tabName = "";
                    }
                }

                if (tabName.contains("全部") || tabName.equals("")) {
                    tvDepartment.setText("适应科室");
                } else {
                    tvDepartment.setText(tabName);
                }

                break;
            }


            case 3: {

                for (int i = 0; i < filterOptions.get(3).size(); i++) {

                    HospitalAgentScope item = (HospitalAgentScope) filterOptions.get(3).get(i);

                    if (scopeKeys.size() > 1) {

                        if (item.getKey() == scopeKeys.get(0)) {
                            tabName = item.getVal() + "...";
                        }
                    } else if (scopeKeys.size() == 1) {
                        if (item.getKey() == scopeKeys.get(0)) {
                            tabName = item.getVal();
                        }
                    } else if (scopeKeys.size() == 0) {
                        tabName = "";
                    }
                }

                if (tabName.contains("全部") || tabName.equals("")) {
                    tvBusinessType.setText("业务类型");
                } else {
                    tvBusinessType.setText(tabName);
                }

                break;
            }


            case 4: {

                tabName = "";

                for (int i = 0; i < filterOptions.get(2).size(); i++) {
                    InsuranceAttribute item = (InsuranceAttribute) filterOptions.get(2).get(i);

                    if (propertyKeys.size() > 1) {

                        if (item.getKey() == propertyKeys.get(0)) {
                            tabName = item.getVal() + "...";
                        }
                    } else if (propertyKeys.size() == 1) {
                        if (item.getKey() == propertyKeys.get(0)) {
                            tabName = item.getVal();
                        }
                    } else if (propertyKeys.size() == 0) {
                        tabName = "";
                    }
                }

                if (tabName.contains("全部") || tabName.equals("")) {
                    tvProperty.setText("医保属性");
                } else {
                    tvProperty.setText(tabName);
                }

                break;
            }
        }
    }

    /**
     * Asks the server whether the user may set bean to the top and acts on the answer: a notice
     * popup, the share dialog, or the top request itself. The product is kept in upSku for the
     * share path.
     */
    public void requestSkuUp(final SkuListBean bean) {
        if (!requiredLogin()) {
            return;
        }

        upSku = bean;

        // Runs on the io scheduler. The status reply is mapped to a marker StatusInfo carrying
        // "can not up" or "need share", or, when no share is required, to the real top request.
        RetrofitClient.getInstance().create2(SkuService.class).getUpStatus(authPrefs.getAuthHeader(), authPrefs.getAccount()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new io.reactivex.functions.Function<SkuUpStatus, Observable<StatusInfo>>() {
            @Override
            public Observable<StatusInfo> apply(SkuUpStatus skuUpStatus) throws Exception {
                // The three branches cover enabled with share, enabled without share, and not
                // enabled.
                if (!skuUpStatus.isEnableSkuUp()) {
                    return Observable.just(new StatusInfo("can not up"));
                } else if (skuUpStatus.isEnableSkuUp() && skuUpStatus.isNeedWechatShare()) {
                    return Observable.just(new StatusInfo("need share"));
                } else if (skuUpStatus.isEnableSkuUp() && !skuUpStatus.isNeedWechatShare()) {
                    return RetrofitClient.getInstance().create2(SkuService.class).upSkuV3(authPrefs.getAuthHeader(), bean.getUuid(), authPrefs.getAccount());
                }
                return null;
            }
        }).filter(new io.reactivex.functions.Predicate<StatusInfo>() {
            @Override
            public boolean test(StatusInfo statusInfo) throws Exception {
                // Null results are dropped before they reach the observer.
                return statusInfo != null;
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // A reply with a status came from the top request and goes to
                        // handleUpResult; a reply without one is one of the two markers, told
                        // apart by its detail.
                        if (statusInfo.getStatus() != null) {
                            handleUpResult(statusInfo);
                        } else {
                            if (statusInfo.getDetail().equals("can not up")) {
                                // The popup is anchored on the area tab and shows the no_up string
                                // with a confirm button.
                                new ConfirmPopupWindow(SkuActivity2.this, getString(R.string.no_up), getString(R.string.confirm)).toggle(rlSkuArea);
                            } else if (statusInfo.getDetail().equals("need share")) {
                                showShareDialog();
                            }
                        }

                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * 403 shows the server's detail text as a toast. 200 clears the option names and every area
     * choice, sets the keyword to "all", reloads, shows a success toast and posts MarkerD. Other
     * statuses do nothing.
     */
    private void handleUpResult(StatusInfo info) {
        if (403 == info.getStatus()) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), info.getDetail(), R.drawable.icon_toast, 3000);
        } else if (200 == info.getStatus()) {

            // Only the names are cleared here; the key lists stay as they are.
            departmentNames.clear();
            categoryNames.clear();
            propertyNames.clear();
            scopeNames.clear();

            keyword = "all";
            provinceName = "全国";
            provinceId = -1;
            provincePosition = -1;
            cityName = "";
            cityId = -1;
            cityPosition = -1;
            hospitalName = "";
            hospitalId = -1;
            hospitalChecked.clear();

            tvSkuArea.setText("地区");
            refreshSkus(true);

            ToastUtils.showCompoundIconToast(getApplicationContext(), "置顶成功！", R.drawable.icon_toast_success, 3000);
            // The MarkerD handler in this class answers the event with another refreshSkus(true).
            de.greenrobot.event.EventBus.getDefault().post(new FilterState.MarkerD());
        }
    }

    /**
     * Puts the drawable on the text's right side with leftP px of padding. Bounds are set first
     * because setCompoundDrawables, unlike the intrinsic-bounds variant, draws only with bounds
     * already set.
     */
    private void setRightDrawable(TextView textView, int arrow, int leftP) {
        Drawable drawable = AppUtils.getDrawableCompat(mContext, arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(leftP);
    }

    /**
     * Fetches the page held in page for the path from buildSearchName and hands the reply to
     * showSkus. isOnlyFirstTime shows the loading view and marks the load as a new list.
     */
    private void loadSkus(boolean isOnlyFirstTime) {

        if (isOnlyFirstTime) {
            loading.setVisibility(View.VISIBLE);
        }

        // Hides any earlier no-result message before the request goes out.
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }


        // Stored for showSkus, which clears the accumulated hits only for a new list; load-more
        // passes false, so its pages are appended.
        refreshing = isOnlyFirstTime;

        if (authPrefs == null) {
            authPrefs = new AuthPrefs(mContext);
        }

        String searchNameUrl = buildSearchName();

        Log.d("SkuActivity2", "searchNameUrl=======" + searchNameUrl);

        // The relative path is v1/sku/, the search name, the page number and a slash; for example,
        // page 1 with no filters requests v1/sku/all/1/.
        DefaultRetrofitClient.getInstance().create(SkuService.class).fetchSkuPageByUrl("search.pharma.example", "v1/sku/" + searchNameUrl + "/" + page + "/", authPrefs.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<SkuPageBean>() {
            @Override
            public void onSuccess(SkuPageBean sku) {
                final List<SkuHitsBean> hitList = sku.getHits();
                showSkus(sku, hitList);

            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });
    }

    /**
     * All hits loaded since the last new list, across pages; the adapter is refilled from this
     * list after every page.
     */
    List<SkuHitsBean> hits = new ArrayList<>();

    /**
     * Starts the list over: page back to 1, adapter emptied, then the first page loaded.
     */
    private void refreshSkus(boolean isOnlyFirstTime) {
        page = 1;
        if (skuAdapter != null) skuAdapter.clearItems();
        loadSkus(isOnlyFirstTime);
    }

    /**
     * Removes the product from the server-side collection; on success it also drops the uuid from
     * the cached set. collecting is cleared on both outcomes, which lets the next click through.
     */
    private void cancelCollect(final SkuHitsBean bean, final int position) {
        RetrofitClient.getInstance().create2(SkuService.class).removeCollectionBySkuId(authPrefs.getAuthHeader(), bean.get_source().getUuid(), authPrefs.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(StatusInfo statusInfo) {
                collecting = false;

                // The set is read again at reply time and saved back under the same nick, so the
                // local set matches what the server now holds.
                HashSet<String> skuArray = cacheHelper.loadStringSet(authPrefs.getAuthUser().getNick());
                skuArray.remove(bean.get_source().getUuid());
                cacheHelper.saveStringSet(authPrefs.getAuthUser().getNick(), skuArray);

                showCollectToast(getResources().getString(R.string.sku_cancel_collect));

            }

            @Override
            public void handleError(StatusResult error) {
                collecting = false;
                showCollectToastFail(getResources().getString(R.string.sku_cancel_collect_failed));
            }
        });
    }

    /**
     * Shows one page reply: a null hit list shows the no-result text. Otherwise the hits are
     * appended, the adapter refilled, item clicks set, and either page is raised and load-more
     * armed, or the list is reset at the last page.
     */
    private void showSkus(SkuPageBean skuPageBean, List<SkuHitsBean> hitList) {

        if (authPrefs == null) {
            authPrefs = new AuthPrefs(mContext);
        }

        loading.setVisibility(View.GONE);

        if (hitList == null) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else {

            // A new list drops the old hits before this page's hits are added.
            if (refreshing) {
                hits.clear();
                lv.refreshComplete();
            }

            lv.loadMoreComplete();

            // The adapter is cleared and refilled with the whole accumulated list, not just the
            // new page.
            hits.addAll(hitList);

            skuAdapter.clearItems();
            skuAdapter.addItems(hits);
            skuAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // hits is indexed at position - 1 for the clicked row.
                    SkuListBean bean = hits.get(position - 1).get_source();

                    // Enterprise posters open the details screen with mode 3, and everyone else
                    // with mode 1.
                    if (bean.getUser().getIsEnterprise()) {
                        DerailsNewActivity.start(mContext, bean.getUuid(), 3, bean, true);
                    } else {
                        DerailsNewActivity.start(mContext, bean.getUuid(), 1, bean, true);
                    }

                }
            });

            // page holds the next page to fetch. Below the server's max page it is incremented and
            // load-more is armed with a listener. At or past it, lv.reset() is called instead and page
            // stays.
            if (page >= skuPageBean.getMaxPageNum()) {
                // Example: maxPageNum 3 with page 3 resets the list; with page 1, page becomes 2
                // and the next load-more fetches page 2.
                if (page >= 1) {
                    lv.reset();
                }
            } else {

                page = page + 1;

                // A new listener is set for each page that is not the last; onLoadMore appends the
                // next page, and onRefresh is empty because pull-to-refresh is off.
                lv.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onLoadMore() {

                        loadSkus(false);
                    }

                    @Override
                    public void onRefresh() {

                    }
                });

            }
        }
    }

    /**
     * Adds the product to the server-side collection; on success its uuid is added to the cached
     * set under the user's nick. collecting is cleared on both outcomes.
     */
    private void addCollect(final SkuHitsBean bean, final int position) {
        RetrofitClient.getInstance().create2(SkuService.class).addCollectionBySkuId(authPrefs.getAuthHeader(), bean.get_source().getUuid(), authPrefs.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(StatusInfo statusInfo) {
                collecting = false;

                // The set is read again at reply time before the uuid is added and saved.
                HashSet<String> skuArrays = cacheHelper.loadStringSet(authPrefs.getAuthUser().getNick());
                skuArrays.add(bean.get_source().getUuid());
                cacheHelper.saveStringSet(authPrefs.getAuthUser().getNick(), skuArrays);

                showCollectToast(getResources().getString(R.string.sku_collect));

            }

            @Override
            public void handleError(StatusResult error) {
                collecting = false;
                showCollectToastFail(getResources().getString(R.string.sku_collect_failed));
            }
        });
    }

}
