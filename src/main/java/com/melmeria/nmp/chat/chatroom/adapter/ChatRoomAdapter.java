/*
 * Renders each ChatRoomTeam as a list row with an icon, a name and an action button whose label
 * depends on whether the team id is in the user's team set and whether the team is full. The set
 * is supplied from outside through setMyTeamSet; while it is null or empty, getView leaves the
 * button's label and style unchanged. Tapping the button first fires a background HEAD request
 * recording the tap. It then maps the button's current label to ACTION_ENTER or ACTION_JOIN for
 * the listener, or shows a toast when the team is full.
 */
package com.melmeria.nmp.chat.chatroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.chatroom.model.ChatRoomTeam;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;

public class ChatRoomAdapter extends GenericListAdapter {

    private Context context;

    /**
     * Receives the tapped team and an action string; getView sends only ACTION_ENTER or
     * ACTION_JOIN.
     */
    public interface SetTeamActionListener {
        void onClick(ChatRoomTeam team, String action);
    }

    /**
     * Stored as the row view's tag so recycled rows skip the view lookups; the constructor binds
     * the fields at once.
     */
    static class ViewHolder {
        @Bind(2131297777) ImageView ivTeamIcon;
        @Bind(2131298902) TextView tvTeamName;
        @Bind(2131298808) TextView tvEnterTeam;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private SetTeamActionListener listener;
    /**
     * Ids of teams the user belongs to, matched against getTeamId in getView.
     */
    private HashSet<String> myTeamSet;

    public ChatRoomAdapter(Context context, SetTeamActionListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * 记录初始化数据
     */
    private void recordInitData(final String module) {
        // Skips the report when no account is stored; the account is read again inside the thread
        // to build the URL.
        if (AuthPrefs.create(context).getAccount() == null) {
            return;
        }
        // A new thread is started on each call so the network request stays off the calling
        // thread; failures are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String finishUrl = "https://www.app-host.example/index/api/jump?module=" + module + "&mobile=" + AuthPrefs.create(context).getAccount();
                URL url = null;
                HttpURLConnection finishCon = null;
                try {
                    url = new URL(finishUrl);
                    finishCon = (HttpURLConnection) url.openConnection();
                    // HEAD carries the module and account in the query string with no body;
                    // opening the input stream is what sends the request.
                    finishCon.setRequestMethod("HEAD");
                    finishCon.setRequestProperty("Authorization", AuthPrefs.create(context).getAuthHeader());
                    finishCon.setRequestProperty("User-agent", "Mozilla/4.0");
                    finishCon.getInputStream().close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the request failed, releasing the connection once it has
                    // been opened.
                    if (finishCon != null) {
                        finishCon.disconnect();
                    }
                }
            }
        }).start();
    }

    public HashSet<String> getMyTeamSet() {
        return myTeamSet;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row that needs inflating and binding; otherwise the
        // holder stored in its tag is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chat_room, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatRoomTeam team = (ChatRoomTeam) items.get(position);
        holder.tvTeamName.setText(team.getTeamName());
        // Only runs once the team set is loaded; otherwise the label, colour and background are
        // left unchanged.
        if (myTeamSet != null && !myTeamSet.isEmpty()) { // 已经拉取了自己的群列表
            if (myTeamSet.contains(team.getTeamId())) { // 已加入该群
                holder.tvEnterTeam.setText("进入群");
                holder.tvEnterTeam.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvEnterTeam.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_room_enter));
            } else {
                // A team counts as full when its size reaches its maximum, e.g. a maximum of 200
                // and a size of 200 picks the full label.
                if (team.getMaxUsers() <= team.getSize()) {
                    holder.tvEnterTeam.setText("群已满");
                    holder.tvEnterTeam.setTextColor(mContext.getResources().getColor(R.color.alert_red));
                    holder.tvEnterTeam.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.box_red));
                } else {
                    holder.tvEnterTeam.setText("加入群");
                    holder.tvEnterTeam.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tvEnterTeam.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_room_join));
                }
            }
        }
        final ViewHolder finalHolder = holder;
        // The handler chooses the action from the label text, so these strings must match the ones
        // set above; any other text does nothing after the report.
        holder.tvEnterTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent on every tap, before the label is checked.
                recordInitData("客户.群聊.加入群");
                if (finalHolder.tvEnterTeam.getText().equals("进入群")) {
                    listener.onClick(team, "ACTION_ENTER");
                } else if (finalHolder.tvEnterTeam.getText().equals("加入群")) {
                    listener.onClick(team, "ACTION_JOIN");
                } else if (finalHolder.tvEnterTeam.getText().equals("群已满")) {
                    Toast.makeText(mContext, "群人数已满!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Falls back to the bundled icon when the team has no icon address.
        if (!TextUtils.isEmpty(team.getIcon())) {
            Picasso.with(mContext).load(team.getIcon()).into(holder.ivTeamIcon);
        } else {
            Picasso.with(mContext).load(R.mipmap.icon).into(holder.ivTeamIcon);
        }
        return convertView;
    }

    /**
     * Keeps the caller's set itself; rows pick it up the next time getView runs.
     */
    public void setMyTeamSet(HashSet<String> myTeamSet) {
        this.myTeamSet = myTeamSet;
    }
}
