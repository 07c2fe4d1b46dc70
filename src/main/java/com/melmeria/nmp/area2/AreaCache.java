/*
 * Returns the child areas of one parent as an Observable. On an io thread it reads the JSON list
 * cached under a key built from the parent id. When that entry is empty, it calls getCityList and
 * stores the answer for later calls.
 */
package com.melmeria.nmp.area2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.net.RetrofitClient;

import java.util.List;

import app.util.CacheStore;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The areas under one parent area (the provinces under the nationwide code), read from the cache
 * when stored there, otherwise fetched and kept for two hours.
 */
public class AreaCache {

    public static Observable<List<Area>> fetchAreas(final Integer parent, final CacheStore cache, final Gson gson) {
        // One cache entry per parent id; a null parent makes the key end in the text "null".
        final String key = "com.melmeria.nmp.area.cache.AREA_LIST_" + parent;
        return Observable.just(key).subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<List<Area>>>() {
                    @Override
                    public ObservableSource<List<Area>> apply(String k) {
                        String json = cache.getAsString(k);
                        if (!TextUtils.isEmpty(json)) {
                            // The TypeToken carries the List<Area> element type, which Gson needs
                            // to build Area objects rather than maps.
                            List<Area> areas = gson.fromJson(json, new TypeToken<List<Area>>() {}.getType());
                            return Observable.just(areas);
                        }
                        AreaService service = RetrofitClient.getInstance().create2(AreaService.class);
                        Observable<List<Area>> remote = service.getCityList(parent);
                        return remote.doOnNext(new Consumer<List<Area>>() {
                            @Override
                            public void accept(List<Area> areas) {
                                // Stored only when the request emits, so a failed fetch caches
                                // nothing; the lifetime is 7200 seconds.
                                cache.put(key, gson.toJson(areas), 60 * 60 * 2);
                            }
                        });
                    }
                });
    }
}
