/*
 * Fills list rows for SKU authorization entries, each showing the SKU name and picture, the
 * enterprise name, an area count and an unprocessed count. getView reuses convertView with its
 * ViewHolder kept in the view tag, and draws dividers by position: a top line on the first row
 * only, a long bottom line on the last row and a short bottom line on all others.
 */
package com.melmeria.nmp.sku;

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
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class SkuManagerAdapter extends BaseListAdapter {

	public SkuManagerAdapter(Context context) {
		super(context);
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
		@Bind(R.id.view_bottom_long)
		View viewLong;
		@Bind(R.id.view_bottom_short)
		View viewShort;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sku_manager, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SkuManagerItem item = (SkuManagerItem) items.get(position);
		holder.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		holder.viewLong.setVisibility(position == getCount() - 1 ? View.VISIBLE
				: View.GONE);
		holder.viewShort
				.setVisibility(position == getCount() - 1 ? View.GONE
						: View.VISIBLE);
		holder.tvTitle.setText(item.getSku().getName());//品名名称
		holder.tvCompany.setText("授权企业" + "  " + item.getEnterprise().getName());//授权单位名称
		
		
		holder.tvAuthNum.setText("授权区域" + "  " + item.getNum()+"个");//授权数量
		
		//未处理数量
		if(null!=item.getUnsetNum()&&item.getUnsetNum()!=0){
			// A non-zero count is colored red from index 3, right after the three-character label,
			// up to but not including the final character. Example: a count of 12 makes an
			// 8-character string, so the span covers indices 3 to 6, the two spaces and 12.
			SpannableString uncheck = new SpannableString("未处理" + "  " + item.getUnsetNum()+"个");
			uncheck.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 3, uncheck.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvUndealNum.setText(uncheck);
		}else{
			// Zero or null counts are shown uncolored, with null printed as 0.
			holder.tvUndealNum.setText("未处理" + "  " + (null==item.getUnsetNum()?0:item.getUnsetNum())+"个");
		}
		
		// A null or blank picture URL loads the bundled placeholder drawable instead.
		if(null==item.getSku().getPic()||"".equals(item.getSku().getPic().trim())){
			Picasso.with(context).load(R.drawable.wutu).into( holder.ivPic);
		}else{
			Picasso.with(context).load(item.getSku().getPic()).into( holder.ivPic);
		}
		return convertView;
	}

}
