/*
 * Fills list rows with tenders. getView reuses the ViewHolder stored in a recycled row's tag and
 * reads the Tender at the given position from the inherited list. It then sets avatar, time,
 * content, area, channels, bid status and a select button. The ViewHolder's fields are bound once,
 * when a row is first inflated. Tapping the select button only posts a TenderSelectEvent on the
 * default EventBus, so the selection is acted on elsewhere.
 */
package com.melmeria.nmp.tender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.event.TenderSelectEvent;
import com.melmeria.nmp.ind.Channel;
import com.squareup.picasso.Picasso;
import com.dalvolia.utils.CommonUtils;
import com.dalvolia.core.adapter.BaseListAdapter;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

public class TenderAdapter extends  BaseListAdapter {
    /**
     * Java runs this initializer after super(c) returns, so it reads the inherited context at that
     * point.
     */
    private AuthSession session = new AuthSession(context);
    public TenderAdapter(Context c){
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered; otherwise the tagged holder saves
        // repeated view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_tender, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Tender tender = (Tender) list.get(position);

        holder.tvNick.setText(tender.getUser().getNick());
        // A null or empty avatar URL loads the bundled default image instead.
        if(tender.getUser().getAvatar()==null||"".equals(tender.getUser().getAvatar()))
            Picasso.with(context).load(R.drawable.avatar).into(holder.ivAvatar);
        else
            Picasso.with(context).load(tender.getUser().getAvatar()).into(holder.ivAvatar);
        holder.tvOnline.setText(CommonUtils.formatTime(tender.getCreateTime()));
        holder.tvTitle.setText(tender.getContent());
        // Both branches set visibility because rows are recycled, and a row would otherwise keep
        // the previous tender's state.
        if(tender.getArea().getName()!=null&&!"".equals(tender.getArea().getName())){
            holder.tvArea.setVisibility(View.VISIBLE);
            holder.tvArea.setText("区域："+tender.getArea().getName());
        }else
            holder.tvArea.setVisibility(View.GONE);
        // Channels A and B build "A,B," and the trim leaves "A,B". The size check keeps the trim
        // away from an empty string.
        if(tender.getUser().getChannels()!=null&&tender.getUser().getChannels().size()>0){
            String tags = "";
            for(Channel channel: tender.getUser().getChannels())
                tags+=channel.getName()+",";
            // drop the trailing comma
            tags=tags.substring(0,tags.length()-1);
            holder.tvChannel.setText("渠道："+tags);
            holder.tvChannel.setVisibility(View.VISIBLE);
        }else
            holder.tvChannel.setVisibility(View.GONE);
        // Hides the select button on the signed-in user's own tenders, matched by nick.
        holder.tvEvent.setVisibility(session.getCurrentUser().getNick().equals(tender.getUser().getNick())?View.GONE:View.VISIBLE);
        // Replaces the listener left from the row's previous tender.
        holder.tvEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TenderSelectEvent(tender));
            }
        });
        if(tender.isOver()){
            holder.tvNum.setText(R.string.str_tender_end);
        }else{
            // For a tender still open, a count of 3 shows "3人已投标", and a count of zero or less
            // shows "招标中".
            if(tender.getNum()>0){
                holder.tvNum.setText(tender.getNum()+"人已投标");
            }else{
                holder.tvNum.setText("招标中");
            }
        }
        return convertView;
    }
    class ViewHolder {
        @Bind(R.id.iv_avatar)
        BootstrapCircleThumbnail ivAvatar;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.tv_online)
        TextView tvOnline;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_area)
        TextView tvArea;
        @Bind(R.id.tv_channel)
        TextView tvChannel;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_event)
        TextView tvEvent;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
