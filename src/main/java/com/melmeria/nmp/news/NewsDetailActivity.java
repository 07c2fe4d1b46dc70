/*
 * Shows one news article. The title and date come from the Serializable "news" extra, and the body
 * items come from NewsDetailService. onCreate starts the service with the news id and a Messenger
 * to handler. The service stores the items in its static newsList before replying, and handler
 * reads that list, not the message, to inflate one row per item with an optional picture and brief
 * text. handler therefore depends on the service having filled newsList before it sends its reply.
 */
package com.melmeria.nmp.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.text.SimpleDateFormat;

public class NewsDetailActivity extends ToolBarActivity {
    private LayoutInflater inflater;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scroll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // The detail layout is placed inside the scroll view, so the later lookups of
        // tv_news_title, tv_news_date and ll_news find views within it.
        View newsDetail = inflater.inflate(R.layout.news_detail, null);
        ScrollView scroll = (ScrollView) findViewById(R.id.sv_content);
        scroll.addView(newsDetail);
        Bundle bundle = this.getIntent()
                .getExtras();

        // With no extras at all, the activity shows a toast and finishes. The return stops the
        // code from reading a News that is not there.
        if (bundle == null) {
            ToastHelper.show(context, "参数错误", R.drawable.toast_erro, 3000);
            this.finish();
            return;
        }
        News news = (News) bundle.getSerializable("news");
        setTitle(news.getTitle());
        TextView title = (TextView) findViewById(R.id.tv_news_title);
        title.setText(news.getTitle());
        TextView date = (TextView) findViewById(R.id.tv_news_date);
        // The creation time is formatted as year-month-day with the default locale.
        date.setText(new SimpleDateFormat("yyyy-MM-dd").format(news.getCreateTime()));
        Integer newsId = news.getId();
        Intent in = new Intent(this, NewsDetailService.class);
        in.putExtra("newsId", newsId);
        // This key must match the string NewsDetailService uses to pull the Messenger out of the
        // extras, or the reply has nowhere to go.
        in.putExtra("com.melmeria.nmp.news.NewsDetailService.EXTRA_NEWS_CONTENT", new Messenger(handler));
        this.startService(in);
    }

    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.ll_news);
            // Iterates the service's static list. An empty list adds no rows and leaves ll_news as
            // inflated.
            for (int i = 0; i < NewsDetailService.newsList.size(); i++) {
                View view = inflater.inflate(R.layout.news_detail_item, null);
                RelativeLayout newsLayout = (RelativeLayout) view.findViewById(R.id.rl_news_content);
                ImageView iv_pic = (ImageView) newsLayout.findViewById(R.id.iv_news);
                String picPath = NewsDetailService.newsList.get(i).getPic();
                // An image is loaded and made visible only for a non-empty path. Otherwise the
                // image view keeps its layout visibility.
                if (picPath != null && !"".equals(picPath)) {
                    Picasso.with(getApplicationContext())
                            .load(picPath)
                            .into(iv_pic);
                    iv_pic.setVisibility(View.VISIBLE);
                    iv_pic.invalidate();
                }

                TextView tv = (TextView) newsLayout.findViewById(R.id.tv_brief);
                tv.setText(NewsDetailService.newsList.get(i).getBrief());
                ll.addView(newsLayout);
            }
        }

        @Override
        public void onError(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });
}
