/*
 * Declares the Retrofit endpoints for WeChat sign-in and registration, login and logout, member
 * information and a personal-authentication payment, each returning an RxJava Observable of a
 * parsed response bean. Calls made for a logged-in user take the token as the Authorization
 * header, and several also pass the mobile number as a query parameter.
 */
package com.melmeria.nmp.user.api2;

import com.melmeria.nmp.user.bean.MemberInfo;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.user.bean.WechatUserInfo;
import com.melmeria.nmp.share.WXPayOrder;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.HashMap;

public interface UserApi {

    /*微信授权*/
    @FormUrlEncoded
    @POST("user/api/wechat/auth")
    Observable<WechatUserInfo> wechatAuth(@Field("code") String code);

    /**
     * Unlike wechatAuth, the whole map is sent as the request body through the client's converter,
     * not as form fields.
     */
    @POST("user/api/wechat/reg")
    Observable<HashMap<String, String>> registerWechat(@retrofit2.http.Body HashMap<String, String> params);

    @GET("clogout")
    Observable<StatusInfo> logout(@Header("Authorization") String token, @Query("mobile") String mobile);

    /**
     * LoginHelper.login fills this map with the account and password keys.
     */
    @POST("clogin")
    Observable<UserInfo2> login(@retrofit2.http.Body HashMap<String, String> params);

    @GET("user/api/member/info")
    Observable<MemberInfo> getMemberInfo(@Header("Authorization") String token, @Query("type") String type);

    @GET("enterprise/api/user/member/info")
    Observable<MemberInfo> getEnterpriseMemberInfo(@Header("Authorization") String token, @Query("mobile") String mobile);

    /**
     * The raw HashMap is sent as the body, while the mobile number goes in the query string.
     */
    @POST("orders/api/wechat/pay/personal_auth")
    Observable<WXPayOrder> payPersonalAuth(@Header("Authorization") String token,
                                              @retrofit2.http.Body HashMap params,
                                              @Query("mobile") String mobile);

}
