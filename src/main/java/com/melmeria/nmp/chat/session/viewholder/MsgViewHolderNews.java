/*
 * Renders a news message as a card with a title, a description and a picture, and opens the
 * article in WebActivity when tapped. inflateContentView caches the three views from the news
 * layout, and bindContentView fills them from the message's NewsAttachment. On a tap, the
 * attachment's own URL is used when it has one, passed through withAccount. Otherwise getURI
 * builds a detail URL from the news id.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.extension.NewsAttachment;
import com.melmeria.nmp.news.model.News;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MsgViewHolderNews extends MsgViewHolderBase {

    private ImageView ivPic;
    private TextView tvTitle;
    private TextView tvDesc;

    public MsgViewHolderNews(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Builds the detail URL from the id and the stored account; id 42 gives
     * .../news/mdetail/42?mobile= followed by the account. The nick parameter is added only for a
     * logged-in user, UTF-8 encoded so that spaces or non-ASCII characters stay valid in the
     * query. If encoding throws, the URL is returned without the nick.
     */
    private String getURI(int id) {
        AuthPrefs authPrefs = new AuthPrefs(context);
        String result = "https://www.host.example/news/mdetail/" + id + "?mobile=" + authPrefs.getAccount();
        if (!authPrefs.isLoggedIn()) {
            return result;
        }
        String nick = authPrefs.getAuthUser().getNick();

        try {
            result = result + "&nick=" + URLEncoder.encode(nick, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Appends the account as a mobile parameter only when the URL's host matches the detail host,
     * ignoring case. A URL ending in /a becomes /a?mobile=..., and /a?x=1 becomes
     * /a?x=1&mobile=.... Other hosts, and relative URLs with no host, come back unchanged.
     */
    private String withAccount(String url) {
        String host = Uri.parse(url).getHost();
        if ("www.host.example".equalsIgnoreCase(host)) {
            return url + (url.contains("?") ? "&" : "?") + "mobile=" + AuthPrefs.create(context).getAccount();
        }
        return url;
    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_news;
    }

    @Override
    protected void inflateContentView(int position) {
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
    }

    @Override
    protected void bindContentView() {
        NewsAttachment attachment = (NewsAttachment) message.getAttachment();
        tvTitle.setText(attachment.getTitle());
        tvDesc.setText(attachment.getDesc());
        // An empty picture URL loads the default drawable rather than skipping the load, so a
        // recycled row never keeps the previous message's image.
        if (TextUtils.isEmpty(attachment.getPicUrl())) {
            Picasso.with(context).load(R.drawable.img_default_news).into(ivPic);
        } else {
            Picasso.with(context).load(attachment.getPicUrl()).into(ivPic);
        }
    }

    @Override
    protected void onItemClick(int position) {
        NewsAttachment attachment = (NewsAttachment) message.getAttachment();
        News news = new News();
        news.setTitle(attachment.getTitle());
        news.setId(attachment.getId());
        news.setPic(attachment.getPicUrl());
        news.setDescription(attachment.getDesc());
        if (!TextUtils.isEmpty(attachment.getUrl())) {
            news.setUrl(attachment.getUrl());
        }
        // The News copy and the mode flag are handed to WebActivity before either start call
        // below.
        WebActivity.setNews(news);
        WebActivity.setNewsMode(true);
        if (!TextUtils.isEmpty(attachment.getUrl())) {
            WebActivity.start(context, "from_news", withAccount(attachment.getUrl()),
                    news.getTitle(), withAccount(attachment.getUrl()), news.getPic(),
                    news.getTitle(), news.getDescription());
        } else {
            WebActivity.start(context, "from_news", getURI(news.getId()), news.getTitle(), getURI(news.getId()), news.getPic(),
                    news.getTitle(), news.getDescription());
        }
    }

    @Override
    protected void setVariousGravity(ViewGroup contentContainer) {
        // The container background is cleared, and both background methods return 0, so the card
        // is drawn without a message bubble.
        if (isReceivedMessage()) {
            setGravity(contentContainer, Gravity.RIGHT, 0, 96);
        } else {
            setGravity(contentContainer, Gravity.LEFT, 96, 0);
        }
        this.contentContainer.setBackgroundResource(0);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
