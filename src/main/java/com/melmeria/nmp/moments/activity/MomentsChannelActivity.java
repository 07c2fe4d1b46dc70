/*
 * Lets the user choose up to three moment channels and returns the choice through EventBus.
 * onCreate binds the views, reads a comma-separated list of already chosen channel ids from the
 * intent and starts the channel request. channelsCallback then marks the channels matching those
 * ids and fills the adapter. Tapping a row toggles its channel in selectedChannels, and the done
 * menu item posts them as a MessageList before finishing.
 */
package com.melmeria.nmp.moments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.MessageList;
import com.melmeria.nmp.moments.adapter.MomentsChannelAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.netease.nim.uikit.R;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

public class MomentsChannelActivity extends ToolBarActivity {

    private String extraIds;
    private MomentsChannelAdapter adapter;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    /**
     * Read when the options menu is created: the done item is inflated only while this is true,
     * and an empty channel response sets it to false.
     */
    private boolean hasChannels = true;
    /**
     * Channels chosen so far, in the order they were matched or tapped; it stays null until a
     * preselection or a tap creates it.
     */
    private List<Channel> selectedChannels;
    private AuthPrefs userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, which reads tvNoResult and lv.
        ButterKnife.bind(this);
        userManager = new AuthPrefs(mContext);
        parseIntent();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (hasChannels) {
            getMenuInflater().inflate(R.menu.menu_moments_channel, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_done:
                // When nothing is chosen, an empty list is posted, so receivers get a non-null
                // list.
                if (selectedChannels == null || selectedChannels.size() == 0) {
                    de.greenrobot.event.EventBus.getDefault().post(new MessageList(new ArrayList<Channel>()));
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(new MessageList(selectedChannels));
                }
                finish();
                break;
            // Up navigation leaves without posting any selection.
            case android.R.id.home:
                finish();
                break;
        }
        // Every menu item is reported as handled.
        return true;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // Ids of the channels that should start selected, given as a comma-separated string.
            extraIds = intent.getStringExtra("com.melmeria.nmp.moments.EXTRA");
            intent.getStringExtra("com.melmeria.nmp.moments.EXTRA_FROM");
        } else {
            Log.e("MomentsChannelActivity", "参数错误！");
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Channel channel = (Channel) lv.getItemAtPosition(position);
            if (selectedChannels == null) {
                selectedChannels = new ArrayList<>();
            }
            // Tapping a selected channel deselects it. A new selection is refused with a
            // three-second toast when exactly three channels are already chosen.
            if (channel.isSelect()) {
                channel.setIsSelect(false);
                selectedChannels.remove(channel);
            } else {
                if (selectedChannels.size() == 3) {
                    ToastUtils.showCompoundIconToast(getApplicationContext(),
                            "最多可选择三个频道哦！", R.drawable.infotip_icon, 3000);
                    return;
                }
                channel.setIsSelect(true);
                selectedChannels.add(channel);
            }
            // Redraws the rows so the changed select flags appear.
            adapter.notifyDataSetChanged();
        }
    };

    private void initData() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        RetrofitClient.getInstance().createService(MomentApi.class)
                .getChannelList(userManager.getAuthHeader(), userManager.getMobile())
                .compose(new LifecycleTransformers().forActivity(this))
                .subscribe(channelsCallback);
        // The listener and adapter are set after the request starts; channelsCallback fills the
        // adapter when the list arrives.
        lv.setOnItemClickListener(itemClickListener);
        adapter = new MomentsChannelAdapter(mContext);
        lv.setAdapter(adapter);
    }

    private ErrorHandlingObserver<List<Channel>> channelsCallback = new ErrorHandlingObserver<List<Channel>>() {
        @Override
        public void onSuccess(List<Channel> channels) {
            // A null or empty response shows the no-channel text and turns off the done menu.
            if (channels == null || channels.size() == 0) {
                tvNoResult.setText("暂无频道");
                tvNoResult.setVisibility(View.VISIBLE);
                hasChannels = false;
            } else {
                if (extraIds != null && !"".equals(extraIds)) {
                    // Each channel whose id, as a string, equals one of the split ids is marked
                    // and added; for example, "3,7" preselects channels 3 and 7. The new list
                    // replaces any earlier selection.
                    String[] ids = extraIds.split(",");
                    selectedChannels = new ArrayList<>();
                    for (Channel channel : channels) {
                        for (String id : ids) {
                            if (String.valueOf(channel.getId()).equals(id)) {
                                channel.setIsSelect(true);
                                selectedChannels.add(channel);
                            }
                        }
                    }
                }
                // The adapter receives the full list, with the select flags already set for the
                // preselected channels.
                adapter.setItems(channels);
            }
        }

        @Override
        public void handleError(StatusResult result) {
            showRestError(result);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_moments_channel;
    }
}
