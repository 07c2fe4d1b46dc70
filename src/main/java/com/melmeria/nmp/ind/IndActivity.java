/*
 * Shows every indication in a multi-select list and saves the checked ones, either for one SKU
 * (request type 1) or for the proxy (request type 2). After the extras are checked, two requests
 * run in parallel. IndService returns the full list to indListHandler. The SKU or proxy service
 * returns the ids already chosen to indicationHandler. Because either reply can come first, both
 * handlers call syncCheckedItems. The select button sends the checked ids to the matching save
 * call, and submitHandler then notifies the caller, may open SkuAgentActivity, and finishes.
 */
package com.melmeria.nmp.ind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.proxy.ProxyIndication;
import com.melmeria.nmp.proxy.ProxyIntentService;
import com.melmeria.nmp.sku.SkuAgentActivity;
import com.melmeria.nmp.sku.SkuIndication;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.sku.SkuService;
import com.dalvolia.core.LoadingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

public class IndActivity extends ToolBarActivity {

    /**
     * Rows shown in the list, replaced by indListHandler. It starts empty, so syncCheckedItems
     * checks nothing until the list arrives.
     */
    private List<Channel> indications;
    /**
     * Ids saved earlier, appended by indicationHandler and matched against row ids in
     * syncCheckedItems.
     */
    private List<Integer> selectedIndicationIds;
    /**
     * Ids checked at the last click, rebuilt on each click and read by submitHandler to count the
     * selection.
     */
    private List<Integer> selectedIds;

    private IndAdapter adapter;
    private LoadingListView listView;
    private BootstrapButton selectButton;

    /**
     * Only 1 (SKU) or 2 (proxy) gets past readIntentExtras; every later branch tests for 1 and
     * treats anything else as proxy.
     */
    private Integer requestType;

    private String skuType;
    /**
     * Set only for request type 1.
     */
    private SkuItem sku;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        skuType = intent.getStringExtra("com.melmeria.nmp.ind.extra.SKU_TYPE");

