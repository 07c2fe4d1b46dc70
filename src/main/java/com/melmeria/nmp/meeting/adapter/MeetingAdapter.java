/*
 * Binds a ranked list of MeetingDetailBean results into a RecyclerView through the uikit
 * BaseQuickAdapter, which calls convert for each row with the item and its adapter position.
 * convert fills the product text and images from the item's SkuBean and picks a rank badge from
 * the position. It picks a verification badge from two auth flags, and shows an extra picture card
 * only when the item has both a picture and a visit id. Clicks go to listeners that callers
 * install with the two setters; the fields are read when a click happens, not when the row is
 * bound.
 */
package com.melmeria.nmp.meeting.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.meeting.model.MeetingDetailBean;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class MeetingAdapter extends BaseQuickAdapter<MeetingDetailBean.ResultsBean,BaseViewHolder> {
    /**
     * Receives taps on the whole row layout, together with the position the row was bound at.
     */
    private OnItemClickListener itemListener;
    /**
     * Receives taps on the share text and on the picture card; while it is null those taps do
     * nothing.
     */
    private OnChildClickListener childListener;

    public MeetingAdapter(RecyclerView recyclerView, List<MeetingDetailBean.ResultsBean> data) {
        super(recyclerView, R.layout.item_meeting_list, data);
    }


    /**
     * Holders are recycled, so each branch below sets every view it touches; otherwise text, icons
     * or visibility left by an earlier item would show in this row.
     */
    @Override
    protected void convert(BaseViewHolder helper, MeetingDetailBean.ResultsBean item, int position, boolean isScrolling) {
        com.bumptech.glide.Glide.with(mContext).load(item.getSku().getCover_pic()).into((ImageView) helper.getView(R.id.iv_meeting_product_image));
        helper.setText(R.id.tv_meeting_product_name,String.valueOf(item.getSku().getName()));
        helper.setText(R.id.tv_meeting_product_shuo,String.valueOf(item.getSku().getSpecs()));
        helper.setText(R.id.tv_meeting_product_advs,String.valueOf(item.getSku().getAdva()));
        // The proxy count and the view count each carry a fixed label, the first after the number
        // and the second before it; for example, a view_num of 120 gives the label followed by
        // 120.
        helper.setText(R.id.tv_meeting_product_shenqing,String.valueOf(item.getSku().getProxy_num())+"申请代理");
        helper.setText(R.id.tv_meeting_product_hot,"浏览"+item.getSku().getView_num());
        helper.setText(R.id.tv_meeting_product_count,"贡献值"+item.getContribution());

        // The first three ranks show a medal icon, the rest show their rank number
        switch (position){
            case 0:
                helper.setText(R.id.tv_pnmber_value,"");
                ((ImageView) helper.getView(R.id.iv_pnmber_icon)).setImageResource(R.mipmap.service_bg_name_no_1);
                break;
            case 1:
                helper.setText(R.id.tv_pnmber_value,"");
                ((ImageView) helper.getView(R.id.iv_pnmber_icon)).setImageResource(R.mipmap.service_bg_name_no_2);
                break;
            case 2:
                helper.setText(R.id.tv_pnmber_value,"");
                ((ImageView) helper.getView(R.id.iv_pnmber_icon)).setImageResource(R.mipmap.service_bg_name_no_3);
                break;
            // From position 3 on, the row shows its 1-based rank over a generic background, so
            // position 3 prints 4; positions 0 to 2 clear that text and show a medal image
            // instead.
            default:
                helper.setText(R.id.tv_pnmber_value,String.valueOf(position+1));
                ((ImageView) helper.getView(R.id.iv_pnmber_icon)).setImageResource(R.mipmap.meeting_bg_pnmber);
                break;
        }
        // Company verification takes precedence over personal verification. With neither, the
        // badge is INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (item.getSku().isAuth_ok()){
            helper.getView(R.id.iv_product_icon_state).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.iv_product_icon_state)).setImageResource(R.mipmap.meeting_icon_company);
        }else if (item.getSku().getUser().isPersonal_auth()){
            helper.getView(R.id.iv_product_icon_state).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.iv_product_icon_state)).setImageResource(R.mipmap.meeting_icon_perpnmber);
        }else {
            helper.getView(R.id.iv_product_icon_state).setVisibility(View.INVISIBLE);
        }
        //是否显示子项的数据
        if (TextUtils.isEmpty(item.getPicture())||TextUtils.isEmpty(item.getVisitId())){
            // TextUtils.isEmpty treats null and "" alike, so a missing picture or a missing visit
            // id hides both the card and the ad layout; the picture is loaded only when both
            // values are present.
            helper.getView(R.id.cv_supplier_recommend_child).setVisibility(View.GONE);
            helper.getView(R.id.layout_supplier_ad).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.cv_supplier_recommend_child).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_supplier_ad).setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(mContext).load(item.getPicture()).into((ImageView) helper.getView(R.id.iv_child_supplier_image));
        }
        final RelativeLayout itemLayout = helper.getView(R.id.rv_meeting_item_layout);
        // Each bind puts a new listener in place of the recycled view's old one. The position is
        // captured at bind time, so a click reports where the item sat when the row was last
        // bound.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(itemLayout,position);
            }
        });

        final TextView textView = helper.getView(R.id.tv_share);
        // The share text and the picture card both report through onChildClick; the view that is
        // passed tells the caller which one was tapped.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener!=null){
                    childListener.onChildClick(textView,position);
                }
            }
        });
        final RelativeLayout childLayout = helper.getView(R.id.cv_supplier_recommend_child);
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener!=null){
                    childListener.onChildClick(childLayout,position);
                }
            }
        });
    }
    public void setItemListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setChildListener(OnChildClickListener listener) {
        childListener = listener;
    }

    /**
     * Callback for the two secondary tap targets in a row, given the tapped view and the row's
     * bound position.
     */
    public interface OnChildClickListener {
        void onChildClick(View view, int position);
    }
}
