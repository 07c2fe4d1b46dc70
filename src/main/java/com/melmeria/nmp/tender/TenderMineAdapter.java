/*
 * ListView adapter for the user's tenders, built on BaseListAdapter's items list and inflater.
 * getView reuses a recycled row and the ViewHolder tagged on it when one is given. Otherwise it
 * inflates a new row and tags a new holder on it. It then fills in the content, the formatted
 * creation time and a state label.
 */
package com.melmeria.nmp.tender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.util.CommonUtils;

/**
 * 我的招标列表
 */
public class TenderMineAdapter extends BaseListAdapter<Tender> {

    public TenderMineAdapter(Context context) {

        super(context);

    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // The holder is stored as the row's tag, so recycled rows skip inflating and binding
        // again.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_lisr_mine_tender, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        Tender tender = items.get(position);

        holder.tvTitle.setText(tender.getContent());
        holder.tvOnline.setText(CommonUtils.formatTime(tender.getCreateTime()));
        // An ended tender shows the ended string. An open tender with bids shows the count, for
        // example 3 gives "3人已投标". An open tender with no bids shows "招标中".
        if(tender.isOver()){
            holder.tvState.setText(R.string.str_tender_end);
        }else{
            if(tender.getNum()>0){
                holder.tvState.setText(tender.getNum() + "人已投标");
            }else{
                holder.tvState.setText("招标中");
            }
        }
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.tv_online)
        TextView tvOnline;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_state)
        TextView tvState;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);

        }

    }

}
