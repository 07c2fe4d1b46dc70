/*
 * Handles news requests sent as intents. Each static start method packs its arguments and a reply
 * Messenger into an intent. onHandleIntent unpacks them by action, calls the repository API and
 * sends either the result or an error bean back through sendResult. The reply code shows which
 * request answered: 1 for a local news page, 2 for both other-news pages and news details, 0 for
 * the news index and 3 for banners. Banner lists are also kept in the inherited cache as JSON,
 * keyed by page number.
 */
package com.melmeria.nmp.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthSession;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.CachedIntentService;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.CompanyListResponse;

import java.lang.reflect.Type;
import java.util.List;

public class NewsService extends CachedIntentService {

    /**
     * Action strings select the branch in onHandleIntent, and the two extras keys carry the
     * request arguments and the reply Messenger for every action.
     */
    private static final String ACTION_BANNER_LSIT = "com.melmeria.nmp.news.NewsService.ACTION_BANNER_LSIT";
    private static final String ACTION_NEWS_INDEX = "com.melmeria.nmp.news.NewsService.ACTION_NEWS_INDEX";
    private static final String ACTION_LOCAL_NEWS_PAGE_LSIT = "com.melmeria.nmp.news.NewsService.ACTION_LOCAL_NEWS_PAGE_LSIT";
    private static final String ACTION_OTHER_NEWS_PAGE_LSIT = "com.melmeria.nmp.news.NewsService.ACTION_OTHER_NEWS_PAGE_LSIT";

    private static final String EXTRA_NEWS_PARAM = "com.melmeria.nmp.news.NewsService.EXTRA_NEWS_PARAM";
    private static final String EXTRA_NEWS_MESSENGER = "com.melmeria.nmp.news.NewsService.EXTRA_NEWS_MESSENGER";
    /**
     * Prefix of the banner cache key with the page number appended, so page 3 is cached under this
     * prefix followed by 3.
     */
    private static final String CACHE_BANNER_LIST = "com.melmeria.nmp.area.cache.CACHE_BANNER_LIST_";
    private static final String ACTION_NEWS_DETAIL = "com.melmeria.nmp.area.cache.ACTION_NEWS_DETAIL";

    private NewsRepository newsApi;

