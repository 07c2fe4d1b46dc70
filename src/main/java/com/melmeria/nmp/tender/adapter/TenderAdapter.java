/*
 * Renders a list of Bidding entries as tender rows, reusing row views through a tagged ViewHolder
 * whose fields ButterKnife fills. Each row shows the author's nickname and avatar, a creation time
 * formatted by AppUtils2, the content, optional area and channel labels, and a bid status. The
 * logged-in user's eid from AuthPrefs decides which of two action buttons appears. Tapping either
 * button posts an event on the default EventBus for other code to handle, and takes no action
 * here.
 */
package com.melmeria.nmp.tender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.event.SourceWrapper;
import com.melmeria.nmp.bidding.model.Bidding;
import com.melmeria.nmp.u.bean.OptionItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

public class TenderAdapter extends GenericListAdapter<Bidding> {

    /**
     * Field initializers run after super(c) returns, so this reads whatever mContext the
     * superclass constructor stored.
     */
    private AuthPrefs accountManager = new AuthPrefs(mContext);

    public TenderAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so only a new row is inflated and
        // bound.
        if (v == null) {
            v = mInflater.inflate(R.layout.list_item_tender, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final Bidding item = items.get(position);

        holder.tvNick.setText(item.getUser().getNick());

        // A null or empty avatar URL falls back to the bundled default drawable.
        if (item.getUser().getAvatar() == null || "".equals(item.getUser().getAvatar())) {
            Picasso.with(mContext).load(R.drawable.avator).into(holder.ivAvatar);
        } else {
            Picasso.with(mContext).load(item.getUser().getAvatar()).into(holder.ivAvatar);
        }

        holder.tvOnline.setText(AppUtils2.formatRelativeTimeAgo(item.getCreateTime()));

        holder.tvTitle.setText(item.getContent());

        // Rows with no area name hide the label entirely. Otherwise it is made visible again,
        // because a recycled row may have hidden it earlier.
        if (item.getArea().getName() == null || "".equals(item.getArea().getName())) {
            holder.tvArea.setVisibility(View.GONE);
        } else {
            holder.tvArea.setVisibility(View.VISIBLE);
            holder.tvArea.setText("区域：" + item.getArea().getName());
        }

        if (item.getUser().getChannels() == null || item.getUser().getChannels().size() <= 0) {
            holder.tvChannel.setVisibility(View.GONE);
        } else {
            // Joins channel names with commas: channels A and B build "A,B," before the trim
            // leaves "A,B".
            String s = "";
            for (OptionItem optionItem : item.getUser().getChannels()) {
                s += optionItem.getName() + ",";
            }
            // drop the trailing comma
            s = s.substring(0, s.length() - 1);
            holder.tvChannel.setText("渠道：" + s);
            holder.tvChannel.setVisibility(View.VISIBLE);
        }

        // Exactly one of the two buttons is shown: tvUp when the author is the logged-in user,
        // tvEvent for anyone else.
        holder.tvEvent.setVisibility(accountManager.getAuthUser().getEid().equals(item.getUser().getEid()) ? View.GONE : View.VISIBLE);
        holder.tvUp.setVisibility(accountManager.getAuthUser().getEid().equals(item.getUser().getEid()) ? View.VISIBLE : View.GONE);

        // Listeners are replaced on every bind so that a recycled row posts the item it currently
        // shows, not an earlier one.
        holder.tvEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new SourceWrapper(item));

            }
        });

        holder.tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new SourceWrapper.CountHolder(item.getId()));
            }
        });

        // Finished biddings show the finish string. Open ones show the bid count when it is
        // positive, otherwise the still-tendering text.
        if (item.isOver()) {
            holder.tvNum.setText(R.string.finish);
        } else {
            if (item.getNum() > 0) {
                holder.tvNum.setText(item.getNum() + "人已投标");
            } else {
                holder.tvNum.setText("招标中");
            }
        }

        return v;
    }

    class ViewHolder {
        @Bind(R.id.ivAvatar)
        BootstrapCircleThumbnail ivAvatar;
        @Bind(R.id.tvNick)
        TextView tvNick;
        @Bind(R.id.tvOnline)
        TextView tvOnline;
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.tvArea)
        TextView tvArea;
        @Bind(R.id.tvChannel)
        TextView tvChannel;
        @Bind(R.id.tvNum)
        TextView tvNum;
        @Bind(R.id.tvEvent)
        TextView tvEvent;
        @Bind(R.id.tvUp)
        TextView tvUp;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
