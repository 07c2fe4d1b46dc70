package com.melmeria.nmp.proxy;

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
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 代理区域: the followed areas of one kind (AREA_TYPE 1 省代, 2 市代, 3 科室包建开发, 4 科室包建销量);
 * "add" picks an area (a province for kind 1, a city otherwise) and follows it with hop_mode = the kind.
 * Kinds 1 and 2 are told apart by the area's level, kinds 3 and 4 by biz_hospital (1 开发, 2 销量).
 */
public class ProxyAreaActivity extends ToolBarActivity {
    private int areaType;
    private ArrayAdapter<String> adapter;
    private final List<String> names = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_proxy_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaType = getIntent().getIntExtra("com.melmeria.nmp.proxy.extra.AREA_TYPE", 1);
        setTitle(getResources().getStringArray(R.array.proxy_items)[areaType + 1]);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names);
        ((ListView) findViewById(R.id.lv_proxy_area)).setAdapter(adapter);
        findViewById(R.id.btn_add_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AreaActivity.class);
                intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
                intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", areaType == 1 ? 1 : 2);
                startActivityForResult(intent, 1);
            }
        });
        load();
    }

    private void load() {
        AuthPrefs authPrefs = AuthPrefs.create(mContext);
        RetrofitClient.getInstance().create2(ProxyApi.class).getFollowedAreas(authPrefs.getAuthHeader(), authPrefs.getAccount())
                .compose(new LifecycleTransformers<List<ProxyAreaItem2>>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<ProxyAreaItem2>>() {
                    @Override
                    public void onSuccess(List<ProxyAreaItem2> items) {
                        names.clear();
                        for (ProxyAreaItem2 item : items) {
                            boolean hospital = item.getBizHospital() != null;
                            if (areaType > 2 ? hospital && item.getBizHospital() == areaType - 2
                                    : !hospital && item.getArea().getLevel() != null && item.getArea().getLevel() == areaType) {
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
            body.addProperty("hop_mode", areaType);
            AuthPrefs authPrefs = AuthPrefs.create(mContext);
            RetrofitClient.getInstance().create2(ProxyApi.class).followArea(authPrefs.getAuthHeader(), body, authPrefs.getAccount())
                    .compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo info) {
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
