/*
 * Adapter that renders agent-application rows from the items list it inherits from
 * PagingBaseAdapter. The enterpriseMode flag decides whether each item is read as an
 * EnterpriseAgentMessage wrapping an AgentMessage or as a plain AgentMessage. Both branches fill
 * the same ViewHolder with the applicant's name, avatar, time, message, requested areas and
 * product, and they wire the chat and dial buttons. joinAreaNames builds the slash-separated area
 * text for both branches.
 */
package com.melmeria.nmp.sku.adapter;

import app.util.AppUtils2;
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
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.sku.model.AgentMessage;
import com.melmeria.nmp.sku.model.EnterpriseAgentMessage;
import com.galvovik.listview.PagingBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.util.AppUtils;

public class AgentApplicationAdapter extends PagingBaseAdapter {

    /**
     * Must match the type of objects placed in items, since getView casts every item to the type
     * this flag selects; a mismatch throws ClassCastException.
     */
    private boolean enterpriseMode;

    private LayoutInflater inflater;
    private Context context;

    public AgentApplicationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is overwritten, so no
        // state carries over from an earlier row.
        view = inflater.inflate(R.layout.item_agent_application, null);
        final ViewHolder holder = new ViewHolder(view);
        if (enterpriseMode) {
            final EnterpriseAgentMessage enterpriseAgentMessage = (EnterpriseAgentMessage) items.get(i);
            // An enterprise item without a proxy shows an error toast and returns the freshly
            // inflated row with its layout defaults.
            if (enterpriseAgentMessage.getSkuProxy() == null) {
                ToastUtils.showCompoundIconToast(context.getApplicationContext(), "参数错误",
                        R.drawable.toast_icon_error, 3000);
                return view;
            }
            final AgentMessage agent = enterpriseAgentMessage.getSkuProxy();
            int type = agent.getClient();
            String phone = "";
            // Client type 0 takes its name and mobile directly from the message, uses the
            // ic_shop_wx drawable and hides chat; other types need a proxy user, and if it is null
            // the name and avatar stay at layout defaults and the phone stays empty.
            if (type == 0) {
                String nick = "";
                if (!AppUtils2.isBlankString(agent.getName())) {
                    nick = agent.getName();
                }
                if (!AppUtils2.isBlankString(agent.getMobile())) {
                    phone = agent.getMobile();
                }
                Picasso.with(context).load(R.drawable.ic_shop_wx).into(holder.ivAgent);
                holder.chat.setVisibility(View.GONE);
                holder.nick.setText(nick + "(来自微信)");
            } else if (agent.getProxyUser() != null) {
                String nick = "";
                if (!AppUtils2.isBlankString(agent.getProxyUser().getNick())) {
                    nick = agent.getProxyUser().getNick();
                }
                if (!AppUtils2.isBlankString(agent.getProxyUser().getMobile())) {
                    phone = agent.getProxyUser().getMobile();
                }
                if (!AppUtils2.isBlankString(agent.getProxyUser().getAvatar())) {
                    Picasso.with(context).load(agent.getProxyUser().getAvatar())
                            .into(holder.ivAgent);
                } else {
                    Picasso.with(context).load(R.drawable.ic_shop_wx).into(holder.ivAgent);
                }
                holder.chat.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        SessionHelper.startP2PSessionByEid(context,
                                agent.getProxyUser().getEid());
                    }
                });
                holder.nick.setText(nick);
            }
            if (!AppUtils2.isBlankString(agent.getCreateTime())) {
                holder.resident.setText(
                        AppUtils2.formatRelativeTimeWithinWeek(agent.getCreateTime()));
            }
            // The listener needs an effectively final copy of phone; an empty phone still produces
            // a "tel:" dial intent.
            final String finalPhone = phone;
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // If starting the dialer throws, a warning toast is shown instead of crashing.
                    try {
                        Intent dialIntent =
                                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalPhone));
                        context.startActivity(dialIntent);
                    } catch (Exception e) {
                        ToastUtils.showCompoundIconToast(context.getApplicationContext(), "电话号码错误",
                                R.drawable.toast_icon_warning, 3000);
                    }
                }
            });
            String messageSrting = "用户留言：" + agent.getContent();
            holder.messages.setText(messageSrting);

            // The enterprise branch sets the area text without coloring, unlike the plain branch.
            if (!AppUtils2.isListEmpty(enterpriseAgentMessage.getProxyArea())) {
                String areaString = "申请地区：" + joinAreaNames(enterpriseAgentMessage.getProxyArea());
                holder.proxyArea.setText(areaString);
            }
            if (enterpriseAgentMessage.getSku() != null) {
                String skuString = "申请产品：" + enterpriseAgentMessage.getSku().getName() + "/"
                        + enterpriseAgentMessage.getSku().getSpecs();
                holder.proxySku.setText(skuString);
            }
            // Types 3 and 4 hide the area line and replace the message text set above, so this
            // check has to stay after it.
            if (type == 3 || type == 4) {
                holder.proxyArea.setVisibility(View.GONE);
                holder.messages.setText("电话联系了您");
            }
        } else {
            final AgentMessage agent = (AgentMessage) items.get(i);

            // Same field mapping as the enterprise branch, but it reads the AgentMessage directly,
            // and the area names come from the agent instead of the wrapper.
            int type = agent.getClient(); // 0 weixin
            String phone = "";
            if (type == 0) {
                String nick = "";
                if (!AppUtils2.isBlankString(agent.getName())) {
                    nick = agent.getName();
                }
                if (!AppUtils2.isBlankString(agent.getMobile())) {
                    phone = agent.getMobile();
                }
                Picasso.with(context).load(R.drawable.ic_shop_wx).into(holder.ivAgent);
                holder.chat.setVisibility(View.GONE);
                holder.nick.setText(nick + "(来自微信)");
            } else if (agent.getProxyUser() != null) {
                String nick = "";
                if (!AppUtils2.isBlankString(agent.getProxyUser().getNick())) {
                    nick = agent.getProxyUser().getNick();
                }
                if (!AppUtils2.isBlankString(agent.getProxyUser().getMobile())) {
                    phone = agent.getProxyUser().getMobile();
                }
                if (!AppUtils2.isBlankString(agent.getProxyUser().getAvatar())) {
                    Picasso.with(context).load(agent.getProxyUser().getAvatar())
                            .into(holder.ivAgent);
                } else {
                    Picasso.with(context).load(R.drawable.ic_shop_wx).into(holder.ivAgent);
                }
                holder.chat.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        SessionHelper.startP2PSessionByEid(context,
                                agent.getProxyUser().getEid());
                    }
                });
                holder.nick.setText(nick);
            }
            if (!AppUtils2.isBlankString(agent.getCreateTime())) {
                holder.resident.setText(
                        AppUtils2.formatRelativeTimeWithinWeek(agent.getCreateTime()));
            }
            final String finalPhone = phone;
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        Intent dialIntent =
                                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalPhone));
                        context.startActivity(dialIntent);
                    } catch (Exception e) {
                        ToastUtils.showCompoundIconToast(context.getApplicationContext(), "电话号码错误",
                                R.drawable.toast_icon_warning, 3000);
                    }
                }
            });
            String messageSrting = "用户留言：" + agent.getContent();
            holder.messages.setText(messageSrting);

            if (!AppUtils2.isListEmpty(agent.getProxyArea())) {
                String areaName = joinAreaNames(agent.getProxyArea());
                String areaString = "申请地区：" + areaName;
                SpannableStringBuilder style = new SpannableStringBuilder(areaString);
                // The prefix is 5 characters long, so the span starts at 5 and colors only the
                // names; for example, areas A and B give the prefix plus "A/B", which colors
                // characters 5 to 8.
                style.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                        5, 5 + areaName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.proxyArea.setText(style);
            }
            if (agent.getSku() != null) {
                String skuString =
                        "申请产品：" + agent.getSku().getName() + "/" + agent.getSku().getSpecs();
                holder.proxySku.setText(skuString);
            }
            if (type == 3 || type == 4) {
                holder.proxyArea.setVisibility(View.GONE);
                holder.messages.setText("电话联系了您");
            }
        }
        return view;
    }

    /**
     * Set this before items are filled or shown, because it changes how every item is cast in
     * getView.
     */
    public void setEnterpriseMode(boolean enterpriseMode) {
        this.enterpriseMode = enterpriseMode;
    }

    /**
     * Holds a row's views, filled by the generated binder when it is constructed.
     */
    static class ViewHolder {
        @Bind(R.id.iv_agent) BootstrapCircleThumbnail ivAgent;
        @Bind(R.id.nick) TextView nick;
        @Bind(R.id.resident) TextView resident;
        @Bind(R.id.chat) ImageView chat;
        @Bind(R.id.call) ImageView call;
        @Bind(R.id.proxy_area) TextView proxyArea;
        @Bind(R.id.messages) TextView messages;
        @Bind(R.id.proxy_sku) TextView proxySku;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Joins the area names with "/", with no trailing slash: for X, Y, Z the loop adds "X/" and
     * "Y/" and then the last name gives "X/Y/Z", while a single area gives just its name. An empty
     * list throws on get(-1), so callers check isListEmpty first.
     */
    private String joinAreaNames(List<Area> areaList) {
        String res = "";
        for (int i = 0; i < areaList.size() - 1; i++) {
            res = res + areaList.get(i).getName() + "/";
        }
        res = res + areaList.get(areaList.size() - 1).getName();
        return res;
    }
}
