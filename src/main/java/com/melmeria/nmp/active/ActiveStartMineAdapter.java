/*
 * Fills list rows for activities the user started, each with a cover image, a title, an enrolment
 * count with a coloured suffix, and a bottom bar of actions that can be expanded or collapsed.
 * getView reuses rows through a ViewHolder stored as the view's tag and rebinds every field for
 * the current item. The share, cancel, open and hid buttons post an ActiveActionEvent carrying the
 * item and an action string to the default EventBus, where subscribers carry out the action. Two
 * pieces of per-item state survive row reuse: the item's own open flag, which the manage button
 * toggles, and the cancelled set, which the cancel button fills. Both are read back on every bind.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.ActiveActionEvent;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class ActiveStartMineAdapter extends BaseListAdapter {
    // Items whose cancel was tapped; their rows show the cancelled label.
    private final Set<ActiveItem> cancelled = new HashSet<>();

    public ActiveStartMineAdapter(Context context) {
        super(context);
    }

    /**
     * Expects items to hold ActiveItem objects; any other type fails the cast below.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated without a parent, and the holder is created once per new row
            // and then reached later through getTag.
            convertView = LayoutInflater.from(context).inflate(R.layout.active_mine_start, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final ActiveItem item=(ActiveItem)items.get(position);
        // A null or empty cover skips loading. It cancels any pending Picasso request for this
        // ImageView, so a load started for the row's previous item cannot replace the placeholder
        // later.
        if(item.getCoverPic()!=null&&!"".equals(item.getCoverPic()))
            Picasso.with(context).load(item.getCoverPic()).placeholder(R.drawable.banner_default).into(holder.ivPic);
        else {
            Picasso.with(context).cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.banner_default);
        }
        holder.tvName.setText(item.getTitle());
        // Highlight the trailing "人已报名" label
        SpannableString spannableString = new SpannableString(item.getEnrollNum()+ "人已报名");
        // The span always covers the last four characters, which is the label appended above. For
        // an enrolment number of 12 the text is "12人已报名" with length 7, so characters 3 to 7 take
        // the help colour. The text always has at least four characters, so the indices stay in
        // range.
        spannableString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.help_color)),
                spannableString.length() - 4, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvNum.setText(spannableString);
        // Restores the bar from the item's flag rather than from the reused view, which may still
        // show the previous item's state.
        holder.llBottom.setVisibility(item.isOpen()?View.VISIBLE:View.GONE);
        // Reads the cancelled set so a reused row shows the label that belongs to this item.
        holder.tvDelect.setText(cancelled.contains(item)?"活动已取消":"删除");
        // Updates both the visible bar and the item's flag, so that a later rebind of this row
        // shows the same state.
        holder.tvManage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(!item.isOpen()){
                    holder.llBottom.setVisibility(View.VISIBLE);
                    item.setIsOpen(true);
                }else{
                    holder.llBottom.setVisibility(View.GONE);
                    item.setIsOpen(false);
                }
            }
        });
        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                EventBus.getDefault().post(new ActiveActionEvent(item, "share"));
            }
        });
        // Each tap posts another cancel event. Adding an item that is already in the set changes
        // nothing, so the label stays the same.
        holder.tvDelect.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                EventBus.getDefault().post(new ActiveActionEvent(item, "cancel"));
                // Recorded so the label follows this item when its view is reused.
                cancelled.add(item);
                holder.tvDelect.setText("活动已取消");
            }
        });
        holder.tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                EventBus.getDefault().post(new ActiveActionEvent(item, "open"));
            }
        });
        holder.tvHid.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                EventBus.getDefault().post(new ActiveActionEvent(item, "hid"));
            }
        });
        return convertView;
    }
    /**
     * Its fields are filled by the generated binder when the constructor runs, so they are usable
     * as soon as the holder exists.
     */
    class ViewHolder {
        @Bind(R.id.iv_start_pic) ImageView ivPic;
        @Bind(R.id.tv_start_name) TextView tvName;
        @Bind(R.id.tv_start_num) TextView tvNum;
        @Bind(R.id.tv_share) TextView tvShare;
        @Bind(R.id.tv_manage) TextView tvManage;
        @Bind(R.id.ll_bottom) LinearLayout llBottom;
        @Bind(R.id.tv_delect) TextView tvDelect;
        @Bind(R.id.tv_open)  TextView tvOpen;
        @Bind(R.id.tv_hid) TextView tvHid;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