    public NewsService() {
        super("NewsService");
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    /**
     * The page number and area id travel as one Object array, and onHandleIntent reads them back
     * by index in the same order.
     */
    public static void startLocalNewsPageList(Context context, Integer pageNumber, Integer areaId, Messenger messenger) {
        Intent intent = new Intent(context, NewsService.class);
        intent.setAction(ACTION_LOCAL_NEWS_PAGE_LSIT);
        intent.putExtra(EXTRA_NEWS_PARAM, new Object[]{pageNumber, areaId});
        intent.putExtra(EXTRA_NEWS_MESSENGER, messenger);
        context.startService(intent);
    }

    /**
     * Unlike the local list, the page number here is sent on its own rather than in an array.
     */
    public static void startOtherNewsPageList(Context context, Integer pageNumber, Messenger messenger) {
        Intent intent = new Intent(context, NewsService.class);
        intent.setAction(ACTION_OTHER_NEWS_PAGE_LSIT);
        intent.putExtra(EXTRA_NEWS_MESSENGER, messenger);
        intent.putExtra(EXTRA_NEWS_PARAM, pageNumber);
        context.startService(intent);
    }

    public static void startNewsDetail(Context context, Integer newsId, Messenger messenger) {
        Intent intent = new Intent(context, NewsService.class);
        intent.setAction(ACTION_NEWS_DETAIL);
        intent.putExtra(EXTRA_NEWS_MESSENGER, messenger);
        intent.putExtra(EXTRA_NEWS_PARAM, newsId);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The repository is created once per service instance and reused for every intent that
        // instance handles.
        if (newsApi == null) {
            newsApi = new NewsRepository(NewsService.class);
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

    private boolean enabled = true;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Without extras there is no Messenger to reply to, so the intent is dropped with no
        // reply.
        if (extras == null) {
            return;
        }
        // An action that matches no case is also dropped with no reply.
        switch (intent.getAction()) {
            case ACTION_BANNER_LSIT: {
                Messenger messenger = (Messenger) extras.get(EXTRA_NEWS_MESSENGER);
                Object[] params = (Object[]) extras.getSerializable(EXTRA_NEWS_PARAM);
                Integer pageNumber = (Integer) params[0];
                // Banner params are laid out as page number then skip-cache flag, and a true flag
                // forces a fresh fetch even when a cached entry exists.
                boolean cancelCacheQuery = (boolean) params[1];
                String bannerKey = CACHE_BANNER_LIST + pageNumber;
                try {
                    // Cached banners are used unless a refresh is requested; a broken cache entry is refetched
                    String cacheData = cache.get(bannerKey);
                    List<NewsBanner> banners = null;
                    if (cacheData == null || cancelCacheQuery) {
                        banners = newsApi.getApi().getBanners(pageNumber);
                        // Each fetched list is written back as JSON under the same key, so the
                        // next request for this page that does not force a refresh reads it from
                        // the cache.
                        cache.put(bannerKey, gson.toJson(banners), 1200);
                    } else {
                        Type listType = new TypeToken<List<NewsBanner>>() {
                        }.getType();
                        try {
                            banners = gson.fromJson(cacheData, listType);
                        } catch (Exception e) {
                            cache.remove(bannerKey);
                            banners = newsApi.getApi().getBanners(pageNumber);
                            cache.put(bannerKey, gson.toJson(banners), 1200);
                        }
                    }
                    sendResult(messenger, 3, banners);
                } catch (CompanyListResponse e) {
                    // The error case uses the same code 3 as the success case.
                    sendResult(messenger, 3, toErrorBean(e));
                }
                break;
            }
            case ACTION_NEWS_INDEX: {
                Messenger messenger = (Messenger) extras.get(EXTRA_NEWS_MESSENGER);
                // The news id arrives as an int extra, and the response is also saved to
                // CollectCache under that id before the reply is sent.
                Integer newsId = extras.getInt(EXTRA_NEWS_PARAM);
                try {
                    AuthSession authSession = new AuthSession(getApplicationContext());
                    NewsDetail detail = newsApi.getApi().getNewsIndex(authSession.getToken(), newsId);
                    CollectCache.getInstance(getApplicationContext()).save(detail, newsId);
                    sendResult(messenger, 0, detail);
                } catch (CompanyListResponse e) {
                    sendResult(messenger, 0, toErrorBean(e));
                }
                break;
            }
            case ACTION_LOCAL_NEWS_PAGE_LSIT: {
                Messenger messenger = (Messenger) extras.get(EXTRA_NEWS_MESSENGER);
                Object[] params = (Object[]) extras.getSerializable(EXTRA_NEWS_PARAM);
                Integer pageNumber = (Integer) params[0];
                Integer areaId = (Integer) params[1];
                try {
                    NewsListResponse newsListResponse = newsApi.getApi().getLocalNewsPage(pageNumber, areaId);
                    // Replies use code 1, the same value the local news fragment's handler
                    // switches on.
                    sendResult(messenger, 1, newsListResponse);
                } catch (CompanyListResponse e) {
                    sendResult(messenger, 1, toErrorBean(e));
                }
                break;
            }
            case ACTION_OTHER_NEWS_PAGE_LSIT: {
                Messenger messenger = (Messenger) extras.get(EXTRA_NEWS_MESSENGER);
                Integer pageNumber = extras.getInt(EXTRA_NEWS_PARAM);
                try {
                    NewsListResponse newsListResponse = newsApi.getApi().getOtherNewsPage(pageNumber);
                    sendResult(messenger, 2, newsListResponse);
                } catch (CompanyListResponse e) {
                    sendResult(messenger, 2, toErrorBean(e));
                }
                break;
            }
            case ACTION_NEWS_DETAIL: {
                Messenger messenger = (Messenger) extras.get(EXTRA_NEWS_MESSENGER);
                Integer newsId = extras.getInt(EXTRA_NEWS_PARAM);
                try {
                    AuthSession authSession = new AuthSession(getApplicationContext());
                    News news = newsApi.getApi().getNewsDetail(newsId.intValue());
                    // This reply uses code 2, the same code as the other-news page branch.
                    sendResult(messenger, 2, news);
                } catch (CompanyListResponse e) {
                    sendResult(messenger, 2, toErrorBean(e));
                }
                break;
            }
        }
    }
}
