/*
 * Screen for editing which moment areas the user subscribes to, shown as a four-column grid of
 * subscribed areas followed by unsubscribed ones. loadAreas fetches the areas through
 * MomentService and keeps the initially subscribed ones in the adapter's getAllAreas list as a
 * baseline. applyAreaList then splits the result into the adapter's two lists. Taps on
 * unsubscribed items and calls to moveAreaBack shift areas between the lists locally. Nothing is
 * sent until the close button, which compares the current subscribed list with the baseline,
 * unsubscribes and then subscribes through chained callbacks, and finishes through exitWithResult.
 */
package com.melmeria.nmp.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.event.area.AreaChangedEvent;
import com.melmeria.nmp.listener.ItemListener;
import com.melmeria.nmp.prefs.AreaGuideState;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyMomentAreaActivity extends ToolBarActivity {

    @Bind(R.id.rv_subscribe_area) RecyclerView rvSubscribe;
    @Bind(R.id.tv_del) TextView tvDel;
    @Bind(R.id.tv_close) TextView tvClose;

    private MASubscribeAdapter adapter;

    /**
     * Height of the close button in pixels, captured on window focus changes; 0 until the first
     * one.
     */
    private int closeHeight = 0;
    /**
     * Set while a close is in progress so that repeated taps on the close button start no second
     * request; each failure handler resets it.
     */
    private boolean isClosing = false;
    /**
     * Comma-separated ids sent to subscribeAreas and unsubscribeAreas on close; an empty string
     * means no request of that kind is made.
     */
    private String addIds = "";
    private String removeIds = "";
    /**
     * Every area from the last successful load, used to rebuild the grid after a failed close.
     */
    private List<Area2> loadedAreas;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_moment_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupViews();
        loadAreas();
    }

    private void setupViews() {

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        adapter = new MASubscribeAdapter(this);
        // items of view type 1 take a whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 1 ? 4 : 1;
            }
        });
        rvSubscribe.setLayoutManager(manager);
        rvSubscribe.setHasFixedSize(true);
        rvSubscribe.setClipToPadding(true);
        rvSubscribe.setAdapter(adapter);

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the adapter's edit mode and switches the button label between the delete
                // text and the done text.
                if (adapter.isEditMode()) {
                    adapter.setEditMode(false);
                    tvDel.setText("删除");
                } else {
                    adapter.setEditMode(true);
                    tvDel.setText("完成");
                }
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClosing) {
                    isClosing = true;
                    final List<Area2> subscribedAreas = adapter.getSubscribedAreas();
                    final List<Area2> allAreas = adapter.getAllAreas();
                    // allAreas is the baseline of areas that were subscribed at load time, so with
                    // no baseline every current subscription is sent as new.
                    if (allAreas.isEmpty()) {
                        if (subscribedAreas.isEmpty()) {
                            exitWithResult(false);
                            return;
                        }
                        addIds = joinIds(subscribedAreas);
                        removeIds = "";
                    } else {
                        if (subscribedAreas.isEmpty()) {
                            addIds = "";
                            removeIds = joinIds(allAreas);
                        } else if (subscribedAreas.size() == allAreas.size() && subscribedAreas.containsAll(allAreas)) {
                            // nothing changed
                            addIds = "";
                            removeIds = "";
                        } else {
                            // The whole set is replaced rather than sent as a difference: baseline
                            // {1,2} and current {2,3} give removeIds "1,2" and addIds "2,3".
                            addIds = joinIds(subscribedAreas);
                            removeIds = joinIds(allAreas);
                        }

                    }
                    // Unsubscribing goes first and subscribing starts only from its success
                    // callback, so the two requests run in order and the screen closes only after
                    // both succeed.
                    if (!"".equals(removeIds)) {
                        showLoading(R.layout.simple_loading, 1000, true);
                        MomentService.unsubscribeAreas(context, removeIds, new Messenger(MessageHandlers.create(MyMomentAreaActivity.this,
                                new MessageHandlers.MessageCallback() {
                                    @Override
                                    public void onSuccess(Message msg) {
                                        if (!"".equals(addIds)) {
                                            MomentService.subscribeAreas(context, addIds, new Messenger(MessageHandlers.create(MyMomentAreaActivity.this,
                                                    new MessageHandlers.MessageCallback() {
                                                        @Override
                                                        public void onSuccess(Message msg) {
                                                            exitWithResult(true);
                                                        }

                                                        @Override
                                                        public void onFailure(Message msg) {
                                                            // On failure the screen stays open and the grid is
                                                            // rebuilt from the loaded list.
                                                            isClosing = false;
                                                            dismissLoading();
                                                            MyMomentAreaActivity.this.showError((ErrorBean) msg.obj);
                                                            // The unsubscribe has already succeeded at this
                                                            // point, so the baseline is emptied; a retry then
                                                            // takes the no-baseline branch and only subscribes
                                                            // whatever the subscribed list holds after the
                                                            // rebuild.
                                                            allAreas.clear();
                                                            applyAreaList(loadedAreas);
                                                        }
                                                    })));
                                        } else {
                                            exitWithResult(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Message msg) {
                                        // The unsubscribe failed, so the grid is rebuilt from
                                        // loadedAreas by their isSub flags and a new close is
                                        // allowed.
                                        MyMomentAreaActivity.this.showError((ErrorBean) msg.obj);
                                        dismissLoading();
                                        applyAreaList(loadedAreas);
                                        isClosing = false;
                                    }
                                })));
                    } else if (!"".equals(addIds)) {
                        showLoading(R.layout.simple_loading, 1000, true);
                        MomentService.subscribeAreas(context, addIds, new Messenger(MessageHandlers.create(MyMomentAreaActivity.this,
                                new MessageHandlers.MessageCallback() {
                                    @Override
                                    public void onSuccess(Message msg) {
                                        exitWithResult(true);
                                    }

                                    @Override
                                    public void onFailure(Message msg) {
                                        MyMomentAreaActivity.this.showError((ErrorBean) msg.obj);
                                        dismissLoading();
                                        applyAreaList(loadedAreas);
                                        isClosing = false;
                                    }
                                })));
                    } else {
                        // Neither list changed, so the screen closes without posting
                        // AreaChangedEvent.
                        exitWithResult(false);
                    }
                }
            }
        });
    }

    /**
     * Common exit for every close that ends the screen. It posts AreaChangedEvent only when a
     * request changed subscriptions, stores the current subscribed count in AreaGuideState,
     * returns result code 3 with an empty Intent, and finishes.
     */
    private void exitWithResult(boolean haveChange) {
        if (haveChange) {
            EventBus.getDefault().post(new AreaChangedEvent());
        }
        new AreaGuideState(context).saveSubscribedCount(adapter.getSubscribedAreas().size());
        setResult(3, new Intent());
        dismissLoading();
        finish();
    }

    /**
     * Builds the id string by prefixing each id with a comma and dropping the first character: ids
     * 4 and 9 give ",4,9", then "4,9". When CommonUtils.isEmpty reports the list empty the result
     * is "", which callers treat as no request.
     */
    private String joinIds(List<Area2> areas) {
        String listStr = "";
        if (!CommonUtils.isEmpty(areas)) {
            for (Area2 area : areas) {
                listStr += "," + area.getId();
            }
            listStr = listStr.substring(1);
        }
        return listStr;
    }

    /**
     * Splits areas into the adapter's subscribed and unsubscribed lists by isSub, in input order,
     * then refreshes the grid, the delete button and the item click listener. When
     * CommonUtils.isEmpty reports the input empty, nothing changes.
     */
    private void applyAreaList(List<Area2> areas) {
        if (!CommonUtils.isEmpty(areas)) {
            List<Area2> subscribedAreas = adapter.getSubscribedAreas();
            List<Area2> unsubscribedAreas = adapter.getUnsubscribedAreas();
            // The lists are cleared in place before refilling so that no entries from an earlier
            // split remain.
            if (!subscribedAreas.isEmpty()) {
                subscribedAreas.clear();
            }
            if (!unsubscribedAreas.isEmpty()) {
                unsubscribedAreas.clear();
            }
            for (Area2 area : areas) {
                if (area.isSub()) {
                    subscribedAreas.add(area);
                } else {
                    unsubscribedAreas.add(area);
                }
            }
            adapter.setSubscribedAreas(subscribedAreas);
            adapter.setUnsubscribedAreas(unsubscribedAreas);
            adapter.notifyDataSetChanged();
            updateDeleteVisibility(subscribedAreas);
            // The click listener captures this unsubscribed list, so each rebuild registers a new
            // listener.
            setItemClickListener(unsubscribedAreas);
        }
    }

    /**
     * Fetches all areas. On success the subscribed ones are appended to the adapter's getAllAreas
     * list, which the close button compares against. The full list is kept in loadedAreas so the
     * grid can be rebuilt after a failed close.
     */
    private void loadAreas() {
        MomentService.getAreas(context, new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onSuccess(Message msg) {
                List<Area2> allAreas = (List<Area2>) msg.obj;
                for (Area2 area : allAreas) {
                    if (area.isSub()) {
                        adapter.getAllAreas().add(area);
                    }
                }
                loadedAreas = allAreas;
                applyAreaList(allAreas);
            }

            @Override
            public void onFailure(Message msg) {
                MyMomentAreaActivity.this.showError((ErrorBean) msg.obj);
            }
        })));
    }

    /**
     * Shows the delete button only while at least one area is subscribed.
     */
    private void updateDeleteVisibility(List<Area2> subscribedAreas) {
        if (subscribedAreas.isEmpty()) {
            if (tvDel.getVisibility() == View.VISIBLE) {
                tvDel.setVisibility(View.GONE);
            }
        } else {
            if (tvDel.getVisibility() == View.GONE) {
                tvDel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles taps on the grid. Positions up to subscribedCount belong to the subscribed group or
     * the slot right after it and are ignored. A later position maps into dataList by subtracting
     * the count and one more slot: with 3 subscribed, position 5 maps to index 1.
     */
    private void setItemClickListener(final List<Area2> dataList) {
        adapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position > adapter.getSubscribedCount()) {
                    int realPosition = position - adapter.getSubscribedCount() - 1;
                    Area2 item = dataList.get(realPosition);
                    List<Area2> subscribedAreas = adapter.getSubscribedAreas();
                    List<Area2> unsubscribedAreas = adapter.getUnsubscribedAreas();
                    unsubscribedAreas.remove(item);
                    subscribedAreas.add(item);
                    adapter.setSubscribedAreas(subscribedAreas);
                    adapter.setUnsubscribedAreas(unsubscribedAreas);
                    // The tapped item moves to the end of the subscribed group, whose last index
                    // is the new count minus one.
                    adapter.notifyItemMoved(position, adapter.getSubscribedCount() - 1);

                    // A hidden delete button means nothing was subscribed, so it is shown again
                    // with the delete label.
                    if (tvDel.getVisibility() == View.GONE) {
                        tvDel.setText("删除");
                        tvDel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Moves the subscribed area at position to the front of the unsubscribed group, the reverse of
     * a tap on an unsubscribed item. The target index is the new count plus one, which steps over
     * the slot between the groups: with 3 subscribed, removing position 1 leaves 2 and moves the
     * item to index 3.
     */
    public void moveAreaBack(Area2 area, int position) {
        List<Area2> unsubscribedAreas = adapter.getUnsubscribedAreas();
        List<Area2> subscribedAreas = adapter.getSubscribedAreas();
        subscribedAreas.remove(position);
        unsubscribedAreas.add(0, area);
        adapter.setSubscribedAreas(subscribedAreas);
        adapter.setUnsubscribedAreas(unsubscribedAreas);
        adapter.notifyItemMoved(position, adapter.getSubscribedCount() + 1);

        if (subscribedAreas.isEmpty()) {
            tvDel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        closeHeight = tvClose.getHeight();
    }

    /**
     * Returns 0 until the window has gained or lost focus at least once.
     */
    public int getCloseHeight() {
        return closeHeight;
    }
}
