/*
 * Renders each OptionItem as a text-only row from user_text_spinner_item, setting just its name.
 * Inflated rows keep their label in a holder stored as the view tag, so recycled rows skip the
 * lookup.
 */
package com.melmeria.nmp.u.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.u.bean.OptionItem;
import com.dalvolia.core.adapter.BaseListAdapter;

public class TextItemAdapter extends BaseListAdapter {
	private ViewHolder holder;

	public TextItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.user_text_spinner_item,
					null);
			holder.label = (CheckedTextView) convertView
					.findViewById(R.id.label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Entries of the inherited items list must be OptionItem instances, or this cast throws
		// ClassCastException.
		OptionItem item = (OptionItem) items.get(position);
		holder.label.setText(item.getName());
		return convertView;
	}

	class ViewHolder {
		CheckedTextView label;
	}

}
