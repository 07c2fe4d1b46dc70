/*
 * RecyclerView adapter that shows a list of comments, one TenderDetailHolder per row. Callers fill
 * it with addComments and empty it with clear, and both refresh the whole list. onBindViewHolder
 * then fills each row from the CommentInfo at that position. Only the first row shows the llTop
 * header. Content that starts with a [[name]] marker is shown with a coloured "回复name：" prefix.
 * The reply button is hidden on comments whose author nickname matches the logged-in user's.
 */
package com.melmeria.nmp.tender;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.base.BaseViewHolder;
import com.melmeria.nmp.base.ItemListener;
import com.melmeria.nmp.chat.ChatUserInfoActivity;
import com.melmeria.nmp.comment.CommentInfo;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TenderDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;

    /**
     * Backing list owned by the adapter; getItemCount, getComment and onBindViewHolder all read it
     * by position.
     */
    private List<CommentInfo> comments = new ArrayList<>();

    private ItemListener listener;

    public TenderDetailAdapter(Context ctx) {
        this.context = ctx;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }


    public void clear() {
        this.comments.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends rather than replaces, so loading a later page keeps the earlier comments and
     * duplicates are kept as given.
     */
    public void addComments(List<CommentInfo> collection) {
        this.comments.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_tender_detail, parent, false);
        // Each holder receives the listener value current at creation time, so setListener should
        // be called before rows are created.
        return new TenderDetailHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final TenderDetailHolder viewHolder = (TenderDetailHolder) holder;
        final CommentInfo comment = comments.get(position);
        // A new session is built on every bind and used only for the reply-button check below.
        final AuthSession authSession = new AuthSession(context);
        // Visibility is set both ways because recycled holders may arrive from another position.
        viewHolder.llTop.setVisibility(position == 0? View.VISIBLE:View.GONE);
        //留言内容
        if ("".equals(comment.getContent().trim())) {
            viewHolder.cTitle.setVisibility(View.GONE);
        } else {
            viewHolder.cTitle.setVisibility(View.VISIBLE);
            String commentContent = comment.getContent().trim();
            int startIndex = commentContent.indexOf("[[");
            int endIndex = commentContent.indexOf("]]");
            // A reply must start with "[[" and have "]]" at index 4 to 20, so the name is 2 to 18
            // characters. For example, "[[Tom]]hi" gives endIndex 5 and the text "回复Tom：hi".
            if (startIndex == 0 && (endIndex>3 &&endIndex<=20) ) {
                String cmntTxt = "回复" + commentContent.substring(startIndex + 2, endIndex) + "：" + commentContent.substring(endIndex + 2);
                SpannableString sb = new SpannableString(cmntTxt);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(14, 166, 252));

                // endIndex + 1 equals 2 for "回复" plus the name length (endIndex - 2) plus 1 for
                // the colon. In the "[[Tom]]hi" example, the span covers characters 0 to 6, which
                // is "回复Tom：".
                sb.setSpan(span, 0, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.cTitle.setText(sb);
            } else {
                viewHolder.cTitle.setText(commentContent);
            }
        }
        // A null or empty avatar URL falls back to the bundled default avatar drawable.
        if (comment.getUser().getAvatar() != null && !"".equals(comment.getUser().getAvatar())) {
            Picasso.with(context).load(comment.getUser().getAvatar()).into(viewHolder.cAvatar);
        } else {
            Picasso.with(context).load(R.drawable.avatar).into(viewHolder.cAvatar);
        }
        viewHolder.cAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile using the author's eid and nick.
                ChatUserInfoActivity.start(context, comment.getUser().getEid(), comment.getUser().getNick());
            }
        });
        viewHolder.cNick.setText(comment.getUser().getNick());
        viewHolder.cTime.setText(CommonUtils.formatTime(comment.getCreateTime()));
        // Authors are compared by nickname, not by id, so two users with the same nick would both
        // lose the reply button.
        viewHolder.tvReplay.setVisibility(authSession.getCurrentUser().getNick().equals(comment.getUser().getNick())?View.GONE:View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * The Integer is unboxed for the lookup, so a null position throws.
     */
    public CommentInfo getComment(Integer position) {
        return comments.get(position);
    }

    class TenderDetailHolder extends BaseViewHolder{

        @Bind(R.id.comment_title)
        TextView cTitle;
        @Bind(R.id.user_avatar)
        BootstrapCircleThumbnail cAvatar;
        @Bind(R.id.user_nick)
        TextView cNick;
        @Bind(R.id.create_time)
        TextView cTime;
        @Bind(R.id.ll_top)
        LinearLayout llTop;
        @Bind(R.id.tv_replay)
        TextView tvReplay;

        public TenderDetailHolder(View itemView, ItemListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }
}
