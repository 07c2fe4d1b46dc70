/*
 * Renders each OptionItem of the inherited list as a row from user_label_spinner_item, showing its
 * name and mirroring its checked flag in a CheckedTextView. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.melmeria.nmp.u.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.u.bean.OptionItem;
import com.dalvolia.core.adapter.BaseListAdapter;

public class CheckedItemAdapter extends BaseListAdapter {
	private CheckedViewHolder holder;

	public CheckedItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is offered for reuse; otherwise the holder stored
		// in the row's tag avoids a second findViewById.
		if (convertView == null) {
			holder = new CheckedViewHolder();
			convertView = mInflater.inflate(R.layout.user_label_spinner_item,
					null);
			holder.label = (CheckedTextView) convertView
					.findViewById(R.id.label);
			convertView.setTag(holder);
		} else {
			holder = (CheckedViewHolder) convertView.getTag();
		}

		OptionItem item = (OptionItem) items.get(position);
		holder.label.setText(item.getName());
		holder.label.setChecked(item.isChecked());
		return convertView;
	}

	class CheckedViewHolder {
		CheckedTextView label;
	}

}
