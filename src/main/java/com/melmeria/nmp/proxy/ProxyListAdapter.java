/*
 * Binds ProxyProfile rows from the inherited paging items list into melmeria_proxy_list_item
 * views, and reuses inflated views through a ProxyViewHolder stored in each view's tag. Each row
 * follows one of two paths chosen by isNet. Net rows show the intent and name, plus an icon that
 * calls requestSend on the hosting ProxyActivity. Other rows show up to four category tags, either
 * a bidding link or the followed industries, and an online status. Because views are recycled,
 * each path resets the visibility, text, single-line mode and click listeners that the other path
 * may have changed.
 */
package com.melmeria.nmp.proxy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils2;

import com.melmeria.nmp.R;
import com.melmeria.nmp.tender.activity.TenderDetailActivity;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ProxyListAdapter extends com.galvovik.listview.PagingBaseAdapter<ProxyProfile> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A weak reference, so the adapter does not by itself keep the activity from being collected.
	 */
	private WeakReference<ProxyActivity> activityRef;

	class ProxyViewHolder {
		private TextView nickText;
		private TextView areaText;
		private TextView typeText;
		private TextView category1Text;
		private TextView category2Text;
		private TextView category3Text;
		private TextView category4Text;
		private TextView statusText;
		private TextView contentText;
		private ImageView avatarImage;
		private ImageView netImage;
		private ImageView bidImage;
		private LinearLayout bidLayout;
	}

	private HashMap<String, com.melmeria.nmp.chat.custom.model.ChatUser> chatUsers;

	public ProxyListAdapter(Context context) {
		this.context = context;
		// The constructor casts the context, so it throws ClassCastException unless the context is
		// a ProxyActivity.
		this.activityRef = new WeakReference<ProxyActivity>((ProxyActivity) this.context);
		inflater = LayoutInflater.from(context);
		new HashMap<String, com.melmeria.nmp.chat.custom.model.ChatUser>();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ProxyViewHolder holder = null;
		if (view == null) {
			holder = new ProxyViewHolder();
			view = inflater.inflate(R.layout.melmeria_proxy_list_item, null);
			holder.nickText = (TextView) view.findViewById(R.id.proxy_list_item_nick);
			holder.contentText = (TextView) view.findViewById(R.id.proxy_list_item_content);
			holder.areaText = (TextView) view.findViewById(R.id.proxy_list_item_area);
			holder.typeText = (TextView) view.findViewById(R.id.proxy_list_item_type);
			holder.category1Text = (TextView) view.findViewById(R.id.proxy_list_item_category1);
			holder.category2Text = (TextView) view.findViewById(R.id.proxy_list_item_category2);
			holder.category3Text = (TextView) view.findViewById(R.id.proxy_list_item_category3);
			holder.category4Text = (TextView) view.findViewById(R.id.proxy_list_item_category4);
			holder.statusText =  (TextView) view.findViewById(R.id.proxy_list_item_status);
			holder.avatarImage = (ImageView) view.findViewById(R.id.proxy_list_item_avatar);
			holder.netImage = (ImageView) view.findViewById(R.id.proxy_list_item_net);
			holder.bidImage = (ImageView) view.findViewById(R.id.proxy_list_item_bid);
			holder.bidLayout = (LinearLayout) view.findViewById(R.id.proxy_list_item_bid_layout);
			view.setTag(holder);
		} else {
			holder = (ProxyViewHolder) view.getTag();
		}

		// Declared final so the click listeners below can capture this row's profile.
		final ProxyProfile profile = items.get(position);
		holder.nickText.setText(profile.getNick());

		// A null, empty or whitespace-only avatar URL loads the bundled default image instead.
		if(profile.getAvatar() != null && !"".equals(profile.getAvatar().trim())) {
			Picasso.with(context).load(profile.getAvatar()).into(holder.avatarImage);
		} else {
			Picasso.with(context).load(R.drawable.melmeria_proxy_default2).into(holder.avatarImage);
		}

		// A missing area, a null name or an empty name all fall back to the placeholder text.
		if(profile.getArea() != null && profile.getArea().getName() != null && !"".equals(profile.getArea().getName())) {
			holder.areaText.setText(profile.getArea().getName());
		} else {
			holder.areaText.setText("未填写");
		}

		 // The net branch overwrites this label, and the other branch replaces it with the short
		 // prefix.
		 holder.typeText.setText("代理：" + profile.getProxyTypeName());

		holder.netImage.setVisibility(profile.isNet() ? View.VISIBLE : View.GONE);
		if(profile.isNet()) {
			holder.netImage.setVisibility(View.VISIBLE);
			holder.statusText.setText("微信端用户");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.grey1));

			// Loads the fixed net image into the same ImageView, so it replaces the avatar
			// requested above for net rows.
			Picasso.with(context).load(R.drawable.melmeria_proxy_net).into(holder.avatarImage);
            // Allows the intent text to wrap. The other branch turns single-line mode back on,
            // because the view may be reused for a non-net row.
            holder.typeText.setSingleLine(false);
            holder.typeText.setText("代理意向：" + profile.getIntent());
            holder.nickText.setText(profile.getName());
            // Passes this row's eid to the activity's requestSend when the icon is tapped.
            holder.netImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    activityRef.get().requestSend(profile.getEid());
                }
            });

			holder.contentText.setText("把我的产品发给对方");
			holder.contentText.setTextColor(context.getResources().getColor(R.color.orange));
			holder.category1Text.setVisibility(View.GONE);
			holder.category2Text.setVisibility(View.GONE);
			holder.category3Text.setVisibility(View.GONE);
			holder.category4Text.setVisibility(View.GONE);
			holder.bidImage.setVisibility(View.GONE);
			// Removes any bidding listener left over from a recycled non-net row.
			holder.bidLayout.setOnClickListener(null);
		} else {
			// The icon is hidden but keeps any listener set on it earlier, which cannot fire while
			// it is GONE.
			holder.netImage.setVisibility(View.GONE);

			holder.typeText.setSingleLine();
            holder.typeText.setText("代理 | ");
			List<ProxyProfile.ProxyCategory> categories = profile.getCategories();
			if (!AppUtils2.isListEmpty(categories)) {
				// Size selects how many tag views show. For example, two categories show tags 1
				// and 2 and hide 3 and 4, while five categories show three names and tag 4.
				switch (categories.size()) {
					case 1:
						holder.category1Text.setText(categories.get(0).getName());
						holder.category1Text.setVisibility(View.VISIBLE);
						holder.category2Text.setVisibility(View.GONE);
						holder.category3Text.setVisibility(View.GONE);
						holder.category4Text.setVisibility(View.GONE);
						break;
					case 2:
						holder.category1Text.setText(categories.get(0).getName());
						holder.category2Text.setText(categories.get(1).getName());
						holder.category1Text.setVisibility(View.VISIBLE);
						holder.category2Text.setVisibility(View.VISIBLE);
						holder.category3Text.setVisibility(View.GONE);
						holder.category4Text.setVisibility(View.GONE);
						break;
					case 3:
						holder.category1Text.setText(categories.get(0).getName());
						holder.category2Text.setText(categories.get(1).getName());
						holder.category3Text.setText(categories.get(2).getName());
						holder.category1Text.setVisibility(View.VISIBLE);
						holder.category2Text.setVisibility(View.VISIBLE);
						holder.category3Text.setVisibility(View.VISIBLE);
						holder.category4Text.setVisibility(View.GONE);
						break;
					default:
						// four or more: first three names shown, the fourth view marks more
						holder.category1Text.setText(categories.get(0).getName());
						holder.category2Text.setText(categories.get(1).getName());
						holder.category3Text.setText(categories.get(2).getName());
						holder.category1Text.setVisibility(View.VISIBLE);
						holder.category2Text.setVisibility(View.VISIBLE);
						holder.category3Text.setVisibility(View.VISIBLE);
						holder.category4Text.setVisibility(View.VISIBLE);
						break;
				}
			} else {
				holder.category1Text.setVisibility(View.GONE);
				holder.category2Text.setVisibility(View.GONE);
				holder.category3Text.setVisibility(View.GONE);
				holder.category4Text.setVisibility(View.GONE);
			}

			// Only a bidding with non-null content gets the requirement text and icon. Tapping the
			// row area then opens TenderDetailActivity with the bidding id and the "proxy" source.
			if(profile.getBidding() != null && profile.getBidding().getContent() != null) {
				holder.contentText.setText("需求：" + profile.getBidding().getContent());
				holder.bidImage.setVisibility(View.VISIBLE);
				holder.contentText.setTextColor(context.getResources().getColor(R.color.dodger_blue3));
				holder.bidLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TenderDetailActivity.start(context, profile.getBidding().getId(), "proxy");
					}
				});
			} else {
				holder.bidLayout.setOnClickListener(null);
				holder.bidImage.setVisibility(View.GONE);
				// Without a bidding, the followed industries are joined by spaces, and getIndsStr
				// returns "--" when there are none.
				holder.contentText.setText("关注：" + profile.getIndsStr(" "));
				holder.contentText.setTextColor(context.getResources().getColor(R.color.purple6));
			}

			// The status text is derived from the online value. Only the recent-online label is
			// shown in green, and every other status is grey.
			holder.statusText.setText(AppUtils2.formatOnlineStatus(profile.getOnline()));
			if(AppUtils2.formatOnlineStatus(profile.getOnline()) == "刚刚在线") {
				holder.statusText.setTextColor(Color.GREEN);
			} else {
				holder.statusText.setTextColor(context.getResources().getColor(R.color.grey1));
			}
		}

		return view;
	}
    
	public void setChatUsers(HashMap<String, com.melmeria.nmp.chat.custom.model.ChatUser> chatUsers) {
		this.chatUsers = chatUsers;
	}
}
