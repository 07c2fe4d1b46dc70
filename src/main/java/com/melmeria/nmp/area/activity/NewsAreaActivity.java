/*
 * Lets the user choose an Area, either from a list passed in by the caller or from one read from
 * the cache or fetched from AreaService. It also shows a saved or located province that can be
 * picked directly. onCreate binds the views and runs initData. onStart checks location permission
 * and runs restoreLocation, which either shows a saved area name or starts the location client,
 * whose listener writes the province into locationText. Each pick returns through setResult with
 * code 2 and the same extra key, and onStop stops the client and detaches its listener.
 */
package com.melmeria.nmp.area.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.melmeria.nmp.NmpApplication;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.adapter.NewsAreaAdapter;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.customWidget.SidebarView;
import com.melmeria.nmp.location.LocationHelper;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs2.PowerOrderPrefs;
import com.melmeria.nmp.prefs.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.LoadingListView;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.PinyinHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsAreaActivity extends CachedToolBarActivity {
    @Bind(R.id.tv_country)
    TextView tvCountry;
    @Bind(R.id.lv_area)
    LoadingListView lv;
    @Bind(R.id.location_text)
    TextView locationText;
    @Bind(R.id.sidebar_view)
    SidebarView sidebarView;
    @Bind(R.id.tv_dialog)
    TextView tvDialog;
    @Bind(R.id.ll_head)
    LinearLayout llHead;
    private NewsAreaAdapter adapter;
    /**
     * Holds the first entry of the loaded list, which is kept out of the list and returned by
     * tvCountry. It stays null while the list is loading, and also when the list came from the
     * intent.
     */
    private Area selectedArea;
    private LocationHelper locationClient;
    private AppPrefs areaStore;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_submit_order_for_qr;
    }

    private void initData() {
        areaStore = new AppPrefs(mContext);
        locationText.setVisibility(View.VISIBLE);
        adapter = new NewsAreaAdapter(mContext);

        lv.setOnItemClickListener((parent, view, position, id) -> {
            Area item = (Area) lv.getItemAtPosition(position);
            Intent data = new Intent();
            data.putExtra("com.melmeria.nmp.area.EXTRA", item);
            setResult(2, data);
            finish();
        });

        tvCountry.setOnClickListener(v -> {
            if (selectedArea != null) {
                Intent data = new Intent();
                data.putExtra("com.melmeria.nmp.area.EXTRA", selectedArea);
                setResult(2, data);
                finish();
            }
        });

        Intent data = getIntent();
        // A list supplied by the caller skips both the cache and the network and hides the head
        // layout. It is sorted exactly like a loaded list.
        if (data.getSerializableExtra("com.melmeria.nmp.company.EXTRA_AREA") != null) {
            llHead.setVisibility(View.GONE);
            ArrayList<Area> areas = (ArrayList<Area>) data.getSerializableExtra("com.melmeria.nmp.company.EXTRA_AREA");
            sortAreas(areas);
            adapter.setItems(areas);
            lv.setAdapter(adapter);
            lv.removeLoadingFooter();

        } else
            loadAreas();

        // Section lookup relies on sortAreas having grouped entries by first letter.
        sidebarView.setOnLetterClickedListener(s -> {
            int position = adapter.getPositionForSection(s.charAt(0));
            lv.setSelection(position);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        sidebarView.setTextDialog(tvDialog);
        tvCountry.setVisibility(View.VISIBLE);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Toolbar home returns the area whose name matches locationText, if the adapter has
            // one, and then goes back. With no match, the activity closes without setting a result
            // here.
            Area area = adapter.findByName(locationText.getText().toString());
            if (area != null) {
                Intent data = new Intent();
                data.putExtra("com.melmeria.nmp.area.EXTRA", area);
                setResult(2, data);
            }
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 23+, when neither location permission is held, the request is made only once.
        // On that first request, restoreLocation is reached from the request's callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The flag is set to 1 right after the first request. Later starts that still lack
                // permission therefore skip the request and go straight to restoreLocation.
                if (PowerOrderPrefs.getPowerOrder(getApplicationContext(), "access_fine_location") == 0) {  // ask only the first time
                    requestLocationPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                    PowerOrderPrefs.setPowerOrder(getApplicationContext(), "access_fine_location", 1);
                } else
                    restoreLocation();
            } else
                restoreLocation();
        } else
            restoreLocation();
        locationText.setOnClickListener(locationClickListener);
    }

    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without either location permission, a tap only shows the settings dialog. With one
            // of them, a tap returns the list entry whose name equals the shown text, and does
            // nothing when no entry matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showSettingsDialog(mContext, "为了能更好的服务与您,我们需要您手动开启定位权限。\n我们将尊重并保护您的个人隐私权,相关政策请查看'个人中心'——>'隐私政策'");
                    return;
                }
            }
            Area area = adapter.findByName(locationText.getText().toString());
            if (area != null) {
                Intent data = new Intent();
                data.putExtra("com.melmeria.nmp.area.EXTRA", area);
                setResult(2, data);
                finish();
            }
        }
    };

    @Override
    protected void onStop() {
        // locationClient is null when startLocating never ran. Otherwise the client is stopped and
        // the locationListener that startLocating attached is removed.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.removeListener(locationListener);
        }
        super.onStop();
    }

    /**
     * A logged-out user reads the area saved by getNewsArea, and a logged-in user reads the one
     * saved for their eid; both branches then act the same way. If nothing is saved, the locating
     * text is shown and locating starts. A saved area with an empty name does nothing. The literal
     * also used for MomentsAreaActivity's country choice starts locating but keeps the current
     * text. Any other name is shown as it is.
     */
    private void restoreLocation() {
        AuthPrefs authPrefs = new AuthPrefs(this);
        if (!authPrefs.isLoggedIn()) {//未登录，获取保存的城市
            if (areaStore.getNewsArea() == null || TextUtils.isEmpty(areaStore.getNewsArea().getName())) {
                //没保存,判断是否保存过城市
                if (areaStore.getNewsArea() == null) {
                    locationText.setText(getString(R.string.locating));
                    startLocating();
                }
            } else {
                if ("全国".equals(areaStore.getNewsArea().getName()))
                    startLocating();

                else
                    locationText.setText(areaStore.getNewsArea().getName());
            }
        } else {
            String user = authPrefs.getAuthUser().getEid();
            Area areaFor = areaStore.getNewsAreaFor(user);
            if (areaFor == null || TextUtils.isEmpty(areaFor.getName())) {
                //没保存,判断是否保存过城市
                if (areaFor == null) {
                    locationText.setText(getString(R.string.locating));
                    startLocating();
                }
            } else {
                if ("全国".equals(areaFor.getName()))
                    startLocating();

                else
                    locationText.setText(areaFor.getName());
            }
        }
    }

    private void startLocating() {
        // Reuses the helper held by NmpApplication when there is one. A new LocationHelper is
        // created only when that field is null.
        locationClient = NmpApplication.locationHelper;
        if (locationClient == null)
            locationClient = new LocationHelper(this);
        locationClient.addListener(locationListener);
        locationClient.start();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each accepted result saves the province as an Area, even an empty one, and then
            // stops the client. The listener stays attached until onStop removes it.
            if (location != null && location.getLocType() != 167)  // skip results with error type 167
            {
                new AppPrefs(mContext).saveAreaLocation(new Area(location.getProvince()));
                if (!TextUtils.isEmpty(location.getProvince()))
                    locationText.setText(location.getProvince());
                else
                    locationText.setText(getString(R.string.locating));
                locationClient.stop();
            }
        }
    };

    private void loadAreas() {
        // A one-element array, so the anonymous Function can set a flag that the observer reads
        // later. A plain local would have to be effectively final.
        boolean[] fromNetwork = new boolean[1];

        // use the cached list if present, otherwise fetch it and mark it for caching
        Observable.just("com.melmeria.nmp.area.cache.NEWS_AREA_LIST").subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<String, Observable<List<Area>>>() {
            @Override
            public Observable<List<Area>> apply(String s) throws Exception {
                if (!TextUtils.isEmpty(cache.getAsString(s))) {
                    Type type = new TypeToken<List<Area>>() {
                    }.getType();
                    return Observable.just(gson.fromJson(cache.getAsString(s), type));
                } else {
                    fromNetwork[0] = true;
                    return RetrofitClient.getInstance().create2(AreaService.class).getAreas();
                }
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<List<Area>>() {
            @Override
            public void onSuccess(List<Area> areas) {
                // The cache is written before areas.remove(0), so the stored JSON still holds the
                // first entry. A later cache read can then strip it the same way.
                if (fromNetwork[0])
                    cache.put("com.melmeria.nmp.area.cache.NEWS_AREA_LIST", gson.toJson(areas), 7200);
                // the first entry backs the country button and is not listed
                selectedArea = areas.get(0);
                areas.remove(0);

                sortAreas(areas);

                adapter.setItems(areas);
                lv.setAdapter(adapter);
                lv.removeLoadingFooter();
            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
                lv.removeLoadingFooter();
            }
        });
    }

    /**
     * Tags and orders entries the same way as MomentsAreaActivity. The first pinyin letter is
     * upper-cased, anything outside A–Z becomes "#", and "#" sorts after every letter, so C, #, A
     * becomes A, C, #. The given list is sorted in place.
     */
    private void sortAreas(List<Area> areas) {
        for (Area area : areas) {
            String pinyin = PinyinHelper.getInstance().toPinyin(area.getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                area.setFirstLetter(sortString);
            } else {
                area.setFirstLetter("#");
            }
        }

        Collections.sort(areas, new Comparator<Area>() {
            @Override
            public int compare(Area lhs, Area rhs) {
                if (lhs.getFirstLetter().equals(rhs.getFirstLetter())) {
                    return 0;
                } else if (lhs.getFirstLetter().equals("#")) {
                    return 1;

                } else if (rhs.getFirstLetter().equals("#")) {
                    return -1;

                } else {
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
            }
        });
    }

    private void requestLocationPermission(String[] strings) {
        // Request code 11 goes with the permission list. The callback runs restoreLocation when
        // all permissions are granted with a non-empty granted list, and shows the settings dialog
        // when any permission is permanently denied.
        checkPermission(new ToolBarActivity.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean allGranted, List<String> granted, List<String> denied, List<String> alwaysDenied) {
                if (allGranted) {// 全部获取
                    if (granted != null && granted.size() > 0) {
                        restoreLocation();
                    }
                } else {
                    if (alwaysDenied != null && alwaysDenied.size() > 0) {
                        AppUtils.showSettingsDialog(mContext, "为了能够正常定位\n我们需要您手动开启定位权限");
                    }
                    if (denied != null) {
                        denied.size();
                    }
                }
            }
        }, strings, 11);
    }
}
