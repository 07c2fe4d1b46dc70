/*
 * Lets the user tick up to three moment channels and broadcasts the choice. onCreate binds views,
 * reads the preselected ids from the launching intent, then asks MomentService for channels with a
 * Messenger wrapping handler; onSuccess ticks channels whose ids were passed in and fills the
 * adapter. The click listener, onSuccess and the select menu item share selectedChannels, while
 * tick state also lives on each MomentChannel through setIsSelect. The select item posts a
 * ChannelSelectedEvent on the default EventBus and finishes, so the choice reaches EventBus
 * subscribers rather than an activity result.
 */
package com.melmeria.nmp.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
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
import com.melmeria.nmp.event.moments.ChannelSelectedEvent;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MomentsChannelActivity extends ToolBarActivity {

    /**
     * Key for a comma-separated id string; onSuccess ticks channels whose String.valueOf(getId())
     * equals one of its parts.
     */
    private static final String EXTRA = "com.melmeria.nmp.moments.EXTRA";

    private static final String EXTRA_FROM = "com.melmeria.nmp.moments.EXTRA_FROM";

    private MomentsChannelAdapter adapter;

    @Bind(R.id.channel_list)
    ListView lv;

    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    private String channelIds;

    private String channelFrom;

    /**
     * Ticked channels in tick order; null until a tap or a reply with preselected ids creates it,
     * and the menu handler treats null like empty.
     */
    private List<MomentChannel> selectedChannels;

    /**
     * Starts true so the select menu is offered; only a null or empty reply sets it false.
     */
    private boolean channelsAvailable = true;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MomentChannel channel = (MomentChannel) lv.getItemAtPosition(position);
            if (selectedChannels == null) {
                selectedChannels = new ArrayList<>();
            }
            if (channel.isSelect()) {
                channel.setIsSelect(false);
                selectedChannels.remove(channel);
            } else {
                // Unticking is handled first, so it still works at the cap; a fourth tick only
                // shows the toast and returns before notifyDataSetChanged.
                if (selectedChannels.size() == 3) {
                    ToastHelper.showToast(context, "最多可选择三个频道哦！", R.drawable.toast_notice, 3000);
                    return;
                } else {
                    channel.setIsSelect(true);
                    selectedChannels.add(channel);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * ids may be null or empty for no preselection; from is stored in channelFrom.
     */
    public static void start(Context context, String ids, String from) {
        Intent intent = new Intent(context, MomentsChannelActivity.class);
        intent.putExtra(EXTRA, ids);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupList touches tvNoResult and lv.
        ButterKnife.bind(this);
        readIntent();
        setupList();
    }

    /**
     * 获取其他页面传递过来的数据
     */
    private void readIntent() {
        Intent i = getIntent();
        if (i != null) {
            channelIds = i.getStringExtra(EXTRA);
            channelFrom = i.getStringExtra(EXTRA_FROM);
        } else {
            Log.e("MomentsChannelActivity", "参数错误！");
        }

    }

    /**
     * 每次进入时，有新的网络请求
     */
    private void setupList() {
        if (tvNoResult.getVisibility() == View.VISIBLE) {
            tvNoResult.setVisibility(View.GONE);
        }
        MomentService.startChannel(context, new Messenger(handler));
        lv.setOnItemClickListener(itemClickListener);
        adapter = new MomentsChannelAdapter(context);
        lv.setAdapter(adapter);
    }


    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            List<MomentChannel> list = (List<MomentChannel>) msg.obj;
            if (list == null || list.size() == 0) {
                tvNoResult.setText("暂无频道");
                tvNoResult.setVisibility(View.VISIBLE);
                channelsAvailable = false;
            } else {
                // Example: "3,7" splits to ["3","7"]; a channel with id 7 matches the second part
                // and is ticked and added, while ids missing from the reply are ignored. A
                // repeated id such as "7,7" adds the same channel twice.
                if (channelIds != null && !"".equals(channelIds)) {
                    String[] channels = channelIds.split(",");
                    //选择后的频道
                    selectedChannels = new ArrayList<>();
                    for (MomentChannel ch : list) {
                        for (String id : channels) {
                            if (String.valueOf(ch.getId()).equals(id)) {
                                ch.setIsSelect(true);
                                selectedChannels.add(ch);
                            }
                        }
                    }
                }
                // Items reach the adapter after ticking, so the first draw already shows the
                // marks.
                adapter.setItems(list);
            }

        }

        @Override
        public void onFailure(Message msg) {
            MomentsChannelActivity.this.handleError((ErrorBean) msg.obj);
        }
    });

    /**
     * 控制右上角的选择按钮显示与否
     *
     * @param menu 上下文菜单和操作栏
     * @return 布尔值，表示是否可见
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without channels no select item is inflated and the superclass decides the return value.
        if (channelsAvailable) {
            getMenuInflater().inflate(R.menu.menu_pub_channel, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();//左上角的箭头
                break;
            case R.id.select_channel://右上角中的选择按钮
                // Subscribers always receive a list, empty when nothing is ticked, never null.
                if (selectedChannels == null || selectedChannels.size() == 0) {
                    EventBus.getDefault().post(new ChannelSelectedEvent(new ArrayList<MomentChannel>()));
                } else {
                    EventBus.getDefault().post(new ChannelSelectedEvent(selectedChannels));
                }
                finish();
                break;
        }

        // true is returned for every item id, including unhandled ones.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
