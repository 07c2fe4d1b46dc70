/*
 * Declares the Retrofit endpoints for proxy listings, proxy details and status, and for following
 * industries and areas. Every call returns an RxJava Observable that emits the decoded response
 * body. Each argument is bound to the request by its annotation as a path segment, query
 * parameter, form field, header or JSON body.
 */
package com.melmeria.nmp.proxy;

import com.melmeria.nmp.sku.model.SkuInd;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.google.gson.JsonObject;
import com.dalvolia.core.bean.StatusInfo;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * Paths are relative. Most calls take the token as an explicit "Authorization" parameter plus a
 * mobile value; listProxies and getProxy take neither. listProxies sends the whole map
 * as query options.
 */
public interface ProxyApi {
	/**
	 * Each map entry becomes its own query parameter.
	 */
	@retrofit2.http.GET("user/api/proxy")
	io.reactivex.Observable<ProxyListResponse> listProxies(@QueryMap Map<String, String> queryOptions);

	/**
	 * Form-encoded, so eid goes in the request body while mobile stays in the URL query.
	 */
	@POST("sms/api/send/sku")
	@retrofit2.http.FormUrlEncoded
	io.reactivex.Observable<SubmitResult> sendSkuSms(@retrofit2.http.Header("Authorization") String token, @retrofit2.http.Field("eid") String proxyEid,
								 @Query("mobile") String mobile);

	/**
	 * The eid is placed into the path. A null needRcmd is left out of the query, as Retrofit does
	 * for null query values.
	 */
	@retrofit2.http.GET("user/api/proxy/detail/{eid}")
	io.reactivex.Observable<ProxyDetail> getProxyDetail(@retrofit2.http.Header("Authorization") String token, @Path("eid") String proxyEid,
									@Query("need_rcmd") Integer needRcmd,
									@Query("mobile") String mobile);

	@retrofit2.http.GET("user/api/proxy/status")
	io.reactivex.Observable<UserInfo2> getProxyStatus(@retrofit2.http.Header("Authorization") String token, @Query("mobile") String mobile);

	@retrofit2.http.GET("user/api/ind/follow")
	io.reactivex.Observable<List<SkuInd>> getFollowedInds(@retrofit2.http.Header("Authorization") String token, @Query("mobile") String mobile);

	@retrofit2.http.GET("user/api/area/follow")
	io.reactivex.Observable<List<ProxyAreaItem2>> getFollowedAreas(@retrofit2.http.Header("Authorization") String token, @Query("mobile") String mobile);

	/**
	 * The header fixes the JSON content type, and the JsonObject is written as the raw request
	 * body.
	 */
	@retrofit2.http.Headers("Content-type:application/json; charset=utf-8")
	@POST("user/api/ind/follow")
	io.reactivex.Observable<StatusInfo> followInd(@retrofit2.http.Header("Authorization") String token, @retrofit2.http.Body JsonObject data, @Query("mobile") String mobile);

	// 删除
	@retrofit2.http.FormUrlEncoded
	@POST("user/api/area/delete/{areaId}")
	io.reactivex.Observable<StatusInfo> deleteArea(@retrofit2.http.Header("Authorization") String token, @Path("areaId") Integer areaId, @retrofit2.http.Field("hop_mode") Integer hopMode, @Query("mobile") String mobile);

	// 添加
	@POST("user/api/area/follow")
	io.reactivex.Observable<StatusInfo> followArea(@retrofit2.http.Header("Authorization") String token, @retrofit2.http.Body JsonObject data, @Query("mobile") String mobile);

	/**
	 * Sends no token and no mobile value, only the eid in the path.
	 */
	@retrofit2.http.GET("user/api/detail/v2/{eid}")
	io.reactivex.Observable<ProxyProfile> getProxy(@Path("eid") String proxyEid);
}
