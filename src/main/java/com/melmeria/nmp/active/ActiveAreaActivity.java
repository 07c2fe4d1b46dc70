/*
 * Runs a two-tab area picker: a grid first lists provinces fetched through AreaIntentService, and
 * picking a province reloads the same grid with that province's cities. Each fetch answers on a
 * Handler wrapped in a Messenger, and these handlers fill the adapters and mark selections. Which
 * tab is showing, read from viewCity's visibility, decides how a grid tap is handled.
 * selectedAreas is the shared selection list, with the province at index 0 and cities after it. A
 * separate location path matches the located province and city names against the same service and
 * returns them directly.
 */
package com.melmeria.nmp.active;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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
import com.melmeria.nmp.AppConstants;
import com.melmeria.nmp.NmpApplication;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaIntentService;
import com.melmeria.nmp.data.AreaGuideState;
import com.melmeria.nmp.location.LocationHelper;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a province (or the whole country) and then cities, and returns the picks
 * under "com.melmeria.nmp.active.areaResult" with result code 2. Every path that returns uses that
 * same key and code.
 */
public class ActiveAreaActivity extends ToolBarActivity {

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
    /**
     * Province list as last loaded, with the whole-country entry inserted at index 0 by
     * provinceHandler; locateHandler also replaces it.
     */
    private List<Area> provinces;
    /**
     * Cities of the current province, with a whole-province entry at index 0 that carries the
     * province's own id and name.
     */
    private List<Area> cities;
    private ActiveAreaAdapter provinceAdapter;
    private ActiveAreaAdapter cityAdapter;
    /**
     * Province most recently tapped in the province tab.
     */
    private Area selectedArea;
    private AreaGuideState locationStore;
    private LocationHelper locationClient;
    /**
     * Index 0 is a province or the whole-country entry, and later entries are cities of that
     * province; llCity and cityHandler read index 0 as the province.
     */
    private List<Area> selectedAreas;
    /**
     * Despite its name, holds the id of the city matched by resultHandler.
     */
    private Integer selectedProvinceId;
    /**
     * Set once a province is tapped, so cityHandler leaves the whole-province entry unmarked even
     * when only the province is in the list.
     */
    private boolean cityPicked = false;
    /**
     * Request code handed to checkPermissions for the location permission request.
     */
    private final int permissionRequestCode = 11;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        locationStore = new AreaGuideState(context);
        selectedAreas = new ArrayList<>();
        // A selection passed in by the caller replaces the empty list, so the picker starts from
        // the caller's list.
        if ((getIntent().getSerializableExtra("com.melmeria.nmp.active.extra")) != null) {
            selectedAreas = (List<Area>) getIntent().getSerializableExtra("com.melmeria.nmp.active.extra");
        }

