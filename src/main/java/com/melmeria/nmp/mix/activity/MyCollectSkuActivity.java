/*
 * Lists the signed-in user's collected SKUs and returns the tapped one to the caller as an
 * activity result. onCreate binds views, checks login, then sets up the adapter and fetches the
 * list once through the SKU service. The response either fills the adapter or shows an empty-state
 * message. start() launches the screen for a result.
 */
package com.melmeria.nmp.mix.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.melmeria.nmp.mix.adapter.MyCollectAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import java.util.List;

public class MyCollectSkuActivity extends ToolBarActivity {

    private MyCollectAdapter adapter;
    /**
     * Supplies the auth header and account for the fetch; it is only set after the login check
     * passes.
     */
    private AuthPrefs userSession;

    @Bind(R.id.lv)
    protected ListView lv;
    @Bind(R.id.tv_noresult)
    protected TextView tvNoResult;


    /**
     * Any tap ends the screen with RESULT_OK; the list's item at that position is cast to Sku.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Sku sku = (Sku) lv.getItemAtPosition(position);
            AuthPrefs authPrefs = new AuthPrefs(getApplicationContext());
            Intent intent = new Intent();
            intent.putExtra("sku", sku);
            // eid and nick are added only when a stored user with a non-null eid exists; otherwise
            // the result holds just the sku.
            if (authPrefs.getAuthUser() != null && authPrefs.getAuthUser().getEid() != null) {
                intent.putExtra("eid", authPrefs.getAuthUser().getEid());
                intent.putExtra("nick", authPrefs.getAuthUser().getNick());
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Must run after userSession is set, because the fetch reads its header and account.
     */
    private void initWidget() {
        adapter = new MyCollectAdapter(mContext);
        lv.setAdapter(adapter);
        loadCollectedSkus();
        lv.setOnItemClickListener(itemClickListener);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first because initWidget uses lv and tvNoResult.
        ButterKnife.bind(this);
        // When requiredLogin() returns false, setup stops here: there is no session, no adapter
        // and no fetch.
        if (!requiredLogin()) {
            return;
        }
        userSession = new AuthPrefs(mContext);
        initWidget();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // action_done is consumed without doing anything.
            case R.id.action_done:
                result = true;
                break;
            // The toolbar's home button is routed through onBackPressed, like the back key, so no
            // result is set.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The caller gets the picked sku back in onActivityResult under this requestCode.
     */
    public static void start(Activity caller, int requestCode) {
        caller.startActivityForResult(new Intent(caller, MyCollectSkuActivity.class), requestCode);
    }

    /**
     * Loads the skus the user has collected; pagination is not supported.
     */
    private void loadCollectedSkus() {
        // Hide any earlier empty-state message before the new request runs.
        if (tvNoResult.getVisibility() == View.VISIBLE)
            tvNoResult.setVisibility(View.GONE);

        SkuService skuService = RetrofitClient.getInstance().create2(SkuService.class);
        skuService.listCollectedSkuItems(userSession.getAuthHeader(), userSession.getAccount())
                .compose(new LifecycleTransformers<List<Sku>>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Sku>>() {
                    @Override
                    public void onSuccess(List<Sku> skus) {
                        // When isListEmpty reports the list empty, the adapter is left untouched
                        // and the empty-state text is shown instead.
                        if (!AppUtils2.isListEmpty(skus)) {
                            adapter.setItems(skus);
                        } else {
                            tvNoResult.setText("暂无收藏");
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        // The empty-state text was hidden before the request, so on failure only
                        // the error handler's output appears.
                        showRestError(statusResult);
                    }
                });

    }

}
