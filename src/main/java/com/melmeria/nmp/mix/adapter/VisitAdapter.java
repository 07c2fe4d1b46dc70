package com.melmeria.nmp.mix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.mix.activity.ReminderActivity;
import com.melmeria.nmp.mix.model.Visit;
import com.melmeria.nmp.mix.model.VisitObject;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;

/**
 * List adapter for visits. Rows whose id is in the unread set show the unread marker and a
 * different call-button background.
 */
public class VisitAdapter extends GenericListAdapter<Visit> {

    /**
     * This must be set through setUnreadIds before the first getView, because every row and every
     * call tap reads it.
     */
    private HashSet<Integer> unreadIds;

    public VisitAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once. Recycled rows reuse the holder kept in the tag, so
        // every view below is set on both paths.
        if (convertView == null) {
            convertView = mInflater.inflate(2131427973, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置未读样式
        final Visit visit = items.get(position);
        // A visit with a null id never counts as unread. Both branches set visibility and
        // background because a recycled row may still show another visit's state.
        if (visit.getId() != null && this.unreadIds.contains(visit.getId())) {
            holder.ivUnread.setVisibility(View.VISIBLE);
            holder.tvCall.setBackgroundResource(2131230909);
        } else {
            holder.ivUnread.setVisibility(View.GONE);
            holder.tvCall.setBackgroundResource(2131230907);
        }

        // 授权用户显示拨号按钮
        AuthPrefs prefs = new AuthPrefs(mContext);
        // This runs after the unread styling, so for users who are neither VIP manager nor
        // personally authenticated, this background replaces both unread styles.
        if (!prefs.getAuthUser().isVipManager() && !prefs.getAuthUser().isPersonalAuth()) {
            holder.tvCall.setBackgroundResource(2131230908);
        }
        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordInitData("客户.意向客户.打电话");
                // Tapping call clears this visit's unread mark and redraws the list, so the marker
                // disappears at once.
                if (unreadIds.contains(visit.getId())) {
                    unreadIds.remove(visit.getId());
                    notifyDataSetChanged();
                }
                // Auth status is read again at tap time, so a change made after the row was drawn
                // decides between dialing and the reminder screen.
                AuthPrefs prefs = new AuthPrefs(mContext);
                if (prefs.getAuthUser().isVipManager() || prefs.getAuthUser().isPersonalAuth()) {
                    dialPhone(visit.getVisitor().getMobile());
                } else {
                    ReminderActivity.activityStart(mContext);
                }
            }
        });

        holder.nick.setText(visit.getVisitor().getNick());

        String createDate = visit.getLastTime();
        if (createDate != null) {
            holder.createTime.setText(AppUtils2.formatRelativeTimeWithinWeek(createDate));
        }
        // An avatar that is null, empty or only whitespace falls back to the bundled default
        // image.
        if (visit.getVisitor().getAvatar() != null && !"".equals(visit.getVisitor().getAvatar().trim())) {
            Picasso.with(mContext).load(visit.getVisitor().getAvatar()).into(holder.avar);
        } else {
            Picasso.with(mContext).load(2131230828).into(holder.avar);
        }

        // Only the types "sku", "hiring" and "agent" set a label. Any other type, or no visit
        // object, sets none.
        VisitObject cate = visit.getVisitObj();
        if (cate != null) {
            switch (cate.getTypes()) {
                case "sku":
                    // A product with a name shows it in parentheses; for example, name "A" gives
                    // "产品(A)".
                    if (cate.getName() != null && !"".equals(cate.getName())) {
                        holder.vType.setText("产品(" + cate.getName() + ")");
                    } else {
                        holder.vType.setText("产品");
                    }
                    break;
                case "hiring":
                    holder.vType.setText("招聘信息");
                    break;
                case "agent":
                    holder.vType.setText("代理信息");
                    break;
            }
        }

        return convertView;
    }

    /**
     * The set is stored by reference, not copied, so removals made when call is tapped are seen by
     * the caller.
     */
    public void setUnreadIds(HashSet<Integer> unreadIds) {
        this.unreadIds = unreadIds;
    }

    /**
     * 记录初始化
     */
    private void recordInitData(final String module) {
        // Nothing is sent without a logged-in account. Otherwise the request runs on its own
        // thread so the tap never waits on the network, and failures are only printed.
        if (AuthPrefs.create(mContext).getAccount() == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                String credentials = "https://www.app-host.example/index/api/jump?module=" + module + "&mobile=" + AuthPrefs.create(mContext).getAccount();
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(credentials);
                    conn = (HttpURLConnection) url.openConnection();
                    // A HEAD request is used because only the request itself matters. Closing the
                    // input stream completes it.
                    conn.setRequestMethod("HEAD");
                    conn.setRequestProperty("Authorization", AuthPrefs.create(mContext).getAuthHeader());
                    conn.setRequestProperty("User-agent", "Mozilla/4.0");
                    conn.getInputStream().close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // conn stays null when building the URL or opening the connection fails.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
     */
    private void dialPhone(String phoneNum) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        mContext.startActivity(dialIntent);
    }

    /**
     * Keeps a row's child views so recycled rows skip the lookups. ButterKnife.bind fills the
     * fields.
     */
    class ViewHolder {
        @Bind(R.id.avar)
        BootstrapCircleThumbnail avar;
        @Bind(R.id.nick)
        TextView nick;
        @Bind(R.id.vType)
        TextView vType;
        @Bind(R.id.createTime)
        TextView createTime;
        @Bind(R.id.ivUnread)
        ImageView ivUnread;
        @Bind(R.id.tvCall)
        TextView tvCall;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
