/*
 * Fills the rows of a list of Moment items and wires each row's clicks. getView inflates
 * moment_list_item once per row and keeps a ViewHolder in the row's tag for reuse. It then binds
 * the content text with channel tags and truncation, the single or grid pictures, the author
 * details, the time label, a card that depends on the target type, the open-area row, and the
 * praise and comment block. Most clicks go through postMomentEvent, which posts an EventBus event
 * whose class depends on which activity the adapter's context is, together with an integer action
 * id. After updateMoment replaces an item, bindCounts can redraw the praise and comment block of a
 * row that is already visible.
 */
package com.melmeria.nmp.moments;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.chat.ChatUserInfoActivity;
import com.melmeria.nmp.event.moment.MomentAreaEvent;
import com.melmeria.nmp.event.moment.MomentPublishEvent;
import com.melmeria.nmp.event.moment.MomentRefreshEvent;
import com.melmeria.nmp.main.MomentActivity;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;
import com.melmeria.nmp.news.News;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.NoScrollGridView;
import com.dalvolia.core.SpannableTextView;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.gallery.GalleryActivity;
import com.dalvolia.util.DateUtils;
import com.dalvolia.util.SpanHelper;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * items, context and inflater are inherited from BaseListAdapter; getView casts every element of
 * items to Moment.
 */
