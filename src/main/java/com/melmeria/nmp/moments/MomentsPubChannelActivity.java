/*
 * Lets the user pick up to three channels and returns them to the starting activity as an activity
 * result. onCreate binds views, opens the DataCache and a Gson parser, then loadChannels shows any
 * cached channel list at once and also requests a fresh list from MomentService, whose reply
 * reaches showChannels through handler. Selection lives in each MomentChannel's isSelect flag and
 * is read back through the adapter's getSelectedChannels, both for the three-channel cap and for
 * the result. Preselected channels come from the intent's Serializable
 * "com.melmeria.nmp.moments.channel" list.
 */
package com.melmeria.nmp.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.cache.DataCache;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MomentsPubChannelActivity extends ToolBarActivity {

    /**
     * Used only to parse the cached list; its naming policy maps lower_case_with_underscores JSON
     * keys onto camelCase fields.
     */
    private Gson gson;

    private DataCache dataCache;

    /**
     * Holds only the list parsed from the cache; network replies are not stored here.
     */
    private List<MomentChannel> channelList;

    @Bind(R.id.channel_list)
    ListView lv;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    private PubChannelAdapter adapter;

    /**
     * The caller's onActivityResult must compare against this value to read
     * "com.melmeria.nmp.moments.channelResult".
     */
    private int resultCode = 6;

    /**
     * Copy of the intent's preselected channels, set only when showChannels runs with no earlier
     * adapter.
     */
    private ArrayList<MomentChannel> selectedChannels;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MomentChannel channel = (MomentChannel) adapter.getItem(position);
            boolean isSelect = channel.isSelect();
            // With three already picked, tapping an unpicked channel shows the toast and changes
            // nothing, while tapping a picked one still unpicks it.
            if (adapter.getSelectedChannels().size() >= 3 && !isSelect) {
                ToastHelper.showToast(context, "最多只能选择三个频道",
                        R.drawable.toast_notice, 3000);
            } else {
                if (!isSelect) {
                    channel.setIsSelect(true);
                } else {
                    channel.setIsSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        dataCache = DataCache.getInstance(context, "COM_MELMERIA_NMP_CACHE");
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        loadChannels();
    }


    private void loadChannels() {
        // A null value means nothing is cached, so only the network request runs and the list
        // stays empty until it answers.
        String cValue = dataCache.getAsString("com.melmeria.nmp.sku.cache.CACHE_CHANNEL_LIST");
        // With a cached list, showChannels runs twice, once for the cache and once for the network
        // reply. The second call replaces the adapter and carries over the selection made so far.
        if (cValue == null) {
            MomentService.startChannel(context, new Messenger(handler));
        } else {
            // The anonymous TypeToken subclass keeps the generic type, letting Gson build
            // MomentChannel elements instead of generic maps.
            Type listType = new TypeToken<List<MomentChannel>>() {
            }.getType();
            channelList = gson.fromJson(cValue, listType);
            showChannels(channelList);
            //先显示缓存，再请求最新的频道
            MomentService.startChannel(context, new Messenger(handler));
        }
        // The listener is set on the ListView, not the adapter, so it keeps working after
        // showChannels swaps adapters.
        lv.setOnItemClickListener(itemClickListener);
    }

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            List<MomentChannel> list = (List<MomentChannel>) msg.obj;
            showChannels(list);
        }

        @Override
        public void onFailure(Message msg) {
            MomentsPubChannelActivity.this.handleError((ErrorBean) msg.obj);
        }
    });

    /**
     * Builds a new adapter on every call, then marks the channels selected in the previous
     * adapter, or on the first call the intent's preselected channels, comparing ids with equals.
     */
    private void showChannels(List<MomentChannel> list) {
        // Read before the adapter is replaced, since it is the only record of the picks made on
        // the old list.
        List<MomentChannel> previous = adapter != null ? adapter.getSelectedChannels() : null;
        adapter = new PubChannelAdapter(context, list);
        lv.setAdapter(adapter);
        if (previous != null) {
            for (MomentChannel c : list) {
                for (MomentChannel s : previous) {
                    // Example: if the old adapter had id 12 picked and the new list holds a
                    // different object with id 12, that object gets setIsSelect(true).
                    if (c.getId().equals(s.getId())) {
                        c.setIsSelect(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if (getIntent().getSerializableExtra("com.melmeria.nmp.moments.channel") != null) {
            selectedChannels = (ArrayList<MomentChannel>) getIntent().getSerializableExtra("com.melmeria.nmp.moments.channel");

            // Only sizes one to three mark anything; an empty list or one longer than three leaves
            // every channel unmarked. Example: ids 4 and 9 take case 2, two passes over list.
            switch (selectedChannels.size()) {
                case 1:
                    for (MomentChannel c : list) {
                        if (c.getId().equals(selectedChannels.get(0).getId())) {
                            c.setIsSelect(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    for (MomentChannel c : list) {
                        if (c.getId().equals(selectedChannels.get(0).getId())) {
                            c.setIsSelect(true);
                        }
                    }
                    for (MomentChannel c : list) {
                        if (c.getId().equals(selectedChannels.get(1).getId())) {
                            c.setIsSelect(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    for (MomentChannel c : list) {
                        if (c.getId().equals(selectedChannels.get(0).getId())) {
                            c.setIsSelect(true);
                        }
                    }
                    for (MomentChannel c : list) {
                        if (c.getId().equals(selectedChannels.get(1).getId())) {
                            c.setIsSelect(true);
                        }
                    }
                    for (MomentChannel c : list) {
                        if (c.getId().equals(selectedChannels.get(2).getId())) {
                            c.setIsSelect(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }

        }

        // Only the text is set; its visibility is not changed here.
        if (list.size() == 0) {
            tvNoResult.setText("暂无频道");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The select item is always offered, even before any list arrives.
        getMenuInflater().inflate(R.menu.menu_pub_channel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();//左上角的箭头
                break;
            case R.id.select_channel://右上角中的选择按钮
                // adapter is null only if no list has been shown yet; then the activity finishes
                // without setResult, which Android reports as RESULT_CANCELED with no data.
                if (adapter != null) {
                    Intent intent = new Intent();
                    intent.putExtra("com.melmeria.nmp.moments.channelResult", (Serializable) adapter.getSelectedChannels());
                    setResult(resultCode, intent);
                }
                finish();
                break;
        }

        return true;
    }

}
