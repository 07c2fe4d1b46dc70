/*
 * Lets the user choose a SKU's agent areas at province, city and hospital level and saves them to
 * the server. After the window first gains focus it loads the SKU's saved areas, then the province
 * list, marks the saved selections on one SkuArea per province and opens a province popup. Picking
 * a province loads its cities and refreshes three tab fragments, which share this activity's lists
 * through its getters and add/remove methods. Confirming sends the province/city and hospital
 * parts as two parallel requests; once both have succeeded it posts an event and moves on or
 * closes.
 */
package com.melmeria.nmp.sku.activity;

import app.util.AppUtils2;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area2.AreaCache;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.adapter.SkuPopAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.fragment.SkuAgentCityFragment;
import com.melmeria.nmp.sku.fragment.SkuAgentHosFragment;
import com.melmeria.nmp.sku.fragment.SkuAgentProFragment;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuAgentAmount;
import com.melmeria.nmp.sku.model.SkuArea;
import com.melmeria.nmp.sku.model.SkuPro;
import com.melmeria.nmp.sku.model.SkuProMode;
import com.melmeria.nmp.sku.model.SkuProPost;
import com.melmeria.nmp.R;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * mContext, cache, gson, the loading dialog and showRestError are not declared here and come from
 * the CachedToolBarActivity superclass chain.
 */
public class SkuAgentActivity extends CachedToolBarActivity  {

    /**
     * Resolved once in onCreate; colorChosen and colorHint style the count labels,
     * colorTabSelected and colorTabNormal the tab titles.
     */
    private int colorChosen;
    private int colorTabSelected;
    private int colorTabNormal;
    private int colorHint;
    /**
     * Fixed order province, city, hospital: showFragment and onCitiesLoaded address the fragments
     * by index 0, 1 and 2.
     */
    private BaseFragment[] fragments;