public class MomentAdapter extends BaseListAdapter {
    /**
     * Keeps one row's views so that a recycled row skips the id lookups. getView and bindCounts
     * both read it back from the row view's tag.
     */
    public static class ViewHolder {
        @Bind(R.id.content)
        SpannableTextView content;
        @Bind(R.id.moment_pic)
        ImageView momentPic;
        @Bind(R.id.user_avatar)
        BootstrapCircleThumbnail mAvatar;
        @Bind(R.id.user_nick)
        TextView mNick;
        @Bind(R.id.user_bm)
        ImageView userBm;
        @Bind(R.id.create_time)
        TextView mTime;
        @Bind(R.id.area)
        TextView area;
        @Bind(R.id.company)
        TextView company;
        @Bind(R.id.target_layout)
        LinearLayout targetLayout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.hiring_company)
        TextView hiringCompany;
        @Bind(R.id.desc)
        TextView desc;
        @Bind(R.id.pic)
        ImageView pic;
        @Bind(R.id.share)
        LinearLayout share;
        @Bind(R.id.reply_num)
        TextView replyNum;
        @Bind(R.id.praise_num)
        TextView praiseNum;
        @Bind(R.id.praise)
        ImageView ivPraise;
        @Bind(R.id.whole_text)
        TextView wholeText;
        @Bind(R.id.praise_layout)
        LinearLayout praiseLayout;
        @Bind(R.id.reply_layout)
        LinearLayout replyLayout;
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.ll_location)
        LinearLayout llLocation;
        @Bind(R.id.tv_location)
        TextView tvLocation;
        @Bind(R.id.ll_praise_comment)
        LinearLayout llPraiseComment;
        @Bind(R.id.tv_praise)
        TextView tvPraise;
        @Bind(R.id.p_view)
        View pView;
        @Bind(R.id.tv_comment_first)
        TextView tvCommentFirst;
        @Bind(R.id.tv_comment_second)
        TextView tvCommentSecond;
        @Bind(R.id.tv_comment_third)
        TextView tvCommentThird;
        @Bind(R.id.grid_moment_pic)
        NoScrollGridView gridMomentPic;
        @Bind(R.id.btn_down)
        ImageView btnDown;
        @Bind(R.id.txt_top_moment)
        TextView tvTop;
        @Bind(R.id.right)
        RelativeLayout rlDown;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only the two-argument constructor sets this field. When it is non-null, getView hides the
     * location row for every moment, and no other code here reads it.
     */
    private MomentForAreaActivity activity;

    /**
     * With this constructor, activity stays null, so the location row is hidden only for moments
     * whose open area is named "全国".
     */
    public MomentAdapter(Context context) {
        super(context);
    }

    public MomentAdapter(Context context, MomentForAreaActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without attaching it to parent, and its holder is stored as the
        // tag. bindCounts depends on that tag being a ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.moment_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is set on every bind, for new and recycled rows alike, so the content view always
        // has the link touch method before its spanned text is set.
        holder.content.setMovementMethod(SpannableTextView.LinkTouchMethod.getInstance());
        // The first row has no divider above it; every other row shows one.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        final Moment moment = (Moment) items.get(position);

        // Text with more than MAX_SHOWN_LINES (5) lines is kept whole but limited to 5 visible
        // lines. Shorter text over MAX_SHOWN_LENGTH (100) characters is cut to its first 100
        // characters. Both cases show wholeText. For example, 3 lines totalling 150 characters
        // give the first 100 characters plus wholeText.
        String str = moment.getContent().trim();
        String[] arr = str.split("\n");
        String content;
        // Blank content, which is empty after trim, hides both the text view and wholeText, though
        // the channel tags are still built into the text below.
        if (!"".equals(str)) {
            holder.content.setVisibility(View.VISIBLE);
            if (MAX_SHOWN_LINES < arr.length) {
                content = str;
                holder.content.setMaxLines(MAX_SHOWN_LINES);
                holder.wholeText.setVisibility(View.VISIBLE);
            } else {
                if (MAX_SHOWN_LENGTH < str.length()) {
                    holder.wholeText.setVisibility(View.VISIBLE);
                    content = str.substring(0, MAX_SHOWN_LENGTH);
                } else {
                    holder.wholeText.setVisibility(View.GONE);
                    content = str;
                }
            }
        } else {
            content = str;
            holder.content.setVisibility(View.GONE);
            holder.wholeText.setVisibility(View.GONE);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ChannelDetailsActivity channelActivity = null;
        boolean showChannel = true;

        // Inside a channel page, the top marker, the admin down button and the channel-tag
        // filtering all apply. In other contexts, tvTop and btnDown keep whatever visibility they
        // already had.
        if (context instanceof ChannelDetailsActivity) {
            channelActivity = (ChannelDetailsActivity) context;
            showChannel = false;
            bindTopState(position, holder);
            bindDownButton(position, holder, channelActivity);
        }

        if (moment.getChannelList() != null && moment.getChannelList().size() > 0) {
            List<MomentChannel> channelList = moment.getChannelList();
            if (showChannel) {
                for (MomentChannel channel : channelList) {
                    // Each tag is passed to SpanHelper as id#name#, for example id 12 and name abc
                    // give 12#abc#, followed by a space separating it from the next tag.
                    builder.append(SpanHelper.buildChannelSpan(context, channel.getId() + "#" + channel.getName() + "#")).append(" ");
                }
            } else {
                // inside a channel page, the current channel's own tag is not repeated
                for (MomentChannel channel : channelList) {
                    // The channel is matched by name, not by id, so two channels with equal names
                    // are both left out.
                    if (!channelActivity.getChannel().getName().equals(channel.getName())) {
                        builder.append(SpanHelper.buildChannelSpan(context, channel.getId() + "#" + channel.getName() + "#")).append(" ");
                    }
                }
            }
        }

        // Channel tags always come first, and the possibly truncated content follows them in the
        // same builder.
        builder.append(content);
        holder.content.setText(builder);

        // A non-empty small picture URL loads into momentPic. Tapping it opens the gallery with
        // the large picture URL, not the small one.
        if (moment.getPicSm() != null && !"".equals(moment.getPicSm())) {
            Picasso.with(context).load(moment.getPicSm())
                    .placeholder(R.drawable.pictures_no)
                    .into(holder.momentPic);

            holder.momentPic.setVisibility(View.VISIBLE);
            holder.momentPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryActivity.showImage(context
                            , moment.getPicLg());
                }
            });
        } else {
            holder.momentPic.setVisibility(View.GONE);
        }

        // When comment pictures exist, the grid takes over and momentPic is hidden even if the
        // block above just showed it. The grid gets a new MomentPicAdapter and a tag of position +
        // 1 on each bind.
        if (moment.getCommentPics() != null && moment.getCommentPics().size() > 0) {
            holder.gridMomentPic.setVisibility(View.VISIBLE);
            holder.gridMomentPic.setTag(position + 1);
            holder.momentPic.setVisibility(View.GONE);
            MomentPicAdapter picAdapter = new MomentPicAdapter(context);
            picAdapter.setItems(moment.getCommentPics());
            holder.gridMomentPic.setAdapter(picAdapter);
            holder.gridMomentPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The large URLs are gathered in the same order as the grid, so the tapped
                    // index i opens the matching picture; for example, tapping the third cell
                    // opens the gallery at index 2.
                    final List<String> picList = new ArrayList<>();
                    for (CommentPic pic : moment.getCommentPics()) {
                        picList.add(pic.getPicLg());
                    }
                    GalleryActivity.showImages(context
                            , picList, i);
                }
            });

            // This listener answers false for every touch on a grid spot that has no cell.
            holder.gridMomentPic.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });
        } else {
            holder.gridMomentPic.setVisibility(View.GONE);
        }

        // An empty or null avatar URL loads the bundled avatar drawable directly, rather than
        // using it only as a placeholder.
        if (moment.getUser().getAvatar() != null && !"".equals(moment.getUser().getAvatar())) {
            Picasso.with(context).load(moment.getUser().getAvatar())
                    .placeholder(R.drawable.avatar)
                    .into(holder.mAvatar);
        } else {
            Picasso.with(context).load(R.drawable.avatar).into(holder.mAvatar);
        }

        holder.mNick.setText(moment.getUser().getNick());
        holder.userBm.setVisibility(moment.getUser().isBm() ? View.VISIBLE : View.GONE);
        String createTime = moment.getCreateTime();
        String lastTime = moment.getLastTime();
        // The label defaults to the creation time followed by 发布. Only a compare result of -1
        // switches it to the last time followed by 回复. Results 0 and 1, and any other value, keep
        // the creation label.
        str = DateUtils.formatTime(moment.getCreateTime()) + "发布";

        switch (DateUtils.compare(createTime, lastTime)) {
            case -1:
                str = DateUtils.formatTime(moment.getLastTime()) + "回复";
                break;

            case 0:
                str = DateUtils.formatTime(moment.getCreateTime()) + "发布";
                break;

            case 1:
                str = DateUtils.formatTime(moment.getCreateTime()) + "发布";
                break;
        }
        holder.mTime.setText(str);

        // The area is shown only when the user has an area object with a name that is not an empty
        // string.
        if (moment.getUser().getArea() != null && !"".equals(moment.getUser().getArea().getName())) {
            holder.area.setText(moment.getUser().getArea().getName());
            holder.area.setVisibility(View.VISIBLE);
        } else {
            holder.area.setVisibility(View.GONE);
        }

        if (moment.getUser().getCompany() != null && !"".equals(moment.getUser().getCompany())) {
            holder.company.setText(moment.getUser().getCompany());
            holder.company.setVisibility(View.VISIBLE);
        } else {
            holder.company.setVisibility(View.GONE);
        }

        // A type not matched below hides the target views, as a missing target does.
        if (moment.getMomentTarget() != null && moment.getMomentTarget().getTypes() != null
                && !"".equals(moment.getMomentTarget().getTypes())) {
            final MomentTarget momentTarget = moment.getMomentTarget();
            final MomentExtras extras = momentTarget.getExtras();
            // Each known type shows targetLayout with its own title, picture and click. The click
            // is one of: an event id posted through postMomentEvent, an inline post for sku, or a
            // web page for the two news types.
            switch (momentTarget.getTypes()) {
                case "sku":
                    holder.targetLayout.setVisibility(View.VISIBLE);
                    holder.hiringCompany.setVisibility(View.GONE);
                    holder.title.setText(momentTarget.getName());
                    Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.sku_default).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof MomentActivity) {
                                // This posts the same three event classes as postMomentEvent with
                                // id 3, written out inline.
                                EventBus.getDefault().post(new MomentPublishEvent(moment, 3));
                            } else if (context instanceof MomentForAreaActivity) {
                                EventBus.getDefault().post(new MomentAreaEvent(moment, 3));
                            } else if (context instanceof ChannelDetailsActivity) {
                                EventBus.getDefault().post(new MomentRefreshEvent(moment, 3));
                            }
                        }
                    });
                    break;

                case "activity":
                    holder.targetLayout.setVisibility(View.VISIBLE);
                    holder.hiringCompany.setVisibility(View.GONE);
                    holder.title.setText(momentTarget.getName());
                    // A null or blank activity picture loads active_default directly, rather than
                    // using it only as a placeholder.
                    if (momentTarget.getPic() == null || "".equals(momentTarget.getPic().trim())) {
                        Picasso.with(context).load(R.drawable.active_default).into(holder.pic);
                    } else {
                        Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.active_default).into(holder.pic);
                    }
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postMomentEvent(moment, 8);
                        }
                    });
                    break;

                case "news":
                    holder.targetLayout.setVisibility(View.VISIBLE);
                    holder.hiringCompany.setVisibility(View.GONE);
                    holder.title.setText(momentTarget.getName());
                    Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.news_default).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            News news = new News();
                            // The target id arrives as a String and is parsed with
                            // Integer.parseInt, so it has to hold a decimal integer.
                            news.setId(Integer.parseInt(momentTarget.getId()));
                            news.setDescription(extras.getDescription());
                            news.setTitle(momentTarget.getName());
                            news.setPic(momentTarget.getPic());
                            // The News object and the share flag are handed to WebActivity through
                            // static setters before start, so these calls have to come first.
                            WebActivity.setNews(news, 1);
                            WebActivity.setShareEnabled(true);

                            AuthSession as = new AuthSession(context);
                            try {
                                // The current user's nick is URL-encoded as UTF-8 into the query;
                                // for example, the nick a b becomes a+b.
                                String url = "https://www.app.example/news/mdetail/" + news.getId()
                                        + "?nick=" + URLEncoder.encode(as.getUser().getNick(), "utf-8");
                                WebActivity.start(context, "from_news"
                                        , url
                                        , news.getTitle()
                                        , url
                                        , news.getPic()
                                        , news.getTitle()
                                        , news.getDescription());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                case "enterprisenews":
                    holder.targetLayout.setVisibility(View.VISIBLE);
                    holder.hiringCompany.setVisibility(View.GONE);
                    holder.title.setText(momentTarget.getName());
                    Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.news_default).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            News news = new News();
                            news.setId(Integer.parseInt(momentTarget.getId()));
                            news.setDescription(extras.getDescription());
                            news.setTitle(momentTarget.getName());
                            news.setPic(momentTarget.getPic());
                            WebActivity.setNews(news, 1);
                            AuthSession as = new AuthSession(context);
                            try {
                                // This uses the enterprise news path and the from_company_news
                                // tag. Unlike the news case, the share flag is set inside the try,
                                // just before start.
                                String url = "https://www.app.example/enterprise/m/new/detail/" + news.getId()
                                        + "?nick=" + URLEncoder.encode(as.getUser().getNick(), "utf-8");
                                WebActivity.setShareEnabled(true);
                                WebActivity.start(context, "from_company_news"
                                        , url
                                        , news.getTitle()
                                        , url
                                        , news.getPic()
                                        , news.getTitle()
                                        , news.getDescription());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                case "enterpriseshop":
                    holder.targetLayout.setVisibility(View.VISIBLE);
                    holder.hiringCompany.setVisibility(View.GONE);
                    // The title is the target's name with the literal suffix " 的招商品种" appended.
                    holder.title.setText(momentTarget.getName() + " 的招商品种");
                    Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.logo).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postMomentEvent(moment, 6);
                        }
                    });
                    break;

                case "personalshop":
                    holder.targetLayout.setVisibility(View.VISIBLE);
                    holder.hiringCompany.setVisibility(View.GONE);
                    // The title is built from the extras: the sku name, then " 等", the sku count,
                    // and "个品种火热招商中".
                    holder.title.setText(extras.getSkuName() + " 等" + extras.getSkuNum() + "个品种火热招商中");
                    Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.personal_shop_default).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postMomentEvent(moment, 7);
                        }
                    });
                    break;

                case "hiring":
                    holder.targetLayout.setVisibility(View.VISIBLE);
                    // The title combines the literal prefix "招聘：", the target name, " | " and the
                    // area name from the extras.
                    holder.title.setText("招聘：" + momentTarget.getName() + " | " + extras.getAreaName());
                    Picasso.with(context).load(momentTarget.getPic()).placeholder(R.drawable.recruit_default).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postMomentEvent(moment, 4);
                        }
                    });
                    break;

                default:
                    holder.targetLayout.setVisibility(View.GONE);
                    holder.hiringCompany.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.targetLayout.setVisibility(View.GONE);
            holder.hiringCompany.setVisibility(View.GONE);
        }

        // The location row is hidden when the open area is named "全国" or when the adapter was
        // built with a MomentForAreaActivity. Its text is set either way.
        if (moment.getOpenarea().getName().equals("全国") || activity != null) {
            holder.llLocation.setVisibility(View.GONE);
        } else {
            holder.llLocation.setVisibility(View.VISIBLE);
        }

        holder.tvLocation.setText(moment.getOpenarea().getName());

        bindPraiseAndComments(holder, moment);

        holder.mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserInfoActivity.start(context
                        , moment.getUser().getEid()
                        , moment.getUser().getNick());
            }
        });

        // Share and praise taps post action ids 2 and 1 through postMomentEvent.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postMomentEvent(moment, 2);
            }
        });

        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postMomentEvent(moment, 1);
            }
        });

        holder.llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open area object itself goes into the intent under
                // com.melmeria.nmp.moments.OPEN_AREA, so its type must be one an Intent extra can
                // carry.
                Intent intent = new Intent(context, MomentForAreaActivity.class);
                intent.putExtra("com.melmeria.nmp.moments.OPEN_AREA", moment.getOpenarea());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * This reads the item again by position. A top moment shows tvTop in place of the time label,
     * and any other moment shows the time.
     */
    private void bindTopState(int position, ViewHolder holder) {
        Moment top = (Moment) items.get(position);
        if (top.isTop()) {
            holder.tvTop.setVisibility(View.VISIBLE);
            holder.mTime.setVisibility(View.GONE);
        } else {
            holder.tvTop.setVisibility(View.GONE);
            holder.mTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only admins get the button. The position is stored in rlDown's tag and read back on click,
     * so a recycled row reports the position from its most recent bind.
     */
    private void bindDownButton(final int position, ViewHolder holder, final ChannelDetailsActivity channelActivity) {
        if (channelActivity.isAdmin()) {
            holder.btnDown.setVisibility(View.VISIBLE);
            holder.rlDown.setTag(position);
            holder.rlDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channelActivity.onDownClick((Integer) v.getTag());
                }
            });
        }
    }

    /**
     * Ids are compared through String.valueOf, and only the first matching item is replaced; if
     * nothing matches, nothing changes. This method does not redraw any view; bindCounts redraws
     * the praise and comment block of a visible row.
     */
    public void updateMoment(Moment m) {
        List<Moment> moments = items;
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(moments.get(i).getId()).equals(String.valueOf(m.getId()))) {
                items.set(i, m);
                break;
            }
        }
    }

    /**
     * The event class follows the context type: MomentActivity gets MomentPublishEvent,
     * MomentForAreaActivity gets MomentAreaEvent, and ChannelDetailsActivity gets
     * MomentRefreshEvent. Any other context posts nothing. The ids used in this class are 1
     * praise, 2 share, 3 sku, 4 hiring, 6 enterpriseshop, 7 personalshop and 8 activity.
     */
    private void postMomentEvent(Moment moment, int eventId) {
        if (context instanceof MomentActivity) {
            EventBus.getDefault().post(new MomentPublishEvent(moment, eventId));
        } else if (context instanceof MomentForAreaActivity) {
            EventBus.getDefault().post(new MomentAreaEvent(moment, eventId));
        } else if (context instanceof ChannelDetailsActivity) {
            EventBus.getDefault().post(new MomentRefreshEvent(moment, eventId));
        }
    }

    // "name:[[target]]text" becomes "name:target：text", otherwise "name：text"
    private String formatCommentText(String commentStr) {
        // The name is everything before the first ":" in the text, and the rest is what follows
        // it.
        int position = commentStr.indexOf(":");
        String name = commentStr.substring(0, position);
        commentStr = commentStr.substring(position + 1);
        String firstTag = "[[";
        String secondTag = "]]";
        position = commentStr.indexOf(firstTag);
        int tagSecondPosition = commentStr.indexOf(secondTag);

        String comment;

        // The target form is used only when "[[" opens the rest and "]]" sits at an index from 4
        // to 20, so the target is 2 to 18 characters long. For example, Ann:[[Bob]]hi has "]]" at
        // 5 and gives Ann:Bob：hi, while Ann:[[B]]x has "]]" at 3 and gives Ann：[[B]]x.
        if (position == 0 && tagSecondPosition > 3 && tagSecondPosition <= 20) {
            comment = commentStr.substring(2, tagSecondPosition);
            comment = name + ":" + comment + "："
                    + commentStr.substring(tagSecondPosition + 2);
        } else {
            comment = name + "：" + commentStr;
        }
        return comment;
    }

    /**
     * These are boxed Integers, which are unboxed when compared with int lengths in getView.
     */
    private static final Integer MAX_SHOWN_LINES = 5;
    private static final Integer MAX_SHOWN_LENGTH = 100;

    /**
     * The whole block is visible unless both the praise list and the reply list are null; empty
     * lists still keep it visible.
     */
    private void bindPraiseAndComments(ViewHolder holder, Moment moment) {

        holder.replyNum.setText(String.valueOf(moment.getReplyNum()));
        holder.llPraiseComment.setVisibility(moment.getPraise() == null && moment.getCommentReply() == null
                ? View.GONE : View.VISIBLE);
        holder.praiseNum.setText(String.valueOf(moment.getPraiseNum()));
        if (moment.getPraise() != null && moment.getPraise().size() > 0) {
            holder.tvPraise.setVisibility(View.VISIBLE);
            List<String> names = moment.getPraise();
            AuthSession auth = new AuthSession(context);
            boolean praised = false;
            String praiseNames = "";
            // Every name is checked against the current user's nick, but only the first three are
            // joined. Each is prefixed with a comma, and substring(1) later drops the leading one.
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (name.equals(auth.getUser().getNick())) {
                    praised = true;
                }
                if (i < 3) {
                    praiseNames = praiseNames + "," + name;
                }
            }
            // Once isBlue is true, the icon stays blue. Otherwise the icon follows whether the
            // current user's nick is in the list, and that result is written back into the moment.
            if (moment.isBlue()) {
                holder.ivPraise.setImageResource(R.drawable.ic_good_blue);
            } else {
                holder.ivPraise.setImageResource(praised ? R.drawable.ic_good_blue : R.drawable.ic_good_default);
                moment.setIsBlue(praised);
            }
            // For example, the names A, B, C and D give "A,B,C...等4人"; three names or fewer give
            // only the joined names.
            if (moment.getPraise().size() > 3) {
                holder.tvPraise.setText(praiseNames.substring(1) + "...等" + moment.getPraise().size() + "人");
            } else {
                holder.tvPraise.setText(praiseNames.substring(1));
            }

        } else {
            holder.tvPraise.setVisibility(View.GONE);
            holder.pView.setVisibility(View.GONE);
            holder.ivPraise.setImageResource(moment.isBlue()
                    ? R.drawable.ic_good_blue : R.drawable.ic_good_default);
        }

        // Comments are shown in a chain: the second only if the first is shown, and the third only
        // if the second is. Each needs a non-null, non-empty string. Any view not used is hidden.
        if (moment.getCommentReply() != null && moment.getCommentReply().size() > 0) {
            List<String> commentReply = moment.getCommentReply();
            if (commentReply.size() > 0 && commentReply.get(0) != null && !"".equals(commentReply.get(0))) {
                holder.tvCommentFirst.setVisibility(View.VISIBLE);
                holder.tvCommentFirst.setText(
                        SpanHelper.buildTextSpan(context,
                                formatCommentText(commentReply.get(0))));
                if (commentReply.size() > 1 && commentReply.get(1) != null && !"".equals(commentReply.get(1))) {
                    holder.tvCommentSecond.setVisibility(View.VISIBLE);
                    holder.tvCommentSecond.setText(
                            SpanHelper.buildTextSpan(context,
                                    formatCommentText(commentReply.get(1))));
                    if (commentReply.size() > 2 && commentReply.get(2) != null && !"".equals(commentReply.get(2))) {
                        holder.tvCommentThird.setVisibility(View.VISIBLE);
                        holder.tvCommentThird.setText(
                                SpanHelper.buildTextSpan(context,
                                        formatCommentText(commentReply.get(2))));
                    } else {
                        holder.tvCommentThird.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvCommentSecond.setVisibility(View.GONE);
                    holder.tvCommentThird.setVisibility(View.GONE);
                }
            } else {
                holder.tvCommentFirst.setVisibility(View.GONE);
                holder.tvCommentSecond.setVisibility(View.GONE);
                holder.tvCommentThird.setVisibility(View.GONE);
            }
        } else {
            holder.tvCommentFirst.setVisibility(View.GONE);
            holder.tvCommentSecond.setVisibility(View.GONE);
            holder.tvCommentThird.setVisibility(View.GONE);
        }
        // pView separates the praise line from the comments, so it is visible only when both the
        // praise line and the first comment are showing.
        if (holder.tvPraise.getVisibility() == View.VISIBLE && holder.tvCommentFirst.getVisibility() == View.VISIBLE) {
            holder.pView.setVisibility(View.VISIBLE);
        } else {
            holder.pView.setVisibility(View.GONE);
        }
    }

    /**
     * This does nothing for a null view; otherwise the view must be a row this adapter created,
     * because its tag is cast to ViewHolder. It looks up the praise and comment views again by id,
     * then redraws them with the same routine getView uses.
     */
    public void bindCounts(View view, Moment moment, int position) {
        if (view != null) {
            MomentAdapter.ViewHolder holder = (MomentAdapter.ViewHolder) view.getTag();
            holder.llPraiseComment = (LinearLayout) view.findViewById(R.id.ll_praise_comment);
            holder.tvPraise = (TextView) view.findViewById(R.id.tv_praise);
            holder.pView = view.findViewById(R.id.p_view);
            holder.tvCommentFirst = (TextView) view.findViewById(R.id.tv_comment_first);
            holder.tvCommentSecond = (TextView) view.findViewById(R.id.tv_comment_second);
            holder.tvCommentThird = (TextView) view.findViewById(R.id.tv_comment_third);
            // The visibility is set here from the two counts, but bindPraiseAndComments sets the
            // same view again from whether the lists are null.
            holder.llPraiseComment.setVisibility(moment.getPraiseNum() == 0 && moment.getReplyNum() == 0
                    ? View.GONE : View.VISIBLE);
            holder.praiseNum = (TextView) view.findViewById(R.id.praise_num);
            holder.replyNum = (TextView) view.findViewById(R.id.reply_num);
            bindPraiseAndComments(holder, moment);
        }
    }
}
