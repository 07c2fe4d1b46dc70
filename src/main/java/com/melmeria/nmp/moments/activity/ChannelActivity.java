/*
 * Shows the account's channels in a pull-to-refresh paging list. Each paging request fetches the
 * channels and decides which count as new by checking a map of channel ids kept in app
 * preferences. It then hands the list to the view as new channels first, then subscribed ones,
 * then the rest. Refresh and ChannelMarker events go through onNetworkChange, and
 * ChannelSubscription events update the subscribe buttons of a row that is on screen. markNewItems
 * must save the id map before restoreNewFlags reads it.
 */
package com.melmeria.nmp.moments.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;
import com.melmeria.nmp.moments.channel.ChannelMarker;
import com.melmeria.nmp.moments.channel.ChannelPagingListViewAdapter;
import com.melmeria.nmp.moments.channel.ChannelSubscription;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChannelActivity extends ToolBarActivity {
    private PagingListView listView;
    private ChannelPagingListViewAdapter adapter;
    private AuthPrefs session;
    /**
     * The last fetched list, kept in server order rather than the sorted order shown.
     */
    private List<Channel> items;
    private boolean loaded = false; // true once the channel list has been loaded
    /**
     * Created lazily by markNewItems or restoreNewFlags, whichever runs first.
     */
    private AppPrefs cache;
    /**
     * Pairs each analytics page start with a single page end across resume and pause.
     */
    private boolean tracked = false;
    /**
     * Orders channels newest update first; an update time that fails to parse counts as 0, so it
     * sorts last.
     */
    Comparator updateTimeComparator = new Comparator<Channel>() {
        @Override
        public int compare(Channel lhs, Channel rhs) {
            if (parseTime(lhs.getUpdateTime()) > parseTime(rhs.getUpdateTime())) {
                return -1;
            } else if (parseTime(lhs.getUpdateTime()).longValue() == parseTime(rhs.getUpdateTime()).longValue()) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    private void initListView() {
        if (adapter == null) {
            adapter = new ChannelPagingListViewAdapter(mContext);
        }
        // The list starts empty; rows only arrive through the paging listener calling loadItems.
        adapter.removeAllItems();
        listView.setHasMoreItems(true);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadItems();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel channel = (Channel) listView.getItemAtPosition(position);
                ChannelDetailsActivity.start(mContext, channel);
                // Clears the flag on the clicked channel object only; the saved id map is left as
                // it is.
                channel.setIsNew(false);
            }
        });
        listView.setCanReflash(true);
        listView.setReflashListener(new PagingListView.ReflashListener() {
            @Override
            public void onReflash() {
                // Resetting loaded first stops onNetworkChange from returning early, so the list
                // is cleared and paging can load again.
                loaded = false;
                onNetworkChange();
                listView.reflashComplete();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView = (PagingListView) findViewById(R.id.pagingLv);

        session = new AuthPrefs(mContext);

        initListView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_channel;
    }

    public void onEventMainThread(ChannelSubscription subscribe) {
        int updated = adapter.updateSubscribeById(subscribe.getChannelId(), subscribe.isSubscribed());
        // Returns when no adapter item has this channel id.
        if (updated == -1) return;
        // updateSubscribeById gives the adapter position, or -1 when no item matches. Adding the
        // header rows and subtracting the first visible position turns it into an index among the
        // list's child views. A row off the screen has no child view; the adapter already holds
        // the new state for when it is drawn.
        int pos = updated + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        View view = listView.getChildAt(pos);
        if (view == null) {
            return;
        }
        TextView subscribedText = (TextView) view.findViewById(R.id.btn_channel_fragment_subscribe_true);
        TextView unSubscribedText = (TextView) view.findViewById(R.id.btn_channel_fragment_subscribe_false);

        // The row has two buttons, and exactly one of them is left visible to match the new state.
        if (subscribe.isSubscribed()) {
            subscribedText.setVisibility(View.VISIBLE);
            unSubscribedText.setVisibility(View.GONE);
        } else {
            subscribedText.setVisibility(View.GONE);
            unSubscribedText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so the menu event is consumed even when it is not home.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tracked) {
            MobclickAgent.onPageEnd("ChannelFragment");
            tracked = false;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!tracked) {
            MobclickAgent.onPageStart("ChannelFragment");
            tracked = true;
        }
    }


    private void loadItems() {
        // Clears the rows before the request, so each load replaces the list rather than adding a
        // page to it.
        adapter.removeAllItems();
        RetrofitClient
                .getInstance()
                .create2(MomentApi.class)
                .getChannels(session.getAuthHeader(), session.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Channel>>() {
                    @Override
                    public void onSuccess(List<Channel> body) {
                        // Order matters: markNewItems saves the id map that restoreNewFlags then
                        // reads and overwrites.
                        markNewItems(body);
                        restoreNewFlags(body);
                        listView.onFinishLoading(false, sortItems(body));
                        items = body;
                        loaded = true;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    /**
     * Puts each channel in one bucket: new, then subscribed, then other, and sorts each bucket by
     * update time. A subscribed channel always loses its new flag first, so it goes in the
     * subscribed bucket even if it was marked new. Example: a new channel A, a subscribed channel
     * B marked new, and a plain channel C give A, B, C.
     */
    private List<Channel> sortItems(List<Channel> items) {
        List<Channel> sorted = new ArrayList<>();
        List<Channel> newItems = new ArrayList<>();
        List<Channel> subItems = new ArrayList<>();
        List<Channel> others = new ArrayList<>();
        for (Channel item : items) {
            if (item.getIsSub() != null && item.getIsSub()) {
                item.setIsNew(false);
            }
            if (item.getIsNew() != null && item.getIsNew()) {
                newItems.add(item);
            } else if (item.getIsSub() != null && item.getIsSub()) {
                subItems.add(item);
            } else {
                others.add(item);
            }
        }
        Collections.sort(newItems, updateTimeComparator);
        Collections.sort(subItems, updateTimeComparator);
        Collections.sort(others, updateTimeComparator);
        if (!newItems.isEmpty()) sorted.addAll(newItems);
        if (!subItems.isEmpty()) sorted.addAll(subItems);
        if (!others.isEmpty()) sorted.addAll(others);
        return sorted;
    }

    public void onNetworkChange() {
        // After a successful load this does nothing, unless a refresh has reset loaded first.
        if (loaded) return;
        if (!adapter.isEmpty()) {
            adapter.removeAllItems();
        }
        Log.e("zx====", "netWOrkChaNAGE");
        listView.setHasMoreItems(true);

    }

    /**
     * With no saved time under the user's nick, this is treated as a first visit. Channels created
     * less than 604800000 ms (7 × 24 × 3600 × 1000) ago are then recorded as true, and the rest as
     * false. Otherwise ids missing from the saved map are flagged new. The map written back in
     * that case is the one just read from storage. The current time is saved under the nick on
     * both paths.
     */
    private List<Channel> markNewItems(List<Channel> items) {
        if (cache == null) {
            cache = new AppPrefs(AppContextHolder.getAppContext());
        }
        AuthPrefs session = new AuthPrefs(AppContextHolder.getAppContext());
        Gson gson = new Gson();
        HashMap<Integer, Boolean> newChannels = new HashMap<>();
        Long currentTime = System.currentTimeMillis();
        if (cache.getLongValue(session.getAuthUser().getNick()) == 0) {
            for (Channel item : items) {
                long createTime = parseTime(item.getCreateTime());
                // created within the last seven days
                if ((currentTime - createTime) < 604800000) {
                    newChannels.put(item.getId(), true);
                    if (item.getIsSub() != null && item.getIsSub()) {
                        item.setIsNew(false);
                    } else {
                        item.setIsNew(true);
                    }
                } else {
                    newChannels.put(item.getId(), false);
                    item.setIsNew(false);
                }
            }
        } else {
            String newChannelJSON = cache.getNewChannelKey();
            // An empty saved map leaves the flags as they are and skips saving the time.
            if (newChannelJSON.equals("")) return items;
            HashMap<Integer, Boolean> temp = gson.fromJson(newChannelJSON, new TypeToken<HashMap<Integer, Boolean>>() {
            }.getType());
            for (Channel item : items) {
                if (temp.get(item.getId()) != null) {
                    item.setIsNew(false);
                } else {
                    newChannels.put(item.getId(), true);
                    item.setIsNew(true);
                }
            }
            newChannels = temp;
        }
        cache.saveKeyValue(session.getAuthUser().getNick(), String.valueOf(currentTime));
        cache.saveNewChannelKey(gson.toJson(newChannels));
        return items;
    }

    /**
     * Replacing "T" with a space lets times in "T"-separated form parse with the same pattern. A
     * parse failure returns 0, so in markNewItems such a channel is never within seven days.
     */
    private Long parseTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(time.replace("T", " "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : 0;
    }

    public void onEventMainThread(ChannelMarker channelMarker) {
        if (channelMarker != null) {
            onNetworkChange();
        }
    }

    /**
     * Applies the saved map to the fetched list: a listed id takes its saved value, and an unknown
     * id is flagged new. Every current id is then saved as false. So a channel shows as new for
     * one load after it first appears. Example: on a first visit, a subscribed channel created
     * yesterday is saved as true, so it is set new here. sortItems then clears that flag because
     * the channel is subscribed.
     */
    private List<Channel> restoreNewFlags(List<Channel> list) {
        if (cache == null) {
            cache = new AppPrefs(AppContextHolder.getAppContext());
        }
        Gson gson = new Gson();
        HashMap<Integer, Boolean> newChannels = new HashMap<>();Type type;
        String newChannelJSON = cache.getNewChannelKey();
        if (newChannelJSON.equals("")) return list;
        type = new TypeToken<HashMap<Integer, Boolean>>() {
        }.getType();
        HashMap<Integer, Boolean> temp = null;
        try {
            temp = gson.fromJson(newChannelJSON, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        for (Channel item : list) {

            if (temp.get(item.getId()) != null) {
                item.setIsNew(temp.get(item.getId()));
                newChannels.put(item.getId(), false);
            } else {
                newChannels.put(item.getId(), false);
                item.setIsNew(true);
            }
        }
        cache.saveNewChannelKey(gson.toJson(newChannels));
        return list;
    }
}
