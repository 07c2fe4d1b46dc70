/*
 * Builds rows for a list of agent applications, filling each row's avatar, name, join date,
 * message and applied areas, and wiring its chat and call buttons. In enterprise mode each item is
 * a SkuEntry whose proxy holds the Agent; otherwise each item is an Agent itself. setEnterprise
 * must match the items before rows are drawn, or the casts in getView fail. ViewHolder binds a
 * row's views by id, and joinAreaNames turns an area list into one slash-separated string.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.galvovik.listview.a_2;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;

import java.util.List;

public class AgentApplicationAdapter extends a_2 {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Chooses how getView casts items: true for SkuEntry items, false for Agent items. It stays
     * false until setEnterprise is called.
     */
    private boolean enterprise;

    AgentApplicationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // getCount and getItem both read the inherited a, so the count and the items at each
        // position come from the same source.
        return a.size();
    }

    @Override
    public Object getItem(int position) {
        return a.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    void setEnterprise(boolean enterprise) {
        this.enterprise = enterprise;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call. Since nothing is reused, any view left untouched
        // below keeps the layout's default content rather than another row's values.
        convertView = inflater.inflate(R.layout.agent_application_item, null);
        final ViewHolder holder = new ViewHolder(convertView);
        if (enterprise) {
            SkuEntry skuEntry = (SkuEntry) a.get(position);
            // Without a proxy agent, the row is returned after an error toast, holding only the
            // layout's default content.
            if (skuEntry.getSkuProxy()==null){
                ToastHelper.show(context, "参数错误", R.drawable.toast_erro, 3000);
            }else {
                String nick = "";
                String phone = "";
                final Agent agent = skuEntry.getSkuProxy();
                // When getClient is 0, the agent's own name and mobile are shown with the default
                // avatar and the chat button is hidden. Otherwise the details come from the proxy
                // user.
                if (agent.getClient() == 0) {
                    if (!CommonUtils.isBlank(agent.getName())) {
                        nick = agent.getName();
                    }
                    if (!CommonUtils.isBlank(agent.getMobile())) {
                        phone = agent.getMobile();
                    }
                    Picasso.with(context).load(R.drawable.avatar).into(holder.ivAgent);
                    holder.chat.setVisibility(View.GONE);

                } else {
                    // With no proxy user, the name and phone stay empty, no avatar is loaded and
                    // the chat button gets no listener.
                    if (agent.getProxyUser() != null) {
                        if (!CommonUtils.isBlank(agent.getProxyUser().getNick())) {
                            nick = agent.getProxyUser().getNick();
                        }
                        if (!CommonUtils.isBlank(agent.getProxyUser().getMobile())) {
                            phone = agent.getProxyUser().getMobile();
                        }
                        if (!CommonUtils.isBlank(agent.getProxyUser().getAvatar())) {
                            // A non-blank avatar URL is loaded into the thumbnail. A blank one
                            // falls back to the bundled default image.
                            Picasso.with(context).load(agent.getProxyUser().getAvatar()).into(holder.ivAgent);
                        } else {
                            Picasso.with(context).load(R.drawable.avatar).into(holder.ivAgent);
                        }

                        holder.chat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The proxy user is read again when the button is tapped, so the
                                // chat opens with the eid it holds at that moment.
                                ChatSessionLauncher.startChat(context, agent.getProxyUser().getEid());
                            }
                        });
                    }
                }
                holder.nick.setText(nick);
                if (!CommonUtils.isBlank(agent.getCreateTime())) {
                    holder.resident.setText(CommonUtils.formatDate(agent.getCreateTime()));
                }
                // The phone is copied into a final local so the click listener can capture it. An
                // empty phone still builds an intent, with just "tel:" as its data.
                final String tel = phone;
                holder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call. Any exception from startActivity, such as no app
                            // able to handle it, shows a failure toast instead.
                            Intent intent = new Intent(
                                    "android.intent.action.DIAL", Uri.parse("tel:"
                                    + tel));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastHelper.show(context,"电话号码错误",
                                    R.drawable.custom_toast_fail,3000);
                        }
                    }
                });
                holder.messages.setText("留言：" + agent.getContent());
                // Enterprise rows show the joined area names as plain text. The emptiness check
                // also keeps joinAreaNames from receiving an empty list.
                if (!CommonUtils.isEmpty(skuEntry.getProxyArea())) {
                    String areaName = joinAreaNames(skuEntry.getProxyArea());
                    holder.proxyArea.setText(areaName);
                }
            }
        } else {
            // This branch applies the same filling rules, with the item itself as the Agent. Only
            // the area text is built differently.
            final Agent agent = (Agent) a.get(position);
            String nick = "";
            String phone = "";
            if (agent.getClient() == 0) {
                if (!CommonUtils.isBlank(agent.getName())) {
                    nick = agent.getName();
                }
                if (!CommonUtils.isBlank(agent.getMobile())) {
                    phone = agent.getMobile();
                }
                Picasso.with(context).load(R.drawable.avatar).into(holder.ivAgent);
                holder.chat.setVisibility(View.GONE);

            } else {
                if (agent.getProxyUser() != null) {
                    if (!CommonUtils.isBlank(agent.getProxyUser().getNick())) {
                        nick = agent.getProxyUser().getNick();
                    }
                    if (!CommonUtils.isBlank(agent.getProxyUser().getMobile())) {
                        phone = agent.getProxyUser().getMobile();
                    }
                    if (!CommonUtils.isBlank(agent.getProxyUser().getAvatar())) {
                        Picasso.with(context).load(agent.getProxyUser().getAvatar()).into(holder.ivAgent);
                    } else {
                        Picasso.with(context).load(R.drawable.avatar).into(holder.ivAgent);
                    }

                    holder.chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatSessionLauncher.startChat(context, agent.getProxyUser().getEid());
                        }
                    });
                }
            }
            holder.nick.setText(nick);
            if (!CommonUtils.isBlank(agent.getCreateTime())) {
                holder.resident.setText(CommonUtils.formatDate(agent.getCreateTime()));
            }
            final String tel = phone;
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(
                                "android.intent.action.DIAL", Uri.parse("tel:"
                                + tel));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastHelper.show(context,"电话号码错误",
                                R.drawable.custom_toast_fail,3000);
                    }
                }
            });
            holder.messages.setText("留言：" + agent.getContent());
            if (!CommonUtils.isEmpty(agent.getProxyArea())) {
                String areaName = joinAreaNames(agent.getProxyArea());
                // The joined names are placed between a three-character prefix and a short suffix,
                // for example areas A and BC give areaName "A/BC".
                String area = "申请在" + areaName + "的代理";
                SpannableStringBuilder builder = new SpannableStringBuilder(area);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.active_tab));
                // Both offsets equal the prefix length, 3, so the span runs from 3 to 3 +
                // areaName.length(). For "A/BC" that is 3 to 7, which colours exactly the area
                // names and leaves the prefix and suffix plain. SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // text later inserted at either edge uncoloured.
                int nick_length = "申请在".length();
                int phone_length = "申请在".length();
                builder.setSpan(greenSpan, nick_length, areaName.length() + phone_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.proxyArea.setText(builder);
            }
        }
        return convertView;
    }

    /**
     * Puts "/" between names. For areas A, B, C the loop adds "A/" and "B/", then the last name
     * completes "A/B/C", and a single area returns just its name. The list must hold at least one
     * element, because with none size() - 1 is -1 and the final get fails; both callers check this
     * first.
     */
    private String joinAreaNames(List<Area> areaList) {
        String str = "";
        for (int i = 0; i < areaList.size() - 1; i++) {
            str += areaList.get(i).getName() + "/";
        }
        str += areaList.get(areaList.size() - 1).getName();
        return str;
    }

    /**
     * Holds one row's views. The constructor binds every annotated field from the given row, so
     * all seven ids must exist in the row layout.
     */
    static class ViewHolder {
        @Bind(R.id.iv_agent)
        BootstrapCircleThumbnail ivAgent;
        @Bind(R.id.tv_agent_nick)
        TextView nick;
        @Bind(R.id.tv_agent_resident)
        TextView resident;
        @Bind(R.id.img_agent_chat)
        ImageView chat;
        @Bind(R.id.img_agent_phone)
        ImageView call;
        @Bind(R.id.tv_proxy_areas)
        TextView proxyArea;
        @Bind(R.id.tv_message)
        TextView messages;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
