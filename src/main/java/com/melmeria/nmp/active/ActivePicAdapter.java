/*
 * Adapts PicItem entries to a list view, showing each item's picture in the row's main image.
 * getView inflates a row only when no recycled view is given. It stores the holder in the view's
 * tag so recycled rows skip the lookups.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class ActivePicAdapter extends BaseListAdapter<PicItem> {


    public ActivePicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.active_pic, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The list element is cast to PicItem before its fields are read.
        PicItem item = (PicItem) list.get(position);

        // A null, empty or whitespace-only picture value loads the bundled wutu drawable instead
        // of a URL.
        if (item.getPic() != null && !"".equals(item.getPic().trim())){
            Picasso.with(context).load(item.getPic()).into(holder.ivSelect);
        }else {
            Picasso.with(context).load(R.drawable.wutu).into(holder.ivSelect);
        }

        if (item.isSelect()) {
        }

        return view;
    }

    class ViewHolder {

        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.iv_close)
        ImageView ivClose;
        @Bind(R.id.iv_state)
        ImageView ivState;

        public ViewHolder(View view) {
            ButterKnife.bind(ViewHolder.this, view);
        }
    }
}
