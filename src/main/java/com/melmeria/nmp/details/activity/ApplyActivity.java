/*
 * Shows the application records of one sku in a vertical list, or an empty-state text when there
 * are none. activityStart passes the sku uuid as an intent extra. onCreate binds the views, reads
 * the uuid back, attaches the adapter and starts loadApplyList, which fetches off the main thread
 * and fills the adapter on it. The request's Disposable is kept so onDestroy can cancel it before
 * the views are unbound.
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
import com.melmeria.nmp.details.adapter.DerailsApplyAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.region.model.ApplyListResponse;
import com.melmeria.nmp.region.model.ApplyRecord;
import com.melmeria.nmp.banner.service.BannerService;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ApplyActivity extends ToolBarActivity {

    @Bind(R.id.back_but)
    ImageView backBut;
    @Bind(R.id.list_view)
    RecyclerView listView;
    @Bind(R.id.tv_no)
    TextView tvNo;
    private String uuid;
    private DerailsApplyAdapter adapter;
    /**
     * Captured in doOnSubscribe; disposing it in onDestroy keeps a late response from touching
     * views that unbind has nulled.
     */
    private Disposable applyDisposable;

    public static void activityStart(Context context, String uuid) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before listView is used below.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        uuid = bundle.getString("uuid", null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        // The adapter starts empty; loadApplyList fills it asynchronously once the response
        // arrives.
        adapter = new DerailsApplyAdapter(mContext);
        listView.setAdapter(adapter);

        loadApplyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (applyDisposable != null) {
            applyDisposable.dispose();
        }
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.back_but)
    public void onViewClicked() {
        finish();
    }

    private void loadApplyList() {
        // The request is built from the auth header and from the sku uuid as the query value. The
        // call runs on the io scheduler and its result is delivered on the main thread, where
        // views may be touched.
        RetrofitClient.getInstance()
                .create2(BannerService.class)
                .getSkuDetail(AuthPrefs.create(this).getAuthHeader(), "sku/api/proxy/apply/list?sku=" + uuid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        applyDisposable = d;
                    }
                })
                .subscribe(new ErrorHandlingObserver<ApplyListResponse>() {
                    @Override
                    public void onSuccess(ApplyListResponse payload) {
                        List<ApplyRecord> results = payload.getResults();
                        // A result list of size zero reveals the empty-state text and leaves the
                        // adapter untouched; any other size replaces the adapter's records with
                        // the whole list.
                        if (results.size() == 0) {
                            tvNo.setVisibility(View.VISIBLE);
                        } else {
                            adapter.replaceRecords(results);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {

                    }
                });
    }
}
