/*
 * Lists the SkuManage entries that listInvestManages returns for the signed-in account and opens
 * SkuManagerDetailActivity for a tapped row. onCreate binds the views first, then loadData sends
 * the request with the stored auth header and account. On success the list is stored in manages
 * and handed to the adapter, and the empty-result text is toggled; errors go to showRestError. The
 * click listener reads manages at tap time, so it indexes the most recently delivered list.
 */
package com.melmeria.nmp.sku.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.adapter.SkuManagerAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.SkuManage;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/*
* 授权 - 授权管理
* */
public class AuthorizationManagementActivity extends ToolBarActivity {

    /**
     * Created only on the first loadData call and reused afterwards; it receives the same list
     * object that manages holds.
     */
    private SkuManagerAdapter adapter;

    @Bind(R.id.manage_lv)
    ListView manageLv;
    @Bind(R.id.no_result)
    TextView noResult;

    private List<SkuManage> manages = new ArrayList<>();

    /**
     * Calls finish after the default back handling; the home button in onOptionsItemSelected
     * routes here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadData, which touches manageLv and noResult; without binding, both
        // fields would still be null.
        ButterKnife.bind(this);
        loadData();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_authorization_management;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void loadData() {
        if (adapter == null) {
            adapter = new SkuManagerAdapter(mContext);
        }
        AuthPrefs session = new AuthPrefs(mContext);
        RetrofitClient.getInstance().create2(SkuService.class).listInvestManages(session.getAuthHeader(), session.getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<SkuManage>>() {
                    @Override
                    public void onSuccess(List<SkuManage> skuManages) {
                        manages = skuManages;
                        adapter.setItems(manages);
                        // The adapter is attached only once data arrives, so before then the list
                        // has no rows to tap.
                        manageLv.setAdapter(adapter);
                        if (AppUtils2.isListEmpty(manages)) {
                            noResult.setVisibility(View.VISIBLE);
                        } else {
                            noResult.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
        // Registered right after the request is sent, before it answers; no header view is added
        // here, so position maps directly to an index in manages.
        manageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SkuManagerDetailActivity.start(mContext, manages.get(position));
            }
        });
    }
}
