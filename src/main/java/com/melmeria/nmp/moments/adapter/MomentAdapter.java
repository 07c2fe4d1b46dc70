/*
 * Turns a list of Moment items into rows, reusing a ViewHolder kept in each row view's tag when a
 * row is recycled. getView fills a row in stages: the text with clickable channel tags and a
 * length limit, single or grid pictures, author details, a relative time, an optional target card
 * chosen by its types string, the open-area line, and then the praise and comment summary through
 * bindPraiseAndComments. Clicks either start an activity directly or go through
 * dispatchMomentEvent, which posts a different EventBus event class depending on which activity
 * mContext is. Inside ChannelDetailsActivity, rows also get a top flag and, for channel managers,
 * a menu button. bindCountViews refreshes only the praise and comment part of a row already on
 * screen, and updateItem swaps an item in items by id.
 */
package com.melmeria.nmp.moments.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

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
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.channel.bean.CompanyTarget;
import com.melmeria.nmp.channel.bean.ExpoDetailInfo;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentPic;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.event.TargetIndex;
import com.melmeria.nmp.event.TargetIndexR;
import com.melmeria.nmp.event.TargetIndexS;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.moments.activity.MomentForAreaActivity;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;
import com.melmeria.nmp.news.model.News;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ViewHelper.NoScrollGridView;
import com.dalvolia.core.ViewHelper.SpannableTextView;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.adapter.GenericListAdapter;
import com.dalvolia.gallery.GalleryActivity;
import app.util.AppUtils;
import app.util.AppUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * items, mContext and mInflater are not declared here; they come from GenericListAdapter and are
 * shared by every method below.
 */
public class MomentAdapter extends GenericListAdapter {

    /**
     * Only the two-argument constructor sets this. getView checks only whether it is null, and
     * when it is set the open-area line is hidden on every row.
     */
    private MomentForAreaActivity momentForAreaActivity;

    /**
     * With this constructor momentForAreaActivity stays null, so rows can show the open-area line.
     */
    public MomentAdapter(Context context) {
        super(context);
    }

    public MomentAdapter(Context context, MomentForAreaActivity activity) {
        super(context);
        momentForAreaActivity = activity;
    }

    /**
     * The line limit is checked before the character limit. Text over 5 lines is capped with
     * setMaxLines, while text of at most 5 lines but over 100 characters is cut to its first 100
     * characters.
     */
    private static final Integer maxLineCount = 5; //展示文本最大行数
    private static final Integer maxTextLength = 100; //展示文本最大字数

