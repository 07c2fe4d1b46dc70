/*
 * Shows a tender's comment items in a RecyclerView; each row has content, avatar, nickname, a time
 * formatted by AppUtils2 and an optional reply button. Items only grow through addItems or reset
 * through clearItems, and both trigger a full refresh. The showFullContent flag, fixed at
 * construction, decides whether other users' comments are masked and whether the reply button
 * shows. Tapping an avatar opens the author's user detail screen, and tapping reply starts a
 * one-to-one session with the author.
 */
package com.melmeria.nmp.tender.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.comment.model.CommentItem;
import com.melmeria.nmp.recyclerview.ItemClickViewHolder;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.squareup.picasso.Picasso;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class TenderDetailAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {

    private List<CommentItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    /**
     * When false, comments by anyone other than the logged-in user are cut to four characters plus
     * asterisks, and the reply button is hidden.
     */
    private boolean showFullContent;

    public TenderDetailAdapter(Context context, boolean showFullContent) {
        this.context = context;
        this.showFullContent = showFullContent;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
        return new TenderDetailHolder(itemView, listener);
    }

    public void addItems(List<CommentItem> list) {

        items.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder holder, int position) {

        final TenderDetailHolder tenderDetailHolder = (TenderDetailHolder) holder;

        final CommentItem item = items.get(position);

        final AuthPrefs accountManager = new AuthPrefs(context);

        // Only the first row shows the llTop header block.
        if (position == 0) {
            tenderDetailHolder.llTop.setVisibility(View.VISIBLE);
        } else {
            tenderDetailHolder.llTop.setVisibility(View.GONE);
        }

        // Content that is empty or only whitespace hides the title view.
        if ("".equals(item.getContent().trim())) {
            tenderDetailHolder.cTitle.setVisibility(View.GONE);
        } else {
            tenderDetailHolder.cTitle.setVisibility(View.VISIBLE);

            String content = item.getContent().trim();
            int bIndex = content.indexOf("[[");
            int cIndex = content.indexOf("]]");

            // Recognises a reply marker: the content must start with [[ and its first ]] must sit
            // at index 4 to 20, so the name between them is 2 to 18 characters long.
            if (bIndex == 0 && cIndex > 3 && cIndex <= 20) {

                //去掉开头的 [[，取出被回复者名称
                String result = "回复" + content.substring(2, cIndex) + "：" + content.substring(cIndex + 2);

                SpannableString spannableString = new SpannableString(result);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(14, 166, 252));
                // The span covers "回复", the name and the full-width colon, which is cIndex+1
                // characters. For example, "[[Tom]]hi" gives cIndex 5 and the result "回复Tom：hi",
                // and characters 0 to 6 are coloured.
                spannableString.setSpan(colorSpan, 0, cIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (!accountManager.getAuthUser().getEid().equals(item.getUser().getEid()) && spannableString.length() > 4 && !showFullContent) {
                    // Concatenating with a String turns the subsequence into plain text, so a
                    // masked reply shows without the colour.
                    tenderDetailHolder.cTitle.setText(spannableString.subSequence(0, 4) + "*************");
                } else {
                    tenderDetailHolder.cTitle.setText(spannableString);
                }

            } else {

                // The same masking applies to plain comments: "hello world" from another user
                // becomes "hell" followed by asterisks.
                if (!accountManager.getAuthUser().getEid().equals(item.getUser().getEid()) && content.length() > 4 && !showFullContent) {
                    tenderDetailHolder.cTitle.setText(content.subSequence(0, 4) + "*************");
                } else {
                    tenderDetailHolder.cTitle.setText(content);
                }
            }
        }

        if (item.getUser().getAvatar() == null || "".equals(item.getUser().getAvatar())) {
            Picasso.with(context).load(R.drawable.avator).into(tenderDetailHolder.cAvatar);
        } else {
            Picasso.with(context).load(item.getUser().getAvatar()).into(tenderDetailHolder.cAvatar);
        }

        // Listeners are set on each bind so a reused holder acts on its current item's author.
        tenderDetailHolder.cAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserDetailActivity.startChatUserDetailActivity(context, item.getUser().getEid());
            }
        });

        tenderDetailHolder.cNick.setText(item.getUser().getNick());
        tenderDetailHolder.cTime.setText(AppUtils2.formatRelativeTimeWithin3Days(item.getCreateTime()));
        tenderDetailHolder.tvReplay.setVisibility(showFullContent ? View.VISIBLE : View.GONE);
        tenderDetailHolder.tvReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSessionByEid(context, item.getUser().getEid());
            }
        });
    }

    class TenderDetailHolder extends ItemClickViewHolder {

        @Bind(R.id.cTitle)
        TextView cTitle;
        @Bind(R.id.cAvatar)
        BootstrapCircleThumbnail cAvatar;
        @Bind(R.id.cNick)
        TextView cNick;
        @Bind(R.id.cTime)
        TextView cTime;
        @Bind(R.id.llTop)
        LinearLayout llTop;
        @Bind(R.id.tvReplay)
        TextView tvReplay;

        public TenderDetailHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }
}
