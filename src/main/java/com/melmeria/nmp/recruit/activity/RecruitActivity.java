/*
 * Shows a paged list of job postings with a keyword search, a job-type filter and a province/city
 * area filter, and opens a posting's detail page in a web activity when it is tapped. onCreate
 * binds the views, then initData reads the search-name extra and the saved area preferences and
 * wires the PagingListView, whose load-more callback runs loadRecruits with the adapter's item
 * count as the paging position. Searches and filter changes go through resetRecruitList, which
 * empties the adapter so the next load starts again from position 0. The area and job-type pickers
 * share one PopupWindow, one option ListView and one SelectionAdapter field, which
 * buildOptionPopup rebuilds on each opening. Area lists come from loadAreaOptions, which fills
 * provinceChoices or cityChoices according to pickerMode.
 */
package com.melmeria.nmp.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.filter.JobPosition;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.recruit.model.RecruitPrefs;
import com.melmeria.nmp.recruit.model.RecruitResponse;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.adapter.RecruitListAdapter;
import com.melmeria.nmp.sku.adapter.SelectionAdapter;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.ObservableSource;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Describle : 招聘Activity
 */
public class RecruitActivity extends ToolBarActivity{

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so every method that touches them
     * must run after that call.
     */
    @Bind(R.id.jobTypeSpinner)
    Spinner jobType;
    @Bind(R.id.jobTypeBtn)
    Button jobTypeBtn;
    @Bind(R.id.recruitListView)
    PagingListView lv;
    @Bind(R.id.tvNoResult)
    TextView tvNoResult;
    @Bind(R.id.searchBox)
    EditText search;
    @Bind(R.id.btnArea)
    Button btnArea;
    @Bind(R.id.ll_select_layout)
    LinearLayout llSelect;
    @Bind(R.id.bac_layer)
    ViewStub viewBac;

    private RecruitListAdapter recruitAdapter; //招聘列表adapter

    /**
     * Sent unchanged as the first paging argument; the second argument is
     * recruitAdapter.getCount(), which grows as pages are appended.
     */
    private Integer defaultOffset = 0;
    private Integer offset = defaultOffset;
    /**
     * Only tells the first response from later ones: an empty first page shows tvNoResult. Each
     * success adds one, and reset or refresh set it back to 1.
     */
    private Integer pageNo = 1; //分页页码
    private String keyword = ""; //输入的搜索关键字
    private String searchName;//搜索名称
    /**
     * Starts at 0 through offset and is sent as the job-type filter; picking a job type replaces
     * it with that JobPosition's key.
     */
    private Integer jobTypeKey = offset; //职位类型的key值

    /**
     * Holds the two fixed rows of the top-level area picker: row 0 opens the province list and row
     * 1 opens the city list.
     */
    private Map<Integer,Object> provinceOptions = new HashMap<>(); //用于省份、城市选项下拉框
    /**
     * Must be set before loadAreaOptions runs, because its callback reads it to choose which map
     * to fill; while it is still -1, neither map is filled.
     */
    private int pickerMode = -1; //目前picker的模式，-1为未赋值，1为省份，2为城市


    /**
     * Both choice maps are keyed by list position, so a clicked position looks up its Area
     * directly.
     */
    private Map<Integer,Object> provinceChoices = new HashMap<>(); //省份列表
    private Map<Integer,Object> cityChoices = new HashMap<>(); //所选省份的城市列表
    /**
     * Each index only restores the highlighted row in its list, while each id is what is saved and
     * searched; -1 means nothing is chosen yet.
     */
    private int provinceIndex = -1 ; //省份索引（无，则为-1）
    private int provinceId = -1; //省份id
    private int cityIndex = -1; //城市索引（无，则为-1）
    private int cityId = -1; //城市id
    /**
     * Sent with every list request, from the saved preferences or from the last saved pick.
     */
    private Integer areaId; //搜索用的区域id
    private String areaName; //搜索用的区域名

