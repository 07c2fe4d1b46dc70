package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.sku.model.SkuManage;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

/**
 * List adapter for SkuManage rows. Every entry in items must be a SkuManage, or the cast in
 * getView fails.
 */
public class SkuManagerAdapter extends BaseListAdapter {


    public SkuManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A recycled row reuses the holder kept in its tag, so view lookup happens only once per
        // inflated row.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_sku_manager, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SkuManage skuManage = (SkuManage) items.get(i);
        // Only the first row shows the top view, and the last row swaps the short view for the
        // long one. A one-item list therefore shows both the top and the long view.
        viewHolder.viewTop.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        viewHolder.viewLong.setVisibility(i == (getCount()-1) ? View.VISIBLE : View.GONE);
        viewHolder.viewShort.setVisibility(i == (getCount()-1) ? View.GONE : View.VISIBLE);
        viewHolder.tvTitle.setText(skuManage.getSku().getName());
        viewHolder.tvCompany.setText("授权企业  " + skuManage.getEnterprise().getName());
        viewHolder.tvAuthNum.setText("授权区域  " + skuManage.getNum() + "个");
        // Only a nonzero count is coloured. For 5 the text is "未处理  5个", of length 7, and the span
        // [3, 6) covers the two spaces and the digit, leaving the last character plain.
        if (skuManage.getUnsetNum() != null && skuManage.getUnsetNum() != 0) {
            SpannableString styledText = new SpannableString("未处理  " + skuManage.getUnsetNum() + "个");
            styledText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.prim)), 3, styledText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvUndealNum.setText(styledText);
        } else {
            viewHolder.tvUndealNum.setText("未处理  " + (skuManage.getUnsetNum() == null ? 0 : skuManage.getUnsetNum()) + "个");
        }

        // A null or blank picture path falls back to the default drawable.
        if (skuManage.getSku().getPic() == null || "".equals(skuManage.getSku().getPic().trim())) {
            Picasso.with(mContext).load(R.drawable.default_pic).into(viewHolder.ivPic);
        } else {
            Picasso.with(mContext).load(skuManage.getSku().getPic()).into(viewHolder.ivPic);
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_company)
        TextView tvCompany;
        @Bind(R.id.tv_auth_num)
        TextView tvAuthNum;
        @Bind(R.id.tv_undeal_num)
        TextView tvUndealNum;
        @Bind(R.id.view_top)
        View viewTop;
        @Bind(R.id.view_long)
        View viewLong;
        @Bind(R.id.view_short)
        View viewShort;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
