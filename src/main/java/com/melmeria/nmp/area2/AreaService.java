/*
 * Retrofit interface whose methods each return an RxJava Observable of the parsed answer. The
 * three moments methods hit the same path: one passes an area query, the other two an
 * Authorization header.
 */
package com.melmeria.nmp.area2;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.area.AreaResult;

import java.util.HashMap;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Area lists: provinces (news areas), moments areas, cities of a province, hospitals of a city.
 */
public interface AreaService {
    @GET("area/api/province")
    Observable<List<Area>> getAreas();

    @GET("area/api/moments")
    Observable<List<Area2>> getMomentAreas(@Query("area") String area);

    @GET("area/api/moments")
    Observable<List<Area2>> getCommentAreas(@Header("Authorization") String token);

    @GET("area/api/moments")
    Observable<List<Area2>> listAreas(@Header("Authorization") String token);

    /**
     * There are two listAreas overloads: this one puts the level in the path, the other sends a
     * token header.
     */
    @GET("area/api/level/{level}")
    Observable<List<Area>> listAreas(@Path("level") int level);

    @GET("area/api/city/{parent}")
    Observable<List<Area>> getCityList(@Path("parent") Integer parent);

    @GET("area/api/detail/{id}")
    Observable<Area> getCity(@Path("id") Integer id);

    /**
     * The params map adds free query pairs beside page, which selects the page of results.
     */
    @GET("area/api/hospital/{parent}")
    Observable<AreaResult> getHospitals(@Path("parent") Integer parent, @QueryMap HashMap<String, Object> params, @Query("page") Integer page);
}
