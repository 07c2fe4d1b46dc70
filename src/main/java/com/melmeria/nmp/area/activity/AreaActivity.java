/*
 * Shows one list of areas at a time and goes down one level per tap until finishLevel is reached,
 * then returns the tapped area. Each level is fetched by load, provinces first and then the
 * children of the tapped area, and the fetched list replaces the adapter. The level counter is
 * raised before each fetch and lowered again if that fetch fails, so it matches the list on
 * screen.
 */
package com.melmeria.nmp.area.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Area picker going down from CUR_LEVEL (1 = provinces) to FINISH_LEVEL; with CITY_ALL a
 * province's city list starts with the whole province. The picked area goes back with result 10
 * under RESULT_AREA.
 */
public class AreaActivity extends ToolBarActivity {
    public static final int RESULT_AREA_PICKED = 10;

    private ListView listView;
    private int level;
    private int finishLevel;
    private boolean cityAll;
    /**
     * The extra first row that stands for the whole parent. The click handler compares it by
     * reference, so picking it ends the picker instead of going down a level.
     */
    private Area wholeEntry;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        level = intent.getIntExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
        // Without FINISH_LEVEL the picker ends at its starting level, so the first tap returns
        // that area.
        finishLevel = intent.getIntExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", level);
        cityAll = intent.getBooleanExtra("com.melmeria.nmp.area.extra.CITY_ALL", false);
        listView = (ListView) findViewById(R.id.area_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Area area = (Area) parent.getItemAtPosition(position);
                // With CUR_LEVEL 1 and FINISH_LEVEL 2, a province tap loads its cities at level 2.
                // A city tap then returns, since 2 < 2 fails.
                if (level < finishLevel && area != wholeEntry) {
                    level++;
                    load(area);
                } else {
                    Intent data = new Intent();
                    data.putExtra("com.melmeria.nmp.area.extra.RESULT_AREA", area);
                    setResult(RESULT_AREA_PICKED, data);
                    finish();
                }
            }
        });
        load(null);
    }

    private void load(final Area parent) {
        AreaService service = RetrofitClient.getInstance().create2(AreaService.class);
        Observable<List<Area>> areas = parent == null ? service.getAreas() : service.getCityList(parent.getId());
        areas.compose(new LifecycleTransformers<List<Area>>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> result) {
                        List<Area> rows = new ArrayList<>(result);
                        if (parent != null && cityAll) {
                            // the whole province, picked as is
                            wholeEntry = new Area(parent.getId(), parent.getName());
                            rows.add(0, wholeEntry);
                        }
                        // A new ArrayAdapter is made for each level, and each row shows its Area's
                        // toString.
                        listView.setAdapter(new ArrayAdapter<Area>(mContext, R.layout.item_area, rows));
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        if (parent != null) {
                            // Undoes the level++ done in the click handler, since the list on
                            // screen is still the parent level.
                            level--;
                        }
                        showRestError(error);
                    }
                });
    }
}
