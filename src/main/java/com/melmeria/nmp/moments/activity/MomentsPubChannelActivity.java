/*
 * Lets the user pick up to three channels and returns the picks to the caller. onCreate sets up
 * the cache, a snake_case Gson and the auth prefs, then calls initData. initData shows any cached
 * channel list at once and also requests a fresh list in every case. Each list goes through
 * showChannels, which rebuilds the adapter and reapplies selections, taken from the intent extra
 * the first time and from the previous adapter after that. Taps toggle a channel up to the cap,
 * and the confirm menu item returns the adapter's selected items.
 */
package com.melmeria.nmp.moments.activity;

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
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.moments.adapter.ChannelSelectAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;
import app.util.CacheStore;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择朋友圈频道
 */
public class MomentsPubChannelActivity extends ToolBarActivity {

    /**
     * Result code passed to setResult on confirm, in place of RESULT_OK.
     */
    private int resultCode = 6;//返回码

    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    private CacheStore cache;
    private Gson gson;
    private AuthPrefs authParams;
    private List<Channel> channels;
    private ChannelSelectAdapter adapter;
    private ArrayList<Channel> selectedChannels;

    /**
     * 分类item点击监听
     */
    private AdapterView.OnItemClickListener channelClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Channel channel = (Channel) adapter.getItem(position);
            boolean isSelected = channel.isSelect();
            // The cap only blocks adding. With three channels selected, tapping an unselected one
            // shows the warning for 3000 ms and changes nothing. Tapping a selected one still
            // clears it.
            if (adapter.getSelectedItems().size() >= 3 && isSelected != true) {
                ToastUtils.showCompoundIconToast(getApplicationContext(), "最多只能选择三个频道", R.drawable.ic_warning, 3000);
            } else {
                if (isSelected) {
                    channel.setIsSelect(false);
                } else {
                    channel.setIsSelect(true);
                }
            }
            // Redraws after every tap, including the warned case, so each row matches its
            // channel's selection flag.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_moments_channel;
    }

    /**
     * Both load paths in initData use this observer. A success goes through showChannels, which
     * keeps the picks made on the cached list when the fresh list replaces it. An error goes to
     * the base activity's showRestError.
     */
    private ErrorHandlingObserver<List<Channel>> channelCallback = new ErrorHandlingObserver<List<Channel>>() {

        @Override
        public void onSuccess(List<Channel> result) {
            showChannels(result);
        }

        @Override
        public void handleError(StatusResult errorResponse) {
            showRestError(errorResponse);
        }
    };

    private void initData()
    {
        // A cached JSON array under this key gives an immediate list; the network request below is
        // made whether or not it exists.
        String cachedChannelJson = cache.getAsString("com.melmeria.nmp.sku.cache.CACHE_CHANNEL_LIST");
        if (cachedChannelJson == null) {
            MomentApi api = RetrofitClient.getInstance().create2(MomentApi.class);
            api.getChannelList(authParams.getAuthHeader(), authParams.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(MomentsPubChannelActivity.this))
                    .subscribe(channelCallback);
        } else
        {
            // TypeToken keeps the List<Channel> element type for Gson. The gson built in onCreate
            // maps the snake_case keys of the cached JSON onto the bean's fields.
            Type listType = new TypeToken<List<Channel>>(){}.getType();
            channels = gson.fromJson(cachedChannelJson, listType);
            showChannels(channels);

            // Refreshes the cached list; when the reply arrives, it replaces the adapter built
            // from the cache.
            MomentApi api = RetrofitClient.getInstance().create2(MomentApi.class);
            api.getChannelList(authParams.getAuthHeader(), authParams.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(MomentsPubChannelActivity.this))
                    .subscribe(channelCallback);
        }
        // The listener reads the adapter field each time, so it keeps working after showChannels
        // swaps in a new adapter.
        lv.setOnItemClickListener(channelClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound, and the cache, Gson and auth prefs are created, before initData,
        // because the cached branch calls showChannels synchronously.
        ButterKnife.bind(this);
        cache = CacheStore.get(mContext, "COM_MELMERIA_NMP_CACHE");
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        authParams = new AuthPrefs(mContext);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_channel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The selection is returned only once a list has been shown. Before any list loads the
        // adapter is null, so the activity finishes without setting a result.
        if (id == R.id.action_channel_confirm) {
            if (adapter != null) {
                Intent data = new Intent();
                // The cast to Serializable throws ClassCastException unless the list from
                // getSelectedItems implements it.
                data.putExtra("com.melmeria.nmp.moments.channelResult",(Serializable)adapter.getSelectedItems());
                setResult(resultCode,data);
            }
            finish();
            return true;
        }else if(id == android.R.id.home)
        {
            finish();
            return true;
        }

        // Items this method does not handle are still reported as consumed.
        return true;
    }

    /**
     * Builds a fresh adapter on each call, then marks the channels selected in the previous
     * adapter, or on the first list the preselection from the intent.
     */
    private void showChannels(List<Channel> channels) {
        // Read before the adapter is replaced. It is null only while no adapter exists, which is
        // the first list, so the intent preselection is applied just once.
        List<Channel> previous = adapter != null ? adapter.getSelectedItems() : null;
        adapter = new ChannelSelectAdapter(mContext, channels);
        lv.setAdapter(adapter);

        if (previous != null) {
            // Matches by id, because the fresh list holds new Channel objects. For example, picks
            // with ids 2 and 5 on the cached list become selected wherever ids 2 and 5 appear in
            // the network list.
            for (Channel filter : channels) {
                for (Channel selected : previous) {
                    if (filter.getId().equals(selected.getId())) {
                        filter.setIsSelect(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if (getIntent().getSerializableExtra("com.melmeria.nmp.moments.channel") != null)
        {
            selectedChannels = (ArrayList<Channel>) getIntent().getSerializableExtra("com.melmeria.nmp.moments.channel");
            // Each case marks the channels matching the first one, two or three entries of the
            // extra. A list of any other size, such as empty or four, marks nothing.
            switch (selectedChannels.size()) {
                case 1:
                    for (Channel filter : channels) {
                        if (filter.getId().equals(selectedChannels.get(0).getId())) {
                            filter.setIsSelect(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    for (Channel filter : channels) {
                        if (filter.getId().equals(selectedChannels.get(0).getId())) {
                            filter.setIsSelect(true);
                        }
                    }
                    for (Channel filter : channels) {
                        if (filter.getId().equals(selectedChannels.get(1).getId())) {
                            filter.setIsSelect(true);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    break;
                case 3:
                    for (Channel filter : channels) {
                        if (filter.getId().equals(selectedChannels.get(0).getId())) {
                            filter.setIsSelect(true);
                        }
                    }
                    for (Channel filter : channels) {
                        if (filter.getId().equals(selectedChannels.get(1).getId())) {
                            filter.setIsSelect(true);
                        }
                    }
                    for (Channel filter : channels) {
                        if (filter.getId().equals(selectedChannels.get(2).getId())) {
                            filter.setIsSelect(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }

        }

        // The layout hides the text, so an empty list shows it.
        if (channels.size() == 0) {
            tvNoResult.setText("暂无频道");
            tvNoResult.setVisibility(View.VISIBLE);
        }
    }
}
