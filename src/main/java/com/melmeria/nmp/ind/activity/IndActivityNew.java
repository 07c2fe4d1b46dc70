/*
 * Shows the indication list as a multi-select grid and saves the user's choice in one of two modes
 * set by the launching intent: for a SKU (mode 1) or for the user's own followed indications (mode
 * 2). initData() validates the extras, then initWidget() fetches the already-followed ids for that
 * mode and loads the full list from the activity cache or the network. Both loads end with
 * markCheckedItems(), so the grid is marked correctly whichever arrives last. Confirm posts the
 * checked ids, and finishWithResult() reports the count.
 */
package com.melmeria.nmp.ind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.u.adapter.CheckedItemAdapter;
import com.melmeria.nmp.u.api.IndustryApi;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.proxy.ProxyApi;
import com.melmeria.nmp.sku.activity.SkuAgentActivity;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuInd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IndActivityNew extends CachedToolBarActivity {
    private GridView indGrid;
    private TextView confirmButton;
    private CheckedItemAdapter adapter;

    private Integer fromType; //1: sku indications, 2: proxy indications
    private List<OptionItem> indications;
    /**
     * Ids already followed on the server, filled by loadSelectedIds() or skuIndCallback and
     * matched against each indication's id to set the check marks.
     */
    private List<Integer> selectedIds;
    /**
     * Ids checked when confirm was pressed; set in saveClickListener and read by
     * finishWithResult() to report the count.
     */
    private List<Integer> checkedIds;
    private Sku sku;
    /**
     * Launch extra; when it names a new SKU, finishing also opens SkuAgentActivity for that SKU.
     */
    private String skuType;
    private AuthPrefs authPrefs;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ind_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skuType = getIntent().getStringExtra("com.melmeria.nmp.ind.extra.SKU_TYPE");
        authPrefs = new AuthPrefs(mContext);
        // initData() must run first, because initWidget() reads fromType and, in mode 1, sku;
        // invalid extras therefore throw before any view is set up.
        initData();
        initWidget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            case R.id.action_save:
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    private void initWidget() {
        indGrid = (GridView) findViewById(R.id.grid_ind);
        // In multiple-choice mode the grid itself holds the checked positions that
        // markCheckedItems() sets and saveClickListener reads.
        indGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        adapter = new CheckedItemAdapter(mContext);
        indGrid.setAdapter(adapter);

        confirmButton = (TextView) findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(saveClickListener);

        //标记已关注项
        if (fromType == 1) {
            // In mode 1 a loading dialog opens here and skuIndCallback closes it on either
            // outcome; mode 2 loads the user's followed ids without a dialog.
            showLoadingDialog(2131427951, 0, true);
            RetrofitClient.getInstance().create(SkuService.class)
                    .listSkuInds(authPrefs.getAuthHeader(), sku.getUuid(), authPrefs.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(skuIndCallback);
        } else {
            setTitle(R.string.title_ind);
            loadSelectedIds();
        }

        //加载列表，优先从缓存读取
        loadIndications();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new IllegalArgumentException("未传递参数。");
        }

        // getInt() returns 0 when the extra is missing, which fails the check below like any value
        // other than 1 or 2.
        fromType = extras.getInt("com.melmeria.nmp.ind.extra.FROM_REQUEST");
        if (fromType != 1 && fromType != 2) {
            throw new IllegalArgumentException("参数无效。");
        }

        if (fromType == 1) {
            // Mode 1 requires the SKU, because its uuid is used both to load and to save the
            // indications.
            sku = (Sku) extras.getSerializable("com.melmeria.nmp.ind.extra.SKU_ID");
            if (sku == null) {
                throw new IllegalArgumentException("sku参数无效。");
            }
        }

        // Starts both lists empty so that markCheckedItems() and contains() work before either
        // request returns.
        indications = new ArrayList<>();
        selectedIds = new ArrayList<>();
    }

    private void loadIndications() {
        // A one-element array serves as a mutable flag the anonymous classes can write. It marks
        // that the list came from the network, so only fresh results are written back to the cache
        // and a cached list is not stored again.
        final boolean[] fromNetwork = new boolean[1];
        Observable.just("com.melmeria.nmp.home.cache.IND_LIST")
                .flatMap(new Function<String, ObservableSource<List<OptionItem>>>() {
                    @Override
                    public ObservableSource<List<OptionItem>> apply(String s) throws Exception {
                        // On a cache hit the JSON is parsed with a TypeToken, because a generic
                        // List type cannot be passed to Gson as a plain class.
                        String indJson = cache.get(s);
                        if (indJson != null) {
                            Type indListType = new TypeToken<List<OptionItem>>() {
                            }.getType();
                            return Observable.just((List<OptionItem>) gson.fromJson(indJson, indListType));
                        } else {
                            fromNetwork[0] = true;
                            return RetrofitClient.getInstance().create(IndustryApi.class).listIndustries();
                        }
                    }
                })
                .compose(new LifecycleTransformers().<List<OptionItem>>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<OptionItem>>() {
                    @Override
                    public void onSuccess(List<OptionItem> list) {
                        if (fromNetwork[0]) {
                            // Stored as JSON under the same key, with 86400 as the lifetime
                            // argument.
                            cache.put("com.melmeria.nmp.home.cache.IND_LIST", gson.toJson(list),
                                    86400);
                        }
                        // The field and the adapter receive the same list, so grid positions match
                        // indications indexes when markCheckedItems() runs.
                        indications = list;
                        adapter.setItems(list);
                        markCheckedItems();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });
    }

    private void loadSelectedIds() {
        AuthPrefs authPrefs = new AuthPrefs(getApplicationContext());
        RetrofitClient.getInstance().create(ProxyApi.class)
                .getFollowedInds(authPrefs.getAuthHeader(), authPrefs.getAccount())
                .compose(new LifecycleTransformers().<List<SkuInd>>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<SkuInd>>() {
                    @Override
                    public void onSuccess(List<SkuInd> list) {
                        // Adds to selectedIds rather than replacing it; a duplicate id does not
                        // change what contains() reports.
                        for (int i = 0; i < list.size(); i++) {
                            selectedIds.add(list.get(i).getIndication());
                        }
                        markCheckedItems();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });
    }

    /**
     * Mode-1 counterpart of loadSelectedIds(); it also closes the loading dialog opened in
     * initWidget(), on both success and error.
     */
    private ErrorHandlingObserver<List<SkuInd>> skuIndCallback = new ErrorHandlingObserver<List<SkuInd>>() { //SKU关注项
        @Override
        public void onSuccess(List<SkuInd> list) {
            dismissLoadingDialog();
            for (int i = 0; i < list.size(); i++) {
                selectedIds.add(list.get(i).getIndication());
            }
            markCheckedItems();
        }

        @Override
        public void handleError(StatusResult statusResult) {
            dismissLoadingDialog();
            showRestError(statusResult);
        }
    };

    private void markCheckedItems() {
        // Every position is set explicitly to true or false, so a later call corrects earlier
        // marks. For example, indications with ids 3, 5 and 8 and selectedIds [5] check only
        // position 1.
        for (int i = 0; i < indications.size(); i++) {
            if (selectedIds.contains(indications.get(i).getId())) {
                indGrid.setItemChecked(i, true);
            } else {
                indGrid.setItemChecked(i, false);
            }
        }
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches the button to its loading background. Both error callbacks restore it; on
            // success the activity finishes.
            setButtonState(true, confirmButton);

            checkedIds = new ArrayList<>();
            // Walks every grid position and maps each checked one back to its OptionItem through
            // the adapter, so checkedIds holds indication ids rather than positions.
            for (int i = 0; i < indGrid.getCount(); i++) {
                if (indGrid.isItemChecked(i)) {
                    OptionItem item = (OptionItem) indGrid.getItemAtPosition(i);
                    checkedIds.add(item.getId());
                }
            }

            if (1 == fromType) {
                saveSkuIndications(checkedIds);
            } else {
                saveProxyIndications(checkedIds);
            }
            MobclickAgent.onEvent(IndActivityNew.this, "setting_ind");
        }
    };

    private void setButtonState(boolean loading, View button) {
        if (loading) {
            button.setBackgroundResource(R.drawable.button_confirm_loading);
        } else {
            button.setBackgroundResource(R.drawable.button_confirm);
        }
    }

    private void saveProxyIndications(List<Integer> selectedIds) {
        // Opened before the request and dismissed in both callbacks.
        showLoadingDialog(2131427951, 0, true);
        AuthPrefs authPrefs = new AuthPrefs(getApplicationContext());
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();

        JsonObject json = new JsonObject();
        // Sends the ids as a JSON array under "indIds"; checked ids 3 and 8 give {"indIds":[3,8]}.
        json.add("indIds", jsonParser.parse(gson.toJson(selectedIds.toArray())));

        RetrofitClient.getInstance().create(ProxyApi.class)
                .followInd(authPrefs.getAuthHeader(), json, authPrefs.getAccount())
                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        dismissLoadingDialog();
                        finishWithResult();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        dismissLoadingDialog();
                        showRestError(statusResult);
                        setButtonState(false, confirmButton);
                    }
                });
    }

    private void saveSkuIndications(List<Integer> selectedIds) {
        showLoadingDialog(2131427951, 0, true);
        AuthPrefs authPrefs = new AuthPrefs(getApplicationContext());
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        // Same shape as the proxy body but under "inds", for example {"inds":[3,8]}, sent with the
        // SKU's uuid.
        json.add("inds", new JsonParser().parse(gson.toJson(selectedIds.toArray())));

        RetrofitClient.getInstance().create(SkuService.class)
                .updateSkuInd(authPrefs.getAuthHeader(), sku.getUuid(), json, authPrefs.getAccount())
                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        setButtonState(false, confirmButton);
                        dismissLoadingDialog();
                        finishWithResult();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        dismissLoadingDialog();
                        showRestError(statusResult);
                        setButtonState(false, confirmButton);
                    }
                });
    }

    private void finishWithResult() {

        // Mode 1 reports through EventBus instead of an activity result. Two checked ids give an
        // enabled FilterState(1) with count 2; no checked ids give a disabled one.
        if (fromType == 1) {
            FilterState fs = new FilterState(1);
            if (checkedIds.size() > 0) {
                fs.setEnabled(true);
                fs.setCount(checkedIds.size());
            } else {
                fs.setEnabled(false);
            }
            EventBus.getDefault().post(fs);
        } else {
            // Mode 2 returns result code 2 with the checked count under "proxy_ind", for the
            // launching activity to read.
            Intent intent = new Intent();
            intent.putExtra("proxy_ind", checkedIds.size());
            setResult(2, intent);
        }

        //新SKU编辑
        if (skuType != null && skuType.equals("com.melmeria.nmp.sku.NEW_SKU")) {
            // A new SKU goes on to SkuAgentActivity with the same SKU before this screen finishes.
            SkuAgentActivity.start(this, sku, skuType);
        }

        finish();
    }
}
