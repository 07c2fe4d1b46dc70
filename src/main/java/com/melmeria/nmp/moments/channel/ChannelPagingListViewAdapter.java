/*
 * Binds a list of channels into rows that show a cover image, the name with an optional new badge,
 * the summary, a hot count and a subscribe toggle. getView reuses rows through a ViewHolder kept
 * in the view tag. It also tags the subscribe layout with the row position, so the click handler
 * and updateSubscribeView can find the channel and its entry in subscribeStates. A tap disables
 * the toggle and picks subscribe or unsubscribe from subscribeStates. It then calls MomentApi on
 * an IO thread and gets results on the main thread; success updates the view or only the stored
 * state, and errors go to showError. updateSubscribeById lets outside code set a channel's state
 * by its id.
 */
package com.melmeria.nmp.moments.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelPagingListViewAdapter extends GenericListAdapter<Channel> {

    /**
     * Supplies the auth header and account for every subscribe and unsubscribe request.
     */
    private AuthPrefs session;
    // subscription state per list position
    private Map<Integer, Boolean> subscribeStates;

    public ChannelPagingListViewAdapter(Context context) {
        super(context);
        session = new AuthPrefs(context);
        subscribeStates = new HashMap<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the id, so an id follows the slot rather than the channel
        // when the list changes.
        return i;
    }

    @Override
    public Channel getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;

        // Inflates with a null parent, so the row root's layout params are not resolved against
        // the list.
        if (view == null) {
            view = mInflater.inflate(2131427706, null);
            holder = new ViewHolder(view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Channel channel = items.get(i);

        // Loads the cover into the possibly reused image view and shows the placeholder until the
        // image arrives.
        Picasso.with(mContext)
                .load(channel.getCoverPic())
                .placeholder(2131231323)
                .into(holder.img_logo);


        holder.tvChannel.setText(channel.getName());
        // The badge gets explicit bounds because setCompoundDrawables draws nothing for a drawable
        // without bounds. The else branch clears the badge so a recycled row does not keep one
        // from a previous channel.
        if (channel.getIsNew()) {
            Drawable drawable = AppUtils.getDrawableCompat(mContext, 2131231254);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            holder.tvChannel.setCompoundDrawables(null, null, drawable, null);
            holder.tvChannel.setCompoundDrawablePadding(10);
        } else {
            holder.tvChannel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvChannel.setCompoundDrawablePadding(0);
        }

        holder.txt_abstract.setText(channel.getSummary());

        // The click handler and updateSubscribeView read this position tag to index items and
        // subscribeStates, so it must be set before the updateSubscribeView calls below.
        holder.rel_channel_subscribe.setTag(i);
        holder.tvChannel.setTag(channel);

        // A null isSub counts as not subscribed. Both branches also record the state in
        // subscribeStates, and the click handler unboxes that entry for this position.
        if (channel.getIsSub() != null && channel.getIsSub()) {
            updateSubscribeView(holder.rel_channel_subscribe, true);
        } else {
            updateSubscribeView(holder.rel_channel_subscribe, false);
        }

        // Final copy so the listener and observers can reach the holder, which may show a
        // different row by the time a response arrives.
        final ViewHolder subscribeHolder = holder;
        // A new listener is set on every bind and replaces the one left from the row this holder
        // showed before.
        holder.rel_channel_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the request finishes, so repeated taps do not send overlapping
                // requests; both onSuccess and handleError below re-enable it.
                subscribeHolder.rel_channel_subscribe.setClickable(false);
                // The position is read at tap time and matches this bind's channel, because
                // getView resets the tag and the listener together.
                final int i = (int) v.getTag();
                // Safe to unbox, because the bind above always stores an entry for this position
                // before any tap.
                boolean isSubscribed = subscribeStates.get(i);
                if (!isSubscribed) {
                    // Subscribe sends the channel id as a String, while unsubscribe below passes
                    // getId's value directly.
                    RetrofitClient.getInstance().create(MomentApi.class)
                            .subscribeChannel(session.getAuthHeader(), String.valueOf(channel.getId()), session.getAccount())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                @Override
                                public void onSuccess(StatusInfo statusInfo) {
                                    try {
                                        // The holder may have been rebound to another row by now.
                                        // Then only the tapped channel's state is set, and its row
                                        // shows it when bound again.
                                        if ((int) subscribeHolder.rel_channel_subscribe.getTag() == i) {
                                            // The holder still shows the tapped row, so
                                            // updateSubscribeView switches the labels and also
                                            // sets isSub and subscribeStates for that position.
                                            updateSubscribeView(subscribeHolder.rel_channel_subscribe, true);
                                        } else {
                                            channel.setIsSub(true);
                                            subscribeStates.put(i, true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    subscribeHolder.rel_channel_subscribe.setClickable(true);
                                }

                                @Override
                                public void handleError(StatusResult result) {
                                    // showError may return without a toast for some statuses; the
                                    // toggle is re-enabled in either case.
                                    showError(result);
                                    subscribeHolder.rel_channel_subscribe.setClickable(true);
                                }
                            });
                } else {
                    RetrofitClient.getInstance().create(MomentApi.class)
                            .unsubscribeChannel(session.getAuthHeader(), channel.getId(), session.getAccount())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                @Override
                                public void onSuccess(StatusInfo statusInfo) {
                                    try {
                                        // Mirrors the subscribe case: it updates the view if the
                                        // holder still shows position i, and otherwise changes
                                        // only the channel and the map.
                                        if ((int) subscribeHolder.rel_channel_subscribe.getTag() == i) {
                                            updateSubscribeView(subscribeHolder.rel_channel_subscribe, false);
                                        } else {
                                            channel.setIsSub(false);
                                            subscribeStates.put(i, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    subscribeHolder.rel_channel_subscribe.setClickable(true);
                                }

                                @Override
                                public void handleError(StatusResult result) {
                                    showError(result);
                                    subscribeHolder.rel_channel_subscribe.setClickable(true);
                                }
                            });
                }
            }
        });

        // The text is a fixed label followed directly by the comment count.
        holder.txt_hot.setText("热帖" + channel.getCommentNum());

        return view;
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind through the matching ViewBinder; each
     * inflated row keeps one instance in its tag.
     */
    class ViewHolder {
        @Bind(R.id.tv_channel)
        TextView tvChannel;
        @Bind(R.id.txt_abstract)
        TextView txt_abstract;
        @Bind(R.id.txt_hot)
        TextView txt_hot;
        @Bind(R.id.rel_channel_subscribe)
        RelativeLayout rel_channel_subscribe;
        @Bind(R.id.img_logo)
        ImageView img_logo;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Shows one of two labels inside the subscribe layout. It then writes the same state into the
     * channel and into subscribeStates at the position tagged on that layout, so the tag must
     * already hold a valid index into items.
     */
    private void updateSubscribeView(RelativeLayout currentView, boolean isSubscribed) {
        TextView tv_is_subscribe = (TextView) currentView.findViewById(2131296486);
        TextView tv_no_subscribe = (TextView) currentView.findViewById(2131296485);
        if (isSubscribed) {
            tv_is_subscribe.setVisibility(View.VISIBLE);
            tv_no_subscribe.setVisibility(View.GONE);
        } else {
            tv_is_subscribe.setVisibility(View.GONE);
            tv_no_subscribe.setVisibility(View.VISIBLE);
        }

        Channel channel = items.get((int) currentView.getTag());
        channel.setIsSub(isSubscribed);
        subscribeStates.put((int) currentView.getTag(), isSubscribed);
    }

    /**
     * Searches linearly for the first channel with the given id. It sets isSub and subscribeStates
     * at that position and returns it, or returns -1 if nothing matches. It changes no views
     * itself; for example, with ids 7, 9, 12, id 9 gives 1 and id 5 gives -1.
     */
    public int updateSubscribeById(int channelId, boolean isSubscribed) {
        int idx = -1;
        for (int i = 0; i < items.size(); i++) {
            if (channelId == items.get(i).getId()) {
                idx = i;
                break;
            }
        }
        if (idx == -1) return idx;

        Channel channel = items.get(idx);
        channel.setIsSub(isSubscribed);
        items.set(idx, channel);
        subscribeStates.put(idx, isSubscribed);

        return idx;
    }


    /**
     * Chooses a toast message from the status. 401, 403 and any 2xx show nothing. Other 4xx
     * statuses use the detail when it is not blank, otherwise a fixed fallback. 5xx uses another
     * fixed text, -1 uses the detail as it is, and any other status keeps the default text. For
     * example, 404 with detail "  " gets the 4xx fallback.
     */
    protected void showError(StatusResult e) {
        String msg = "出错啦。";
        if (e.getStatus().intValue() == 401)
            return;
        if (e.getStatus().intValue() == 403)
            return;
        if (e.getStatus().intValue() >= 400 && e.getStatus().intValue() < 500) {
            if (e.getDetail() != null
                    && !"".equals(e.getDetail().trim()))
                msg = e.getDetail();
            else
                msg = "访问数据出错。";
        } else if (e.getStatus().intValue() >= 500 && e.getStatus().intValue() < 600) {
            msg = "无法访问";
        } else if (e.getStatus().intValue() == -1) {
            msg = e.getDetail();
        } else if (e.getStatus().intValue() >= 200 && e.getStatus().intValue() < 300) {
            return;
        }
        ToastUtils.showImageToast(mContext, msg, 2131231010, 3000);
    }
}
