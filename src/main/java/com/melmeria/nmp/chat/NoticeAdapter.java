/*
 * Renders notice rows for a BaseListAdapter whose items must all be CommentItem. Each row shows
 * the author's avatar and nick, a formatted creation time, and text that depends on the item type.
 * A ViewHolder stored in the row's tag keeps the bound views, so reused rows skip the lookup.
 */
package com.melmeria.nmp.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.comment.CommentItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.adapter.BaseListAdapter;

public class NoticeAdapter extends BaseListAdapter {

	public NoticeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and bound once; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notice_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any item that is not a CommentItem would fail this cast.
		CommentItem obj = (CommentItem) items.get(position);
		holder.nick.setText(obj.getUser()
				.getNick());
		holder.createTime.setText(CommonUtils.formatTime(obj.getCreateTime()));
		if (obj.getUser()
				.getAvatar() != null && !"".equals(obj.getUser()
				.getAvatar()
				.trim())) {
			Picasso.with(context).load(obj.getUser()
					.getAvatar())
					.into(holder.avar);
		} else {
			// A blank avatar loads the default drawable, so a recycled row never shows the
			// previous row's picture.
			Picasso.with(context).load(R.drawable.avatar).into(holder.avar);
		}
		// An item that is neither a comment nor a praise clears the content text.
		if (obj.isTypesComment()) {
			holder.content.setText(obj.getContent());
		} else if (obj.isTypesPraise()) {
			holder.content.setText(R.string.praise_tip);
		} else {
			holder.content.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		@Bind(R.id.avar)
		BootstrapCircleThumbnail avar;
		@Bind(R.id.nick)
		TextView	nick;
		@Bind(R.id.content)
		TextView	content;
		@Bind(R.id.create_time)
		TextView	createTime;

		/**
		 * ButterKnife.bind(this, v) fills these fields through the holder's ViewBinder, using v as
		 * the view to search.
		 */
		public ViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}
}