    /**
     * Package-visible so SkuAgentActivity$$ViewBinder can assign them; they hold views only
     * between bind and unbind.
     */
    @Bind(R.id.ll_tool_bar)
    LinearLayout llToolBar;
    @Bind(R.id.ll_teb_province)
    LinearLayout llTebProvince;
    @Bind(R.id.tv_province_tittle)
    TextView tvProvinceTittle;
    @Bind(R.id.tv_province)
    TextView tvProvince;
    @Bind(R.id.tv_province_bottom)
    TextView tvProvinceBottom;
    @Bind(R.id.ll_teb_city)
    LinearLayout llTebCity;
    @Bind(R.id.tv_city_tittle)
    TextView tvCityTittle;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_city_bottom)
    TextView tvCityBottom;
    @Bind(R.id.ll_hospital)
    LinearLayout llHospital;
    @Bind(R.id.tv_hospital_tittle)
    TextView tvHospitalTittle;
    @Bind(R.id.tv_hospital)
    TextView tvHospital;
    @Bind(R.id.tv_hospital_bottom)
    TextView tvHospitalBottom;
    @Bind(R.id.view_top)
    TextView viewTop;
    @Bind(R.id.save_agent)
    TextView saveAgent;

    /**
     * Index into skuAreas, not into the sorted popup list, of the province being edited;
     * addSelectedArea, removeSelectedArea and updateTabCounts act on this entry.
     */
    private int currentIndex = 0;

    private List<Area> areaList;                            //当前所有区域
    private List<SkuArea> skuAreas;                         //各省区域及其选择状态
    /**
     * Cities of currentProvince, replaced each time the fetch started by selectProvince returns.
     */
    private List<Area> cityList;
    private List<Area> selectedProvinces;                   //已选省代理区域
    private List<Area> selectedCities;                      //已选市代理区域
    private List<Area> selectedHospitals;                   //已选医院区域
    private Area currentProvince;
    private FilterState agentEvent;
    /**
     * Gates both submit methods. It is set once the default area or a province's cities are ready,
     * and cleared when a province is picked in the popup until its cities arrive.
     */
    private boolean dataLoaded = false;                     //是否已加载区域数据

    TextView toolbarTitle;
    TextView confirmButton;                                 //区域弹窗确认按钮
    private PopupWindow popupWindow;                        //区域弹窗
    private View popupView;                                 //区域弹窗视图

    private boolean dataChanged;
    private boolean hasFocused = false;
    private List<SkuPro> skuPros;   //sku代理区域
    /**
     * Shared scratch count overwritten by loadSelectedAreas, submitProvinceCityAreas,
     * checkAreasSelected and isAreaEmpty, so it reflects only the last of these calls.
     */
    private int areaCount = 0;      // prov/cities/hospitals总数
    private AuthPrefs userSession;
    private Sku sku;
    /**
     * Holds the last province/city payload; checkAreasSelected counts its areas after a response.
     */
    SkuProMode provCityMode = new SkuProMode();
    /**
     * Both saved flags must be true before a success handler posts the event and leaves the page;
     * each request sets its own flag only on success.
     */
    private boolean hospitalSaved = false;
    private boolean provCitySaved = false;
    private boolean provCitySubmitting = false;             //var used to control submitting
    private boolean hospitalSubmitting = false;             //var used to control submitting agent areas to hospital
    SkuProMode hospitalMode = new SkuProMode();
    /**
     * One list reused by collectSelectedProvinceIds and handed to the posted event and to
     * SkuProActivity.
     */
    private ArrayList<Integer> selectedProvinceIds;          //contains IDs of selected provinces
    private ProgressDialog submitDialog;
    private boolean hasHospitalAreas = false;               //tracks agent areas to hospital

    @Override
    protected int getLayoutResource() {
        return 2131427408;
    }

    /**
     * Each tab handler first greys all three titles and hides every underline, then highlights its
     * own, so exactly one tab looks active.
     */
    @OnClick(R.id.ll_teb_province)
    public void clickProTeb(){
        resetTabColors();
        tvProvinceBottom.setVisibility(View.VISIBLE);
        tvProvinceTittle.setTextColor(colorTabSelected);
        showFragment(0);
        MobclickAgent.onEvent(mContext,"setting_sku_area_province");
    }

    @OnClick(R.id.ll_teb_city)
    public void clickCityTeb(){
        resetTabColors();
        tvCityBottom.setVisibility(View.VISIBLE);
        tvCityTittle.setTextColor(colorTabSelected);
        showFragment(1);
        MobclickAgent.onEvent(mContext,"setting_sku_area_city");
    }

    /**
     * Opening the hospital tab marks the province/city part as saved; submitProvinceCityAreas
     * clears that flag again when it starts. Two analytics events fire on this tab.
     */
    @OnClick(R.id.ll_hospital)
    public void clickHosTeb(){
        MobclickAgent.onEvent(mContext,"setting_sku_area_hospital");
        provCitySaved = true;
        resetTabColors();
        tvHospitalBottom.setVisibility(View.VISIBLE);
        tvHospitalTittle.setTextColor(colorTabSelected);
        showFragment(2);
        MobclickAgent.onEvent(mContext,"setting_sku_area");
    }

    /**
     * Toggles the popup: on the first tap, or when the popup is not showing, a fresh one is built.
     * showAreaPopup shows nothing until skuAreas exists.
     */
    @OnClick(R.id.toolbar_title)
    public void clickToolbar(View view){
        if(popupWindow==null){
            showAreaPopup(llToolBar);
        }else{

            if(popupWindow.isShowing()){
               popupWindow.dismiss();
            }else{
                showAreaPopup(llToolBar);
            }
        }

    }

    /**
     * 监听返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is acted on at key release and the event is consumed, so the superclass's own
        // key-up handling for back does not run as well; the key-down still goes to super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event
                .getAction() == KeyEvent.ACTION_UP)
        {
            onBackPressed();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        userSession = new AuthPrefs(mContext);
        toolbarTitle = (TextView)llToolBar.findViewById(R.id.toolbar_title);
        setTitle("");
        // From API 23 getColor takes a theme argument, and null means no theme; older versions use
        // the single-argument form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            colorChosen = getResources().getColor(2131099729,null);
            colorTabSelected = getResources().getColor(2131099677,null);
            colorTabNormal = getResources().getColor(2131099893,null);
            colorHint = getResources().getColor(2131099902,null);
        }else{
            colorChosen = getResources().getColor(2131099729);
            colorTabSelected = getResources().getColor(2131099677);
            colorTabNormal = getResources().getColor(2131099893);
            colorHint = getResources().getColor(2131099902);
        }
        sku = (Sku)getIntent().getSerializableExtra("com.melmeria.nmp.sku.EXTRA_SKU");
        selectedCities = new ArrayList<>();
        selectedProvinces = new ArrayList<>();
        selectedHospitals = new ArrayList<>();
        //显示加载弹窗
        showLoadingDialog(2131427951,1000,true);
        resetTabColors();
        initFragments();
        tvProvinceBottom.setVisibility(View.VISIBLE);
        tvProvinceTittle.setTextColor(colorTabSelected);

        // The save control opens the area popup instead of submitting; submission starts from the
        // popup's confirm button.
        saveAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPopup(llToolBar);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Every item is reported as handled; only home triggers an action.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }

        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // hasFocused makes the load chain run on the first focus only. Starting it here rather
        // than in onCreate means the window is attached by the time showAreaPopup displays the
        // popup at the end of that chain.
        if (hasFocus && !hasFocused) {
            hasFocused = true;
            loadSkuPros();

        }
    }

    /**
     * Runs after a successful response. It closes the submit dialog and counts the areas last
     * posted in both payloads; for example, 2 province/city posts plus 3 hospital posts give 5.
     * With 0 areas it shows a toast and returns false, except for categories 13, 14 and 15, which
     * may save no area.
     */
    private boolean checkAreasSelected() {
        dismissSubmitDialog();
        areaCount = (AppUtils2.isListEmpty(provCityMode.getAreas()) ? 0 : provCityMode.getAreas().size())
                + (AppUtils2.isListEmpty(hospitalMode.getAreas()) ? 0 : hospitalMode.getAreas().size());

        if(areaCount<=0 && sku.getCategory()!=13 && sku.getCategory()!=14
                && sku.getCategory()!=15){
            ToastUtils.showImageToast(mContext, "至少选择一个招商区域", 2131231010, 3000);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Counts the current selection lists rather than the last payloads; for example, 1 province, 0
     * cities and 2 hospitals give 3. It returns true only for a count of 0 outside categories
     * 13–15 and shows no toast itself.
     */
    private boolean isAreaEmpty(){
         areaCount = (AppUtils2.isListEmpty(selectedProvinces) ? 0 : selectedProvinces.size())
                + (AppUtils2.isListEmpty(selectedCities) ? 0 : selectedCities.size())
                + (AppUtils2.isListEmpty(selectedHospitals) ? 0 : selectedHospitals.size());
        if(areaCount<=0 && sku.getCategory()!=13 && sku.getCategory()!=14
                && sku.getCategory()!=15){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Convert provinces into selectable areas list.
     */
    private List<SkuArea> buildSkuAreas(){
        // One SkuArea per province in areaList order, so skuAreas indexes line up with areaList; a
        // null or empty areaList yields an empty list.
        List<SkuArea> areas = new ArrayList<>();
        if (areaList != null && areaList.size() > 0) {
            for (int i = 0; i < areaList.size(); i++) {
                areas.add(new SkuArea(areaList.get(i)));
            }
        }

        return areas;
    }

    private void dismissSubmitDialog() {
        if (submitDialog == null) {
            return;
        }

        submitDialog.dismiss();
    }

    private void initFragments(){
        fragments = new BaseFragment[]{
                new SkuAgentProFragment(),
                new SkuAgentCityFragment(),
                new SkuAgentHosFragment()
        };
        // The province fragment is added to the container straight away; the other two are added
        // the first time showFragment is called for them.
        showFragment(0);
    }

    private void resetTabColors(){
        tvProvinceTittle.setTextColor(colorTabNormal);
        tvCityTittle.setTextColor(colorTabNormal);
        tvHospitalTittle.setTextColor(colorTabNormal);
        tvProvinceBottom.setVisibility(View.GONE);
        tvCityBottom.setVisibility(View.GONE);
        tvHospitalBottom.setVisibility(View.GONE);
    }

    /**
     * Apply the SKU's agent areas, then select the first area with a selection
     * (otherwise the first area of the list) and show the area popup.
     */
    private void selectDefaultArea() {
        // loadSelectedAreas must run first so the scan below sees the flags it sets. index stays 0
        // when nothing is selected, so skuAreas must be non-empty for selectProvince.
        loadSelectedAreas();
        int index = 0;
        for (int i = 0; i < skuAreas.size(); i++) {
            if (skuAreas.get(i).isSelectProv() || skuAreas.get(i).getCity().size() > 0 ||
                    skuAreas.get(i).getHos().size() > 0) {         //if province, city or hospital is selected
                index = i;
                break;
            }
        }

        // Submissions are allowed from here, even before the cities of the default province have
        // arrived.
        dataLoaded = true;
        //显示第一个有选择的省
        selectProvince(index);
        showAreaPopup(llToolBar);

    }

    /**
     * Sort selected areas to the beginning (selection order is maintained).
     */
    private List<SkuArea> sortAreasSelectedFirst() {
        // Selected entries are inserted at counter and unselected ones appended, so each group
        // keeps its relative order: [A, B*, C, D*] becomes [B*, A], then [B*, A, C], then [B*, D*,
        // A, C]. The result holds the same SkuArea objects as skuAreas, so flag changes made
        // through it reach skuAreas.
        List<SkuArea> areas = new ArrayList<>();
        int counter = 0;
        for (int i = 0; i < skuAreas.size(); i++) {
            SkuArea area = skuAreas.get(i);
            if (area.isSelectProv() || area.getCity().size() > 0 || area.getHos().size() > 0) {
                areas.add(counter, area);
                counter++;
            } else {
                areas.add(area);
            }
        }

        return areas;
    }

    /**
     * 提交医院代理区域
     */
    private void submitHospitalAreas() {
        // While dataLoaded is false, for example between picking a province and its cities
        // arriving, nothing is sent.
        if (!dataLoaded) {
            ToastUtils.showCompoundIconToast(getApplicationContext(),"数据未加载完成",2131231689,3000);
            return;
        }
        // Set before the request so the confirm button ignores taps until success or error clears
        // it.
        hospitalSubmitting = true;
        List<SkuProPost> skuProPosts = new ArrayList<>();


        if (selectedHospitals.size() > 0) {
            for (int i = 0; i < selectedHospitals.size(); i++) {
                SkuProPost skuProPost = new SkuProPost();
                Area a = selectedHospitals.get(i);
                SkuAgentAmount amount = a.getSaa();

                // Maps the two flags of the hospital's SkuAgentAmount to a bizHospital code: agent
                // and amount give 1, agent only 2, amount only 3, neither 0. Code 0 is left out of
                // the payload, and loadSelectedAreas applies the reverse mapping. Each selected
                // hospital must carry a SkuAgentAmount.
                int hosMode = 0;
                if (amount.isAgent() && amount.isAmount()) {
                    hosMode = 1;
                }
                if (amount.isAgent() && !amount.isAmount()) {
                    hosMode = 2;
                }
                if (!amount.isAgent() && amount.isAmount()) {
                    hosMode = 3;
                }

                if (!amount.isAgent() && !amount.isAmount()) {
                    hosMode = 0;
                }
                if (hosMode != 0) {
                    // A hospital whose id already has a post is skipped, so the first occurrence
                    // wins.
                    boolean exists = false;
                    for (SkuProPost ii : skuProPosts) {
                        if (ii.getId() == a.getId().intValue()) {
                            exists = true;
                        }
                    }
                     if (!exists) {
                            // Each selected hospital needs its province area set;
                            // loadSelectedAreas sets it for hospitals that came from the server.
                            skuProPost.setProvAreaId(a.getProvArea().getId());
                            skuProPost.setBizHospital(hosMode);
                            skuProPost.setId(a.getId());
                            skuProPosts.add(skuProPost);
                        }
                }

            }
        }

        // hasHospitalAreas is read by whichever success handler ends up posting the event.
        if (skuProPosts.size() > 0) {
            hasHospitalAreas = true;
        } else {
            hasHospitalAreas = false;
        }
        //去重
        HashSet<SkuProPost> h = new HashSet<>(skuProPosts);
        skuProPosts.clear();
        skuProPosts.addAll(h);
        showSubmitDialog();
        // The same hospitalMode object is refilled on each submit; checkAreasSelected reads its
        // areas after a response.
        hospitalMode.setMode("hosp");
        hospitalMode.setAreas(skuProPosts);
        RetrofitClient.getInstance().create2(SkuService.class).updateSkuAreaV2(userSession.getAuthHeader(),
                sku.getUuid(), hospitalMode,userSession.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // Both requests run at once from the confirm button. Apart from the tab
                        // switch, the follow-up here matches the one in submitProvinceCityAreas,
                        // so whichever response finds both flags true does the work.
                        hospitalSaved = true;
                        hospitalSubmitting = false;
                        MobclickAgent.onEvent(mContext,"setting_sku_area");
                        dismissSubmitDialog();
                        setTabHighlight(false,confirmButton);
                        if (checkAreasSelected()) {
                            if (hospitalSaved && provCitySaved) {
                                collectSelectedProvinceIds();
                                // The event carries the city count as total, the province count as
                                // page, whether hospitals were posted, and the province ids; for
                                // example, 2 cities and 1 province give total 2 and page 1.
                                agentEvent = new FilterState(3);
                                agentEvent.setTotal(selectedCities.size());
                                agentEvent.setPage(selectedProvinces.size());
                                agentEvent.setFlagged(hasHospitalAreas);
                                agentEvent.setSelectedIds(selectedProvinceIds);
                                EventBus.getDefault().post(agentEvent);
                            }
                            //省市和医院区域都已保存且有已选省份时，跳转或关闭页面
                            if ((selectedProvinceIds != null && selectedProvinceIds.size()>0)
                                    && hospitalSaved && provCitySaved) {
                                // Categories 11 to 15 just finish. All others open SkuProActivity
                                // with the province ids; isFinishing stops the second handler from
                                // starting it again after the first has called finish.
                                if (
                                        sku.getCategory() != 11
                                                &&sku.getCategory() != 12
                                                && sku.getCategory() != 13
                                                && sku.getCategory() != 14
                                                && sku.getCategory() != 15) {
                                    if (!isFinishing()) {
                                        SkuProActivity.startWithUuid(mContext, sku.getUuid(), "com.melmeria.nmp.sku.NEW_SKU",selectedProvinceIds);
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            }else{
                                // With no province ids collected, the page closes once both parts
                                // are saved, without opening SkuProActivity.
                                if (hospitalSaved && provCitySaved) {
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // Clears only the submitting flag so the confirm button works again;
                        // hospitalSaved keeps whatever value it had before.
                        hospitalSubmitting = false;
                        dismissSubmitDialog();
                        showRestError(error);
                        setTabHighlight(false,confirmButton);
                    }
                });
    }

    /**
     * Collect IDs of provinces that have a province, city or hospital selection.
     */
    private void collectSelectedProvinceIds(){
        // A province counts when it is selected itself or has any city or hospital, the same test
        // used by selectDefaultArea and sortAreasSelectedFirst.
        if (selectedProvinceIds == null) {
            selectedProvinceIds = new ArrayList<>();
        }
        selectedProvinceIds.clear();

        for (SkuArea a : skuAreas) {
            if (a.isSelectProv() || a.getCity().size() > 0 || a.getHos().size() > 0) {
                selectedProvinceIds.add(a.getProv().getId());
            }
        }

    }

    private void submitProvinceCityAreas(){
        if (!dataLoaded) {
            ToastUtils.showCompoundIconToast(getApplicationContext(),"数据未加载完成",2131231689,3000);
            return;
        }
        // Clearing provCitySaved here means the hospital handler cannot finish the page before
        // this request succeeds, even after a hospital tab click set the flag.
        provCitySubmitting = true;
        provCitySaved = false;
        //初始化商品代理区域数据发送变量
        List<SkuProPost> skuProPosts = new ArrayList<>();

        //如果已经选了省
        if (selectedProvinces.size() > 0) {
            // Province posts use the province id as both provAreaId and id, while city posts use
            // the city's parent as provAreaId. For example, province 5 plus its city 501 give (5,
            // 5) and (5, 501).
            for (int i = 0; i < selectedProvinces.size(); i++) {
                SkuProPost skuProPost = new SkuProPost();
                Area a = selectedProvinces.get(i);
                skuProPost.setProvAreaId(a.getId());
                skuProPost.setId(a.getId());
                skuProPosts.add(skuProPost);
            }
        }

        //如果已经选了城市
        if (selectedCities.size() > 0) {
            for (int j = 0; j < selectedCities.size(); j++) {
                SkuProPost skuProPost = new SkuProPost();
                Area a = selectedCities.get(j);
                skuProPost.setProvAreaId(a.getParent());
                skuProPost.setId(a.getId());
                skuProPosts.add(skuProPost);
            }
        }

        skuProPosts.size();
        // areaCount becomes the number of province/city posts until another method overwrites it.
        areaCount = skuProPosts.size();

        showSubmitDialog();

        provCityMode.setMode("provcity");
        provCityMode.setAreas(skuProPosts);
        RetrofitClient.getInstance().create2(SkuService.class).updateSkuAreaV2(userSession.getAuthHeader(), sku.getUuid(), provCityMode,userSession.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // On success the hospital tab is opened regardless of the state of the
                        // hospital request.
                        provCitySaved = true;
                        provCitySubmitting = false;
                        setTabHighlight(false,confirmButton);
                        dismissSubmitDialog();
                        //跳转到医院设置页面
                        resetTabColors();
                        tvHospitalBottom.setVisibility(View.VISIBLE);
                        tvHospitalTittle.setTextColor(colorTabSelected);
                        showFragment(2);
                        MobclickAgent.onEvent(mContext,"setting_sku_area");
                        if (checkAreasSelected()) {
                            if (hospitalSaved && provCitySaved) {
                                collectSelectedProvinceIds();
                                agentEvent = new FilterState(3);
                                agentEvent.setTotal(selectedCities.size());
                                agentEvent.setPage(selectedProvinces.size());
                                agentEvent.setFlagged(hasHospitalAreas);
                                agentEvent.setSelectedIds(selectedProvinceIds);

                                if (agentEvent != null)
                                //发送响应完成省市运营商事件
                                EventBus.getDefault().post(agentEvent);
                            }
                            if ((selectedProvinceIds != null && selectedProvinceIds.size()>0)
                                    && hospitalSaved && provCitySaved) {
                                if (
                                        sku.getCategory() != 11
                                                &&sku.getCategory() != 12
                                            && sku.getCategory() != 13
                                        && sku.getCategory() != 14
                                        && sku.getCategory() != 15) {
                                    if (!isFinishing()) {
                                        SkuProActivity.startWithUuid(mContext, sku.getUuid(), "com.melmeria.nmp.sku.NEW_SKU",selectedProvinceIds);
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            }else{
                                if (hospitalSaved && provCitySaved) {
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // As in the hospital handler, only the submitting flag and the button
                        // colour are reset, so the user can confirm again.
                        provCitySubmitting = false;
                        dismissSubmitDialog();
                        showRestError(error);
                        setTabHighlight(false,confirmButton);
                    }
                });
    }


    private void showSubmitDialog() {
        // One dialog is created lazily and reused; dismissSubmitDialog copes with it never having
        // been created.
        if (submitDialog == null) {
            submitDialog = new ProgressDialog(this);
        }

        submitDialog.setMessage("提交中...");
        submitDialog.show();
    }


    /**
     * Populate selected provinces, cities and hospitals from the SKU's agent areas.
     */
    private void loadSelectedAreas(){
        // Needs skuPros from loadSkuPros and skuAreas from buildSkuAreas. The selection lists are
        // appended to, not cleared, so calling this again would add the same areas twice.
        if (skuPros.size() <= 0) {
            return;
        }

        for (int i = 0; i < skuPros.size(); i++) {
            SkuPro p = skuPros.get(i);
            SkuAgentAmount amount = new SkuAgentAmount();
            // bizMode 1 is a province: it is marked as agent, added to selectedProvinces and
            // flagged on the SkuArea with the same id.
            if (p.getBizMode() == 1) {
                amount.setAgent(true);
                p.getArea().setSaa(amount);
                selectedProvinces.add(p.getArea());

                for (int j = 0; j < skuAreas.size(); j++) {
                    if (skuAreas.get(j).getProv().getId().equals(p.getArea().getId())) {
                        skuAreas.get(j).setIsSelectProv(true);
                        break;
                    }
                }
            } else if (p.getBizMode() == 2) {
                // bizMode 2 is a city: it is added to selectedCities and to the city list of the
                // province matched through getProvArea.
                amount.setAgent(true);
                p.getArea().setSaa(amount);
                selectedCities.add(p.getArea());

                for (int k = 0; k < skuAreas.size(); k++) {
                    if (skuAreas.get(k).getProv().getId().equals(p.getProvArea().getId())) {
                        skuAreas.get(k).getCity().add(p.getArea());
                        break;
                    }
                }
            } else if (p.getBizMode() == 3) {
                // bizMode 3 is a hospital, and a null or 0 bizHospital skips it entirely. Codes 1
                // to 3 become SkuAgentAmount flags (1 both, 2 agent only, 3 amount only), and the
                // province area is attached so submitHospitalAreas can read it later.
                if (p.getBizHospital() != null && p.getBizHospital() != 0 ) {
                    if (p.getBizHospital() == 2 || p.getBizHospital() == 3 || p.getBizHospital()  == 1 || p.getBizHospital() == 0) {
                        if (p.getBizHospital() == 2) {
                            amount.setAgent(true);
                            amount.setAmount(false);
                        }

                        if (p.getBizHospital() == 3) {
                            amount.setAmount(true);
                            amount.setAgent(false);
                        }

                        if (p.getBizHospital() == 1) {
                            amount.setAgent(true);
                            amount.setAmount(true);
                        }
                        if (p.getBizHospital() == 0) {
                            amount.setAgent(false);
                            amount.setAmount(false);
                        }
                        p.getArea().setSaa(amount);
                        Area a = p.getArea();
                        a.setProvArea(p.getProvArea());
                        selectedHospitals.add(a);

                        for (int m = 0; m < skuAreas.size(); m++) {
                            if (skuAreas.get(m).getProv().getId().equals(p.getProvArea().getId())&& p.getBizHospital() != 0 ) {
                                skuAreas.get(m).getHos().add(p.getArea());
                                break;
                            }
                        }
                    } else {
                        return;
                    }
                }

            }
        }

        // Hospitals are not part of this count.
        areaCount = selectedProvinces.size() + selectedCities.size();
    }


    /**
     * Load the SKU's agent areas
     */
    private void loadSkuPros(){
        // First step of the load chain. On success the list is stored and loadProvinces runs; on
        // error the loading dialog shown in onCreate is closed.
        if (userSession == null) {
            userSession = new AuthPrefs(mContext);
        }

        if (sku == null || "".equals(sku)) {
            sku = (Sku) getIntent().getSerializableExtra("com.melmeria.nmp.sku.EXTRA_SKU");
        }

        // The try block covers only building and subscribing, for example getUuid on a null sku;
        // response errors arrive in handleError.
        try {
            RetrofitClient.getInstance().create2(SkuService.class).listSkuAreasV2(userSession.getAuthHeader(), sku.getUuid(),userSession.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<List<SkuPro>>() {
                        @Override
                        public void onSuccess(List<SkuPro> skuProList) {
                            skuPros = skuProList;
                            loadProvinces();
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            dismissLoadingDialog();
                            showRestError(error);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These getters return the live lists, so changes the fragments make through them change this
     * activity's state.
     */
    public List<Area> getSelectedProvinces() {
        return selectedProvinces;
    }

    /**
     * Reads the entry at currentIndex. The province label shows selected or not, and the city and
     * hospital labels show their list sizes; for example, 3 cities give count 3. currentProvince
     * must already be set, because the province label uses its name.
     */
    public void updateTabCounts(){
        SkuArea area = skuAreas.get(currentIndex);
        if (area.isSelectProv()) {
            updateTabLabels(0, 1);
        } else {
            updateTabLabels(0, 0);
        }

        if (area.getCity().size() >= 1) {
            updateTabLabels(1, area.getCity().size());
        } else {
            updateTabLabels(1, 0);
        }

        if (area.getHos().size() >= 1) {
            updateTabLabels(2, area.getHos().size());
        } else {
            updateTabLabels(2, 0);
        }
    }

    /**
     * 加载省级区域
     */
    public void loadProvinces(){
        // RESULT_CODE_S is passed as the area whose children are fetched, the same call
        // selectProvince makes with a province id to get its cities.
        AreaCache.fetchAreas(RequestCodes.RESULT_CODE_S.intValue(), cache, gson)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> areas) {
                        onProvincesLoaded(areas);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        dismissLoadingDialog();
                        showRestError(error);
                    }
                });
    }

    public List<SkuArea> getSkuAreas() {
        return skuAreas;
    }

    public List<Area> getSelectedHospitals() {
        return selectedHospitals;
    }

    public Area getCurrentProvince() {
        return currentProvince;
    }

    public List<Area> getSelectedCities() {
        return selectedCities;
    }

    public BaseFragment[] getFragments() {
        return fragments;
    }

    private void onProvincesLoaded(List<Area> provinces) {
        // Dismiss loading dialog, build the province areas
        dismissLoadingDialog();
        areaList = provinces;
        skuAreas = buildSkuAreas();
        // Load selected areas, select first area and show area popup
        selectDefaultArea();
    }

    /**
     * Launcher; the sku extra is what onCreate and loadSkuPros read back.
     */
    public static void start(Context context, Sku sku,String skuType) {
        Intent startIntent = new Intent(context, SkuAgentActivity.class);
        startIntent.putExtra("com.melmeria.nmp.sku.EXTRA_SKU", sku);
        startIntent.putExtra("com.melmeria.nmp.sku.EXTRA_SKU_TYPE", skuType);
        context.startActivity(startIntent);
    }

    public void setSubmitting(boolean submitting){
    }

    private void selectProvince(int index) {
        // Sets the index and province and updates the tab labels synchronously, then loads the
        // cities asynchronously; the fragments refresh only when onCitiesLoaded runs. index must
        // lie within skuAreas.
        currentIndex = index;
        currentProvince = skuAreas.get(index).getProv();

        AreaCache.fetchAreas(currentProvince.getId(), cache, gson)
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> cities) {
                        onCitiesLoaded(cities);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });

        updateTabCounts();
    }

    public List<Area> getCityList() {
         return cityList;
    }

    /**
     * Update tab labels with count
     */
    private void updateTabLabels(int type, int count) {
        // type 0 is province, 1 city and 2 hospital. A count of 0 shows the hint text in colorHint
        // and any other count the chosen text in colorChosen; for example, (1, 2) reports two city
        // agents.
        if (type == 0) {
            if (count == 0) {
                tvProvince.setTextColor(colorHint);
                tvProvince.setText("未选择省代理");
            } else {
                tvProvince.setTextColor(colorChosen);
                tvProvince.setText("已选择" + currentProvince.getName());
            }
        }
        if (type == 1) {
            if (count == 0) {
                tvCity.setTextColor(colorHint);
                tvCity.setText("未选择市级代理");
            } else {
                tvCity.setTextColor(colorChosen);
                tvCity.setText("已选择" + count + "个市代");
            }
        }
        if (type == 2) {
            if (count == 0) {
                tvHospital.setTextColor(colorHint);
                tvHospital.setText("未选择医院");
            } else {
                tvHospital.setTextColor(colorChosen);
                tvHospital.setText("已选择" + count + "家医院");
            }
        }
    }


    /**
     * Works only on the province at currentIndex and leaves the selected lists untouched. For a
     * city it removes the first entry with the same id. For a hospital it copies the new
     * SkuAgentAmount onto the match and removes it only when both flags are off, so clearing one
     * of two roles keeps the hospital.
     */
    public void removeSelectedArea(int type, Area area) {
        if (type == 0) {
            skuAreas.get(currentIndex).setIsSelectProv(false);
        }

        if (type == 1) {
            List<Area> cities = skuAreas.get(currentIndex).getCity();
            if (cities.size() < 1) {
                return;
            }

            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getId().equals(area.getId())) {
                    cities.remove(i);
                    break;
                }
            }
        }

        if (type == 2) {
            List<Area> hos = skuAreas.get(currentIndex).getHos();
            if (hos.size() < 1) {
                return;
            }

            for (int j = 0; j < hos.size(); j++) {
                if (hos.get(j).getId().equals(area.getId())) {
                    hos.get(j).setSaa(area.getSaa());

                    if (!area.getSaa().isAmount() && !area.getSaa().isAgent()) {
                        hos.remove(j);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Show a specific fragment
     */
    public void showFragment(int index){
        // A null slot is ignored. Every added fragment is hidden, each in its own transaction,
        // before the target is shown or, on first use, added to fragment_container. index must be
        // 0 to 2.
        if (fragments[index] == null) {
            return;
        }
        for(int i =0;i<fragments.length;i++){
            if (fragments[i] != null && fragments[i].isAdded()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(fragments[i]);
                fragmentTransaction.commit();
            }
        }
        if (fragments[index].isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(fragments[index]);
            fragmentTransaction.commit();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragments[index]);
            fragmentTransaction.commit();
        }
    }

    private void onCitiesLoaded(List<Area> cities){
        // Refreshes only fragments already added; the casts depend on the fixed order set in
        // initFragments. Setting dataLoaded here re-enables submitting after a province change.
        cityList = cities;
        dataLoaded = true;
        //刷新各个标签页
        SkuAgentHosFragment hosFragment = (SkuAgentHosFragment)fragments[2];
        if(hosFragment.isAdded()){
            hosFragment.initTabs();
        }
        SkuAgentCityFragment cityFragment = (SkuAgentCityFragment) fragments[1];
        if(cityFragment.isAdded()){
            cityFragment.refresh();
        }
        SkuAgentProFragment proFragment = (SkuAgentProFragment)fragments[0];
        if(proFragment.isAdded()){
            proFragment.initCheckBox();
        }
    }

    /**
     * 显示弹出框
     */
    private void showAreaPopup(View v) {
        // Returns until skuAreas is built. Every call inflates a new view and a new PopupWindow,
        // and confirmButton is repointed to that view's button.
        if (skuAreas == null) {
            return;
        }

        popupView = LayoutInflater.from(this).inflate(2131427913, null);
        final ListView listView = (ListView) popupView.findViewById(R.id.lv_popupwindow);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.iv_popupwindow_close);
        confirmButton = (TextView) popupView.findViewById(R.id.mAreaConfirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags must be clear, so a tap during a request is ignored. The two requests
                // then start back to back, and the button stays grey until a response resets it.
                if (!provCitySubmitting && !hospitalSubmitting) {
                    if(isAreaEmpty()){
                        ToastUtils.showImageToast(mContext, "至少选择一个区域", 2131231010, 3000);
                        return;
                    }
                    submitProvinceCityAreas();
                    submitHospitalAreas();
                    setTabHighlight(true,confirmButton);
                }
            }
        });

        //已选区域排在前面的省份列表
        final List<SkuArea> areas = sortAreasSelectedFirst();
        //将全国作为置顶选项
        Area area = new Area(RequestCodes.RESULT_CODE_S, "全国");
        // The nationwide entry is a new SkuArea that is not in skuAreas. It starts selected and
        // the loop clears it if any entry is unselected, so it shows as selected only when every
        // province is.
        areas.add(0,new SkuArea(area));
        areas.get(0).setIsSelectProv(true);
        for(SkuArea item:areas){
            if(!item.isSelectProv()){
                //如果有一项不选中，就取消全国选中的状态
                areas.get(0).setIsSelectProv(false);
            }
        }

        listView.setAdapter(new SkuPopAdapter(this, areas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the nationwide row empties all three selection lists. Because the other
                // entries are shared with skuAreas, the flag and sub-list changes below reach
                // skuAreas too; the adapter is rebuilt to show them.
                if (position == 0) {
                    dataChanged = true;
                    selectedProvinces.clear();
                    selectedHospitals.clear();
                    selectedCities.clear();
                    //判断当前全国这个位置的选中状态
                    if(!areas.get(0).isSelectProv()){
                        //如果没选中，就将所有省份设置为选中状态
                        for(SkuArea item:areas){
                            item.setIsSelectProv(true);
                            //清空子集
                            item.getCity().clear();
                            item.getHos().clear();
                            //ID为1的区域不加入已选省列表
                            if(item.getProv().getId()!=1){
                                selectedProvinces.add(item.getProv());
                            }
                        }

                    }else{
                        //如果已选中，就都取消选中状态
                        for(SkuArea item:areas){
                            item.getCity().clear();
                            item.getHos().clear();
                            item.setIsSelectProv(false);
                        }
                    }
                    SkuPopAdapter adapter = new SkuPopAdapter(mContext,areas);
                    listView.setAdapter(adapter);

                } else {
                    // Other rows map the sorted position back to skuAreas; dataLoaded then stays
                    // false until that province's cities arrive.
                    selectProvinceAt(position,areas);
                    popupWindow.dismiss();
                    dataLoaded = false;
                }
            }
        });

        // -1 is MATCH_PARENT for both width and height, and the popup takes focus.
        popupWindow = new PopupWindow(popupView, -1, -1, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //关闭弹窗
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                 // currentProvince must be set before any dismiss; selectDefaultArea sets it
                 // before the first popup is shown.
                 toolbarTitle.setText(currentProvince.getName());
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarTitle.setText("设置招商区域");
        // Above API 23 the popup is placed at viewTop's screen y with no gravity; otherwise it
        // drops down below viewTop.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int location[] = new int[2];
            viewTop.getLocationOnScreen(location);
            int y = location[1];
             popupWindow.showAtLocation(viewTop, 0, 0, y);
        }else{
                 //旧的弹出方式
                popupWindow.showAsDropDown(viewTop);
        }

    }

    /**
     * Used on the confirm button: true greys it while requests run, and false restores the other
     * colour after either response.
     */
    private void setTabHighlight(boolean highlighted,View view) {

        if(highlighted){
            view.setBackgroundColor(getResources().getColor(R.color.grey));
        }else{
            view.setBackgroundColor(getResources().getColor(2131099695));
        }

    }

    /**
     * 选择某个省
     */
    private void selectProvinceAt(int position,List<SkuArea> areas){
        // Finds the skuAreas index whose province id matches the tapped row; if none matches, the
        // raw row position is used.
        int listPosition = position;
        for(int i =0;i<skuAreas.size();i++){
            if(skuAreas.get(i).getProv().getId().equals(areas.get(position).getProv().getId())){
                listPosition = i;
                break;
            }
        }
        selectProvince(listPosition);
    }

    /**
     * 将代理区域推送到集合中
     */
    public void addSelectedArea(int type, Area area) {
        // Updates only the SkuArea at currentIndex, not the selected lists. A city is appended. A
        // hospital is accepted only with agent or amount set, and an existing id gets its
        // SkuAgentAmount replaced instead of a second entry being added.
        if (type == 0) {
            skuAreas.get(currentIndex).setIsSelectProv(true);
        }

        if (type == 1) {
            skuAreas.get(currentIndex).getCity().add(area);
        }

        if (type == 2 && (area.getSaa().isAgent() || area.getSaa().isAmount())) {
            List<Area> hospitals = skuAreas.get(currentIndex).getHos();

            //If contains, update; otherwise add it
            boolean contains = false;
            for (int i = 0; i < hospitals.size(); i++) {
                if (hospitals.get(i).getId().equals(area.getId())) {
                    hospitals.get(i).setSaa(area.getSaa());
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                hospitals.add(area);
            }
        }

    }


}
