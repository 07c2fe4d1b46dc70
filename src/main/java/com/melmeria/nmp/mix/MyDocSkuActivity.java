/*
 * Shows sku items in two tabs, requested and collected, in a single list, and lets the user
 * collect, uncollect or pin an item. Each list is loaded by a service call whose result comes back
 * to a message handler; the handler fills one of two adapters and puts it on the list, and a
 * filled adapter is reused on later tab switches. The dataReady flag blocks tab clicks while a
 * load is pending, and busy drops a second collect toggle until the first one answers. Collected
 * ids per user nick live in a shared cache that loads, collects and uncollects update and that
 * toggles read to choose their action.
 */
package com.melmeria.nmp.mix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.sku.SkuItem;
import com.melmeria.nmp.sku.SkuService;
import com.melmeria.nmp.web.WebSkuActivity;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;

import java.util.HashSet;
import java.util.List;

/**
 * Uses the base class for context, the login check, error handling and toasts; the layout returned
 * by getLayoutId must contain every id bound below, because each binding is required.
 */
public class MyDocSkuActivity extends ToolBarActivity {

    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.ll_has_demanded_sku)
    LinearLayout llHasDemanded;
    @Bind(R.id.tv_has_demanded_sku)
    TextView tvHasDemanded;
    @Bind(R.id.view_has_demanded_sku)
    View viewHasDemanded;
    @Bind(R.id.ll_has_collected_sku)
    LinearLayout llHasCollected;
    @Bind(R.id.tv_has_collected_sku)
    TextView tvHasCollected;
    @Bind(R.id.view_has_collected_sku)
    View viewHasCollected;

    /**
     * Static, so each onCreate replaces them and every instance of this screen shares the most
     * recently created ones.
     */
    private static AuthSession authManager;
    private static CollectCache collectCache;
    private MyDocSkuAdapter demandAdapter;
    private MyDocSkuAdapter collectAdapter;
    /**
     * Set when a collect or uncollect request starts and cleared in both of its callbacks, so a
     * toggle made while a request is pending is ignored.
     */
    private boolean busy = false;        // 操作信号量
    /**
     * Read only by refreshAdapter, to choose which adapter to notify.
     */
    private int tabIndex = 0;            // 0：需求 1：已收藏
    private int actionBarColor;
    private int textDarkColor;
    private int dividerColor;
    /**
     * Passed to the detail screen on item click, so it knows which tab the item was opened from.
     */
    private boolean showingCollected = false;
    /**
     * Starts false and turns true whenever a list load answers, on success or failure; both tab
     * clicks do nothing until then.
     */
    private boolean dataReady = false;

    /**
     * Puts the loaded items into the requested adapter and shows that adapter; the no-result text
     * is shown when CommonUtils.isEmpty reports the result empty.
     */
    private Handler demandHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            List<SkuItem> result = (List<SkuItem>) msg.obj;
            demandAdapter.setItems(result);
            lv.setAdapter(demandAdapter);
            if (CommonUtils.isEmpty(result)) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
            dataReady = true;
        }
        @Override
        public void onFailure(Message msg) {
            MyDocSkuActivity.this.handleError((ErrorBean) msg.obj);
            dataReady = true;
        }
    });

    private Handler collectHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // Rebuilds the cached collected ids for the current nick from the loaded list,
            // replacing whatever was cached, so later toggles follow the loaded state.
            HashSet<Integer> collectedSet = new HashSet<>();
            List<SkuItem> result = (List<SkuItem>) msg.obj;
            for(SkuItem item : result) {
                collectedSet.add(item.getId());
                // Each loaded count is lowered by one; when a row is later marked collected, the
                // event handler displays the count plus one, so a loaded 4 is stored as 3 and
                // shown as 4.
                item.setCollectNum(item.getCollectNum()-1);
            }
            collectCache.saveCollectedIds(authManager.getUser().getNick(), collectedSet);
            collectAdapter.setItems(result);
            lv.setAdapter(collectAdapter);
            if (CommonUtils.isEmpty(result)) {
                tvNoResult.setVisibility(View.VISIBLE);
            }
            dataReady = true;
        }
        @Override
        public void onFailure(Message msg) {
            MyDocSkuActivity.this.handleError((ErrorBean) msg.obj);
            dataReady = true;
        }
    });

    /**
     * Shows the detail text as an error toast for status 400 and a success toast for 200; any
     * other status shows nothing.
     */
    private Handler topHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ResultBean resultBean = (ResultBean) msg.obj;
            if (400 == resultBean.getStatus()) {
                ToastHelper.show(context, resultBean.getDetail(), R.drawable.toast_erro, 3000);
            } else if (200 == resultBean.getStatus()) {
                ToastHelper.show(context, "置顶成功！", R.drawable.toast_ok, 3000);
            }
        }
        @Override
        public void onFailure(Message msg) {
            MyDocSkuActivity.this.handleError((ErrorBean) msg.obj);
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_sku;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before initList and initListeners, which use the bound views; the three
        // colors are read once here for switchTab.
        ButterKnife.bind(this);
        actionBarColor = DialogBuilder.getColor(this, R.color.actionbar_background);
        textDarkColor = DialogBuilder.getColor(this, R.color.text_dark);
        dividerColor = DialogBuilder.getColor(this, R.color.divider_grey);
        // Both are set before initList, because the handlers and toggles read them.
        authManager = new AuthSession(context);
        collectCache = CollectCache.getInstance(context);
        initList();
        initListeners();
    }

    private void initList() {
        // Highlights the first tab before the adapters exist; switchTab only touches views.
        switchTab(0);
        demandAdapter = new MyDocSkuAdapter(context, false);
        collectAdapter = new MyDocSkuAdapter(context, true);
        // Starts the requested list load, and dataReady stays false until demandHandler answers.
        MeService.startSkuDocument(context, new Messenger(demandHandler));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SkuItem skuItem = (SkuItem) lv.getItemAtPosition(position);
                WebActivity.setFromList(true);
                // Both branches open the same detail page and differ only in the type argument: 3
                // for an enterprise owner, 1 otherwise.
                if (skuItem.getUser().getIsEnterprise())
                    WebSkuActivity.startFromCollect(
                            context,
                            "from_mydoc_sku",
                            "https://www.pharmacy.example/sku/m/detail/" + skuItem.getId() + "?owner=" + CommonUtils.urlEncode(skuItem.getUser().getNick()),
                            skuItem.getName(),
                            3,
                            skuItem,
                            null,
                            position,
                            showingCollected
                    );
                else
                    WebSkuActivity.startFromCollect(
                            context,
                            "from_mydoc_sku",
                            "https://www.pharmacy.example/sku/m/detail/" + skuItem.getId() + "?owner=" + CommonUtils.urlEncode(skuItem.getUser().getNick()),
                            skuItem.getName(),
                            1,
                            skuItem,
                            null,
                            position,
                            showingCollected
                    );
            }
        });
    }

    private void initListeners() {
        llHasDemanded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared first so repeated clicks cannot start a second load before
                // this one finishes.
                if (dataReady) {
                    dataReady = false;
                    // 1.设置Tab
                    switchTab(0);
                    // 2.获取数据
                    showingCollected = false;
                    // An empty adapter is reloaded from the service and the gate stays closed
                    // until the handler answers; a filled one is shown at once and the gate opens
                    // again.
                    if (demandAdapter.isEmpty()) {
                        MeService.startSkuDocument(context, new Messenger(demandHandler));
                    } else {
                        lv.setAdapter(demandAdapter);
                        dataReady = true;
                    }
                }
            }
        });

        llHasCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataReady) {
                    dataReady = false;
                    showingCollected = true;
                    switchTab(1);
                    // Same reuse rule as the requested tab, but the load goes through
                    // collectHandler, which also refreshes the cached ids.
                    if (collectAdapter.isEmpty()) {
                        SkuService.startSkuCollect(context, new Messenger(collectHandler));
                    } else {
                        lv.setAdapter(collectAdapter);
                        dataReady = true;
                    }
                }
            }
        });
    }

    /**
     * Sends the pin request only when checkLogin passes; topHandler reports the outcome.
     */
    public void setTop(Integer topId) {
        if (checkLogin()) {
            SkuService.startHasManager(context, topId, new Messenger(topHandler));
        }
    }

    /**
     * Repaints only the adapter of the current tab, so the rows on screen pick up collect changes.
     */
    private void refreshAdapter() {
        if (tabIndex == 0)
            demandAdapter.notifyDataSetChanged();
        else
            collectAdapter.notifyDataSetChanged();
    }

    /**
     * 收藏或者取消收藏
     *
     * @param skuItem
     * @param position
     */
    public void toggleCollect(final SkuItem skuItem, final int position, final boolean b) {
        if (busy)
            return;
        busy = true;
        // For example, if id 42 is in the current nick's cached set it is uncollected; if it is
        // absent, or there is no cache or it is empty, it is collected. b is passed through to
        // tell whether the item sits in the collected list.
        HashSet<Integer> collectSet = collectCache.getCollectedIds(authManager.getUser().getNick());
        if (null == collectSet || collectSet.isEmpty()) {
            collectSku(skuItem);
        } else if (collectSet.contains(skuItem.getId())) {
            uncollectSku(skuItem, position, b);
        } else {
            collectSku(skuItem);
        }
    }

    private void collectSku(final SkuItem skuItem) {
        // On success, creates the cached set if none exists, adds the id, saves it and repaints
        // the current tab; both outcomes clear busy.
        SkuService.startCollectSku(context, skuItem.getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                busy = false;
                HashSet<Integer> collectedSet = collectCache.getCollectedIds(authManager.getUser().getNick());
                if (collectedSet == null) {
                    collectedSet = new HashSet<>();
                }
                collectedSet.add(skuItem.getId());
                collectCache.saveCollectedIds(authManager.getUser().getNick(), collectedSet);
                refreshAdapter();
                MyDocSkuActivity.this.showSuccessToast(getResources().getString(R.string.sku_collect_ok));
            }

            @Override
            public void onFailure(Message msg) {
                busy = false;
                MyDocSkuActivity.this.showErrorToast(getResources().getString(R.string.sku_collect_fail));
            }
        })));
    }

    private void uncollectSku(final SkuItem skuItem, final int position, final boolean b) {
        SkuService.startCancelCollectSku(context, skuItem.getId(), new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                busy = false;
                HashSet<Integer> collectedSet = collectCache.getCollectedIds(authManager.getUser().getNick());
                // Keeps the cache in step with the server before any rows change.
                collectedSet.remove(skuItem.getId());
                collectCache.saveCollectedIds(authManager.getUser().getNick(), collectedSet);
                // When the item is in the collected list its row is removed at once and the
                // no-result text follows what remains, for example removing the only item shows
                // it.
                if(b) {
                    collectAdapter.removeItem(position);
                    if (collectAdapter.isEmpty())
                        tvNoResult.setVisibility(View.VISIBLE);
                    else
                        tvNoResult.setVisibility(View.GONE);
                }
                refreshAdapter();
                MyDocSkuActivity.this.showSuccessToast(getResources().getString(R.string.sku_cancel_collect_ok));
            }

            @Override
            public void onFailure(Message msg) {
                busy = false;
                MyDocSkuActivity.this.showErrorToast(getResources().getString(R.string.sku_cancel_collect_fail));
            }
        })));
    }

    /**
     * Records the index, hides any no-result text, then gives the chosen tab the action bar color
     * for its text and underline and dims the other with the dark text and divider colors.
     */
    private void switchTab(int newIndex) {
        tabIndex = newIndex;
        if (tvNoResult.getVisibility() == View.VISIBLE)
            tvNoResult.setVisibility(View.GONE);
        if (newIndex == 0) {
            tvHasDemanded.setTextColor(actionBarColor);
            viewHasDemanded.setBackgroundColor(actionBarColor);
            tvHasCollected.setTextColor(textDarkColor);
            viewHasCollected.setBackgroundColor(dividerColor);

        } else {
            tvHasCollected.setTextColor(actionBarColor);
            viewHasCollected.setBackgroundColor(actionBarColor);
            tvHasDemanded.setTextColor(textDarkColor);
            viewHasDemanded.setBackgroundColor(dividerColor);
        }
    }

    // -----------------------------------------------------------------------------------------
    // Actionbar菜单的实现
    // -----------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Closes the screen on the home button and reports every item, known or not, as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Reflects a collect change from another screen in the row that was clicked, without reloading
     * the list.
     */
    public void onEventMainThread(final CollectEvents.CollectChangedEvent event) {
        if (null != event) {
            int clickedPosition = event.getPosition();
            // A position of -1 means no row is tied to the event, so nothing changes.
            if(clickedPosition != -1) {
                int indexFromTop = lv.getFirstVisiblePosition();
                View convertView;
                // Child views exist only for visible rows, so the adapter position is shifted by
                // the first visible position. For example, first visible 5 and clicked 7 gives
                // child 2. Otherwise the row is not visible and has no child view.
                if (clickedPosition - indexFromTop >= 0)
                    convertView = lv.getChildAt(clickedPosition - indexFromTop);
                else
                    convertView = null;
                boolean isCollect = event.isCollect();
                boolean b = event.isFromCollectList();
                SkuItem skuItem = event.getSku();
                // The icon and count views are looked up only when the row has a child view;
                // otherwise only the adapter is updated.
                ImageView imgCollect = null == convertView ? null : (ImageView) convertView.findViewById(R.id.img_collect_grey);
                TextView textCollect = null == convertView ? null : (TextView) convertView.findViewById(R.id.text_collect);
                if(isCollect) {
                    if (null != convertView) {
                        imgCollect.setBackgroundResource(R.drawable.select_collect_grey);
                        // Shows the stored count plus one, the same offset that collectHandler
                        // subtracts.
                        textCollect.setText(String.valueOf(skuItem.getCollectNum() + 1));
                    }
                } else {
                    if (null != convertView) {
                        imgCollect.setBackgroundResource(R.drawable.unselect_collect_grey);
                        textCollect.setText(R.string.sku_collect);
                    }
                    // Only an event from the collected list removes the row, and the no-result
                    // text then follows whether any rows remain.
                    if (b) {
                        collectAdapter.removeItem(clickedPosition);
                        if (collectAdapter.isEmpty())
                            tvNoResult.setVisibility(View.VISIBLE);
                        else
                            tvNoResult.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
