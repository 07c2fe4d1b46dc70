/*
 * Shows the hospitals of one city in the current province as a paged, searchable list and lets the
 * user mark each one for the agent kind or the amount kind, either singly or all at once through a
 * summary row at index 0. City tabs come from the hosting SkuAgentActivity's city list. Choosing a
 * tab or searching calls resetSearch, and the list's paging callback then calls loadAreas, whose
 * reply reaches handler through a Messenger. The handler merges each page with the activity's
 * selected-hospital list. The selection methods compare agentCount and amountCount with totalCount
 * to set the summary row's flags.
 */
package com.melmeria.nmp.sku;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.beardedhen.androidbootstrap.CustomBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaIntentService;
import com.melmeria.nmp.area.AreaResult;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be hosted by SkuAgentActivity, because onStart casts getActivity() to it and later steps
 * read its city, province and selection lists.
 */
public class SkuAgentHosFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sku_hospital;
    }

    @Override
    public String getPageName() {
        return "SkuAgentHosFragment";
    }

    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.edt_serch)
    EditText edtSerch;
    @Bind(R.id.btn_serch)
    BootstrapButton btnSerch;
    @Bind(R.id.ll_scroll)
    LinearLayout llScroll;
    @Bind(R.id.img_isChecked)
    ImageView btnChecked;
    @Bind(R.id.tv_none)
    TextView tvNone;
    @Bind(R.id.scroll_hor)
    HorizontalScrollView horScroll;
    /**
     * Kept as the anchor view for the popup opened by showChecked.
     */
    private View rootView;

    /**
     * City tab views in city-list order; each tab's tag is its index, which selectArea uses to
     * reach both the view and the matching city.
     */
    private List<View> areaViews;
    /**
     * Tab widths in pixels, read again by measureTabWidths before each scroll computation.
     */
    private List<Integer> itemWidths;
    /**
     * Display width in pixels, used to centre the chosen tab.
     */
    private int screenWidth;

    private Drawable blueBackground;
    private Drawable greyBackground;

    /**
     * Id of the city whose hospitals are listed; it stays -1 until loadAreaTabs picks one, and the
     * search watcher only resets the list once it is set.
     */
    private int parentId = -1;
    /**
     * Search text last applied; when it is empty, loadAreas sends no keywords parameter.
     */
    private String keyword = "";


    private SkuAgentActivity activity;
    /**
     * areaList holds every loaded row, with the summary row at index 0 once page 1 arrives;
     * newAreaList holds the latest later page; selectedHospitals is the activity's selected list
     * as read by refreshSelection.
     */
    private List<Area> areaList, newAreaList, selectedHospitals;
    private SkuAgentHosAdapter hosAdapter;

    /**
     * Values for the kind argument of refreshSelection, setItemStatus and addSelection.
     */
    public final int agentKind = 0x00;
    public final int amountKind = 0x01;

    /**
     * agentCount and amountCount count the loaded hospitals marked with each kind, totalCount is
     * the number of loaded hospitals not counting the summary row, and page is the next page
     * number to request.
     */
    private int agentCount = 0, amountCount = 0, totalCount = -1, page = 1;
    /**
     * Bumped by resetSearch. issuedGen records its value when the last page request was sent.
     */
    private int requestGen = 0, issuedGen = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the annotated fields to the root returned by the base class, which must happen
        // before onStart touches them.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The getDrawable overload that takes a Theme exists from Lollipop on; older releases use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            blueBackground = getResources().getDrawable(R.drawable.border_null_bg_blue_round, null);
            greyBackground = getResources().getDrawable(R.drawable.border_null_bg_grey_round, null);
        } else {
            blueBackground = getResources().getDrawable(R.drawable.border_null_bg_blue_round);
            greyBackground = getResources().getDrawable(R.drawable.border_null_bg_grey_round);
        }
        // The cast throws ClassCastException unless the host is SkuAgentActivity.
        activity = (SkuAgentActivity) this.getActivity();
        areaList = new ArrayList<>();
        newAreaList = new ArrayList<>();
        initSearchWatcher();
        // Tabs and the list are built only when the activity already has cities; otherwise
        // parentId stays -1.
        if (activity.getCityList() != null) {
            loadAreaTabs();
        }

        // The screen width feeds computeScrollX when tabs are selected later.
        DisplayMetrics displayMetric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
        screenWidth = displayMetric.widthPixels;
    }

    private TextWatcher searchWatcher;

    /**
     * Removes the watcher from an earlier onStart, so the search box never has more than one
     * watcher attached.
     */
    private void initSearchWatcher() {
        if (searchWatcher != null) {
            edtSerch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text present enables searching. Clearing the box after a city is chosen also
                // drops the keyword and resets the list to that city's unfiltered hospitals.
                if (s.length() > 0) {
                    btnSerch.setEnabled(true);
                    btnSerch.setBootstrapBrand(new CustomBootstrapBrand(getContext()));
                } else {
                    btnSerch.setEnabled(false);
                    if (parentId != -1) {
                        keyword = "";
                        resetSearch();
                    }
                    btnSerch.setBootstrapBrand(DefaultBootstrapBrand.SECONDARY);
                }
            }
        };
        edtSerch.addTextChangedListener(searchWatcher);
    }

    /**
     * Applies the typed text as the keyword and resets the list, with loading then done by the
     * paging callback; does nothing before onStart sets activity.
     */
    @OnClick(R.id.btn_serch)
    public void serchHos() {
        if (activity != null) {
            keyword = edtSerch.getText().toString();
            resetSearch();
        }
    }

    /**
     * Opens a full-screen popup listing the selected hospitals of the current province with their
     * count; nothing opens when the activity has no province groups or when none matches the
     * current province by id.
     */
    @OnClick(R.id.img_isChecked)
    public void showChecked() {
        if (activity==null||activity.getHosGroups()==null){
            return;
        }
        ProvinceGroup group = null;
        for (int i = 0; i < activity.getHosGroups().size(); i++) {
            if (activity.getHosGroups().get(i).getProv().getId().equals(activity.getCurrentProv().getId())) {
                group = activity.getHosGroups().get(i);
                break;
            }
        }
        if (group != null) {
            View popView = LayoutInflater.from(activity).inflate(R.layout.popwindow_sku_hos, null);
            popAdapter = new SkuAgentHosPopAdapter(activity, group.getHos());
            final TextView tvNum = (TextView) popView.findViewById(R.id.tv_selectNum);
            ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
            LinearLayout llGoback = (LinearLayout) popView.findViewById(R.id.ll_goback);
            tvNum.setText("" + group.getHos().size());
            lv.setAdapter(popAdapter);
            popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            // The popup is focusable and anchored at the bottom of the fragment's root; the back
            // row dismisses it.
            final PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.anim_popup_dir);
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            llGoback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds one tab per city with the first one marked, then starts a fresh list and picks the
     * city to show.
     */
    public void loadAreaTabs() {
        llScroll.removeAllViews();
        areaViews = new ArrayList<>();
        List<Area> areas = activity.getCityList();
        for (int i = 0; i < areas.size(); i++) {
            View areaItemView = LayoutInflater.from(this.getActivity()).inflate(R.layout.gallery_item_sku, null);
            TextView areaName = (TextView) areaItemView.findViewById(R.id.txt_sku_area);
            TextView areaChoose = (TextView) areaItemView.findViewById(R.id.txt_sku_area_choose);
            areaName.setText(areas.get(i).getName());
            if (i == 0) {
                areaChoose.setVisibility(View.VISIBLE);
            } else {
                areaChoose.setVisibility(View.GONE);
            }
            // The index tag lets one listener form serve every tab.
            areaItemView.setTag(i);
            areaItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectArea((int) v.getTag());
                }
            });
            areaViews.add(areaItemView);
            llScroll.addView(areaItemView);
        }
        // setupList must run before findParentId, because findParentId may call selectArea, and
        // its resetSearch uses hosAdapter.
        setupList();
        // When findParentId selects a tab, that tab has already set parentId, and the return value
        // is the same id. If the selected hospital's parent matches no tab, that id is still used
        // but the marker stays on the first tab.
        parentId = findParentId();
    }

    /**
     * The list is rebuilt on each call, so widths reflect the tabs' current layout; a view that is
     * not yet laid out reports 0.
     */
    private void measureTabWidths() {
        itemWidths = new ArrayList<>();
        if (itemWidths.size() == 0) {
            for (int i = 0; i < areaViews.size(); i++) {
                itemWidths.add(areaViews.get(i).getWidth());
            }
        }
    }

    /**
     * Returns the scroll offset that centres the tab: the widths of earlier tabs, plus half its
     * own width, minus half the screen. Example: widths 100, 120 and 80 on a 300-pixel screen give
     * 220 + 40 - 150 = 110 for position 2, and 50 - 150 = -100 for position 0.
     */
    private int computeScrollX(int position) {
        measureTabWidths();
        int x = 0;
        for (int i = 0; i < position; i++) {
            x += itemWidths.get(i);
        }
        int widthOffset = itemWidths.get(position) / 2;
        int screenWidthOffset = screenWidth / 2;
        int newScrollX = x + widthOffset - screenWidthOffset;
        return newScrollX;
    }

    /**
     * 选择服务范围
     */
    private void selectArea(int position) {
        // Clears the search box and keyword, moves the marker to the tapped tab, scrolls that tab
        // toward the centre, then lists that city's hospitals from page 1.
        int newScrollX = computeScrollX(position);
        keyword = "";
        edtSerch.setText("");
        for (int i = 0; i < areaViews.size(); i++) {
            TextView areaChoose = (TextView) areaViews.get(i).findViewById(R.id.txt_sku_area_choose);
            if (i == position) {
                areaChoose.setVisibility(View.VISIBLE);
            } else {
                areaChoose.setVisibility(View.GONE);
            }
        }
        horScroll.smoothScrollTo(newScrollX, 0);
        // parentId must change before resetSearch so that the next loadAreas asks for the new
        // city.
        parentId = activity.getCityList().get(position).getId();
        resetSearch();
    }

    /**
     * Starts page numbering at 1 with a new adapter; whenever the list asks for more items,
     * loadAreas requests the current page.
     */
    public void setupList() {
        page = 1;
        hosAdapter = new SkuAgentHosAdapter(getContext());

        lv.setHasMoreItems(true);
        lv.setIsLoading(false);
        lv.setAdapter(hosAdapter);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadAreas();
            }
        });
    }


    /**
     * Returns the list to page 1 for the current keyword and parentId by clearing the loaded rows
     * and the adapter and showing the list again. It sends no request itself; the paging callback
     * does, and the bumped requestGen lets the handler spot replies to requests sent before this
     * call.
     */
    private void resetSearch() {
        page = 1;
        requestGen++;
        if (areaList != null) {
            areaList.clear();
        }
        if (!hosAdapter.isEmpty()) {
            hosAdapter.removeAllItems();
        }
        tvNone.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        lv.setHasMoreItems(true);
    }

    /**
     * Requests the current page for parentId, adding the keyword only when one is set. page
     * advances only in the handler, when the reply reports a next page.
     */
    private void loadAreas() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!keyword.equals("")) {
            params.put("keywords", keyword);
        }
        params.put("parentId", parentId);
        params.put("page", page);
        // Recorded just before sending so the reply can be checked against any later reset.
        issuedGen = requestGen;
        AreaIntentService.fetchAreas(getActivity(), params, new Messenger(handler));
    }

    /**
     * Receives the reply sent through the Messenger in loadAreas; a success carries an AreaResult,
     * and a failure carries an ErrorBean that is passed to handleError.
     */
    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message set) {
            // Example: page 2 is requested under generation 3, then a search resets to generation
            // 4 and page 1. The stale reply is dropped, and page 1 of the new search is requested
            // with issuedGen 4.
            if (issuedGen != requestGen) {
                // The list was reset while this page was loading; load the current page instead.
                loadAreas();
                return;
            }
            //获取区域
            List<Area> newAreaList = ((AreaResult) set.obj).getAreaList();

            // The empty-state check looks only at this batch, whatever the page number.
            if (newAreaList == null || newAreaList.size() == 0) {
                lv.setVisibility(View.GONE);
                tvNone.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.VISIBLE);
                tvNone.setVisibility(View.GONE);
            }

            /**
             * next不为空
             */
            boolean isNext = (((AreaResult) set.obj).next != null && !"".equals(((AreaResult) set.obj).next.trim()));

            // On page 1 the batch becomes areaList itself, so the summary row that updateList
            // inserts is also areaList's index 0. Later pages are appended to areaList first, and
            // only the new batch is passed on, so its counts add to the existing ones.
            if (page == 1) {
                areaList = newAreaList;
                updateList(areaList, isNext);
            } else {
                SkuAgentHosFragment.this.newAreaList = newAreaList;
                areaList.addAll(SkuAgentHosFragment.this.newAreaList);
                updateList(SkuAgentHosFragment.this.newAreaList, isNext);
            }
            // The next field being non-blank is the only sign that more pages exist; otherwise
            // page stays where it is.
            if (isNext) {
                page++;
            }
        }

        @Override
        public void onError(Message set) {
            SkuAgentHosFragment.this.handleError(((ErrorBean) set.obj));
        }
    });

    /**
     * 根据已选医院找到要显示的市区
     */
    private int findParentId() {
        // Chooses the city to show. It uses the parent of the first selected hospital in the
        // current province's group, or falls back to the first city when the group is absent or
        // empty or when that hospital has no parent. It needs a non-empty city list and a current
        // province.
        ProvinceGroup group = null;
        for (int i = 0; activity.getHosGroups() != null && i < activity.getHosGroups().size(); i++) {
            if (activity.getCurrentProv().getId().equals(activity.getHosGroups().get(i).getProv().getId())) {
                group = activity.getHosGroups().get(i);
                break;
            }
        }
        /**
         * 判断当前省份有无已选医院，如果有，则直接显示有选择医院市区
         * 如果没有则显示第一个市区
         */
        int id = 0;
        if (group == null || group.getHos() == null || group.getHos().size() < 1) {
            id = activity.getCityList().get(0).getId();
        } else {
            if (group.getHos().get(0).getParent() != null) {
                id = group.getHos().get(0).getParent();
                // When the parent is one of the tabs, selecting that tab highlights and scrolls it
                // and resets the list for it.
                for (int i = 0; i < activity.getCityList().size(); i++) {
                    if (activity.getCityList().get(i).getId().equals(id)) {
                        selectArea(i);
                        break;
                    }
                }
            } else {
                id = activity.getCityList().get(0).getId();
            }
        }
        return id;
    }

    /**
     * Copies the stored selection status onto each hospital in this batch. The counts restart
     * on page 1 and accumulate over later batches.
     */
    private void updateList(List<Area> areas, boolean isNext) {
        if (areas != null) {
            if (page == 1) {
                agentCount = 0;
                amountCount = 0;
            }
            //设置各个医院的状态
            for (int i = 0; i < areas.size(); i++) {
                // Matches by id against the activity's selected list; the first match gives the
                // row its status and adds to the counts.
                for (int k = 0; k < activity.getSelectedHosList().size(); k++) {
                    Area a = activity.getSelectedHosList().get(k);
                    if (areas.get(i).getId().equals(a.getId())) {
                        areas.get(i).setSaa(a.getSaa());
                        if (a.getSaa().isAmount()) {
                            amountCount += 1;
                        }
                        if (a.getSaa().isAgent()) {
                            agentCount += 1;
                        }
                        break;
                    }
                }
            }

            //加上全部医院
            if (page == 1) {
                // Page 1 gets the summary row at index 0, and totalCount restarts at -1 so that
                // this row is not counted. Example: 10 hospitals on page 1 give 11 rows and a
                // totalCount of 10; a second page of 5 raises it to 15.
                areas.add(0, new Area("全部医院"));
                totalCount = -1;
            }
            totalCount += areas.size();
            AgentStatus saa = areaList.get(0).getSaa();
            if (saa == null) {
                saa = new AgentStatus();
            }

            // A summary flag is on only when every loaded hospital has that kind. Example: 3
            // hospitals, all agent and one amount, turn agent on and amount off. An empty first
            // page gives a totalCount of 0, so both flags turn on.
            if (agentCount == totalCount) {
                saa.setAgent(true);
            } else {
                saa.setAgent(false);
            }
            if (amountCount == totalCount) {
                saa.setAmount(true);
            } else {
                saa.setAmount(false);
            }
            areaList.get(0).setSaa(saa);
            // Hands the batch, and whether a next page exists, to the list view.
            lv.onFinishLoading(isNext, areas);
        }
    }

    /**
     * Applies a change of one kind from the list: isAgent true selects and false deselects.
     * Position 0 covers every row including the summary row, and any other position covers one
     * row. Afterwards the adapter redraws and the activity is notified.
     */
    public void refreshSelection(int position, boolean isAgent, int kind) {
        // Read again on each call so that setItemStatus and addSelection work on the activity's
        // current selected list.
        selectedHospitals = activity.getSelectedHosList();
        AgentStatus selectAllSaa = areaList.get(0).getSaa();
        if (selectAllSaa == null) {
            selectAllSaa = new AgentStatus();
        }
        // The summary flag for this kind is cleared first; addSelection turns it back on when the
        // count reaches totalCount.
        if (kind == agentKind) {
            selectAllSaa.setAgent(false);
        }
        if (kind == amountKind) {
            selectAllSaa.setAmount(false);
        }
        areaList.get(0).setSaa(selectAllSaa);

        if (isAgent) {
            if (position == 0) {
                for (int i = 0; i < areaList.size(); i++) {
                    addSelection(i, kind);
                }
            } else {
                addSelection(position, kind);
            }
        } else {
            if (position == 0) {
                for (int i = 0; i < areaList.size(); i++) {
                    setItemStatus(i, kind);
                }
            } else {
                setItemStatus(position, kind);
            }
        }
        hosAdapter.notifyDataSetChanged();
        activity.onSelectionChanged();

    }

    /**
     * Clears one kind on row i. For a hospital row that had that kind, it updates the matching
     * selected entry, tells the activity to remove it and lowers the count. Rows without a status
     * are left alone, and the selected entry stays in the list.
     */
    private void setItemStatus(int i, int kind) {
        Area area = areaList.get(i);
        AgentStatus currentSaa = area.getSaa();
        if (currentSaa != null) {
            // Read before clearing, so only a row that really had the kind lowers the count.
            // Example: with agentCount 5, deselecting an agent row gives 4, and deselecting a row
            // without the flag leaves 5.
            boolean hadKind = (kind == agentKind && currentSaa.isAgent())
                    || (kind == amountKind && currentSaa.isAmount());
            // count starts from the counter of the chosen kind and is written back to it after the
            // optional decrement.
            int count;
            if (kind == agentKind) {
                currentSaa.setAgent(false);
                count = agentCount;
            } else {
                count = 0;
            }
            if (kind == amountKind) {
                currentSaa.setAmount(false);
                count = amountCount;
            }
            areaList.get(i).setSaa(currentSaa);

            if (i != 0 && hadKind) {
                for (int k = 0; k < selectedHospitals.size(); k++) {
                    Area cc = selectedHospitals.get(k);
                    if (area.getId().equals(cc.getId())) {
                        selectedHospitals.get(k).setSaa(currentSaa);
                        activity.removeAgentArea(2, area);
                        count--;
                        break;
                    }
                }
            }
            if (kind == agentKind) {
                agentCount = count;
            }
            if (kind == amountKind) {
                amountCount = count;
            }
        }
    }

    /**
     * Before adding, any selected entry for the same hospital is removed, and its count
     * decremented if it already has this kind, so re-selecting does not count twice. Row 0 only
     * gets the flag and is never added to the selection.
     */
    private void addSelection(int i, int kind) {
        AgentStatus saa = areaList.get(i).getSaa();
        Area current = areaList.get(i);
        if (saa == null) {
            saa = new AgentStatus();
        }

        // Only the first selected entry with the same id is examined.
        for (int k = 0; k < selectedHospitals.size(); k++) {
            Area area = selectedHospitals.get(k);
            if (area.getId().equals(current.getId())) {
                if (kind == agentKind && selectedHospitals.get(k).getSaa().isAgent()) {
                    selectedHospitals.remove(k);
                    agentCount--;
                    break;
                }
                if (kind == amountKind && selectedHospitals.get(k).getSaa().isAmount()) {
                    selectedHospitals.remove(k);
                    amountCount--;
                    break;
                }
                selectedHospitals.remove(k);
                break;
            }
        }
        if (kind == agentKind) {
            saa.setAgent(true);
        }
        if (kind == amountKind) {
            saa.setAmount(true);
        }
        current.setSaa(saa);
        // A hospital row is registered with the activity, tagged with the current province and
        // appended to the selected list, raising its kind's count by one.
        if (i != 0) {
            activity.addAgentArea(2, current);
            current.setProvArea(activity.getCurrentProv());
            selectedHospitals.add(current);
            if (kind == agentKind) {
                agentCount++;
            }
            if (kind == amountKind) {
                amountCount++;
            }
        }
        // Example: with totalCount 4 and agentCount 3, selecting the last unmarked hospital as
        // agent makes agentCount 4, so the summary row's agent flag turns on.
        if (agentCount == totalCount && kind == agentKind || amountCount == totalCount && kind == amountKind) {
            AgentStatus saaAll = areaList.get(0).getSaa();
            if (saaAll == null) {
                saaAll = new AgentStatus();
            }
            if (kind == agentKind) {
                saaAll.setAgent(saa.isAgent());
            }
            if (kind == amountKind) {
                saaAll.setAmount(saa.isAmount());
            }
            areaList.get(0).setSaa(saaAll);
        }
    }

    /**
     * Adapter of the popup opened by showChecked, replaced each time the popup opens.
     */
    private SkuAgentHosPopAdapter popAdapter;
}