        // Locating begins only from the permission callback, once both location permissions are
        // granted.
        requestLocationPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});

        // setupGrid also starts the province fetch, and its reply arrives later on
        // provinceHandler.
        setupGrid();
    }

    /**
     * Shows the stored city name while a fresh fix is requested, or a loading string when none is
     * stored; either branch starts locating.
     */
    private void showLocation() {
        if (locationStore.getLocationCity() != null && !TextUtils.isEmpty(locationStore.getLocationCity().getName())) {
            tvLocation.setText(locationStore.getLocationCity().getName());
            startLocating();
        } else {
            tvLocation.setText(getString(R.string.location_ing));
            startLocating();
        }
    }

    private void requestLocationPermission(String[] permission) {
        checkPermissions(new ToolBarActivity.PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> granted, List<String> needRationale, List<String> denied) {
                // Locating starts only when every requested permission is granted and the granted
                // list is non-empty; any denial shows an explanatory dialog instead.
                if (allGranted) {
                    if (granted != null && granted.size() > 0) {
                        showLocation();
                    }
                } else {
                    if (denied != null && denied.size() > 0) {
                        DialogBuilder.showDialog(context, "为了能够正常定位\n我们需要您手动开启定位权限");
                    }
                    if (needRationale != null && needRationale.size() > 0) {

                    }
                }
            }
        }, permission, permissionRequestCode);
    }

    private void setupGrid() {

        provinceAdapter = new ActiveAreaAdapter(context, "pro");
        cityAdapter = new ActiveAreaAdapter(context, "city");
        gv.setAdapter(provinceAdapter);
        // A colour drawable of 0 is fully transparent, which hides the grid's default press
        // highlight.
        gv.setSelector(new ColorDrawable(0));

        AreaIntentService.startAreaList(this, AppConstants.ROOT_AREA_ID.intValue(), new Messenger(provinceHandler));

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // viewCity is visible only after showCityTab, so its visibility decides whether
                // the tap hits a city or a province.
                if (viewCity.getVisibility() == View.VISIBLE) {
                    Area area = (Area) cityAdapter.getItem(position);
                    // Example: with selectedAreas [province 5, city 12], tapping entry 0 clears
                    // every mark, leaves only the whole-province entry (id 5) in the list and
                    // returns at once.
                    if (position == 0) {
                        // the first item stands for the whole province
                        for (Area city : cities) {
                            city.setIsSelect(false);
                        }
                        area.setIsSelect(true);
                        cityAdapter.notifyDataSetChanged();
                        selectedAreas.clear();
                        selectedAreas.add(area);
                        Intent data = new Intent();
                        data.putExtra("com.melmeria.nmp.active.areaResult", (Serializable) selectedAreas);
                        setResult(2, data);
                        finish();
                    } else {
                        // Any tap on a single city unmarks the whole-province entry; the tapped
                        // city then toggles in or out of selectedAreas.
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
                    selectedArea = (Area) provinceAdapter.getItem(position);
                    for (Area area : provinces) {
                        area.setIsSelect(false);
                    }
                    // A new province discards earlier picks, including cities of another province.
                    selectedAreas.clear();
                    selectedArea.setIsSelect(true);
                    provinceAdapter.notifyDataSetChanged();
                    if (position == 0) {
                        // the first item stands for the whole country
                        selectedAreas.add(selectedArea);
                        Intent data = new Intent();
                        data.putExtra("com.melmeria.nmp.active.areaResult", (Serializable) selectedAreas);
                        setResult(2, data);
                        finish();
                    } else {
                        // Kept at index 0 so that later city picks follow it, and so cityHandler
                        // and llCity can read it as the province.
                        selectedAreas.add(0, selectedArea);
                        cityPicked = true;
                        loadCities(selectedArea.getId());
                    }
                }
            }
        });
    }

    private void loadCities(int id) {
        AreaIntentService.startAreaList(context, id, new Messenger(cityHandler));
        // The grid is detached and added back to its container before the city adapter is swapped
        // in.
        llGv.removeAllViews();
        llGv.addView(gv);
        gv.setAdapter(cityAdapter);
        // Showing the city tab is what routes later grid taps to the city branch of the click
        // listener.
        showCityTab();
    }

    private void startLocating() {
        // Reuses the application-wide helper when one exists, otherwise makes one for this
        // activity.
        locationClient = NmpApplication.locationHelper;
        if (locationClient == null) {
            locationClient = new LocationHelper(this);
        }
        locationClient.registerListener(locationListener);
        locationClient.start();
    }


    /**
     * Fills the province grid and prepends the whole-country entry with id 1, which llCity treats
     * as "no province". When its reply arrives it also resets selectedAreas to the caller's list
     * and re-marks the province that heads it.
     */
    private Handler provinceHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message message) {
            provinces = (List<Area>) message.obj;
            provinces.add(0, new Area(1, "全国"));
            provinceAdapter.setItems(provinces);
            if ((getIntent().getSerializableExtra("com.melmeria.nmp.active.extra")) != null) {
                selectedAreas = (List<Area>) getIntent().getSerializableExtra("com.melmeria.nmp.active.extra");
                if (selectedAreas.size() != 0) {
                    for (Area province : provinces) {
                        // Only index 0 of the caller's list is compared, because that slot holds
                        // the province.
                        if (province.getId().equals(selectedAreas.get(0).getId())) {
                            province.setIsSelect(true);
                            provinceAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Message message) {
            showError((ErrorBean) message.obj);
        }
    });

    /**
     * Prepends a whole-province entry copied from the province at index 0 of selectedAreas, then
     * marks every city whose id appears in that list.
     */
    private Handler cityHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message message) {
            cities = (List<Area>) message.obj;
            cities.add(0, new Area(selectedAreas.get(0).getId(), selectedAreas.get(0).getName()));
            cityAdapter.setItems(cities);
            // Because the copied entry shares the province's id, this loop always marks entry 0
            // too; the check below undoes that when the whole province was not the pick.
            for (Area city : cities) {
                for (Area select : selectedAreas) {
                    if (city.getId().equals(select.getId())) {
                        city.setIsSelect(true);
                    }
                }
            }

            // Example: with a caller list of [province 5] and no tap, size is 1 and cityPicked is
            // false, so entry 0 stays marked; with [province 5, city 12], entry 0 is unmarked and
            // only city 12 stays marked.
            if (selectedAreas.size() > 1 || cityPicked) {
                cities.get(0).setIsSelect(false);
            }
            cityAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Message message) {
            showError((ErrorBean) message.obj);
        }
    });

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Any fix other than a server error is stored as city and province names only; the
            // label changes only when the city name is non-empty.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                locationStore.setLocationCity(new Area(location.getCity()));
                locationStore.setLocationProvince(new Area(location.getProvince()));
                if (!TextUtils.isEmpty(location.getCity())) {
                    tvLocation.setText(location.getCity());
                }
                // Locating stops after the first such fix; onStop also stops it.
                locationClient.stop();
            }
        }
    };

    @OnClick(R.id.ll_pro)
    public void llPro() {
        showProvinceTab();
        gv.setAdapter(provinceAdapter);
    }

    @OnClick(R.id.ll_city)
    public void llCity() {
        // Needs a real province at index 0; an empty list or the whole-country entry (id 1) shows
        // a toast instead.
        if (selectedAreas != null && selectedAreas.size() > 0 && selectedAreas.get(0).getId() != 1) {
            loadCities(selectedAreas.get(0).getId());
        } else {
            MessageUtil.showToast(activity, "请先选择省份", 1);
        }
    }

    @OnClick(R.id.rl_location)
    public void rlLocation() {
        // Works only once a located city name is stored; the selection is cleared and rebuilt from
        // the located names before the activity returns.
        if (locationStore.getLocationCity() != null && !TextUtils.isEmpty(locationStore.getLocationCity().getName())) {
            selectedAreas.clear();
            AreaIntentService.startAreaList(context, AppConstants.ROOT_AREA_ID.intValue(), new Messenger(locateHandler));
        } else {
            MessageUtil.showToast(activity, "定位中，请稍后...", 1);
        }
    }

    // resolves the located province, then loads its cities to resolve the located city
    private Handler locateHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message message) {
            // Every province whose name equals the located province name is added; with no match
            // the chain stops here, the picker stays open and selectedAreas stays empty.
            provinces = (List<Area>) message.obj;
            Integer provinceId = null;
            for (Area province : provinces) {
                if (locationStore.getLocationProvince().getName().equals(province.getName())) {
                    provinceId = province.getId();
                    selectedAreas.add(province);
                }
            }
            if (provinceId == null) {
                return;
            }
            AreaIntentService.startAreaList(context, provinceId.intValue(), new Messenger(resultHandler));
        }

        @Override
        public void onFailure(Message message) {
            showError((ErrorBean) message.obj);
        }
    });

    private Handler resultHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message message) {
            cities = (List<Area>) message.obj;
            // The id comes from the last city whose name equals the located city name. The
            // returned city entry carries the located name, and is added only when a city matched.
            for (Area city : cities) {
                if (locationStore.getLocationCity().getName().equals(city.getName())) {
                    selectedProvinceId = city.getId();
                }
            }
            if (selectedProvinceId != null) {
                Area city = new Area(selectedProvinceId, locationStore.getLocationCity().getName());
                selectedAreas.add(city);
            }
            // The result is returned even when no city matched, and then it holds just the
            // province.
            Intent data = new Intent();
            data.putExtra("com.melmeria.nmp.active.areaResult", (Serializable) selectedAreas);
            setResult(2, data);
            finish();
        }

        @Override
        public void onFailure(Message message) {
            showError((ErrorBean) message.obj);
        }
    });

    /**
     * Hiding viewCity here is what sends grid taps back to the province branch.
     */
    private void showProvinceTab() {
        llPro.setBackgroundResource(R.drawable.bg_white);
        viewPro.setVisibility(View.VISIBLE);
        tvPro.setTextColor(context.getResources().getColor(R.color.active_tab));

        tvCity.setTextColor(context.getResources().getColor(R.color.white));
        llCity.setBackgroundResource(R.drawable.bg_bottom_grey);
        viewCity.setVisibility(View.GONE);
    }

    private void showCityTab() {
        llCity.setBackgroundResource(R.drawable.bg_white);
        viewCity.setVisibility(View.VISIBLE);
        tvCity.setTextColor(context.getResources().getColor(R.color.active_tab));

        tvPro.setTextColor(context.getResources().getColor(R.color.white));
        llPro.setBackgroundResource(R.drawable.bg_bottom_grey);
        viewPro.setVisibility(View.GONE);
    }

    /**
     * Stops the client and removes this listener, whether the helper is the shared one or this
     * activity's own.
     */
    @Override
    protected void onStop() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unregisterListener(locationListener);
        }
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_list, menu);
        // Reuses the list menu's action_new item as the confirm button by giving it a new title.
        menu.findItem(R.id.action_new).setTitle("确定");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes without setting a result.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_new:
                // Confirming with an empty selection only shows a toast; otherwise the current
                // selectedAreas is returned as it stands.
                if (selectedAreas.size() == 0) {
                    MessageUtil.showToast(activity, "请选择地区", 1);
                } else {
                    Intent data = new Intent();
                    data.putExtra("com.melmeria.nmp.active.areaResult", (Serializable) selectedAreas);
                    setResult(2, data);
                    finish();
                }
                break;
        }
        return true;
    }
}
