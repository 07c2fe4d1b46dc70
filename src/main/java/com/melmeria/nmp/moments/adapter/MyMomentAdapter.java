/*
 * Renders a list of Moment items. Each row shows the moment's text, up to three pictures, a
 * month-day header and, depending on the target type, one of three target panels. getView recycles
 * rows through ViewHolder, whose fields ButterKnife binds, and reads the items list and inflater
 * kept by GenericListAdapter. Taps on the sku-style and job panels go to the MyMomentActivity
 * given to the constructor, while taps on the news panel open WebActivity directly. The date
 * header depends on the item before each row, so previousDate is reloaded from items on each call
 * and then set to the current row's date.
 */
package com.melmeria.nmp.moments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentPic;
import com.melmeria.nmp.moments.activity.MyMomentActivity;
import com.melmeria.nmp.news.model.News;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.adapter.GenericListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMomentAdapter extends GenericListAdapter {

    /**
     * Text with more lines than this is clipped to this many lines, and the whole-text view is
     * shown.
     */
    private static final Integer MAX_LINES = 5;
    /**
     * Character limit applied only when the line count is within MAX_LINES; longer text is cut to
     * this many characters.
     */
    private static final Integer MAX_TEXT_LENGTH = 100;
    /**
     * Date of the previous row, used for the header comparison. For every position above 0 it is
     * parsed again from items before use; at position 0 it is not read.
     */
    private Date previousDate = null;

    /**
     * Receives the sku, activity, job, chat and company taps; each listener checks it for null
     * before calling it.
     */
    private MyMomentActivity activity;

    public MyMomentAdapter(Context mContext, MyMomentActivity myMomentActivity) {
        super(mContext);
        this.activity = myMomentActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, and its holder is stored in the tag, so
            // recycled rows skip the ButterKnife lookups.
            convertView = mInflater.inflate(R.layout.item_my_moment_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Moment moment = (Moment) items.get(position);
        // Content is trimmed before it is split, so leading or trailing blank lines do not count
        // toward MAX_LINES; getContent must not return null.
        String text = moment.getContent().trim();
        String[] lines = text.split("\n");
        if (!"".equals(text)) {
            holder.content.setText(text);
            holder.content.setVisibility(View.VISIBLE);

            // Example: seven lines exceed MAX_LINES, so the view shows five lines and the
            // whole-text view. A single 150-character line falls to the next branch and is cut to
            // its first 100 characters. holder.content.length() is the length of the text set just
            // above.
            if (MAX_LINES < lines.length) {
                holder.content.setMaxLines(MAX_LINES);
                holder.wholeText.setVisibility(View.VISIBLE);
            } else if (MAX_TEXT_LENGTH < holder.content.length()) {
                holder.wholeText.setVisibility(View.VISIBLE);
                holder.content.setText(text.substring(0, MAX_TEXT_LENGTH));
            } else {
                holder.wholeText.setVisibility(View.GONE);
            }
        } else {
            holder.content.setVisibility(View.GONE);
            holder.wholeText.setVisibility(View.GONE);
        }

        // The number of comment pictures chooses the layout. One picture fills only the first slot
        // and hides the second row. Two show the second row without its third slot. Three fill
        // every slot. A null list, an empty list or more than three hide the whole block. Every
        // branch loads the small variant of each picture.
        if (moment.getCommentPics() != null && 1 == moment.getCommentPics().size()) {
            //只有一张照片
            Picasso.with(mContext).load(moment.getCommentPics().get(0).getPicSm()).into(holder.threePicFirst);
            holder.threePic.setVisibility(View.VISIBLE);
            holder.threeTwo.setVisibility(View.GONE);
        } else if (moment.getCommentPics() != null && 2 == moment.getCommentPics().size()) {
            holder.threePic.setVisibility(View.VISIBLE);
            holder.threeTwo.setVisibility(View.VISIBLE);
            holder.threePicThird.setVisibility(View.GONE);
            Picasso.with(mContext).load(moment.getCommentPics().get(0).getPicSm()).into(holder.threePicFirst);
            Picasso.with(mContext).load(moment.getCommentPics().get(1).getPicSm()).into(holder.threePicSecond);
        } else if (moment.getCommentPics() != null && 3 == moment.getCommentPics().size()) {
            Picasso.with(mContext).load(moment.getCommentPics().get(0).getPicSm()).into(holder.threePicFirst);
            Picasso.with(mContext).load(moment.getCommentPics().get(1).getPicSm()).into(holder.threePicSecond);
            Picasso.with(mContext).load(moment.getCommentPics().get(2).getPicSm()).into(holder.threePicThird);
            holder.threeTwo.setVisibility(View.VISIBLE);
            holder.threePicThird.setVisibility(View.VISIBLE);
            holder.threePic.setVisibility(View.VISIBLE);
        } else {
            holder.threePic.setVisibility(View.GONE);
        }

        // A moment with no comment picture list but its own small picture shows that picture
        // alone. This runs after the block above, so it shows threePic again after the else branch
        // hid it.
        if(moment.getPicSm()!=null&&moment.getCommentPics()==null){
            Picasso.with(mContext).load(moment.getPicSm()).into(holder.threePicFirst);
            holder.threePic.setVisibility(View.VISIBLE);
            holder.threeTwo.setVisibility(View.GONE);
        }

        // Create times are parsed with the full pattern. The same formatter is then switched to
        // MM-dd, so every later format call, including the header comparison, gives only month and
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date createTimeDate = null;
        try {
            // The previous item's date is read again from items instead of taken from the last
            // bound row, so the header does not depend on the order in which rows are drawn.
            if (position > 0) {
                Moment previousMoment = (Moment) items.get(position - 1);
                previousDate = sdf.parse(previousMoment.getCreateTime());
            }
            createTimeDate = sdf.parse(moment.getCreateTime());
            // The switch to MM-dd happens only after both parses succeed; on a ParseException the
            // stack trace is printed and the pattern is not switched.
            sdf.applyPattern("MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String createTime = sdf.format(createTimeDate);
        holder.createTime.setText(createTime);

        // the date header is shown only when the day differs from the previous item's
        if (position == 0) {
            holder.createTime.setVisibility(View.VISIBLE);
        } else if (sdf.format(previousDate).equals(sdf.format(createTimeDate))) {
            holder.createTime.setVisibility(View.GONE);
        } else {
            holder.createTime.setVisibility(View.VISIBLE);
        }

        previousDate = createTimeDate;

        // With no target or a null or empty type, all three target layouts are hidden and the
        // sign drawable is set to level 0.
        if (moment.getMomentTarget() == null || moment.getMomentTarget().getTypes() == null
                || "".equals(moment.getMomentTarget().getTypes())) {
            holder.skuLayout.setVisibility(View.GONE);
            holder.recruitLayout.setVisibility(View.GONE);
            holder.newsLayout.setVisibility(View.GONE);
            holder.signPic.getDrawable().setLevel(0);
        } else {
            // Each case shows one panel, hides the other two and sets the level of the sign
            // drawable: 1 for sku, 2 for both news types, 3 for hiring, and 0 for activity, the
            // shop types and any unknown type. The default branch does the same as the empty-type
            // case.
            switch (moment.getMomentTarget().getTypes()) {
                case "sku":
                    holder.signPic.getDrawable().setLevel(1);
                    holder.skuLayout.setVisibility(View.VISIBLE);
                    holder.skuName.setText(moment.getMomentTarget().getName());

                    // A null or blank picture falls back to the logo resource; otherwise the URL
                    // is loaded with no placeholder or error image.
                    if (moment.getMomentTarget().getPic() == null || "".equals(moment.getMomentTarget().getPic().trim())) {
                        Picasso.with(mContext).load(R.drawable.ic_logo_circle).into(holder.skuPic);
                    } else {
                        Picasso.with(mContext).load(moment.getMomentTarget().getPic()).into(holder.skuPic);
                    }

                    holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity != null) {
                                activity.openSkuDetail(moment);
                            }
                        }
                    });
                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    break;

                // Activity targets reuse the sku panel, with the default activity avatar as
                // fallback, placeholder and error image.
                case "activity":
                    holder.signPic.getDrawable().setLevel(0);
                    holder.skuLayout.setVisibility(View.VISIBLE);
                    holder.skuName.setText(moment.getMomentTarget().getName());
                    if (moment.getMomentTarget().getPic() == null || "".equals(moment.getMomentTarget().getPic().trim())) {
                        Picasso.with(mContext).load(R.drawable.ic_def_avatar_activity).into(holder.skuPic);
                    } else {
                        Picasso.with(mContext).load(moment.getMomentTarget().getPic()).placeholder(R.drawable.ic_def_avatar_activity).error(R.drawable.ic_def_avatar_activity).into(holder.skuPic);
                    }
                    holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity != null) {
                                activity.openActiveDetail(moment);
                            }
                        }
                    });
                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    break;

                case "hiring":
                    holder.signPic.getDrawable().setLevel(3);
                    holder.recruitLayout.setVisibility(View.VISIBLE);
                    holder.jobName.setText(moment.getMomentTarget().getName());

                    // A null or blank picture falls back to the job resource.
                    if (moment.getMomentTarget().getPic() == null || "".equals(moment.getMomentTarget().getPic().trim())) {
                        Picasso.with(mContext).load(R.drawable.c_job).into(holder.recruitPic);
                    } else {
                        Picasso.with(mContext).load(moment.getMomentTarget().getPic()).into(holder.recruitPic);
                    }

                    // For hiring targets, getExtras() must not be null, because all four job
                    // fields are read from it without a check.
                    holder.company.setText(moment.getMomentTarget().getExtras().getCompany());
                    holder.area.setText(moment.getMomentTarget().getExtras().getAreaName());
                    holder.degree.setText(moment.getMomentTarget().getExtras().getDegreeName());
                    holder.jobType.setText(moment.getMomentTarget().getExtras().getJobTypeName());

                    holder.recruitLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity != null) {
                                activity.openJobDetail(moment);
                            }
                        }
                    });
                    holder.newsLayout.setVisibility(View.GONE);
                    holder.skuLayout.setVisibility(View.GONE);
                    break;

                case "news":
                    holder.signPic.getDrawable().setLevel(2);
                    holder.newsLayout.setVisibility(View.VISIBLE);
                    holder.tvNewsTitle.setText(moment.getMomentTarget().getName());
                    // The description view is hidden when the description is empty or null.
                    // setText runs either way, so a hidden view still holds the text.
                    if ("".equals(moment.getMomentTarget().getExtras().getDescription()) || moment.getMomentTarget().getExtras().getDescription() == null) {
                        holder.tvNewsDesc.setVisibility(View.GONE);
                    } else {
                        holder.tvNewsDesc.setVisibility(View.VISIBLE);
                    }
                    holder.tvNewsDesc.setText(moment.getMomentTarget().getExtras().getDescription());
                    // Here the picture is loaded without the null-or-blank check used for sku;
                    // default_news_pic is shown when the load fails.
                    Picasso.with(mContext).load(moment.getMomentTarget().getPic()).error(R.drawable.default_news_pic).into(holder.newsPic);
                    holder.newsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            News news = new News();
                            // The target id must be a decimal integer string, since
                            // Integer.parseInt throws NumberFormatException otherwise.
                            news.setId(Integer.parseInt(moment.getMomentTarget().getId()));
                            news.setDescription(moment.getMomentTarget().getExtras().getDescription());
                            news.setTitle(moment.getMomentTarget().getName());
                            news.setPic(moment.getMomentTarget().getPic());
                            // The News object and the bridge flag are handed to WebActivity before
                            // the page is opened.
                            WebActivity.setCurrentNews(news, 1);
                            WebActivity.setBridgeEnabled(true);

                            AuthPrefs authPrefs = new AuthPrefs(mContext);
                            try {
                                // The page address carries the news id, the user's nick
                                // URL-encoded as UTF-8, and the account appended unencoded.
                                String url = "https://www.company.example/news/mdetail/" + news.getId() + "?" +
                                        "nick=" + URLEncoder.encode(authPrefs.getAuthUser().getNick(), "utf-8") + "&mobile=" + authPrefs.getAccount();
                                WebActivity.activityStartWithParams(mContext, "from_news", url, news
                                        .getTitle(), url, news.getPic(),news.getTitle(), news.getDescription());
                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is always available in Java, so this catch exists only to
                                // satisfy the checked exception.
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.skuLayout.setVisibility(View.GONE);
                    holder.recruitLayout.setVisibility(View.GONE);
                    break;
                // Uses the same panel as news; only the page path, the source tag passed to
                // WebActivity and the second bridge call differ.
                case "enterprisenews":
                    holder.signPic.getDrawable().setLevel(2);
                    holder.newsLayout.setVisibility(View.VISIBLE);
                    holder.tvNewsTitle.setText(moment.getMomentTarget().getName());
                    if ("".equals(moment.getMomentTarget().getExtras().getDescription()) || moment.getMomentTarget().getExtras().getDescription() == null) {
                        holder.tvNewsDesc.setVisibility(View.GONE);
                    } else {
                        holder.tvNewsDesc.setVisibility(View.VISIBLE);
                    }
                    holder.tvNewsDesc.setText(moment.getMomentTarget().getExtras().getDescription());
                    Picasso.with(mContext).load(moment.getMomentTarget().getPic()).error(R.drawable.default_news_pic).into(holder.newsPic);
                    holder.newsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            News news = new News();
                            news.setId(Integer.parseInt(moment.getMomentTarget().getId()));
                            news.setDescription(moment.getMomentTarget().getExtras().getDescription());
                            news.setTitle(moment.getMomentTarget().getName());
                            news.setPic(moment.getMomentTarget().getPic());
                            WebActivity.setCurrentNews(news, 1);
                            WebActivity.setBridgeEnabled(true);

                            AuthPrefs authPrefs = new AuthPrefs(mContext);
                            try {
                                String url = "https://www.company.example/enterprise/m/new/detail/" + news.getId() + "?" +
                                        "nick=" + URLEncoder.encode(authPrefs.getAuthUser().getNick(), "utf-8") + "&mobile=" + authPrefs.getAccount();

                                WebActivity.setBridgeEnabled(true);
                                WebActivity.activityStartWithParams(mContext, "from_company_news", url, news
                                        .getTitle(), url, news.getPic(),news.getTitle(), news.getDescription());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.skuLayout.setVisibility(View.GONE);
                    holder.recruitLayout.setVisibility(View.GONE);
                    break;
                case "personalshop":
                    holder.signPic.getDrawable().setLevel(0);
                    holder.skuLayout.setVisibility(View.VISIBLE);
                    // The label is built from the sku name and sku count in extras, placed around
                    // fixed text; getExtras() must not be null here.
                    holder.skuName.setText(moment.getMomentTarget().getExtras().getSkuName() + " 等" + moment.getMomentTarget().getExtras().getSkuNum() + "个品种火热招商中");
                    // default_shop_pic serves as both placeholder and error image, so a missing
                    // picture still shows a shop image.
                    Picasso.with(mContext).load(moment.getMomentTarget().getPic()).placeholder(R.drawable.default_shop_pic).error(R.drawable.default_shop_pic).into(holder.skuPic);
                    holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity != null) {
                                activity.openChatUser(moment);
                            }
                        }
                    });
                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    break;
                case "enterpriseshop":
                    holder.signPic.getDrawable().setLevel(0);
                    holder.skuLayout.setVisibility(View.VISIBLE);
                    // The label is the target name followed by a fixed suffix; a tap opens the
                    // company detail through the activity.
                    holder.skuName.setText(moment.getMomentTarget().getName()+" 的招商品种");
                    Picasso.with(mContext).load(moment.getMomentTarget().getPic()).placeholder(R.drawable.default_enter_shop_pic).error(R.drawable.default_enter_shop_pic).into(holder.skuPic);
                    holder.skuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (activity != null) {
                                activity.openCompanyDetail(moment);
                            }
                        }
                    });
                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    break;
                // An unknown type hides every panel and resets the sign level, so a recycled row
                // shows nothing from its earlier target.
                default:
                    holder.skuLayout.setVisibility(View.GONE);
                    holder.recruitLayout.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.GONE);
                    holder.signPic.getDrawable().setLevel(0);
                    break;
            }
        }
        return convertView;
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
        @Bind(R.id.job_name)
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
            // Binding goes through the ViewBinder defined for this holder, which looks up and
            // casts each field in turn.
            ButterKnife.bind(this, view);
        }
    }

}