    private Map<Integer,Object> jobTypeOptions = new HashMap<>(); //职位类型map
    private String provinceName;
    private String cityName;

    /**
     * Opened in initData and holds serialized area lists between sessions.
     */
    private app.util.CacheStore cacheStore;
    /**
     * Snake-case naming maps a field such as provinceId to province_id, both when cached area
     * lists are read and when they are written.
     */
    public  Gson gson;
    /**
     * The adapter, option list and popup are shared by both pickers, so opening either one
     * replaces what the other left behind.
     */
    private SelectionAdapter optionAdapter; //选项adapter
    private ListView optionListView; //选项小窗listView
    private PopupWindow optionPopup;



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recruitlist;
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The named store is opened before any picker can call loadAreaOptions, which relies on
        // it.
        cacheStore = app.util.CacheStore.get(this, "COM_MELMERIA_NMP_CACHE");
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        Intent intent = getIntent();
        // When this extra is present the screen is in search-result mode: the search box and
        // filter bar are hidden, and searchName overrides any typed keyword in loadRecruits.
        if(intent.getSerializableExtra("com.melmeria.nmp.recruit.NAME")!=null){
            search.setVisibility(View.GONE);
            llSelect.setVisibility(View.GONE);
            searchName = (String) intent.getSerializableExtra("com.melmeria.nmp.recruit.NAME");
            setTitle("搜索结果");

        }
        // The saved preferences must load before setText, so that the area button shows the stored
        // area name.
        loadPreferences();
        btnArea.setText(areaName);