    /**
     * convertView is reused when present, so every branch below sets both the shown and the hidden
     * state of each view it touches. Otherwise a recycled row would keep what the previous moment
     * showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        // On a fresh row, the ViewHolder constructor binds all fields, and the holder goes into
        // the view's tag so a later call can get it back without new lookups.
        if (convertView == null) {
            v = mInflater.inflate(2131427751, parent, false);
            holder = new MomentAdapter.ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (MomentAdapter.ViewHolder) v.getTag();
        }

        // This movement method lets the clickable channel spans built below react to taps. It is
        // set on every bind, whether the row is new or recycled.
        holder.content.setMovementMethod(SpannableTextView.LinkTouchMovement.getInstance());
        final Moment moment = (Moment) items.get(position);
        // Trimming comes before the split, so trailing blank lines do not count. For example,
        // "a\nb\nc\nd\ne\nf" gives 6 lines, more than 5, so maxLines becomes 5 and wholeText is
        // shown. A single line of 150 characters gives 1 line, so the text is cut to 100
        // characters. Empty content splits into one empty string and takes the hidden branch.
        String content = moment.getContent().trim();
        String[] lines = content.split("\n");
        if (!"".equals(content)) {
            holder.content.setVisibility(VISIBLE);
            if (maxLineCount < lines.length) {
                holder.content.setMaxLines(maxLineCount);
                holder.wholeText.setVisibility(VISIBLE);
            } else if (maxTextLength < content.length()) {
                holder.wholeText.setVisibility(VISIBLE);
                content = content.substring(0, maxTextLength);
            } else {
                holder.wholeText.setVisibility(GONE);
            }
        } else {
            holder.content.setVisibility(GONE);
            holder.wholeText.setVisibility(GONE);
        }

        // activity stays null outside ChannelDetailsActivity. It is only dereferenced when
        // outsideChannel is false, and that happens only in the branch that assigns it.
        ChannelDetailsActivity activity = null;
        boolean outsideChannel = true;//是否为在某一指定频道之外
        SpannableStringBuilder sp = new SpannableStringBuilder();
        if (mContext instanceof ChannelDetailsActivity) {
            activity = (ChannelDetailsActivity) mContext;
            outsideChannel = false;
            bindTopFlag(position, holder);
            bindDownButton(position, holder, activity);
        }

        // Each channel becomes a clickable span built from "id#name#" plus a space, and all of
        // them go in front of the text. Inside a channel screen, the channel being viewed is
        // skipped by matching its name. With channels A and B while viewing A, only B's tag is
        // added.
        if (moment.getChannelList() != null && moment.getChannelList().size() > 0) {
            List<Channel> channels = moment.getChannelList();
            if (outsideChannel) {
                for (Channel channel : channels) {
                    sp.append(AppUtils.createClickableLink(mContext, channel.getId() + "#" + channel.getName() + "#")).append(" ");
                }
            } else {
                for (Channel channel : channels) {
                    if (!activity.getChannel().getName().equals(channel.getName())) {
                        sp.append(AppUtils.createClickableLink(mContext, channel.getId() + "#" + channel.getName() + "#")).append(" ");
                    }
                }
            }
        }

        // The content goes after the channel tags, so the 100-character cut above applies only to
        // the moment's own text, never to the tags.
        sp.append(content);
        holder.content.setText(sp);

        // The small picture is only shown when its URL is non-empty, and a tap opens the large
        // version in GalleryActivity.
        if ((moment.getPicSm() != null && !"".equals(moment.getPicSm()))) {
            Picasso.with(mContext).load(moment.getPicSm()).placeholder(2131231614).into(holder.momentPic);
            holder.momentPic.setVisibility(View.VISIBLE);
            holder.momentPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GalleryActivity.start(mContext, moment.getPicLg());
                }
            });

        } else {
            holder.momentPic.setVisibility(GONE);
        }

        // When the moment has comment pictures, the grid takes over and momentPic is hidden even
        // if a small picture was set just above. A fresh MomentPicAdapter is built on each bind,
        // so the grid always shows this moment's pictures.
        if (moment.getCommentPics() != null && moment.getCommentPics().size() > 0) {
            holder.gridMomentPic.setVisibility(VISIBLE);
            holder.gridMomentPic.setTag(position + 1);
            holder.momentPic.setVisibility(GONE);

            MomentPicAdapter momentPicAdapter = new MomentPicAdapter(mContext);
            momentPicAdapter.setItems(moment.getCommentPics());
            holder.gridMomentPic.setAdapter(momentPicAdapter);

            holder.gridMomentPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    List<String> buffer = new ArrayList<String>();
                    for (MomentPic mp : moment.getCommentPics()) {//单图地址列表
                        buffer.add(mp.getPicLg());
                    }
                    GalleryActivity.startAtPosition(mContext, buffer, position);
                }
            });

            holder.gridMomentPic.setOnTouchInvalidPositionListener(new NoScrollGridView.InvalidPositionListener() {
                @Override
                public boolean onInvalidTouch(int motionEvent) {
                    return false;
                }
            });

        } else {
            holder.gridMomentPic.setVisibility(GONE);
        }

        // A missing or empty avatar URL loads the fixed resource directly. A present URL uses that
        // same resource as its placeholder.
        if (moment.getUser().getAvatar() != null && !"".equals(moment.getUser().getAvatar())) {
            Picasso.with(mContext).load(moment.getUser().getAvatar()).placeholder(2131230828).into(holder.mAvatar);
        } else {
            Picasso.with(mContext).load(2131230828).into(holder.mAvatar);
        }
        holder.mNick.setText(moment.getUser().getNick());
        holder.userBm.setVisibility(moment.getUser().isBm() == true ? VISIBLE : GONE);

        //按照发布时间和回复时间显示
        String createTime = moment.getCreateTime();
        String replyTime = moment.getLastTime();
        String timeFormat = AppUtils2.formatRelativeTimeWithinWeek(moment.getCreateTime()) + "发布";
        // When compareDateStrings returns -1, the label shows the last reply time with 回复. For any
        // other result, including 0 and 1, it keeps the creation time with 发布 that was set above.
        int flag = AppUtils2.compareDateStrings(createTime, replyTime, false);
        if (flag == -1) {
            timeFormat = AppUtils2.formatRelativeTimeWithinWeek(moment.getLastTime()) + "回复";
        } else if (flag == 0 || flag == 1) {
            timeFormat = AppUtils2.formatRelativeTimeWithinWeek(moment.getCreateTime()) + "发布";
        }

        holder.mTime.setText(timeFormat);

        // The area is shown only when the user has an area whose name is not empty.
        if (moment.getUser().getArea() != null && !"".equals(moment.getUser().getArea().getName())) {
            holder.area.setText(moment.getUser().getArea().getName());
            holder.area.setVisibility(VISIBLE);
        } else {
            holder.area.setVisibility(GONE);
        }

        if (moment.getUser().getCompany() != null && !"".equals(moment.getUser().getCompany())) {
            holder.company.setText(moment.getUser().getCompany());
            holder.company.setVisibility(VISIBLE);
        } else {
            holder.company.setVisibility(GONE);
        }

        // The null check has to stay before the switch, because switching on a null String throws
        // NullPointerException. Unknown types land in default and hide the card.
        if (moment.getMomentTarget() != null && moment.getMomentTarget().getTypes() != null
                && !"".equals(moment.getMomentTarget().getTypes())) {
            final CompanyTarget target = moment.getMomentTarget();
            final ExpoDetailInfo extras = target.getExtras();

            switch (target.getTypes()) {
                // This posts action 3 through the same screen-based choice of event class that
                // dispatchMomentEvent uses.
                case "sku":
                    holder.targetLayout.setVisibility(VISIBLE);
                    holder.hiringCompany.setVisibility(GONE);
                    holder.title.setText(target.getName());
                    Picasso.with(mContext).load(target.getPic()).placeholder(2131231672).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (mContext instanceof MainActivity) {
                                de.greenrobot.event.EventBus.getDefault().post(new TargetIndexS(moment, 3));
                            } else if (mContext instanceof MomentForAreaActivity) {
                                de.greenrobot.event.EventBus.getDefault().post(new TargetIndex(moment, 3));
                            } else if (mContext instanceof ChannelDetailsActivity) {
                                de.greenrobot.event.EventBus.getDefault().post(new TargetIndexR(moment, 3));
                            }
                        }
                    });

                    break;
                // The click handler needs a numeric target id and a non-null extras. Otherwise
                // parseInt or getDescription throws when the card is tapped, not when it is bound.
                // The News object is handed to WebActivity before the page is opened, with the id
                // in the URL path.
                case "news"://新闻资讯
                    holder.targetLayout.setVisibility(VISIBLE);
                    holder.hiringCompany.setVisibility(GONE);
                    holder.title.setText(target.getName());
                    Picasso.with(mContext).load(target.getPic()).placeholder(2131231385).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            News news = new News();
                            news.setId(Integer.parseInt(target.getId()));
                            news.setDescription(extras.getDescription());
                            news.setTitle(target.getName());
                            news.setPic(target.getPic());
                            WebActivity.setCurrentNews(news, 1);
                            WebActivity.setBridgeEnabled(true);

                            AuthPrefs authPrefs = new AuthPrefs(mContext);

                            try {
                                // Only the nick is URL-encoded; the account follows as the mobile
                                // parameter. Java always supports UTF-8, so the catch is not
                                // reached in practice.
                                String url = "https://www.app.example/news/mdetail/" + news.getId() + "?nick=" + URLEncoder.encode(authPrefs.getAuthUser().getNick(), "utf-8") + "&mobile=" + authPrefs.getAccount();
                                WebActivity.activityStartWithParams(mContext, "from_news", url, news.getTitle(), url, news.getPic(), news.getTitle(), news.getDescription());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                // This works like news but uses a different URL path and the source tag
                // from_company_news. The bridge is enabled only after the URL has been built.
                case "enterprisenews"://企业新闻
                    holder.targetLayout.setVisibility(VISIBLE);
                    holder.hiringCompany.setVisibility(GONE);
                    holder.title.setText(target.getName());
                    Picasso.with(mContext).load(target.getPic()).placeholder(2131231385).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            News news = new News();
                            news.setId(Integer.parseInt(target.getId()));
                            news.setDescription(extras.getDescription());
                            news.setTitle(target.getName());
                            news.setPic(target.getPic());
                            WebActivity.setCurrentNews(news, 1);
                            AuthPrefs authPrefs = new AuthPrefs(mContext);
                            try {
                                String url = "https://www.app.example/enterprise/m/new/detail/" + news.getId() + "?nick=" + URLEncoder.encode(authPrefs.getAuthUser().getNick(), "utf-8") + "&mobile=" + authPrefs.getAccount();
                                WebActivity.setBridgeEnabled(true);
                                WebActivity.activityStartWithParams(mContext, "from_company_news", url, news.getTitle(), url, news.getPic(), news.getTitle(), news.getDescription());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    break;
                // The title is built at bind time from extras, for example "招聘：" + name + " | " +
                // area name, so extras must be non-null for hiring targets. A tap posts action 4.
                case "hiring"://招聘
                    holder.targetLayout.setVisibility(VISIBLE);
                    holder.title.setText("招聘：" + target.getName() + " | " + extras.getAreaName());
                    Picasso.with(mContext).load(target.getPic()).placeholder(2131231647).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dispatchMomentEvent(moment, 4);
                        }
                    });
                    break;
                // A tap posts action 6, and the title adds the fixed suffix to the target name.
                case "enterpriseshop"://企业招商
                    holder.targetLayout.setVisibility(VISIBLE);
                    holder.hiringCompany.setVisibility(GONE);
                    holder.title.setText(target.getName() + " 的招商品种");
                    Picasso.with(mContext).load(target.getPic()).placeholder(2131231323).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dispatchMomentEvent(moment, 6);
                        }
                    });
                    break;
                // The title comes entirely from extras. A skuName of X with a skuNum of 5 gives "X
                // 等5个品种火热招商中". A tap posts action 7.
                case "personalshop"://个人招商
                    holder.targetLayout.setVisibility(VISIBLE);
                    holder.hiringCompany.setVisibility(GONE);
                    holder.title.setText(extras.getSkuName() + " 等" + extras.getSkuNum() + "个品种火热招商中");
                    Picasso.with(mContext).load(target.getPic()).placeholder(2131231596).into(holder.pic);
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dispatchMomentEvent(moment, 7);
                        }
                    });
                    break;
                case "activity"://活动
                    holder.targetLayout.setVisibility(VISIBLE);
                    holder.hiringCompany.setVisibility(GONE);
                    holder.title.setText(target.getName());
                    // A pic that is null or blank after trimming loads the fixed resource
                    // directly, so an empty URL never reaches Picasso. A tap posts action 8.
                    if (target.getPic() == null || "".equals(target.getPic().trim())) {
                        Picasso.with(mContext).load(2131230812).into(holder.pic);
                    } else {
                        Picasso.with(mContext).load(target.getPic()).placeholder(2131230812).into(holder.pic);
                    }
                    holder.targetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dispatchMomentEvent(moment, 8);
                        }
                    });
                    break;

                default:
                    holder.targetLayout.setVisibility(GONE);
                    holder.hiringCompany.setVisibility(GONE);
                    break;
            }
        } else {
            holder.targetLayout.setVisibility(GONE);
            holder.hiringCompany.setVisibility(GONE);
        }
        //非在当前开放地区进行展示
        holder.llLocation.setVisibility(!moment.getOpenarea().getName().equals("全国") && momentForAreaActivity == null ? VISIBLE : GONE);
        // Just above, llLocation is shown only when the open area's name is not 全国 and no
        // MomentForAreaActivity was passed in. The text is set either way, and every moment needs
        // a non-null open area or these lines throw.
        holder.tvLocation.setText(moment.getOpenarea().getName());

        bindPraiseAndComments(holder, moment);

        // The listeners are set again on each bind because setOnClickListener replaces the old
        // one. A recycled row therefore acts on the moment it now shows.
        holder.mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatUserDetailActivity.startChatUserDetailActivity(mContext, moment.getUser().getEid());
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share posts action 2 and praise posts action 1. These codes line up with 3, 4,
                // 6, 7 and 8 used by the target card above.
                dispatchMomentEvent(moment, 2);
            }
        });

        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchMomentEvent(moment, 1);
            }
        });

        // Opens the area screen for this moment's open area, which is passed as an extra under the
        // given key.
        holder.llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MomentForAreaActivity.class);
                intent.putExtra("com.melmeria.nmp.moments.OPEN_AREA", moment.getOpenarea());
                mContext.startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Ids are compared as strings, so the match does not depend on how getId's result is typed.
     * Only the first match is replaced, and when nothing matches the list stays the same.
     */
    public void updateItem(Moment moment) {
        List<Moment> moments = this.items;
        for (int i = 0; i < this.items.size(); i++) {
            if (String.valueOf(moments.get(i).getId()).equals(String.valueOf(moment.getId()))) {
                this.items.set(i, moment);
                break;
            }
        }
    }

