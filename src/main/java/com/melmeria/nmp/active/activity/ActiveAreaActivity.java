/*
 * Runs a two-tab area picker over one GridView. The province tab shows a cached or fetched
 * province list with an added whole-country entry, and tapping a province loads its cities into
 * the city tab. selectedAreas holds the current choice, seeded from the launching intent, with the
 * picked province first and any toggled cities after it. Once location permission is granted, a
 * location helper stores the located city and province names in AppPrefs, and tapping the location
 * row matches those names against the area lists. Every picking path ends by returning
 * selectedAreas as the activity result.
 */
package com.melmeria.nmp.active.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.melmeria.nmp.NmpApplication;
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.active.adapter.ActiveAreaAdapter;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.location.LocationHelper;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.SnackbarUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick either one province (the "全国" entry, id 1, stands for the whole country) or
 * cities within one province, or the current location. Every exit that picks something returns the
 * list under "com.melmeria.nmp.active.areaResult" with result code 2.
 */
public class ActiveAreaActivity extends CachedToolBarActivity {
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.ll_pro)
    LinearLayout llPro;
    @Bind(R.id.tv_pro)
    TextView tvPro;
    @Bind(R.id.view_pro)
    View viewPro;
    @Bind(R.id.ll_city)
    LinearLayout llCity;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.view_city)
    View viewCity;
    @Bind(R.id.gv)
    GridView gv;
    @Bind(R.id.ll_gv)
    LinearLayout llGv;
    private LocationHelper locationClient;
    private AppPrefs locationStore;
    /**
     * Set on each province tap in the province tab.
     */
    private Area selectedProvince;
    private List<Area> provinces;
    private List<Area> cities;
    private ActiveAreaAdapter provinceAdapter;
    private ActiveAreaAdapter cityAdapter;
    /**
     * Holds the id of the city whose name matched the stored located city; it is read right after
     * the matching loop in rlLocation.
     */
    private Integer selectedAreaId;
    /**
     * Set to true on the first province tap and never set back; loadCities then keeps the
     * province's head entry unselected.
     */
    private boolean fromProvince = false;
    private List<Area> selectedAreas;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        locationStore = new AppPrefs(mContext);
        selectedAreas = new ArrayList<>();
        // When the extra is absent, the empty list from the line above stays, so later size checks
        // never meet null.
        if (getIntent().getSerializableExtra("com.melmeria.nmp.active.extra") != null) {
            selectedAreas = (List<Area>) getIntent().getSerializableExtra("com.melmeria.nmp.active.extra");
        }

        // showLocation runs only from the permission callback, so without the grant no location
        // updates start and locationClient stays null.
        requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"});
        // loadProvinces also installs the grid's item click listener.
        loadProvinces();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_active_area;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tick, menu);
        menu.findItem(R.id.menu_tick).setTitle("确定");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_tick:
                if (selectedAreas.size() == 0)
                    SnackbarUtils.showSnackbar(toolbar, "请选择地区", 1);
                else {
                    Intent data = new Intent();
                    data.putExtra("com.melmeria.nmp.active.areaResult", (Serializable) selectedAreas);
                    setResult(2, data);
                    finish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        // locationClient is assigned only in startLocating, which may never have run.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.removeListener(locationListener);
        }
        super.onStop();
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick(R.id.rl_location)
    public void rlLocation() {
        // The stored name comes from the location listener or from an earlier saved value; without
        // it the row only shows a waiting message.
        if (locationStore.getActiveArea() != null && !TextUtils.isEmpty(locationStore.getActiveArea().getName())) {
            selectedAreas.clear(); //只选择当前位置
            // This uses the same province list as the province tab. The name comparison runs
            // inside flatMap on the io thread, adds the matching province to the freshly cleared
            // selection, and that province's id chooses which city list to fetch.
            cachedAreaList(RequestCodes.RESULT_CODE_S)
                    .flatMap(new Function<List<Area>, Observable<List<Area>>>() {
                        @Override
                        public Observable<List<Area>> apply(List<Area> list) throws Exception {
                            provinces = list;
                            Integer provinceId = null;
                            for (Area area : provinces) {
                                if (locationStore.getActivePro().getName().equals(area.getName())) {
                                    provinceId = area.getId();
                                    selectedAreas.add(area);
                                }
                            }
                            return RetrofitClient.getInstance().create(AreaService.class).getCityList(provinceId);
                        }
                    })
                    .compose(new LifecycleTransformers<List<Area>>().bindUntilDestroy(ActiveAreaActivity.this))
                    .subscribe(new ErrorHandlingObserver<List<Area>>() {
                        @Override
                        public void onSuccess(List<Area> response) {
                            cities = response;
                            for (Area area : cities) {
                                if (locationStore.getActiveArea().getName().equals(area.getName()))
                                    selectedAreaId = area.getId();
                            }
                            // The result is [province, city] when both names match; for example, a
                            // province matching id 5 and a city matching id 51 give ids 5 then 51.
                            // If the city does not match, only the province is returned.
                            if (selectedAreaId != null) {
                                Area selectedArea = new Area(selectedAreaId, locationStore
                                        .getActiveArea().getName());
                                selectedAreas.add(selectedArea);
                            }
                            Intent data = new Intent();
                            data.putExtra("com.melmeria.nmp.active.areaResult", (Serializable) selectedAreas);
                            setResult(2, data);
                            finish();
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            showRestError(error);
                        }
                    });
        } else
            SnackbarUtils.showSnackbar(toolbar, "定位中，请稍后...", 1);
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null results and fixes with location type 167 are ignored. Any other fix overwrites
            // both stored names, even when the city is empty, but the label changes only for a
            // non-empty city.
            if (bdLocation != null && bdLocation.getLocType() != 167) {
                locationStore.saveActiveArea(new Area(bdLocation.getCity()));
                locationStore.saveActivePro(new Area(bdLocation.getProvince()));
                if (!TextUtils.isEmpty(bdLocation.getCity()))
                    tvLocation.setText(bdLocation.getCity());
                // Stopping after the first accepted fix means the label and stored names update
                // once per start.
                locationClient.stop();
            }
        }
    };

    private void showLocation() {

        // Both branches start locating; they differ only in the label shown meanwhile, either the
        // last stored city or a loading text.
        if (locationStore.getActiveArea() != null && !TextUtils.isEmpty(locationStore.getActiveArea().getName())) {
            tvLocation.setText(locationStore.getActiveArea().getName());
            startLocating();
        } else {
            tvLocation.setText(getString(R.string.location_info_loading));
            startLocating();
        }
    }

    private void startLocating() {
        // The application-wide helper is preferred, and a new one is built only when none exists.
        // addListener runs on every call, and onStop removes the listener again.
        locationClient = NmpApplication.locationHelper;
        if (locationClient == null) {
            locationClient = new LocationHelper(this);
        }

        locationClient.addListener(locationListener);
        locationClient.start();
    }

    @OnClick(R.id.ll_pro)
    public void llPro() {
        // Only the tab look and the adapter change here. selectedAreas and the province
        // highlighting set earlier are kept as they are.
        showProvinceTab();
        gv.setAdapter(provinceAdapter);
    }

    @OnClick(R.id.ll_city)
    public void llCity() {
        // The first selected entry must be a real province, because id 1 is the whole-country
        // entry and has no city list to load.
        if (selectedAreas != null && selectedAreas.size() > 0
                && selectedAreas.get(0).getId() != 1)
            loadCities(selectedAreas.get(0).getId());
        else SnackbarUtils.showSnackbar(toolbar, "请先选择省份", 1);
    }


    /**
     * showCityTab and showProvinceTab mirror each other. The item click handler chooses its mode
     * from viewCity's visibility, so these calls also change how taps are read.
     */
    private void showCityTab() {
        llCity.setBackgroundResource(2131230959);
        viewCity.setVisibility(View.VISIBLE);
        tvCity.setTextColor(mContext.getResources().getColor(R.color.main_color));
        tvPro.setTextColor(mContext.getResources().getColor(com.netease.nim.uikit.R.color.white));
        llPro.setBackgroundResource(2131230905);
        viewPro.setVisibility(View.GONE);
    }

    private void showProvinceTab() {
        llPro.setBackgroundResource(2131230959);
        viewPro.setVisibility(View.VISIBLE);
        tvPro.setTextColor(mContext.getResources().getColor(R.color.main_color));
        tvCity.setTextColor(mContext.getResources().getColor(com.netease.nim.uikit.R.color.white));
        llCity.setBackgroundResource(2131230905);
        viewCity.setVisibility(View.GONE);
    }


    private void requestPermissions(String[] permissions) {
        checkPermission(new ToolBarActivity.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean allGranted,
                                           List<String> grantedPermissions,
                                           List<String> deniedPermissions,
                                           List<String> neverAskPermissions) {

                if (allGranted) {
                    // A full grant with an empty granted list does nothing.
                    if (grantedPermissions == null || grantedPermissions.size() <= 0) {
                        return;
                    }
                    showLocation();
                } else {
                    // Permissions the user blocked permanently trigger a dialog that points to
                    // system settings; request code 11 identifies this request.
                    if (neverAskPermissions != null && neverAskPermissions.size() > 0) {
                        AppUtils.showSettingsDialog(mContext, "为了能够正常定位\n我们需要您手动开启定位权限");
                    }

                    if (deniedPermissions != null && deniedPermissions.size() > 0) {
                    }
                }
            }

        }, permissions, 11);
    }

    @SuppressWarnings("unchecked")
    private void loadProvinces() {
        // Both adapters are created before any data arrives, so llPro and the item listener can
        // use them before the first load finishes.
        provinceAdapter = new ActiveAreaAdapter(mContext, "pro");
        cityAdapter = new ActiveAreaAdapter(mContext, "city");
        gv.setAdapter(provinceAdapter);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        cachedAreaList(RequestCodes.RESULT_CODE_S)
                .compose(new LifecycleTransformers<List<Area>>().bindUntilDestroy(ActiveAreaActivity.this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> response) {
                        // The list is written to the cache before the whole-country entry is
                        // inserted, so the stored JSON, and rlLocation's copy of it, never contain
                        // id 1. This runs on a cache hit too, rewriting the entry each time with a
                        // lifetime of 60*60*24*7 = 604800. The key used is the cacheKey field set
                        // when cachedAreaList was called.
                        cache.put(cacheKey, gson.toJson(response), 60 * 60 * 24 * 7);
                        provinces = response;
                        provinces.add(0, new Area(1, "全国"));
                        provinceAdapter.setItems(provinces);

                        // Only the province whose id equals the first preselected entry's id is
                        // highlighted. Cities chosen by the caller appear selected only after the
                        // city tab loads them.
                        if (getIntent().getSerializableExtra("com.melmeria.nmp.active.extra") != null) {
                            selectedAreas = (List<Area>) getIntent().getSerializableExtra("com.melmeria.nmp.active.extra");
                            if (selectedAreas.size() == 0) {
                                return;
                            }
                            for (Area province : provinces) {
                                if (province.getId().equals(selectedAreas.get(0).getId())) {
                                    province.setIsSelect(true);
                                    provinceAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });

        //GridView设置Item点击事件
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Area area;
                // A visible city underline means the city tab is showing.
                if (viewCity.getVisibility() == View.VISIBLE) {
                    area = (Area) cityAdapter.getItem(position);
                    // Position 0 in the city list is the copy of the province that loadCities puts
                    // at the head. Picking it returns just the province, for example [5] rather
                    // than [5, 51].
                    if (position == 0) {      //选择整个省
                        for (Area city : cities)
                            city.setIsSelect(false);
                        area.setIsSelect(true);
                        cityAdapter.notifyDataSetChanged();
                        selectedAreas.clear();
                        selectedAreas.add(area);
                        Intent data = new Intent();
                        data.putExtra("com.melmeria.nmp.active.areaResult", (Serializable) selectedAreas);
                        setResult(2, data);
                        finish();
                    } else {
                        // Toggling a city clears the whole-province head. The province stays at
                        // index 0 of selectedAreas, so the result is the province followed by the
                        // toggled cities.
                        cities.get(0).setIsSelect(false);
                        if (area.isSelect()) {
                            area.setIsSelect(false);
                            selectedAreas.remove(area);
                        } else {
                            area.setIsSelect(true);
                            selectedAreas.add(area);
                        }
                        cityAdapter.notifyDataSetChanged();
                    }
                } else {
                    // In the province tab, a tap replaces the whole selection with a single
                    // province.
                    selectedProvince = (Area) provinceAdapter.getItem(position);
                    for (Area province : provinces) {
                        province.setIsSelect(false);
                    }
                    selectedAreas.clear();
                    selectedProvince.setIsSelect(true);
                    provinceAdapter.notifyDataSetChanged();
                    // Position 0 is the whole-country entry, which returns at once. Any other
                    // province is kept at index 0 and its cities are loaded.
                    if (position == 0) {
                        selectedAreas.add(selectedProvince);
                        Intent data = new Intent();
                        data.putExtra("com.melmeria.nmp.active.areaResult", (Serializable) selectedAreas);
                        setResult(2, data);
                        finish();
                    } else {
                        selectedAreas.add(0, selectedProvince);
                        fromProvince = true;
                        loadCities(selectedProvince.getId());
                    }
                }
            }
        });
    }

    /**
     * Both callers pass RESULT_CODE_S, so this field always holds the same key when loadProvinces
     * writes under it.
     */
    String cacheKey;

    @SuppressWarnings("unchecked")
    private Observable<List<Area>> cachedAreaList(final Integer id) {
        // Key is the prefix plus the id, e.g. id 5 gives "com.melmeria.nmp.area.cache.AREA_LIST_5".
        // On a hit the stored JSON is parsed; on a miss the same id is fetched from the server.
        // This method never writes the cache.
        return Observable.just(cacheKey = "com.melmeria.nmp.area.cache.AREA_LIST_" + id)
                .subscribeOn(Schedulers.io()).flatMap(new Function<String, Observable<List<Area>>>() {
                    @Override
                    public Observable<List<Area>> apply(String cacheKey) throws Exception {
                        // The cached string is read twice, once to test for emptiness and once to
                        // parse.
                        if (!TextUtils.isEmpty(cache.getAsString(cacheKey))) {
                            Type collectionType = new TypeToken<List<Area>>() {
                            }.getType();
                            return Observable.just((List<Area>) gson.fromJson(cache.getAsString(cacheKey), collectionType));
                        }else {
                            return RetrofitClient.getInstance().create(AreaService.class).getCityList(id);
                        }                    }
                });
    }

    /**
     * This always fetches from the server and skips the cache. The tab switch and adapter swap
     * below happen at once, while the list fills in only when the response arrives.
     */
    private void loadCities(int provinceId) {
        RetrofitClient.getInstance().create(AreaService.class)
                .getCityList(provinceId)
                .compose(new LifecycleTransformers<List<Area>>()
                        .bindUntilDestroy(ActiveAreaActivity.this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> response) {
                        cities = response;
                        // The head entry copies selectedAreas[0], the province, so the grid offers
                        // the whole province at position 0. This needs selectedAreas to be
                        // non-empty, which both callers check or ensure first.
                        cities.add(0, new Area(selectedAreas.get(0).getId(), selectedAreas.get(0).getName()));
                        cityAdapter.setItems(cities);
                        // Every city whose id is in the selection is marked, including the head,
                        // which matches the province id.
                        for (Area city : cities) {
                            for (Area address : selectedAreas) {
                                if (city.getId().equals(address.getId())) {
                                    city.setIsSelect(true);
                                }
                            }
                        }

                        // The head stays selected only when the selection is the province alone
                        // and no province was tapped on this screen. Reopening with [5] shows the
                        // whole province checked, while [5, 51] or a fresh province tap leaves it
                        // unchecked.
                        if (selectedAreas.size() > 1 || fromProvince)
                            cities.get(0).setIsSelect(false);
                        cityAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
        // This leaves gv as llGv's only child before the city adapter is set.
        llGv.removeAllViews();
        llGv.addView(gv);
        gv.setAdapter(cityAdapter);
        showCityTab();
    }
}
