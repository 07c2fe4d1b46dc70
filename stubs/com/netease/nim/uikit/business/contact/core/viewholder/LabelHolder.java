package com.netease.nim.uikit.business.contact.core.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.LabelItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class LabelHolder extends AbsContactViewHolder<LabelItem> {
    private TextView label;

    @Override
    public View inflate(LayoutInflater inflater) {
        label = new TextView(inflater.getContext());
        return label;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, LabelItem item) {
        label.setText(item.getText());
    }
}