        // Must run before initViews, which reads requestType and sku.
        readIntentExtras();
        initViews();
    }

    /**
     * Throws IllegalArgumentException, ending onCreate, when there are no extras, when the request
     * type is not 1 or 2, or when type 1 has no SKU. A missing request type reads as 0 from getInt
     * and is rejected.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            throw new IllegalArgumentException("未传递参数。");
        } else {
            // 1: opened for a SKU, 2: opened for the proxy's own indications
            requestType = bundle.getInt("com.melmeria.nmp.ind.extra.FROM_REQUEST");
            if (requestType == 1 || requestType == 2) {

                if (requestType == 1) {
                    sku = (SkuItem) bundle.getSerializable("com.melmeria.nmp.ind.extra.SKU_ID");
                    if (sku == null) {
                        throw new IllegalArgumentException("sku参数无效。");
                    }
                }
            } else {
                throw new IllegalArgumentException("参数无效。");
            }
        }
        indications = new ArrayList<>();
        selectedIndicationIds = new ArrayList<>();
    }

    private void initViews() {
        listView = (LoadingListView) findViewById(R.id.lv_ind);
        // Multiple choice mode is what lets setItemChecked and isItemChecked keep per-row state.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new IndAdapter(context);
        listView.setAdapter(adapter);


        selectButton = (BootstrapButton) findViewById(R.id.btn_ind_select);
        selectButton.setOnClickListener(selectClickListener);

        if (requestType == 1) {
            SkuService.startSkuInds(context, sku.getId(), new Messenger(indicationHandler));
        } else {
            setTitle(R.string.proxy_ind);
            ProxyIntentService.requestIndList(context, new Messenger(indicationHandler));
        }

        // The full list is requested in both modes, and its reply is independent of the selection
        // reply above.
        IndService.start(context, new Messenger(indListHandler));
    }

    private Handler indicationHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            if (requestType == 1) {
                // msg.obj is cast unchecked. In each mode, getIndication gives the id that is
                // compared with Channel.getId.
                List<SkuIndication> indicationList = (List<SkuIndication>) msg.obj;
                for (int i = 0; i < indicationList.size(); i++) {
                    selectedIndicationIds.add(indicationList.get(i).getIndication());
                }
            } else {
                List<ProxyIndication> indicationList = (List<ProxyIndication>) msg.obj;
                for (int i = 0; i < indicationList.size(); i++) {
                    selectedIndicationIds.add(indicationList.get(i).getIndication());
                }
            }

            // If the full list has not arrived yet, this does nothing, and indListHandler syncs
            // again later.
            syncCheckedItems();
        }

        @Override
        public void onError(Message msg) {
            ErrorBean error = (ErrorBean) msg.obj;
            showError(error);
        }
    });

    /**
     * Matches row i with indications.get(i). For example, with row ids [4, 7, 9] and saved ids
     * [7], only row 1 ends up checked. Rows are set both ways, so stale checks are cleared.
     */
    private void syncCheckedItems() {
        for (int i = 0; i < indications.size(); i++) {
            if (selectedIndicationIds.contains(indications.get(i).getId())) {
                listView.setItemChecked(i, true);
            } else {
                listView.setItemChecked(i, false);
            }
        }
    }

    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedIds = new ArrayList<>();

            for (int i = 0; i < listView.getCount(); i++) {
                if (listView.isItemChecked(i)) {
                    // Reads the checked row from the list view's adapter, so its id is the one
                    // displayed.
                    Channel ind = (Channel) listView.getItemAtPosition(i);
                    selectedIds.add(ind.getId());
                }
            }

            if (1 == requestType) {
                saveSkuIndications(selectedIds);
            } else {
                saveProxyIndications(selectedIds);
            }

            // The analytics event is logged on each click, before the save result is known.
            com.umeng.analytics.MobclickAgent.onEvent(IndActivity.this, "setting_ind");
        }
    };

    private void saveSkuIndications(List<Integer> selectedIds) {
        SkuService.startSkuIndsSave(context,sku.getId(), selectedIds, new Messenger(submitHandler));
    }

    private void saveProxyIndications(List<Integer> selectedIds) {
        ProxyIntentService.saveInd(context,selectedIds, new Messenger(submitHandler));
    }

    private Handler submitHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            if (requestType == 1) {
                // Other subscribers get a CollectEvents(1) whose checked flag is true exactly when
                // at least one id was saved.
                CollectEvents events = new CollectEvents(1);
                if (selectedIds.size() > 0) {
                    events.setChecked(true);
                } else {
                    events.setChecked(false);
                }

                de.greenrobot.event.EventBus.getDefault().post(events);
            } else {
                Intent intent = new Intent();
                // The proxy caller receives result code 2 with the number of saved ids.
                intent.putExtra("proxy_ind", selectedIds.size());
                setResult(2, intent);
            }

            if (skuType != null && skuType.equals("com.melmeria.nmp.sku.NEW_SKU")) {
                // Passes sku, which is set only for request type 1.
                SkuAgentActivity.start(IndActivity.this, sku, skuType);
            }

            // The activity closes only after a successful save; on error it stays open to show the
            // error.
            finish();
        }

        @Override
        public void onError(Message msg) {
            ErrorBean error = (ErrorBean) msg.obj;
            showError(error);
        }
    });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
            {
                return true;
            }
            case android.R.id.home: {
                // The toolbar home arrow behaves like the back button.
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private Handler indListHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // The whole list is replaced, then the checks are re-applied in case the saved ids
            // arrived first.
            indications = (List<Channel>) msg.obj;
            adapter.setItems(indications);

            syncCheckedItems();
            listView.hideFooter();
        }

        @Override
        public void onError(Message msg) {
            ErrorBean error = (ErrorBean) msg.obj;
            showError(error);
        }
    });
}
