/*
 * Fetches one news detail through NewsApi built from the shared RetrofitClient. The account stored
 * in AuthPrefs is passed as the mobile parameter, and a null newId throws when it is unboxed.
 */
package com.melmeria.nmp.news.api;

import android.content.Context;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.model.News;

import io.reactivex.Observable;

public class NewsLoader
{
    /**
     * 获取新闻详细
     */
    public static Observable<News> fetchNews(Integer newId, Context ctx)
    {
        return RetrofitClient.getInstance().create(NewsApi.class)
                .fetchDetail(newId.intValue(), AuthPrefs.create(ctx).getAccount());
    }
}
