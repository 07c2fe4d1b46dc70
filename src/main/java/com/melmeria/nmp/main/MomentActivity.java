/*
 * Hosts MomentsFragment in the ll_content container and holds the list of moment channels handed
 * to it, setting each channel's new flag as the list arrives. The flag comes from a first-visit
 * rule based on channel creation time, or else from a cached map of channel ids already seen. Each
 * call that gets past the empty-cache check stores the current time as the last-read time and
 * saves the map, both keyed by the user's nick.
 */
package com.melmeria.nmp.main;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.pref.AreaGuideState;
import com.melmeria.nmp.moments.MomentChannel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.ToolBarActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MomentActivity extends ToolBarActivity {

    @Bind(R.id.ll_content)
    LinearLayout llContent;

    private MomentsFragment momentsFragment;
    private List<MomentChannel> moments;
    private AreaGuideState momentPresenter;
    private AuthSession readStateStore;

    @Override
    protected int getLayoutId(){
        return R.layout.activity_moment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding and the two stores are set up before anything reads llContent or calls
        // markNewMoments, which needs both stores.
        ButterKnife.bind(this);
        momentPresenter = new AreaGuideState(context);
        readStateStore = new AuthSession(context);
        momentsFragment = new MomentsFragment();
        getSupportFragmentManager().a().a(R.id.ll_content, momentsFragment).b();
    }

    /**
     * Keeps the same list object and changes its channels' isNew flags in place, so getMoments
     * returns the marked list.
     */
    public void setMoments(List<MomentChannel> moments) {
        this.moments =  moments;
        markNewMoments(this.moments);
    }

    public List<MomentChannel> getMoments() {
        return moments;
    }

    private void markNewMoments(List<MomentChannel> moments) {
        Gson gson = new Gson();
        HashMap<Integer, Boolean> hasNewChannelMap = null;
        HashMap<Integer, Boolean> newChannelMap = new HashMap<>();
        Long curTime = System.currentTimeMillis();
        // A stored last-read time of 0 counts as a first visit for this nick. A channel is then
        // new if it was created within 604800000 ms of now (7 × 86400000, seven days) and is not
        // subscribed. For example, an unsubscribed channel created three days ago becomes new, and
        // one created ten days ago does not. Each channel's id goes into the map as true or false.
        if (momentPresenter.getLastReadTime(readStateStore.getUser().getNick()) == 0) {
            for (MomentChannel channel: moments) {
                Long createTime;
                // An unparseable time yields 0, so curTime minus it is far beyond the seven-day
                // window and the channel counts as old.
                createTime = parseTimeMillis(channel.getCreateTime());
                if (curTime - createTime < 86400000 * 7) {
                    newChannelMap.put(channel.getId(), true);
                    if (channel.getIsSub() != null && channel.getIsSub()) {
                        channel.setIsNew(false);
                    } else {
                        channel.setIsNew(true);
                    }
                } else {
                    newChannelMap.put(channel.getId(), false);
                    channel.setIsNew(false);
                }
            }
            hasNewChannelMap = newChannelMap;
        } else {
            String channlJson = momentPresenter.getChannelCache();
            // An empty cache returns early, so neither the last-read time nor the map is saved and
            // the channels' flags are not touched.
            if (channlJson.equals("")) {
                return;
            }
            hasNewChannelMap = gson.fromJson(channlJson, new TypeToken<HashMap<Integer, Boolean>>() {}.getType());
            for (MomentChannel channel: moments) {
                // Any id already in the cache means not new, whether it is stored as true or
                // false; only absent ids are flagged new and added, so a channel counts as new
                // only on the first call that sees it.
                Boolean isNew = hasNewChannelMap.get(channel.getId());
                if (isNew == null) {
                    hasNewChannelMap.put(channel.getId(), true);
                    channel.setIsNew(true);
                    continue;
                }
                channel.setIsNew(false);
            }
        }
        //先修改状态为已读， 再修改缓存信息
        momentPresenter.saveLastReadTime(readStateStore.getUser().getNick(), String.valueOf(curTime));
        momentPresenter.saveChannelCache(gson.toJson(hasNewChannelMap));
    }


    /**
     * Expects yyyy-MM-dd HH:mm:ss in the default time zone; a 'T' separator is first replaced with
     * a space so values written with it also parse. Returns 0 on a parse failure.
     */
    private Long parseTimeMillis(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = df.parse(time.replace("T", " "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d != null ? d.getTime() : 0;
    }


}
