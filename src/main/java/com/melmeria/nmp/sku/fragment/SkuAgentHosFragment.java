/*
 * Shows the hospitals of the chosen city as a paged list with two mark columns, agent and amount,
 * headed by an "all" row that summarises them. City tabs built in initTabs set parentId. A tab
 * tap, a search or a cleared search box calls resetList, and pages then arrive through loadHosPage
 * into hosCallback, which merges them into hosList and hands them to setHosListData. That method
 * copies marks held by SkuAgentActivity onto new rows and keeps agentCount, amountCount and
 * totalCount in step; applyCheckChange and its helpers update them as rows are ticked. requestGen
 * and issuedGen make an answer that arrives after a reset trigger a fresh load instead of filling
 * the list.
 */
package com.melmeria.nmp.sku.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melmeria.nmp.R;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaResult;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.activity.SkuAgentActivity;
import com.melmeria.nmp.sku.adapter.SkuAgentHosAdapter;
import com.melmeria.nmp.sku.adapter.SkuAgentHosPopAdapter;
import com.melmeria.nmp.sku.model.SkuAgentAmount;
import com.melmeria.nmp.sku.model.SkuArea;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuAgentHosFragment extends BaseFragment {
    private View rootView;
    private SkuAgentHosAdapter adapter;
    private SkuAgentHosPopAdapter popAdapter;
    /**
     * -1 until a city is chosen; the search watcher checks it so it reloads only once tabs exist.
     */
    private int parentId = -1;
    /**
     * Empty means no filter, and loadHosPage then leaves the keywords parameter out.
     */
    private String keyword = "";
    private SkuAgentActivity activity;
    /**
     * Tab widths in pixels, index-aligned with tabViews and with activity.getCityList().
     */
    private List<Integer> tabWidths;
    private List<View> tabViews;
    private int screenWidth;
    private List<Area> hosList, pageHosList;
    private List<Area> selectedHos;
    /**
     * Marked real rows per column across all loaded pages, compared with totalCount to set the
     * "all" row flags.
     */
    private int agentCount = 0, amountCount = 0;
    /**
     * Loaded rows not counting the "all" row; setHosListData restarts it at -1 on page 1 so adding
     * the size that includes that row leaves the real count.
     */
    private int totalCount = -1;
    /**
     * 1-based page to request next; resetList and initListView set it back to 1.
     */
    private int pageNo = 1;
    /**
     * Bumped by resetList. issuedGen records its value when the last page request was sent.
     */
    private int requestGen = 0, issuedGen = 0;
    private TextWatcher searchWatcher;

    @Bind(R.id.lv) PagingListView lv;
    @Bind(R.id.edt_serch) EditText edtSerch;
    @Bind(R.id.btn_serch) BootstrapButton btnSerch;
    @Bind(R.id.ll_scroll_title) LinearLayout llScroll;
    @Bind(R.id.btn_checked) ImageView btnChecked;
    @Bind(R.id.tv_none) TextView tvNone;
    @Bind(R.id.hor_scroll_title) HorizontalScrollView horScroll;

    private ErrorHandlingObserver<AreaResult> hosCallback = new ErrorHandlingObserver<AreaResult>() {
        @Override public void onSuccess(AreaResult result) {
            if (issuedGen != requestGen) {
                // The list was reset while this page was loading; load the current page instead,
                // once this answer is done (its end would dispose a request made from inside it).
                lv.post(new Runnable() {
                    @Override public void run() {
                        loadHosPage();
                    }
                });
                return;
            }
            List<Area> list = result.areaList;
            if (list == null || list.size() == 0) {
                lv.setVisibility(View.GONE);
                tvNone.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.VISIBLE);
                tvNone.setVisibility(View.GONE);
            }

            // True when the answer carries a non-blank next value; only then does pageNo advance,
            // so the following load asks for the next page.
            boolean lastPage = (result.next != null && !"".equals(result.next.trim()));
            // Page 1 makes the answer's own list hosList, so the "all" row setHosListData inserts
            // becomes hosList row 0. Later pages are appended first; the copied marks still reach
            // the appended rows because both lists hold the same Area objects.
            if (pageNo != 1) {
                pageHosList = list;
                hosList.addAll(pageHosList);
                setHosListData(pageHosList, lastPage);
            } else {
                hosList = list;
                setHosListData(hosList, lastPage);
            }

            if (lastPage) {
                pageNo++;
            }
        }

        @Override public void handleError(StatusResult error) {
            showRestError(error);
        }
    };

    /**
     * Re-reads every tab's current width on each call, so it gives real values only after layout
     * has measured the tabs.
     */
    private void initTabWidths() {
        tabWidths = new ArrayList<>();
        if (tabWidths.size() == 0) {
            for (int i = 0; i < tabViews.size(); i++) {
                tabWidths.add(tabViews.get(i).getWidth());
            }
        }
    }

    /**
     * Records the generation before sending, so hosCallback can tell whether resetList ran while
     * the request was out. parentId and pageNo go both into the query map and as direct arguments;
     * bindUntilDestroy ties delivery to this fragment's lifecycle.
     */
    private void loadHosPage() {
        HashMap<String, Object> params = new HashMap<>();
        if (!keyword.equals("")) params.put("keywords", keyword);
        params.put("parentId", parentId);
        params.put("page", pageNo);
        issuedGen = requestGen;
        RetrofitClient.getInstance().create(AreaService.class)
                .getHospitals(parentId, params, pageNo)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(hosCallback);
    }

    /**
     * Only clears state and rewinds to page 1; it sends nothing itself. Bumping requestGen makes
     * an answer still in flight reload instead of filling the cleared list, and
     * setHasMoreItems(true) re-arms the paging list, whose listener calls loadHosPage.
     */
    private void resetList() {
        pageNo = 1;
        requestGen++;
        if (hosList != null) hosList.clear();
        if (adapter != null && !adapter.isEmpty()) adapter.removeAllItems();
        tvNone.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        lv.setHasMoreItems(true);
    }

    @Override protected int getLayoutResource() {return R.layout.sku_agent_hos;}

    @Override public String getFragmentName() {return "SkuAgentHosFragment";}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Runs on every start, so the lists are rebuilt and the search watcher replaced. Tabs, adapter
     * and paging listener are set up only when the activity already has its city list; otherwise
     * parentId stays -1.
     */
    @Override public void onStart() {
        super.onStart();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getResources().getDrawable(R.drawable.all_no, null);
            getResources().getDrawable(R.drawable.all_agent, null);
        } else {
            getResources().getDrawable(R.drawable.all_no);
            getResources().getDrawable(R.drawable.all_agent);
        }
        activity = (SkuAgentActivity) getActivity();
        hosList = new ArrayList<>();
        pageHosList = new ArrayList<>();
        initSearchWatcher();
        if (activity.getCityList() != null) {
            initTabs();
        }
        // getTabScrollX needs the screen width to centre the chosen tab.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * Ignored before onStart has set activity. The box text becomes the filter and the list is
     * cleared; parentId is kept, so the search stays within the selected city.
     */
    @OnClick(R.id.btn_serch) public void serchHos() {
        if (activity == null) return;
        keyword = edtSerch.getText().toString();
        resetList();
    }

    /**
     * Finds the SkuArea of the current province by id and shows its hospitals in a full-screen
     * popup titled with their count. It returns without showing anything when the activity has no
     * areas or none matches. Tapping the frame_pop view closes the popup.
     */
    @OnClick(R.id.btn_checked) public void showChecked() {
        if (activity == null || activity.getSkuAreas() == null) return;
        SkuArea skuArea = null;
        for (int i = 0; i < activity.getSkuAreas().size(); i++) {
            if (activity.getSkuAreas().get(i).getProv().getId().equals(activity.getCurrentProvince().getId())) {
                skuArea = activity.getSkuAreas().get(i);
                break;
            }
        }
        if (skuArea == null) return;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.sku_agent_checked, null);
        popAdapter = new SkuAgentHosPopAdapter(activity, skuArea.getHos());

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_count);
        ListView lv = (ListView) contentView.findViewById(R.id.lv_area);
        final LinearLayout frameAll = (LinearLayout) contentView.findViewById(R.id.frame_pop);

        tvTitle.setText(skuArea.getHos().size() + "");
        lv.setAdapter(popAdapter);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        contentView.setLayoutParams(params);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(R.style.popwin_anim_style);
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        frameAll.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * Picks the opening city: the parent of the first hospital already held for the current
     * province. It falls back to the first city when there is no such hospital or it has no
     * parent. A matching tab is selected through selectTab, which also highlights it, scrolls to
     * it and resets the list. The current province must be among getSkuAreas() and the city list
     * must not be empty.
     */
    private int findDefaultParentId() {
        int parentId = -1;
        SkuArea skuArea = null;
        for (int k = 0; k < activity.getSkuAreas().size(); k++) {
            if (activity.getCurrentProvince().getId().equals(activity.getSkuAreas().get(k).getProv().getId())) {
                skuArea = activity.getSkuAreas().get(k);
                break;
            }
        }
        if (skuArea.getHos() == null || skuArea.getHos().size() < 1) {
            parentId = activity.getCityList().get(0).getId();
        } else {
            if (skuArea.getHos().get(0).getParent() == null) {
                parentId = activity.getCityList().get(0).getId();
                return parentId;
            }
            parentId = skuArea.getHos().get(0).getParent();
            for (int n = 0; n < activity.getCityList().size(); n++) {
                if (activity.getCityList().get(n).getId().equals(parentId)) {
                    selectTab(n);
                    break;
                }
            }
        }
        return parentId;
    }

    /**
     * Removing the old watcher first keeps repeated onStart calls from stacking listeners that
     * would each reset the list. Text enables the search button. An emptied box disables it and,
     * once a city is chosen, drops the filter and resets the list, so clearing the text brings
     * back the whole city without pressing search.
     */
    private void initSearchWatcher() {
        if (searchWatcher != null) edtSerch.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    btnSerch.setEnabled(true);
                    btnSerch.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(getContext()));
                } else {
                    btnSerch.setEnabled(false);
                    if (parentId != -1) {
                        keyword = "";
                        resetList();
                    }
                    btnSerch.setBootstrapBrand(com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand.SECONDARY);
                }
            }
        };
        edtSerch.addTextChangedListener(searchWatcher);
    }

    /**
     * Gives the list a fresh adapter and routes paging to loadHosPage; it must run before any page
     * answer reaches setHosListData.
     */
    public void initListView() {
        pageNo = 1;
        adapter = new SkuAgentHosAdapter(getContext());
        lv.setHasMoreItems(true);
        lv.setCanReflash(false);
        lv.setAdapter(adapter);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override public void onLoadMoreItems() {
                loadHosPage();
            }
        });
    }

    //初始化tabs数据
    public void initTabs() {
        llScroll.removeAllViews();
        tabViews = new ArrayList<>();
        final List<Area> provList = activity.getCityList();

        for (int i = 0; i < provList.size(); i++) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.sku_agent_tab, null);
            TextView tvTab = (TextView) item.findViewById(R.id.tv_tab);
            TextView tvMark = (TextView) item.findViewById(R.id.tv_mark);

            tvTab.setText(provList.get(i).getName());

            if (i == 0) {
                tvMark.setVisibility(View.VISIBLE);
            } else {
                tvMark.setVisibility(View.GONE);
            }
            // The tag holds the tab's index, which the shared click handler passes to selectTab.
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    selectTab((int) view.getTag());
                }
            });
            tabViews.add(item);
            llScroll.addView(item);
        }
        // Runs before findDefaultParentId, because that may call selectTab, whose resetList clears
        // the adapter and list view set up here.
        initListView();

        parentId = findDefaultParentId();
    }

    /**
     * Scroll offset that centres a tab: the widths of all tabs before it, plus half its own width,
     * minus half the screen. With widths 100, 120, 80, a 360-pixel screen and position 2 this
     * gives 220 + 40 - 180 = 80.
     */
    private int getTabScrollX(int position) {
        int scrollX = 0;
        initTabWidths();

        for (int i = 0; i < position; i++) {
            scrollX += tabWidths.get(i);
        }
        scrollX += (tabWidths.get(position) / 2 - screenWidth / 2);
        return scrollX;
    }

    //切换tab
    private void selectTab(int position) {
        // Switching city drops the search text, moves the marker, centres the tab, takes the
        // city's id as parentId and clears the list for reloading.
        keyword = "";
        edtSerch.setText("");

        for (int i = 0; i < tabViews.size(); i++) {
            TextView tvMark = (TextView) tabViews.get(i).findViewById(R.id.tv_mark);
            if (i == position) {
                tvMark.setVisibility(View.VISIBLE);
            } else {
                tvMark.setVisibility(View.GONE);
            }
        }
        horScroll.smoothScrollTo(getTabScrollX(position), 0);
        parentId = activity.getCityList().get(position).getId();
        resetList();
    }

    /**
     * Clears column flag (0 agent, 1 amount) on one row; rows without marks are skipped. For a
     * real row found in selectedHos, the entry gets the cleared marks and the activity is told to
     * drop the area. The counter falls only if the row was marked, so unticking twice does not
     * count twice. Row 0, the "all" row, only has its own marks cleared.
     */
    private void updateItemSaa(int position, int flag) {
        Area item = hosList.get(position);
        SkuAgentAmount saa = item.getSaa();
        if (saa == null) return;
        boolean wasMarked = flag == 0 ? saa.isAgent() : saa.isAmount();
        if (flag == 0) {
            saa.setAgent(false);
        }
        if (flag == 1) {
            saa.setAmount(false);
        }

        hosList.get(position).setSaa(saa);
        if (position != 0) {
            for (int j = 0; j < selectedHos.size(); j++) {
                if (item.getId().equals(selectedHos.get(j).getId())) {
                    selectedHos.get(j).setSaa(saa);
                    activity.removeSelectedArea(2, item);
                    if (flag == 0 && wasMarked) agentCount--;
                    if (flag == 1 && wasMarked) amountCount--;
                    break;
                }
            }
        }
    }

    /**
     * Copies the selection state onto freshly loaded rows and recomputes the summary flags on row
     * 0 of hosList. The counters restart at zero on page 1, so they cover every loaded row.
     */
    private void setHosListData(List<Area> list, boolean lastPage) {
        if (list == null) return;
        if (pageNo == 1) {
            agentCount = 0;
            amountCount = 0;
        }
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < activity.getSelectedHospitals().size(); j++) {
                Area selArea = activity.getSelectedHospitals().get(j);
                if (list.get(i).getId().equals(selArea.getId())) {
                    list.get(i).setSaa(selArea.getSaa());
                    if (selArea.getSaa().isAmount()){
                        amountCount ++;
                    }
                    if (selArea.getSaa().isAgent()){
                        agentCount ++;
                    }
                    break;
                }
            }
        }
        // Page 1 gets the "all" row at its head. With 10 hospitals the list grows to 11 and
        // totalCount becomes -1 + 11 = 10; a second page of 10 then makes it 20.
        if (pageNo == 1) {
            Area all = new Area("全部医院");
            list.add(0, all);
            totalCount = -1;
        }
        totalCount = totalCount + list.size();
        // A column is ticked on the "all" row only when its counter equals totalCount, for example
        // agentCount 20 with totalCount 20.
        SkuAgentAmount allSaa = hosList.get(0).getSaa();
        if (allSaa == null) allSaa = new SkuAgentAmount();
        if (agentCount == totalCount) {
            allSaa.setAgent(true);
        } else {
            allSaa.setAgent(false);
        }
        if (amountCount == totalCount){
            allSaa.setAmount(true);
        }else{
            allSaa.setAmount(false);
        }
        // the summary state belongs to the "all" entry at the head of the whole list
        hosList.get(0).setSaa(allSaa);
        lv.onFinishLoading(lastPage, list);
    }

    /**
     * Applies a tick or untick in column flag (0 agent, 1 amount). The "all" flag is cleared
     * first, and applyItemCheck sets it again only when the counter reaches totalCount. checkedPos
     * 0 is the "all" row and applies the change to every loaded row, that row included.
     * selectedHos is re-read from the activity on each call. Afterwards the adapter redraws and
     * the activity refreshes its tab counts.
     */
    public void applyCheckChange(int checkedPos, boolean isChecked, int flag) {
        selectedHos = activity.getSelectedHospitals();
        SkuAgentAmount agentAll = hosList.get(0).getSaa();
        if (agentAll == null) {
            agentAll = new SkuAgentAmount();
        }
        if (flag == 0) agentAll.setAgent(false);
        if (flag == 1) agentAll.setAmount(false);
        hosList.get(0).setSaa(agentAll);

        if (isChecked) {
            if (checkedPos == 0) {
                for (int i = 0; i < hosList.size(); i++) {
                    applyItemCheck(i, flag);
                }
            } else {
                applyItemCheck(checkedPos, flag);
            }
        } else {
            if (checkedPos == 0) {
                for (int i = 0; i < hosList.size(); i++) {
                    updateItemSaa(i, flag);
                }
            } else {
                updateItemSaa(checkedPos, flag);
            }
        }
        adapter.notifyDataSetChanged();
        activity.updateTabCounts();
    }

    /**
     * Marks one row in column flag. Any selectedHos entry for this area is removed first, so adding
     * it again does not duplicate it; the counter drops only if that entry was already marked in
     * this column, so it ends where it started.
     */
    private void applyItemCheck(int pos, int flag) {
        Area curArea = hosList.get(pos);
        SkuAgentAmount saa = hosList.get(pos).getSaa();
        if (saa == null) {
            saa = new SkuAgentAmount();
        }
        for (int k = 0; k < selectedHos.size(); k++) {
            if (selectedHos.get(k).getId().equals(curArea.getId())) {
                if (flag == 0 && selectedHos.get(k).getSaa().isAgent()) {
                    selectedHos.remove(k);
                    agentCount--;
                    break;
                }
                if (flag == 1 && selectedHos.get(k).getSaa().isAmount()) {
                    selectedHos.remove(k);
                    amountCount--;
                    break;
                }
                selectedHos.remove(k);
                break;
            }
        }
        if (flag == 0) {
            saa.setAgent(true);
        }
        if (flag == 1) {
            saa.setAmount(true);
        }
        curArea.setSaa(saa);

        // Row 0 takes the mark but is never added to the selection or counted.
        if (pos != 0) {
            activity.addSelectedArea(2, curArea);
            curArea.setProvArea(activity.getCurrentProvince());
            selectedHos.add(curArea);
            if (flag == 0) agentCount++;
            if (flag == 1) amountCount++;
        }
        // Only when marking: once the counter equals the real row count, for example the third of
        // three, the "all" row gets the same mark.
        if ((agentCount == totalCount && flag == 0) || (amountCount == totalCount && flag == 1)) {
            SkuAgentAmount allSaa = hosList.get(0).getSaa();
            if (allSaa == null) {
                allSaa = new SkuAgentAmount();
            }
            if (flag == 0) {
                allSaa.setAgent(saa.isAgent());
            }
            if (flag == 1) {
                allSaa.setAmount(saa.isAmount());
            }
            hosList.get(0).setSaa(allSaa);
        }
    }
}
