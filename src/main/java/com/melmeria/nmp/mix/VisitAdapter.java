package com.melmeria.nmp.mix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.adapter.BaseListAdapter;

import java.util.HashSet;

//我的足迹列表
public class VisitAdapter extends BaseListAdapter<Visit,VisitAdapter.ViewHolder> {

	/**
	 * Must be called before the first getView, because every row reads this set.
	 */
	public void setUnreadIds(HashSet<Integer> unreadIds) {
		this.unreadIds = unreadIds;
	}

	private HashSet<Integer> unreadIds;

	public VisitAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			// Recycled rows reuse their ViewHolder from the tag, so each row below must set every
			// view's state itself.
			view = inflater.inflate(R.layout.visit_list_item, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final Visit visit = list.get(i);
		// A visit with a null id never shows the unread mark.
		if(visit.getId() != null && unreadIds.contains(visit.getId())){
			viewHolder.ivUnread.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivUnread.setVisibility(View.GONE);
		}
		viewHolder.nick.setText(visit.getVisitor().getNick());
		viewHolder.createTime.setText(CommonUtils.formatTime(visit.getLastTime()));
		// A null, empty or whitespace-only avatar URL falls back to the bundled avatar drawable.
		if(visit.getVisitor().getAvatar() != null && !"".equals(visit.getVisitor().getAvatar().trim())){
			Picasso.with(context).load(visit.getVisitor().getAvatar()).into(viewHolder.avar);
		} else {
			Picasso.with(context).load(R.drawable.avatar).into(viewHolder.avar);
		}
		VisitObj visitObj = visit.getVisitObj();
		// vType is written only for hiring, agent and sku; for other types, or no visitObj, it
		// keeps its previous text.
		if(visitObj != null){
			switch (visitObj.getTypes()){
				case "hiring":
					viewHolder.vType.setText("招聘信息");
					break;
				case "agent":
					viewHolder.vType.setText("代理信息");
					break;
				case "sku":
					if(visitObj.getName() != null && !"".equals(visitObj.getName())){
						viewHolder.vType.setText("产品(" + visitObj.getName() + ")");
					} else {
						viewHolder.vType.setText("产品");
					}
					break;
			}
		}
		return view;
	}

	class ViewHolder {
		@Bind(R.id.avar)
		BootstrapCircleThumbnail avar;
		@Bind(R.id.nick)
		TextView nick;
		@Bind(R.id.visit_type)
		TextView vType;
		@Bind(R.id.create_time)
		TextView createTime;
		@Bind(R.id.iv_unread)
		ImageView ivUnread;
		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}
}