    /**
     * This is only called in ChannelDetailsActivity. A top moment shows tvTop in place of the
     * time, and elsewhere both views keep the visibility the row layout gives them.
     */
    private void bindTopFlag(int position, ViewHolder holder) {
        Moment mMoment = (Moment) items.get(position);
        if (mMoment.isTop()) {
            holder.tvTop.setVisibility(VISIBLE);
            holder.mTime.setVisibility(GONE);
        } else {
            holder.tvTop.setVisibility(GONE);
            holder.mTime.setVisibility(VISIBLE);
        }
    }

    /**
     * For non-managers it returns before touching btnDown or rlDown. For managers the row's
     * position goes into rlDown's tag on every bind, so the tap hands showMomentMenu the current
     * row's index, unboxed from the tag.
     */
    private void bindDownButton(int position, ViewHolder holder, final ChannelDetailsActivity activity) {
        if (!activity.isChannelManager()) {
            return;
        }
        holder.btnDown.setVisibility(VISIBLE);
        holder.rlDown.setTag(position);
        holder.rlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showMomentMenu((int) view.getTag());
            }
        });
    }

    /**
     * Each screen listens for its own event class, so the same moment and action code go to
     * MainActivity, MomentForAreaActivity or ChannelDetailsActivity as fitting. Any other context
     * posts nothing.
     */
    private void dispatchMomentEvent(Moment moment, int actionType) {
        if (mContext instanceof MainActivity) {
            de.greenrobot.event.EventBus.getDefault().post(new TargetIndexS(moment, actionType));
        } else if (mContext instanceof MomentForAreaActivity) {
            de.greenrobot.event.EventBus.getDefault().post(new TargetIndex(moment, actionType));
        } else if (mContext instanceof ChannelDetailsActivity) {
            de.greenrobot.event.EventBus.getDefault().post(new TargetIndexR(moment, actionType));
        }
    }

    /**
     * The line is split at its first ":", so a reply without one throws. "Tom:[[Ann]]hi" gives
     * "]]" at index 5, which is inside 4 to 20, so it becomes "Tom:Ann：hi". "Tom:hi" becomes
     * "Tom：hi". "Tom:[[A]]x" has "]]" at index 3, so it fails the check and becomes "Tom：[[A]]x".
     */
    private String formatCommentLine(String reply) {
        int collonIdx = reply.indexOf(":");
        String nick = reply.substring(0, collonIdx);
        String value = reply.substring(collonIdx + 1);
        int leftBreaketIndex = value.indexOf("[[");
        int rightBreaketIndex = value.indexOf("]]");
        if (leftBreaketIndex == 0 && rightBreaketIndex > 3 && rightBreaketIndex <= 20) {
            String userNick = value.substring(2, rightBreaketIndex);
            value = nick + ":" + userNick + "：" + value.substring(rightBreaketIndex + 2);
        } else {
            value = nick + "：" + value;
        }
        return value;
    }

    /**
     * The summary area is shown when either list is non-null, even if it is empty. The counts are
     * always written from getReplyNum and getPraiseNum, not from the list sizes.
     */
    private void bindPraiseAndComments(ViewHolder holder, Moment moment) {
        holder.replyNum.setText(String.valueOf(moment.getReplyNum()));
        boolean isShow = false;

        if (moment.getPraise() != null || moment.getCommentReply() != null) {
            isShow = true;
        }
        holder.llPraiseComment.setVisibility(isShow ? VISIBLE : GONE);

        holder.praiseNum.setText(String.valueOf(moment.getPraiseNum()));
        if (moment.getPraise() != null && moment.getPraise().size() > 0) {
            holder.tvPraise.setVisibility(VISIBLE);
            boolean siginFlag = false;
            // getAuthUser must return a user here, because its nick is compared with every
            // praiser.
            AuthPrefs prefs = new AuthPrefs(mContext);
            String value = "";
            // siginFlag checks the whole list, but only the first three nicks go into value, each
            // with a leading comma. ["A","B","C","D"] gives ",A,B,C", which substring(1) turns
            // into "A,B,C...等4人".
            for (int i = 0; i < moment.getPraise().size(); i++) {
                String nick = moment.getPraise().get(i);
                if (nick.equals(prefs.getAuthUser().getNick())) {
                    siginFlag = true;
                }

                if (i < 3) {
                    value += "," + nick;
                }
            }

            // Once isBlue is true the highlighted icon stays on. Otherwise the icon follows
            // whether the signed-in nick is in the list, and that result is stored back on the
            // moment.
            if (moment.isBlue()) {
                holder.ivPraise.setImageResource(2131231144);
            } else {
                holder.ivPraise.setImageResource(siginFlag ? 2131231144 : 2131231145);
                moment.setIsBlue(siginFlag);
            }

            if (moment.getPraise().size() > 3) {
                holder.tvPraise.setText(value.substring(1) + "..." + "等" + moment.getPraise().size() + "人");
            } else {
                holder.tvPraise.setText(value.substring(1));
            }

        } else {
            holder.tvPraise.setVisibility(GONE);
            holder.pView.setVisibility(GONE);
            holder.ivPraise.setImageResource(moment.isBlue() ? 2131231144 : 2131231145);
        }

        // Up to three replies are shown in order. Each line appears only if the one before it did,
        // so a null or empty entry hides itself and every line after it.
        if (moment.getCommentReply() != null && moment.getCommentReply().size() > 0) {
            List<String> replys = moment.getCommentReply();
            if (replys.size() > 0 && replys.get(0) != null && !"".equals(replys.get(0))) {
                holder.tvCommentFirst.setVisibility(VISIBLE);
                String comment = formatCommentLine(replys.get(0));
                holder.tvCommentFirst.setText(AppUtils.createReplySpan(mContext, comment));

                if (replys.size() > 1 && replys.get(1) != null && !"".equals(replys.get(1))) {
                    holder.tvCommentSecond.setVisibility(VISIBLE);
                    comment = formatCommentLine(replys.get(1));
                    holder.tvCommentSecond.setText(AppUtils.createReplySpan(mContext, comment));

                    if (replys.size() > 2 && replys.get(2) != null && !"".equals(replys.get(2))) {
                        holder.tvCommentThird.setVisibility(VISIBLE);
                        comment = formatCommentLine(replys.get(2));
                        holder.tvCommentThird.setText(AppUtils.createReplySpan(mContext, comment));
                    } else {
                        holder.tvCommentThird.setVisibility(GONE);
                    }
                } else {
                    holder.tvCommentSecond.setVisibility(GONE);
                    holder.tvCommentThird.setVisibility(GONE);
                }

            } else {
                holder.tvCommentFirst.setVisibility(GONE);
                holder.tvCommentSecond.setVisibility(GONE);
                holder.tvCommentThird.setVisibility(GONE);
            }
        } else {
            holder.tvCommentFirst.setVisibility(GONE);
            holder.tvCommentSecond.setVisibility(GONE);
            holder.tvCommentThird.setVisibility(GONE);
        }

        // pView separates the praise line from the comments, so it is visible only when both are
        // showing. This decision replaces the GONE set in the empty-praise branch.
        if (holder.tvPraise.getVisibility() == VISIBLE && holder.tvCommentFirst.getVisibility() == VISIBLE) {
            holder.pView.setVisibility(VISIBLE);
        } else {
            holder.pView.setVisibility(GONE);
        }
    }


    /**
     * view must be a row from getView, since its tag is cast to ViewHolder. A null view is
     * ignored. The six summary views are looked up again and stored in the holder before the
     * shared binding runs.
     */
    public void bindCountViews(View view, Moment mMoment, int position) {
        if (view == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.llPraiseComment = (LinearLayout) view.findViewById(R.id.ll_praise_comment);
        holder.tvPraise = (TextView) view.findViewById(R.id.tv_praise);
        holder.pView = view.findViewById(R.id.pView);
        holder.tvCommentFirst = (TextView) view.findViewById(R.id.tv_comment_first);
        holder.tvCommentSecond = (TextView) view.findViewById(R.id.tv_comment_second);
        holder.tvCommentThird = (TextView) view.findViewById(R.id.tv_comment_third);
        boolean isShow = false;

        if (mMoment.getPraiseNum() != 0 || mMoment.getReplyNum() != 0) {
            isShow = true;
        }

        // bindPraiseAndComments below sets llPraiseComment again from whether the praise and reply
        // lists are present, and that later setting is the one that remains.
        holder.llPraiseComment.setVisibility(isShow ? VISIBLE : GONE);
        holder.praiseNum = (TextView) view.findViewById(R.id.praise_num);
        holder.replyNum = (TextView) view.findViewById(R.id.reply_num);
        bindPraiseAndComments(holder, mMoment);

    }

    public static class ViewHolder {
        @Bind(R.id.content)
        SpannableTextView content;
        @Bind(R.id.moment_pic)
        ImageView momentPic;
        @Bind(R.id.moment_avatar)
        BootstrapCircleThumbnail mAvatar;
        @Bind(R.id.moment_name)
        TextView mNick;
        @Bind(R.id.moment_user_bm)
        ImageView userBm;
        @Bind(R.id.moment_time)
        TextView mTime;

        @Bind(R.id.moment_area)
        TextView area;
        @Bind(R.id.moment_company)
        TextView company;
        @Bind(R.id.moment_taregt_layout)
        LinearLayout targetLayout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.hiring_company)
        TextView hiringCompany;
        @Bind(R.id.desc)
        TextView desc;
        @Bind(R.id.pic)
        ImageView pic;

        @Bind(R.id.moment_share)
        LinearLayout share;
        @Bind(R.id.reply_num)
        TextView replyNum;
        @Bind(R.id.praise_num)
        TextView praiseNum;
        @Bind(R.id.iv_praise)
        ImageView ivPraise;

        @Bind(R.id.tv_whole_text)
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

        //点赞和对应评论顺序展示
        @Bind(R.id.ll_praise_comment)
        LinearLayout llPraiseComment;
        @Bind(R.id.tv_praise)
        TextView tvPraise;
        @Bind(R.id.pView)
        View pView;
        @Bind(R.id.tv_comment_first)
        TextView tvCommentFirst;
        @Bind(R.id.tv_comment_second)
        TextView tvCommentSecond;
        @Bind(R.id.tv_comment_third)
        TextView tvCommentThird;
        /**
         * The grid that shows comment pictures. getView uses its tag and listeners, not only its
         * adapter.
         */
        @Bind(R.id.gd_moment_pics)
        NoScrollGridView gridMomentPic;

        @Bind(R.id.btn_down)
        ImageView btnDown;

        @Bind(R.id.tv_top)
        TextView tvTop;

        /**
         * This is bound to the id right. Its tag holds the row position that bindDownButton passes
         * to the channel menu.
         */
        @Bind(R.id.right)
        RelativeLayout rlDown;

        /**
         * Binds every annotated field from view at construction. A layout missing any of these ids
         * therefore fails right here.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