        recruitAdapter = new RecruitListAdapter(mContext);
        lv.setAdapter(recruitAdapter);
        lv.setDividerHeight(17);
        lv.setHasMoreItems(true);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadRecruits();
            }
        });
        lv.setCanReflash(true);
        // Pull-to-refresh empties the list and ends the refresh indicator at once, without waiting
        // for any reload to return.
        lv.setReflashListener(new PagingListView.ReflashListener() {
            @Override
            public void onReflash() {
                refreshRecruitList();
                lv.reflashComplete();
            }
        });
    }




    @OnClick(R.id.btnArea)
    public void click(){
        showProvincePicker();
    }

    @OnClick(R.id.jobTypeBtn)
    public void clickJobTypeBtn(){
        showJobTypePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 10:
                onAreaPicked(data);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();
        bindListeners();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        MenuItem menuItem = menu.getItem(0);
        if(null != searchName && !"".equals(searchName)){
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.view_edit:
                startActivity(new Intent(mContext, RecruitNewActivity.class));
                break;
        }
        return true;
    }

    /**
     * 加载招聘列表
     * 采用分页的办法来加载
     */
    private void loadRecruits(){
        // The empty-result label is hidden before each request; only an empty first page shows it
        // again.
        if(tvNoResult.getVisibility()==View.VISIBLE){
            tvNoResult.setVisibility(View.GONE);
        }
        // A non-empty searchName always wins over the typed keyword. For example, searchName
        // "nurse" with keyword "sales" sends "nurse".
        String finalKeyword = "";
        if(null!=searchName && !"".equals(searchName)){
            finalKeyword = searchName;
        }else{
            finalKeyword = keyword;
        }

        // The next page starts at the adapter's current count, so after a reset that count is 0
        // and the list is fetched from the start.
        RetrofitClient.getInstance().create2(RecruitApi.class).getRecruitList(defaultOffset,recruitAdapter.getCount(),jobTypeKey,finalKeyword,areaId,AuthPrefs.create(mContext).getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(new LifecycleTransformers().<RecruitResponse>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<RecruitResponse>() {
                    @Override
                    public void onSuccess(RecruitResponse res) {
                        List<JobPosting> jobPostingList = res.recruitList;
                        String next = res.next;
                        // A non-blank next value means more pages exist. A null, "" or "  " value
                        // tells the list to stop paging.
                        if(next!=null && !"".equals(next.trim())){
                            lv.onFinishLoading(true, jobPostingList);
                        }else{
                            lv.onFinishLoading(false, jobPostingList);
                        }

                        if(pageNo == 1&&jobPostingList.size()==0){
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        pageNo ++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });

    }

    /**
     * On platform versions above M, the popup is placed on screen just below btnArea: a button at
     * y 300 with height 48 puts its top at y 348. Older versions use showAsDropDown. Both pickers
     * anchor to btnArea.
     */
    private void showPopupAtAnchor() {
        Integer sdkInt = Build.VERSION.SDK_INT;
        if(sdkInt>Build.VERSION_CODES.M){
            int[] location = new int[2];
            btnArea.getLocationOnScreen(location);
            int y = location[1] + btnArea.getHeight();
            optionPopup.showAtLocation(btnArea,Gravity.NO_GRAVITY
                    ,0,y);
        }else {
            optionPopup.showAsDropDown(btnArea);
        }
    }

    /**
     * 重置招聘列表
     */
    private void resetRecruitList(){
        // Empties the adapter and re-enables paging, so the next load asks from position 0 and
        // counts as page 1 again.
        pageNo = 1;
        recruitAdapter.removeAllItems();
        lv.setHasMoreItems(true);
    }


    /**
     * 下拉刷新时重置招聘列表
     */
    private void refreshRecruitList(){
        pageNo = 1;
        recruitAdapter.removeAllItems();
        lv.setHasMoreItems(true);
    }


    /**
     * 在选项中显示已选的省份和城市
     */
    private void saveAreaFilter() {
        // Nothing is shown unless a province is named. Row 0 then shows the province name, and row
        // 1 shows the city name only if one is set as well.
        if (provinceName != null && !provinceName.equals("")) {
            Map<Integer, String> extraTexts = new HashMap<Integer, String>();
            extraTexts.put(0, provinceName);

            if (cityName != null && !cityName.equals("")) {
                extraTexts.put(1, cityName);
            }

            optionAdapter.setExtraTexts(extraTexts);
        }
    }
    
    /**
     * 显示地址picker
     */
    private void showProvincePicker() {
        // The previous adapter is cleared before it is replaced, whichever picker built it.
        if (null != optionAdapter) {
            optionAdapter.clear();
        }
        optionAdapter = new SelectionAdapter(mContext, provinceOptionMap(), true);
        // Passing true shows the save button, and only this top-level area picker passes it;
        // provinces and cities picked in the sub-lists are kept in fields and reach the
        // preferences only through that button.
        buildOptionPopup(true);
        showPopupAtAnchor();

        // This listener is set after the popup is shown and replaces the one that
        // buildOptionPopup's list had before.
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        pickerMode = 1;
                        //地区选择列表隐藏
                        optionPopup.dismiss();
                        if (null != optionAdapter) {
                            optionAdapter.clear();
                        }
                        //显示省份列表
                        loadAreaOptions(RequestCodes.RESULT_CODE_S);
                        // The adapter wraps provinceChoices before loadAreaOptions has filled it,
                        // and the load's callback calls notifyDataSetChanged when the areas
                        // arrive.
                        optionAdapter = new SelectionAdapter(mContext, provinceChoices);
                        if (provinceIndex >= 0) {
                            optionAdapter.setSelection(provinceIndex, true);
                        }
                        buildOptionPopup(false);
                        showPopupAtAnchor();

                        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //更改省份
                                Area province = (Area)provinceChoices.get(position);
                                provinceName = province.getName();
                                provinceId = province.getId();
                                provinceIndex = position;
                                optionAdapter.setSelection(position,true);
                                //将城市还原为默认
                                cityName = "";
                                cityId = -1;
                                cityIndex = -1;

                                if (optionPopup != null && optionPopup.isShowing()) {
                                    optionPopup.dismiss();
                                }
                                //重新打开地区选择
                                showProvincePicker();
                            }
                        });
                        break;

                    case 1:
                        // Without a province id there is no parent to load cities for, so a toast
                        // is shown and the picker stays as it is.
                        if (provinceId < 0) {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "请先选择省份",R.drawable.ic_area_special, 3000);
                        } else {
                            pickerMode = 2;
                            //地区选择列表隐藏
                            optionPopup.dismiss();
                            if (null != optionAdapter) {
                                optionAdapter.clear();
                            }
                            //显示城市列表
                            loadAreaOptions(provinceId);
                            optionAdapter = new SelectionAdapter(mContext, cityChoices);
                            if (cityIndex >= 0) {
                                optionAdapter.setSelection(cityIndex, true);
                            }
                            buildOptionPopup(false);
                            showPopupAtAnchor();

                            optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //更改城市
                                    Area city = (Area)cityChoices.get(position);
                                    cityName = city.getName();
                                    cityId = city.getId();
                                    cityIndex = position;
                                    optionAdapter.setSelection(position,true);
                                    if (optionPopup != null && optionPopup.isShowing()) {
                                        optionPopup.dismiss();
                                    }
                                    //重新打开地区选择
                                    showProvincePicker();
                                }
                            });
                        }
                        break;

                    default:
                        break;
                }

            }
        });

        // Runs on every opening against the new adapter, so the current picks appear next to the
        // province and city rows.
        saveAreaFilter();
    }

    /**
     * 显示职位类型选择的popup
     */
    private void showJobTypePicker() {
        if (null != optionAdapter) {
            optionAdapter.clear();
        }
        // Passing false to buildOptionPopup hides the save button, so a job-type choice applies as
        // soon as it is tapped.
        optionAdapter = new SelectionAdapter(mContext, jobTypeOptionMap(), false);
        Log.d("jobTypeMap", String.valueOf(jobTypeOptions.size()));
        buildOptionPopup(false);
        showPopupAtAnchor();

        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position matches the keys in jobTypeOptionMap, which turns a row into
                // the JobPosition whose key becomes the request filter.
                jobTypeKey = ((JobPosition) jobTypeOptions.get(position)).getKey();
                String jobType = ((JobPosition) jobTypeOptions.get(position)).getValue();
                jobTypeBtn.setText(jobType);
                resetRecruitList();
                optionPopup.dismiss();
            }
        });
    }


    /**
     * 读取选择区域的偏好设置
     */
    private void loadPreferences() {
        // Area filters persist through RecruitPrefs: these fields are read here and written by the
        // save button and onAreaPicked.
        RecruitPrefs prefs = new RecruitPrefs(mContext);
        provinceName = prefs.getProvinceName();
        provinceId = prefs.getProvinceId();
        cityName = prefs.getCityName();
        cityId = prefs.getCityId();
        areaId = prefs.getAreaId();
        areaName = prefs.getAreaName();
    }


    private void bindListeners() {
        lv.setOnItemClickListener(itemClickListener);
        search.setOnKeyListener(searchKeyListener);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing the box empties the keyword and resets the list. Typing new text does not
            // search until Enter is pressed.
            @Override
            public void afterTextChanged(Editable s) {
                String word = search.getText().toString();
                if(TextUtils.isEmpty(word)){
                    keyword = "";
                    resetRecruitList();
                }

            }
        });
    }

    /**
     * Enter stores the typed keyword, hides the keyboard and resets the list. The method returns
     * false, so the key event still goes on to the EditText.
     */
    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch(keyCode){
                case KeyEvent.KEYCODE_ENTER:
                    keyword = search.getText().toString();
                    hideKeyboard();
                    resetRecruitList();
                    break;
            }
            return false;
        }
    };



    /**
     * Builds the detail address from the posting id and the signed-in account as the mobile query
     * parameter. Any exception thrown while launching is printed and the tap is dropped.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        String title = "招聘详情";
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JobPosting jobPosting = (JobPosting)lv.getItemAtPosition(position);
            try {
                WebRecruitActivity.launch(mContext,"from_recruit_list", "https://www.recruit-app.example/hiring/m/detail/" + jobPosting.getId() + "?mobile="+AuthPrefs.create(mContext).getAccount(), title, 1, jobPosting);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The most specific named level is used: a city name wins over a province name, and "全国" is
     * the fallback when neither is set.
     */
    private String currentAreaName() {
        if (cityName != null && !cityName.equals("")) {
            return cityName;
        } else if (provinceName != null && !provinceName.equals("")) {
            return provinceName;
        } else {
            return "全国";
        }
    }

    /**
     * The same order applies to ids. With cityId 5 and provinceId 3 the result is 5; with cityId
     * -1 it is 3; with both -1 it is 1.
     */
    private int currentAreaId() {
        if (cityId >= 0) {
            return cityId;
        } else if (provinceId >= 0) {
            return provinceId;
        } else {
            return 1;
        }
    }

    /**
     * 选项map，省份和城市
     */
    private Map<Integer,Object> provinceOptionMap() {
        provinceOptions.put(0, "省份");
        provinceOptions.put(1, "城市");
        return provinceOptions;
    }


    /**
     * Putting the search name in the extra opens the screen in search-result mode, as handled in
     * initData.
     */
    public static void start(Context context,String searchName){
        Intent intent = new Intent(context,RecruitActivity.class);
        intent.putExtra("com.melmeria.nmp.recruit.NAME",searchName);
        context.startActivity(intent);
    }

    /**
     * 职位类型选项map
     */
    public Map<Integer,Object> jobTypeOptionMap() {
        jobTypeOptions.put(0,JobPosition.DEFAULT);
        jobTypeOptions.put(1,JobPosition.LINCHUANG);
        jobTypeOptions.put(2,JobPosition.OTCSALE);
        jobTypeOptions.put(3,JobPosition.QIXIESALE);
        jobTypeOptions.put(4,JobPosition.ZHAOSHANG);
        jobTypeOptions.put(5,JobPosition.ZHUGUAN);
        jobTypeOptions.put(6,JobPosition.SHENGCHANYANFA);
        jobTypeOptions.put(7,JobPosition.SHIXI);
        jobTypeOptions.put(8,JobPosition.GANGWEI);
        jobTypeOptions.put(9,JobPosition.OTHERS);
        return jobTypeOptions;
    }


    /**
     * setVisibility on the ViewStub makes the background layer appear, and the popup's dismiss
     * listener hides it again.
     */
    private void buildOptionPopup(boolean hasRadio) {
        viewBac.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View popupView = layoutInflater.inflate(R.layout.layout_option_popup, null);
        optionListView = (ListView)popupView.findViewById(R.id.optionList);
        int goneOrVisible = (hasRadio)? View.VISIBLE:View.GONE;
        popupView.findViewById(R.id.btnSaveOption).setVisibility(goneOrVisible);
        optionListView.setAdapter(optionAdapter);
        // Lists with more than seven rows are capped to the height of seven rows, and shorter
        // lists keep their natural height.
        if(optionAdapter.getCount()>7){
            fixListHeight(optionListView);
        }

        // A single PopupWindow is created on the first call; later calls only swap in the newly
        // inflated content view.
        if(optionPopup==null) {
            optionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            optionPopup.setOutsideTouchable(true); //设置外部可点击
            // A background drawable is set so that touches outside the popup can dismiss it.
            optionPopup.setBackgroundDrawable(new BitmapDrawable());
        }else{
            optionPopup.setContentView(popupView);
        }
        popupView.findViewById(R.id.btnSaveOption).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RecruitPrefs prefs = new RecruitPrefs(mContext);
                // The combined area is written only when its id or name differs from the stored
                // one, but the province and city are always written.
                if (prefs.getAreaId() != currentAreaId() || !prefs.getAreaName().equals(currentAreaName())) {
                    prefs.setArea(currentAreaId(), currentAreaName());
                }
                prefs.setProvince(provinceId,provinceName);
                prefs.setCity(cityId,cityName);
                // The in-memory search area is updated to match what was saved, so the reset list
                // is requested with the new areaId.
                areaId = currentAreaId();
                areaName = currentAreaName();

                btnArea.setText(areaName);
                resetRecruitList();

                optionPopup.dismiss();
            }
        });

        optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewBac.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the child areas of haschild and reuses a stored copy when one exists. The key ends in
     * haschild, so provinceId 12 reads and writes "com.melmeria.nmp.area.cache.AREA_LIST_12", and
     * each province keeps its own city list.
     */
    private void loadAreaOptions(final int haschild) {
        final String cacheKey = "com.melmeria.nmp.area.cache.AREA_LIST_" + haschild;
        // A one-element array lets the inner classes record whether the result came from the
        // cache: that flag is set in flatMap and read in onSuccess.
        final boolean[] fromCache = new boolean[1];
        io.reactivex.Observable.just(cacheKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<String, ObservableSource<List<Area>>>() {
                    @Override
                    public ObservableSource<List<Area>> apply(String key) throws Exception {
                        // A non-empty cached string is parsed into Area objects instead of calling
                        // the network. An empty or missing entry falls through to getCityList.
                        if (!TextUtils.isEmpty(cacheStore.getAsString(key))) {
                            Type type = new TypeToken<List<Area>>() {}.getType();
                            List<Area> cachedAreas = gson.fromJson(cacheStore.getAsString(key),type);
                            fromCache[0] = true;
                            return io.reactivex.Observable.just(cachedAreas);
                        }
                        return RetrofitClient.getInstance().create2(AreaService.class).getCityList(haschild);
                    }
                })
                .compose(new LifecycleTransformers().<List<Area>>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> areas) {


                        // The result goes to whichever list pickerMode names. The city map is
                        // cleared first so that a shorter list leaves no cities from another
                        // province behind.
                        if (pickerMode == 1) {
                            for (int i = 0; i < areas.size(); i++) {
                                provinceChoices.put(i,areas.get(i));
                            }
                        }else if (pickerMode == 2) {
                            //清除上一个省份的城市
                            cityChoices.clear();
                            for (int i = 0; i < areas.size(); i++) {
                                cityChoices.put(i,areas.get(i));
                            }
                        }
                        // The shared adapter may already wrap the map filled here, so notifying it
                        // refreshes the open list in place.
                        if(null!=optionAdapter){
                            optionAdapter.notifyDataSetChanged();
                            if(optionAdapter.getCount()>7){
                                fixListHeight(optionListView);
                            }
                        }

                        // Only network results are written back; cached results are left as they
                        // are.
                        if (!fromCache[0]) {
                            cacheStore.put(cacheKey, gson.toJson(areas), 604800);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * Precondition: the adapter must hold at least seven rows, which both callers check with a
     * count greater than seven first. With rows 48 pixels high and dividers of 2 pixels, the
     * height becomes 7 × 48 + 6 × 2 = 348.
     */
    public void fixListHeight(ListView lv){
        ListAdapter adapter = lv.getAdapter();
        if(adapter==null){
            return;
        }
        int totalHeight=0;
        for(int i=0;i<7;i++){
            View listItem = adapter.getView(i, null,lv);
            listItem.measure(0,0);//计算子项高度，或者说宽高
            totalHeight+=listItem.getMeasuredHeight();//统计所有子项高度
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight+(lv.getDividerHeight()*(7-1));
        lv.setLayoutParams(params);
    }


    /**
     * 选择地区后的处理方法
     */
    private void onAreaPicked(Intent data) {
        // Takes the Area from the RESULT_AREA extra and stores it only as the combined area; the
        // saved province and city fields are left unchanged.
        RecruitPrefs prefs = new RecruitPrefs(mContext);
        Area area = (Area)data.getExtras().getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        // The id is compared as an int, and the area is written to the preferences only when its
        // id or name differs from the stored one.
        if (prefs.getAreaId() != area.getId().intValue() || !prefs.getAreaName().equals(area.getName())) {
            prefs.setArea(area.getId(), area.getName());
        }
        areaId = area.getId();
        areaName = area.getName();
        btnArea.setText(areaName);
        resetRecruitList();
    }

}
