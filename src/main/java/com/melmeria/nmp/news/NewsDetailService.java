/*
 * An intent service that fetches the items of one news article by id through NewsRepository's API
 * and replies through the Messenger found in the intent. On success it stores the items in the
 * static newsList, which NewsDetailActivity reads, and sends that list. A CompanyListResponse
 * thrown by the API is converted to an ErrorBean and sent instead.
 */
package com.melmeria.nmp.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailService extends BaseIntentService {
    private NewsRepository repository;
    /**
     * Static and public: each successful fetch replaces it, so it holds only the most recently
     * fetched article's items.
     */
    public static List<NewsItem> newsList = new ArrayList<>();

    public NewsDetailService() {
        super("NewsDetailService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The repository is created once per service instance, before onHandleIntent runs for any
        // queued intent.
        if (repository == null) {
            repository = new NewsRepository(NewsDetailService.class);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // getInt returns 0 when the "newsId" key is missing.
        Integer newsId = extras.getInt("newsId");
        if (extras != null) {
            Messenger messenger = (Messenger) extras.get("com.melmeria.nmp.news.NewsDetailService.EXTRA_NEWS_CONTENT");
            try {
                this.newsList = repository.getApi().getNewsDetail(newsId);
                this.sendResult(messenger, newsList);
            } catch (CompanyListResponse ex) {
                ErrorBean errorBean = (this.toErrorBean(ex));
                this.sendResult(messenger, errorBean);
            }
        }
    }
}
