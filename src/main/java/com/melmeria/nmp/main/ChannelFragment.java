/*
 * Lazily loaded fragment that lists moment channels in a paging list and marks which ones are new.
 * Data is set up once, and only when the view exists and is visible. loadMore asks MomentService
 * for the channels, which arrive in dataHandler. dataHandler first runs markNewMoments and then
 * restoreNewFlags; they share a per-user last visit time and a JSON map of channel id to flag
 * stored in AreaGuideState. The sorted result puts new channels first, then subscribed ones, then
 * the rest. Subscription changes arrive as SubscribeEvent and update the on-screen row in place.
 */
package com.melmeria.nmp.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.moments.MomentChannel;
import com.melmeria.nmp.moments.MomentService;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;
import com.melmeria.nmp.moments.channel.ChannelPagingListViewAdapter;
import com.melmeria.nmp.moments.channel.ChannelRefreshEvent;
import com.melmeria.nmp.moments.channel.SubscribeEvent;
import com.melmeria.nmp.prefs.AreaGuideState;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChannelFragment extends LazyBaseFragment {
    
    private ChannelPagingListViewAdapter adapter;

    private PagingListView listView;
    
    /**
     * Created on first use by markNewMoments or restoreNewFlags.
     */
    private AreaGuideState cache;

    /**
     * Last list received, kept in server order; the list view gets a sorted copy.
     */
    private List<MomentChannel> moments;

    /**
     * Set in onCreateView, and required before loadLazily and trackPageVisibility act.
     */
    private boolean viewCreated = false;

    /**
     * Stops setupListView from running again on later visibility changes.
     */
    private boolean dataLoaded = false;

    /**
     * Pairs each onPageStart with a single onPageEnd.
     */
    private boolean analyticsTracked = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        listView = (PagingListView) rootView.findViewById(R.id.lv_channel_fragment);
        this.viewCreated = true;
        return rootView;
    }

    @Override
    protected void loadLazily() {
        // All three conditions must hold, so the list is set up at most once.
        if (this.viewCreated && this.visibleToUser && !this.dataLoaded) {
            setupListView();
            this.dataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers the fragment already being visible when its activity is created.
        if (getUserVisibleHint()) {
            loadLazily();
        }
    }

    @Override
    protected void trackPageVisibility() {
        if (viewCreated) {
            if (visibleToUser) {
                if (!analyticsTracked) {
                    com.umeng.analytics.MobclickAgent.onPageStart(this.getFragmentName());
                    analyticsTracked = true;
                }
            } else {
                if (analyticsTracked) {
                    com.umeng.analytics.MobclickAgent.onPageEnd(this.getFragmentName());
                    analyticsTracked = false;
                }
            }
        }
    }

    private void setupListView() {
        if (adapter == null) {
            // The adapter is kept across calls, but it is cleared on each setup.
            adapter = new ChannelPagingListViewAdapter(getActivity().getApplicationContext());
        }
        adapter.clearItems();
        listView.setHasMoreItems(true);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);
        listView.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MomentChannel momentChannel = (MomentChannel) listView.getItemAtPosition(position);
                ChannelDetailsActivity.start(getActivity(), momentChannel);
                // After the details screen is opened, the channel's NEW flag is cleared in memory
                // only.
                momentChannel.setIsNew(false);
            }
        });
        listView.a(true);
        listView.setReflashListener(new PagingListView.a_2() {
            @Override
            public void a() {
                refresh();
                listView.a();
            }
        });

    }

    /**
     * Sorts newest update first. For example, 10:00 against 09:00 returns -1, so the 10:00 channel
     * comes first. An unparseable time counts as 0 and sorts last.
     */
    Comparator updateTimeComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareChannels((MomentChannel) lhs, (MomentChannel) rhs);
        }

        public int compareChannels(MomentChannel channel1, MomentChannel channel2) {
            return parseTime(channel1.getUpdateTime()) > parseTime(channel2.getUpdateTime()) ? -1 : (parseTime(channel1.getUpdateTime()).equals(
                parseTime(channel2.getUpdateTime())) ? 0 : 1);
        }
    };

    // The NEW moment will be at the top
    private List<MomentChannel> sortByNewAndSubscribed(List<MomentChannel> channels) {

        List<MomentChannel> t = new ArrayList<MomentChannel>();

        List<MomentChannel> newChannels = new ArrayList<MomentChannel>();
        List<MomentChannel> subscribedChannels = new ArrayList<MomentChannel>();
        List<MomentChannel> unsubscribedChannels = new ArrayList<MomentChannel>();
        for (MomentChannel channel : channels) {
            if (channel.getIsSub() != null && channel.getIsSub()) {
                channel.setIsNew(false);
            }

            if (channel.getIsNew() != null && channel.getIsNew()) {
                newChannels.add(channel);
            } else if (channel.getIsSub() != null && channel.getIsSub()) {
                subscribedChannels.add(channel);
            } else {
                unsubscribedChannels.add(channel);
            }
        }
        // sort by update time
        Collections.sort(newChannels, updateTimeComparator);
        Collections.sort(subscribedChannels, updateTimeComparator);
        Collections.sort(unsubscribedChannels, updateTimeComparator);
        // Combine the NEW and the RESTs
        if (!newChannels.isEmpty()) {
            t.addAll(newChannels);
        }
        if (!subscribedChannels.isEmpty()) {
            t.addAll(subscribedChannels);
        }
        if (!unsubscribedChannels.isEmpty()) {
            t.addAll(unsubscribedChannels);
        }

        return t;
    }

    private Handler dataHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {
            List<MomentChannel> channels = (List<MomentChannel>) msg.obj;
            // Order matters. markNewMoments sets the flags and stores the map, and restoreNewFlags
            // then re-reads that map, overrides the flags, and saves every current id as seen.
            markNewMoments(channels);

            restoreNewFlags(channels);

            listView.a(false, sortByNewAndSubscribed(channels));
            // Keeps the unsorted list; it holds the same channel objects the view shows.
            moments = channels;
        }

        @Override
        public void onError(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });

    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.clearItems();
            listView.a(false, sortByNewAndSubscribed(moments));
        }
    };

    private void loadMore() {
        // Clears the rows first because each reply holds the whole channel list and replaces all
        // rows.
        adapter.clearItems();
        MomentService.startChannel(getActivity(), new Messenger(dataHandler));
    }

    @Override
    public String getFragmentName() {
        return "ChannelFragment";
    }

    @Override
    public void refresh() {
        // Only clears the rows and re-enables paging; it does not fetch anything itself.
        if (!adapter.isEmpty()) {
            adapter.clearItems();
        }
        listView.setHasMoreItems(true);
    }

    // 处理 subscribe 请求后的 异步回调
    public void onEventMainThread(SubscribeEvent event) {
        // for subscribe
        int position = adapter.updateSubscription(event.getChannelId(), event.isSubscribed());
        // A position of -1 means the channel is not in the adapter, so nothing is updated.
        if (position != -1) {
            View view = null;
            // Child views are indexed from the first visible row, the list's header rows counted.
            // For example, position 12 with one header and first visible 11 gives child 2.
            int firstVisiblePos = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            // A negative offset means the row is above the visible area and has no child view.
            if ((position - firstVisiblePos) >= 0) {
                view = listView.getChildAt(position - firstVisiblePos);
            } else {
                view = null;
            }
            if (view == null) {
                return;
            }
            TextView tv_subscribed = (TextView) view.findViewById(R.id.btn_channel_fragment_subscribe_true);
            TextView tv_unsubscribed = (TextView) view.findViewById(R.id.btn_channel_fragment_subscribe_false);

            // Shows exactly one of the two subscribe buttons to match the new state.
            if (event.isSubscribed()) {
                tv_subscribed.setVisibility(View.VISIBLE);
                tv_unsubscribed.setVisibility(View.GONE);
            } else {
                tv_subscribed.setVisibility(View.GONE);
                tv_unsubscribed.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns a value like yyyy-MM-ddTHH:mm:ss into epoch milliseconds in the default time zone. The
     * T becomes a space to match the pattern. A parse failure gives 0.
     */
    private Long parseTime(String dateString) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        // A new formatter is built on each call, so no formatter instance is shared.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = dateFormatter.parse(dateString.replace("T", " "));
            
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null != date ? date.getTime() : 0;
    }

    private List<MomentChannel> restoreNewFlags(List<MomentChannel> channels) {
        if (cache == null) {
            cache = new AreaGuideState(context);
        }

        Gson gson = new Gson();
        HashMap<Integer, Boolean> allChannelIdList = new HashMap<Integer, Boolean>();
        HashMap<Integer, Boolean> storedChannels = null;

        String value = cache.getChannelStates();
        // An empty stored value means there is no map yet, so markNewMoments' flags stay as they
        // are.
        if (value.equals("")) {
            return channels;
        }
        Type type = new TypeToken<HashMap<Integer, Boolean>>() {
        }.getType();
        try {
            storedChannels = gson.fromJson(value, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Each channel takes its stored flag, or true if it is absent. Every current id is then
        // written back as false, so the next load sees them as already seen, and ids no longer
        // listed drop out of the map.
        for (MomentChannel channel : channels) {
            if (storedChannels.get(channel.getId()) != null) {
                channel.setIsNew(storedChannels.get(channel.getId()));
                allChannelIdList.put(channel.getId(), false);
            } else {
                allChannelIdList.put((channel.getId()), false);
                channel.setIsNew(true);
            }
        }

        value = gson.toJson(allChannelIdList);
        cache.setChannelStates(value);

        return channels;
    }

    public void onEventMainThread(ChannelRefreshEvent event) {
        if (null != event) {
            refresh();
        }
    }

    /**
     * Decides NEW per channel from the user's last visit time, and records the stored state that
     * restoreNewFlags reads next.
     */
    private List<MomentChannel> markNewMoments(List<MomentChannel> channels) {

        if (cache == null) {
            cache = new AreaGuideState(context);
        }

        AuthSession authSession = new AuthSession(context);

        Gson gson = new Gson();
        HashMap<Integer, Boolean> allChannelIdList = new HashMap<Integer, Boolean>();
        HashMap<Integer, Boolean> storedChannels = null;

        String value = null;
        Type type = null;
        // For initial time loading, mark all moment in recent 7 days as new.
        Long lastVisitTime = cache.getLastVisitTime(authSession.getUser().getNick());
        Long now = System.currentTimeMillis();
        // A last visit time of 0 means no visit has been recorded for this user.
        if (lastVisitTime == 0) {
            for (MomentChannel channel : channels) {
                Long createTime = parseTime(channel.getCreateTime());
                // 604800000 ms is 7 × 24 × 3600 × 1000. A channel created 3 days ago (259200000
                // ms) is under the limit, so it is marked new unless it is subscribed.
                if (now - createTime < 604800000L) {
                    allChannelIdList.put(channel.getId(), true);
                    if (channel.getIsSub() != null && channel.getIsSub()) {
                        channel.setIsNew(false);
                    } else {
                        channel.setIsNew(true);
                    }
                } else {
                    allChannelIdList.put(channel.getId(), false);
                    channel.setIsNew(false);
                }
            }
            storedChannels = allChannelIdList;
        } else {
            // On later loads, channels missing from the stored map are new.
            value = cache.getChannelStates();
            if (value.equals("")) {
                return channels;
            }

            type = new TypeToken<HashMap<Integer, Boolean>>() {
            }.getType();

            storedChannels = gson.fromJson(value, type);

            for (MomentChannel channel : channels) {
                // An id already in the map means the channel was seen before. An id not in the map
                // is new.
                if (storedChannels.get(channel.getId()) != null) {
                    channel.setIsNew(false);
                } else {
                    allChannelIdList.put(channel.getId(), true);
                    channel.setIsNew(true);
                }
            }
        }

        // Saves now as a string, so the next load takes the later-load branch.
        cache.setLastVisitTime(authSession.getUser().getNick(), String.valueOf(now));

        // In the later-load branch, the old map is written back unchanged, and restoreNewFlags
        // then records the newly seen ids.
        value = gson.toJson(storedChannels);
        cache.setChannelStates(value);

        return channels;
    }
}
