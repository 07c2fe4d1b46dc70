/*
 * Draws each Moment as a list row with four parts: trimmed text with a whole-text marker when it
 * is long; up to three thumbnails; a date label shown only when the month-day differs from the
 * previous item's; and a card for the moment's target with a click action. getView reuses rows
 * through ViewHolder and reads items, inflater and context from BaseListAdapter. Clicks go to the
 * owning MyMomentActivity, or straight to WebActivity for both news kinds. lastCreateTime is
 * shared across calls but is re-parsed from the previous item whenever position > 0, so the label
 * does not depend on the order in which rows are drawn.
 */
package com.melmeria.nmp.moments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.news.News;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.adapter.BaseListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMomentAdapter extends BaseListAdapter {

    /**
     * Line count above which content is clamped and the marker shown; e.g. text split into 6 lines
     * is limited to 5 visible lines.
     */
    private static final Integer MAX_LINES = 5;

    /**
     * Character limit, checked only when the line count is within MAX_LINES; e.g. 101 characters
     * on 2 lines are cut to the first 100.
     */
    private static final Integer MAX_TEXT_LENGTH = 100;

    /**
     * Create time of the previous item, compared with this row's on the MM-dd pattern to decide
     * whether the date label shows.
     */
    private Date lastCreateTime;

    /**
     * Receives clicks on sku, hiring, shop and activity cards; when null those clicks do nothing.
     */
    private MyMomentActivity activity = null;

    public MyMomentAdapter(Context ctx, MyMomentActivity activity) {
        super(ctx);
        this.activity = activity;
    }

    /**
     * A recycled row keeps the text, images and visibility of the moment it showed before. For
     * that reason the branches below set visibility explicitly for the views they touch.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // The row is inflated with a null parent and its holder stored in the tag. A view passed
        // back in yields its holder through getTag without new lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.my_moment_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Moment moment = items.get(position);

        // getContent must be non-null. trim makes text of only spaces or newlines count as empty,
        // which hides both text views.
        String momentContent = moment.getContent().trim();

        // Lines are counted by splitting on newline; e.g. "a\n\nb" gives 3, because inner blank
        // lines count.
        String[] array = momentContent.split("\n");
        if (!"".equals(momentContent)) {
            holder.content.setText(momentContent);
            holder.content.setVisibility(View.VISIBLE);

            // The full text stays set and only the display is clamped to 5 lines.
            if (MAX_LINES < array.length) {
                holder.content.setMaxLines(MAX_LINES);
                holder.wholeText.setVisibility(View.VISIBLE);
            } else if (MAX_TEXT_LENGTH < holder.content.length()) {
                holder.wholeText.setVisibility(View.VISIBLE);
                holder.content.setText(momentContent.substring(0, MAX_TEXT_LENGTH));
            } else {
                holder.wholeText.setVisibility(View.GONE);
            }
        } else {
            holder.content.setVisibility(View.GONE);
            holder.wholeText.setVisibility(View.GONE);
        }

        //处理动态图片
        if (null != moment.getCommentPics() && 1 == moment.getCommentPics().size()) {
            Picasso.with(context)
                    .load(moment.getCommentPics().get(0).getPicSm())
                    .into(holder.threePicFirst);
            holder.threePic.setVisibility(View.VISIBLE);
            holder.threeTwo.setVisibility(View.GONE);
        } else if (null != moment.getCommentPics() && 2 == moment.getCommentPics().size()) {
            holder.threePic.setVisibility(View.VISIBLE);
            holder.threeTwo.setVisibility(View.VISIBLE);
            // The third slot is hidden here because a recycled row may have shown it for a
            // three-picture moment.
            holder.threePicThird.setVisibility(View.GONE);
            Picasso.with(context)
                    .load(moment.getCommentPics().get(0).getPicSm())
                    .into(holder.threePicFirst);
            Picasso.with(context)
                    .load(moment.getCommentPics().get(1).getPicSm())
                    .into(holder.threePicSecond);
        } else if (null != moment.getCommentPics() && 3 == moment.getCommentPics().size()) {
            Picasso.with(context)
                    .load(moment.getCommentPics().get(0).getPicSm())
                    .into(holder.threePicFirst);
            Picasso.with(context)
                    .load(moment.getCommentPics().get(1).getPicSm())
                    .into(holder.threePicSecond);
            Picasso.with(context)
                    .load(moment.getCommentPics().get(2).getPicSm())
                    .into(holder.threePicThird);
            holder.threeTwo.setVisibility(View.VISIBLE);
            holder.threePicThird.setVisibility(View.VISIBLE);
            holder.threePic.setVisibility(View.VISIBLE);
        } else {
            holder.threePic.setVisibility(View.GONE);
        }

        // When getCommentPics is null, not merely empty, a moment's own picSm is shown in the
        // first slot. This overrides the hide done by the else branch above.
        if (null != moment.getPicSm() && null == moment.getCommentPics()) {
            Picasso.with(context)
                    .load(moment.getPicSm())
                    .into(holder.threePicFirst);
            holder.threePic.setVisibility(View.VISIBLE);
            holder.threeTwo.setVisibility(View.GONE);
        }

        //设置创建时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date currentTime = null;
        try {
            // The previous item's time is parsed afresh rather than trusted from the last call,
            // because rows can be drawn out of order when scrolling.
            if (position > 0) {
                lastCreateTime = sdf.parse(items.get(position - 1).getCreateTime());
            }
            currentTime = sdf.parse(moment.getCreateTime());
            // The pattern is switched only after both parses succeed. On a ParseException it keeps
            // the full timestamp pattern and currentTime may stay null.
            sdf.applyPattern("MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.createTime.setText(sdf.format(currentTime));

        // Row 0 always shows its date. A later row hides it when its MM-dd equals the previous
        // item's: 03-05 after 03-05 is hidden, while 03-06 after 03-05 is shown.
        if (position == 0) {
            holder.createTime.setVisibility(View.VISIBLE);
        } else if (sdf.format(lastCreateTime).equals(sdf.format(currentTime))) {
            holder.createTime.setVisibility(View.GONE);
        } else {
            holder.createTime.setVisibility(View.VISIBLE);
        }

        // Kept for the next call, although a row at position > 0 overwrites it with its own
        // predecessor before comparing.
        lastCreateTime = currentTime;

        // types picks which of the three cards (sku, recruit, news) is visible and the level of
        // the signPic drawable. A null target, null or empty types, or an unknown value hides all
        // three cards and sets level 0.
        if (moment.getMomentTarget() != null && moment.getMomentTarget().getTypes() != null && !"".equals(moment.getMomentTarget().getTypes())) {
            switch (moment.getMomentTarget().getTypes()) {
                case "sku":
                    // The levels used are 1 for sku, 3 for hiring, 2 for both news kinds, and 0
                    // for the shop, activity and fallback cases.
                    holder.signPic.getDrawable().setLevel(0x01);
                    holder.skuLayout.setVisibility(View.VISIBLE);
                    holder.skuName.setText(moment.getMomentTarget().getName());
                    // A missing or blank target picture loads the bundled sku_default drawable
                    // instead of a URL.
                    if (moment.getMomentTarget().getPic() != null && !"".equals(moment.getMomentTarget().getPic().trim())) {
                        Picasso.with(context).load(moment.getMomentTarget().getPic()).into(holder.skuPic);
                    } else {
                        Picasso.with(context).load(R.drawable.sku_default).into(holder.skuPic);
                    }

                    // The new listener replaces whatever a recycled row had. It captures this
                    // row's final moment, so the click refers to the moment drawn here.
                    holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                activity.showSku(moment);
                            }
                        }
                    });

                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    break;
                case "hiring":
                    holder.signPic.getDrawable().setLevel(0x03);
                    holder.recruitLayout.setVisibility(View.VISIBLE);
                    holder.jobName.setText(moment.getMomentTarget().getName());
                    if (moment.getMomentTarget().getPic() != null && !"".equals(moment.getMomentTarget().getPic().trim())) {
                        Picasso.with(context).load(moment.getMomentTarget().getPic()).into(holder.recruitPic);
                    } else {
                        Picasso.with(context).load(R.drawable.recruit_default).into(holder.recruitPic);
                    }

                    // Hiring targets must carry extras; getExtras is dereferenced with no null
                    // check.
                    holder.company.setText(moment.getMomentTarget().getExtras().getCompany());
                    holder.area.setText(moment.getMomentTarget().getExtras().getAreaName());
                    holder.degree.setText(moment.getMomentTarget().getExtras().getDegreeName());
                    holder.jobType.setText(moment.getMomentTarget().getExtras().getJobTypeName());

                    holder.recruitLayout.setOnClickListener(new View.OnClickListener() {

                        String title = "招聘详情";

                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                activity.showRecruit(moment);
                            }
                        }
                    });

                    holder.newsLayout.setVisibility(View.GONE);
                    holder.skuLayout.setVisibility(View.GONE);
                    break;
                case "news":
                    holder.signPic.getDrawable().setLevel(0x02);
                    holder.newsLayout.setVisibility(View.VISIBLE);
                    holder.tvNewsTitle.setText(moment.getMomentTarget().getName());

                    // A null or empty description hides the line. setText still runs, and a null
                    // text leaves the view empty.
                    if ("".equals(moment.getMomentTarget().getExtras().getDescription()) || moment.getMomentTarget().getExtras().getDescription() == null) {
                        holder.tvNewsDesc.setVisibility(View.GONE);
                    } else {
                        holder.tvNewsDesc.setVisibility(View.VISIBLE);
                    }
                    holder.tvNewsDesc.setText(moment.getMomentTarget().getExtras().getDescription());
                    // Picasso shows news_default when loading the target picture fails.
                    Picasso.with(context).load(moment.getMomentTarget().getPic()).error(R.drawable.news_default).into(holder.newsPic);

                    holder.newsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            News news = new News();
                            // The target id must parse as an int, or Integer.parseInt throws
                            // inside the click handler.
                            news.setId(Integer.parseInt(moment.getMomentTarget().getId()));
                            news.setDescription(moment.getMomentTarget().getExtras().getDescription());
                            news.setTitle(moment.getMomentTarget().getName());
                            news.setPic(moment.getMomentTarget().getPic());

                            // WebActivity's static news and shareable state are set before start
                            // opens the page.
                            WebActivity.setNews(news, 0x01);
                            WebActivity.setShareable(Boolean.TRUE);

                            AuthSession authSession = new AuthSession(context);
                            try {
                                // The share URL is the news detail path plus the id and the
                                // current user's nick, URL-encoded as UTF-8. It is passed to start
                                // in two argument positions.
                                String  _shareUrl = "https://www.sample-host.example/news/mdetail/" + news.getId() + "?nick=" + URLEncoder.encode(authSession.getUser().getNick(), "utf-8");
                                WebActivity.start(context, "from_news", _shareUrl, news.getTitle(), _shareUrl, news.getPic(), news.getTitle(), news.getDescription());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.skuLayout.setVisibility(View.GONE);
                    holder.recruitLayout.setVisibility(View.GONE);
                    break;
                // Same as news except for the detail path of the share URL and the source tag
                // given to start.
                case "enterprisenews":
                    holder.signPic.getDrawable().setLevel(0x02);
                    holder.newsLayout.setVisibility(View.VISIBLE);
                    holder.tvNewsTitle.setText(moment.getMomentTarget().getName());
                    if ("".equals(moment.getMomentTarget().getExtras().getDescription()) || moment.getMomentTarget().getExtras().getDescription() == null) {
                        holder.tvNewsDesc.setVisibility(View.GONE);
                    } else {
                        holder.tvNewsDesc.setVisibility(View.VISIBLE);
                    }
                    holder.tvNewsDesc.setText(moment.getMomentTarget().getExtras().getDescription());
                    Picasso.with(context).load(moment.getMomentTarget().getPic()).error(R.drawable.news_default).into(holder.newsPic);

                    holder.newsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            News news = new News();
                            news.setId(Integer.parseInt(moment.getMomentTarget().getId()));
                            news.setDescription(moment.getMomentTarget().getExtras().getDescription());
                            news.setTitle(moment.getMomentTarget().getName());
                            news.setPic(moment.getMomentTarget().getPic());

                            WebActivity.setNews(news, 0x01);
                            WebActivity.setShareable(Boolean.TRUE);

                            AuthSession authSession = new AuthSession(context);
                            try {
                                String  _shareUrl = "https://www.sample-host.example/enterprise/m/new/detail/" + news.getId() + "?nick=" + URLEncoder.encode(authSession.getUser().getNick(), "utf-8");
                                WebActivity.setShareable(Boolean.TRUE);
                                WebActivity.start(context, "from_company_news", _shareUrl, news.getTitle(), _shareUrl, news.getPic(), news.getTitle(), news.getDescription());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.skuLayout.setVisibility(View.GONE);
                    holder.recruitLayout.setVisibility(View.GONE);
                    break;
                case "personalshop":
                    // Personal shop rows reuse the sku card. Their text joins skuName and skuNum
                    // from extras, so extras must be present.
                    holder.signPic.getDrawable().setLevel(0x00);
                    holder.skuLayout.setVisibility(View.VISIBLE);
                    holder.skuName.setText(moment.getMomentTarget().getExtras().getSkuName() + " 等" + moment.getMomentTarget().getExtras().getSkuNum() + "个品种火热招商中");
                    // personal_shop_default shows both while the picture loads and when the load
                    // fails.
                    Picasso.with(context)
                            .load(moment.getMomentTarget().getPic())
                            .placeholder(R.drawable.personal_shop_default)
                            .error(R.drawable.personal_shop_default)
                            .into(holder.skuPic);

                    holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                activity.showPersonalShop(moment);
                            }
                        }
                    });

                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    break;
                case "enterpriseshop":
                    holder.signPic.getDrawable().setLevel(0x00);
                    holder.skuLayout.setVisibility(View.VISIBLE);
                    holder.skuName.setText(moment.getMomentTarget().getName() + " 的招商品种");
                    // The app logo stands in while loading and on error.
                    Picasso.with(context)
                            .load(moment.getMomentTarget().getPic())
                            .placeholder(R.drawable.logo)
                            .error(R.drawable.logo)
                            .into(holder.skuPic);

                    holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                activity.showEnterpriseShop(moment);
                            }
                        }
                    });

                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    break;
                case "activity":
                    holder.signPic.getDrawable().setLevel(0x00);
                    holder.skuLayout.setVisibility(View.VISIBLE);
                    holder.skuName.setText(moment.getMomentTarget().getName());
                    // A non-blank URL loads with active_default as both placeholder and error
                    // image; a blank or missing one loads active_default directly.
                    if (moment.getMomentTarget().getPic() != null && !"".equals(moment.getMomentTarget().getPic().trim())) {
                        Picasso.with(context)
                                .load(moment.getMomentTarget().getPic())
                                .placeholder(R.drawable.active_default)
                                .error(R.drawable.active_default)
                                .into(holder.skuPic);
                    } else {
                        Picasso.with(context).load(R.drawable.active_default).into(holder.skuPic);
                    }

                    holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                activity.showActivity(moment);
                            }
                        }
                    });

                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    break;
                // Unknown types get the same reset as a missing target, so a recycled row drops
                // its old card.
                default:
                    holder.skuLayout.setVisibility(View.GONE);
                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    holder.signPic.getDrawable().setLevel(0x00);
                    break;
            }
        } else {
            holder.skuLayout.setVisibility(View.GONE);
            holder.recruitLayout.setVisibility(View.GONE);
            holder.newsLayout.setVisibility(View.GONE);
            holder.signPic.getDrawable().setLevel(0x00);
        }

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.whole_text)
        TextView wholeText;
        @Bind(R.id.create_time)
        TextView createTime;
        @Bind(R.id.sku_layout)
        LinearLayout skuLayout;
        @Bind(R.id.recruit_layout)
        LinearLayout recruitLayout;
        @Bind(R.id.news_layout)
        LinearLayout newsLayout;
        @Bind(R.id.sku_name)
        TextView skuName;
        @Bind(R.id.recruit_pic)
        ImageView recruitPic;
        @Bind(R.id.news_pic)
        ImageView newsPic;
        @Bind(R.id.sku_pic)
        ImageView skuPic;
        @Bind(R.id.jobName)
        TextView jobName;
        @Bind(R.id.company)
        TextView company;
        @Bind(R.id.sign_pic)
        ImageView signPic;
        @Bind(R.id.tv_news_title)
        TextView tvNewsTitle;
        @Bind(R.id.tv_news_desc)
        TextView tvNewsDesc;
        @Bind(R.id.area)
        TextView area;
        @Bind(R.id.degree)
        TextView degree;
        @Bind(R.id.job_type)
        TextView jobType;
        @Bind(R.id.three_pic)
        LinearLayout threePic;
        @Bind(R.id.three_pic_first)
        ImageView threePicFirst;
        @Bind(R.id.three_pic_second)
        ImageView threePicSecond;
        @Bind(R.id.three_pic_third)
        ImageView threePicThird;
        @Bind(R.id.three_two)
        LinearLayout threeTwo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
