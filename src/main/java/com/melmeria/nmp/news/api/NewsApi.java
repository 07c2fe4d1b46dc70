/*
 * Retrofit declaration of the news endpoints. Each call returns an Observable of the parsed
 * response, and each one sends the caller's mobile value as a query parameter. Both page methods
 * use the same path; fetchPageNoArea just leaves out the area parameter.
 */
package com.melmeria.nmp.news.api;

import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.news.model.NewsBanner;
import com.melmeria.nmp.news.model.NewsPage;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface NewsApi
{
    /**
     * 获取新闻分页数据
     */
    @GET("news/api/page")
    Observable<NewsPage> fetchPage(@Query("page") Integer page, @Query("area") Integer area, @Query("mobile") String mobile);

    @GET("news/api/page")
    Observable<NewsPage> fetchPageNoArea(@Query("page") Integer page, @Query("mobile") String mobile);

    /**
     * 获取新闻详情
     */
    @GET("news/api/detail/{pk}")
    Observable<News> fetchDetail(@Path("pk") int newsId, @Query("mobile") String mobile);

    /**
     * 获取新闻横幅
     */
    @GET("news/api/banners")
    Observable<List<NewsBanner>> fetchBanners(@Query("area") Integer areaId, @Query("mobile") String mobile);
}
