/*
 * Shows the areas of one agency kind held by a product and adds new ones. onCreate reads the
 * product and kind from the intent and calls load, which fetches all of the product's areas and
 * keeps the names whose biz_mode equals the kind. The add button opens AreaActivity, and a picked
 * area comes back through onActivityResult, which posts it and reloads the list on success.
 */
package com.melmeria.nmp.sku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.activity.AreaActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPro;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 招商区域 of the publish menu (SkuPubActivity): the product's areas of one kind (AREA_TYPE 1 省代, 2 市代,
 * 3 科室包建开发, 4 科室包建销量, the kind being the area's biz_mode); "add" picks an area (a province for
 * kind 1, a city otherwise) and adds it with hop_mode = the kind.
 */
public class SkuAreaActivity extends ToolBarActivity {
    /**
     * Indexed by areaType - 1, so kind 1 takes the first title and kind 4 the last.
     */
    private static final int[] TITLES = {R.string.sku_menu_provinces, R.string.sku_menu_cities, R.string.sku_menu_kf, R.string.sku_menu_sl};
    private Sku sku;
    private int areaType;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter holds this very list, so load clears and refills it in place and then notifies
     * the adapter rather than replacing it.
     */
    private final List<String> names = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sku_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sku = (Sku) getIntent().getSerializableExtra("com.melmeria.nmp.sku.extra.SKU_ITEM");
        // Defaults to 1 when the extra is missing; any value outside 1 to 4 makes the TITLES
        // lookup below throw ArrayIndexOutOfBoundsException.
        areaType = getIntent().getIntExtra("com.melmeria.nmp.sku.extra.AREA_TYPE", 1);
        setTitle(TITLES[areaType - 1]);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names);
        ((ListView) findViewById(R.id.lv_sku_area)).setAdapter(adapter);
        findViewById(R.id.btn_add_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AreaActivity.class);
                intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
                // Picking starts at level 1 and stops at level 1 for kind 1 (a province),
                // otherwise at level 2 (a city).
                intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", areaType == 1 ? 1 : 2);
                // onActivityResult checks only the result code and the data, not this request
                // code.
                startActivityForResult(intent, 1);
            }
        });
        load();
    }

    private void load() {
        AuthPrefs authPrefs = AuthPrefs.create(mContext);
        // Asks for every area of the product, all kinds together; the kind filter is applied on
        // the client.
        RetrofitClient.getInstance().create2(SkuService.class).listSkuAreas(authPrefs.getAuthHeader(), sku.getId(), authPrefs.getAccount())
                .compose(new LifecycleTransformers<List<SkuPro>>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<SkuPro>>() {
                    @Override
                    public void onSuccess(List<SkuPro> items) {
                        names.clear();
                        for (SkuPro item : items) {
                            // A null biz_mode is skipped before the Integer is unboxed; for kind 2
                            // and items with biz_mode 1, 2 and null, only the name of the second
                            // is kept.
                            if (item.getBizMode() != null && item.getBizMode() == areaType) {
                                names.add(item.getArea().getName());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AreaActivity.RESULT_AREA_PICKED && data != null) {
            Area area = (Area) data.getSerializableExtra("com.melmeria.nmp.area.extra.RESULT_AREA");
            JsonObject body = new JsonObject();
            body.addProperty("area", area.getId());
            // hop_mode carries the kind this screen shows, so the new area belongs in this list.
            body.addProperty("hop_mode", areaType);
            AuthPrefs authPrefs = AuthPrefs.create(mContext);
            RetrofitClient.getInstance().create2(SkuService.class).updateSkuArea(authPrefs.getAuthHeader(), sku.getId(), body, authPrefs.getAccount())
                    .compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo info) {
                            // Reloads from the server so the list shows the newly added area.
                            load();
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            showRestError(error);
                        }
                    });
        }
    }
}
