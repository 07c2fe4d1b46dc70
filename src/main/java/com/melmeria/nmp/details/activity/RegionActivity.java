/*
 * Shows province-level area entries for one sku in a vertical list, with an empty-state text when
 * none come back. activityStart passes the sku uuid as an extra. onCreate binds the views, reads
 * the uuid, sets up the list and adapter, then calls initData. initData fetches the overview on an
 * io thread and updates the views on the main thread.
 */
package com.melmeria.nmp.details.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.details.adapter.DerailsRegionAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.region.model.SkuItem;
import com.melmeria.nmp.region.model.SkuOverview;
import com.melmeria.nmp.banner.service.BannerService;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.List;

public class RegionActivity extends ToolBarActivity {

    @Bind(R.id.back_but)
    ImageView backBut;
    @Bind(R.id.list_view)
    RecyclerView listView;
    @Bind(R.id.tv_no)
    TextView tvNo;
    private String uuid;
    /**
     * Created empty in onCreate and filled only by initData's success callback.
     */
    private DerailsRegionAdapter adapter;

    public static void activityStart(Context context, String uuid) {
        Intent intent = new Intent(context, RegionActivity.class);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    private void initData() {
        // The uuid goes into the request path and the level query fixes the province level; the
        // auth header comes from AuthPrefs for this context.
        RetrofitClient.getInstance()
                .create2(BannerService.class)
                .getSkuOverview(AuthPrefs.create(this).getAuthHeader(), "sku/api/proxy/area/" + uuid + "/?level=province")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<SkuOverview>() {
                    @Override
                    public void onSuccess(SkuOverview payload) {
                        // No subscription is kept for disposal, so this check drops a response
                        // arriving after onDestroy has unbound the views.
                        if (tvNo == null) {
                            return;
                        }
                        List<SkuItem> sku_pros = payload.getSku_pros();
                        // Both a null and an empty province list show the empty-state text;
                        // otherwise the adapter's regions are replaced by the list.
                        if (sku_pros == null || sku_pros.size() == 0) {
                            tvNo.setVisibility(View.VISIBLE);
                        } else {
                            adapter.replaceRegions(sku_pros);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {

                    }
                });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_region;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        uuid = bundle.getString("uuid", null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new DerailsRegionAdapter(mContext);
        listView.setAdapter(adapter);
        // initData runs after the adapter is set, since its callback writes to adapter.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.back_but)
    public void onViewClicked() {
        finish();
    }
}
