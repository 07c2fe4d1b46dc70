/*
 * Declares the Retrofit endpoints for user accounts: profile reading and updating, avatar and card
 * upload, VIP application, real-name authentication, passwords, registration, search, customer
 * service and push token. Each method returns an RxJava Observable that sends the request when it
 * is subscribed. Most calls take an Authorization header and a mobile query parameter, which
 * callers such as UserApiCalls and the VIP form fill from AuthPrefs. resetPassword, register,
 * searchUsers, getCustomerService and getServiceStaff send no header. Form-encoded methods send
 * their @Field values as the request body, while @Body parameters are serialized by the client's
 * converter.
 */
package com.melmeria.nmp.user.api;

import com.melmeria.nmp.realNameAuth.IdAuthInfo;
import com.melmeria.nmp.realNameAuth.RealNameAuthResult;
import com.melmeria.nmp.user.model.ContactInfo;
import com.melmeria.nmp.user.model.MobileSettings;
import com.melmeria.nmp.user.model.NickRequest;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.HashMap;
import java.util.List;

/**
 * 用户相关信息
 */
public interface UserApi {
    /**
     * 个人信息
     */
    @GET("user/api/mine")
    Observable<UserProfile> getMine(
            @Header("Authorization") String header
    );
    /**
     * 个人信息
     */
    @PUT("user/api/mine")
    Observable<StatusInfo> updateMine(
            @Header("Authorization") String header, @Body NickRequest nickRequest, @Query("mobile") String mobile
    );

    /**
     * 个人信息
     */
    @GET("user/api/mine")
    Observable<UserProfile> getMineByMobile(
            @Header("Authorization") String header, @Query("mobile") String mobile
    );

    /**
     * 个人信息
     */
    @FormUrlEncoded
    @POST("user/api/avatar")
    Observable<UserSummary> uploadAvatar(
            @Header("Authorization") String header, @Field("avatar") String avatar, @Query("mobile") String mobile
    );


    /**
     * 上传名片
     */
    @POST("user/api/card/upload/")
    @FormUrlEncoded
    Observable<StatusInfo> uploadCard(@Header("Authorization") String authHeader,
                                      @Field("file") String file,
                                      @Field("ground") String ground, @Query("mobile") String mobile);


    /**
     * 申请vip会员
     */
    @POST("user/company/vip/apply/")
    @FormUrlEncoded
    Observable<StatusInfo> applyCompanyVip(@Header("Authorization") String authHeader,
                                           @Field("apply_name") String truename,
                                           @Field("apply_company") String company,
                                           @Field("apply_mobile") String phone, @Query("mobile") String mobile);

    /**
     * Sends the name, ID number and front and back images as form fields. The images travel as
     * plain strings, not multipart parts, so the caller must already have turned them into text.
     */
    @POST("user/api/auth/")
    @FormUrlEncoded
    Observable<RealNameAuthResult> submitRealNameAuth(@Header("Authorization") String authHeader,
                                                      @Field("id_name") String realName,
                                                      @Field("id_num") String idNum,
                                                      @Field("id_front") String idFront,
                                                      @Field("id_back") String idBack, @Query("mobile") String mobile);

    /**
     * The body maps string keys to lists of integer ids; for example, one key mapped to [3, 7]
     * sends both ids under that key. The mobile number goes in the query string.
     */
    @PUT("user/api/mine/catg_with_chan")
    Observable<StatusInfo> updateCategories(
            @Header("Authorization") String header,
            @Body HashMap<String, List<Integer>> maps, @Query("mobile") String mobile
    );

    /**
     * Takes no Authorization header or mobile parameter, so every value the server needs must be
     * placed in the map body.
     */
    @PUT("user/api/reset/pwd")
    Observable<StatusInfo> resetPassword(
            @Body HashMap<String, String> maps
    );


    /**
     * 客服
     */
    @GET("enterprise/api/customerservice")
    Observable<UserSummary> getCustomerService(@Query("mobile") String mobile);

    /**
     * 实名认证信息
     */
    @GET("user/api/real/name/auth/")
    Observable<IdAuthInfo> getRealNameAuthStatus(
            @Header("Authorization") String auth, @Query("mobile") String mobile);


    /**
     * Sends the eid as a form field. UserApiCalls.fetchAccount fills the header and the mobile
     * from AuthPrefs.
     */
    @POST("user/api/fetch/acc")
    @FormUrlEncoded
    Observable<UserSummary> fetchAccount(@Header("Authorization") String authHeader,
                                         @Field("eid") String eid, @Query("mobile") String mobile);


    /**
     * 修改密码
     */
    @POST("user/api/pwd")
    @FormUrlEncoded
    Observable<StatusInfo> changePassword(@Header("Authorization") String authHeader,
                                          @Field("oldpwd") String oldPass,
                                          @Field("password") String newPass, @Query("mobile") String mobile);


    /**
     * 注册
     *
     * @param nick    用户昵称
     * @param pwd     密码
     * @param name    姓名
     */
    @POST("user/api/register")
    @FormUrlEncoded
    Observable<StatusInfo> register(@Field("account") String account,
                                    @Field("nick") String nick,
                                    @Field("password") String pwd,
                                    @Field("name") String name,
                                    @Field("code") String code);


    /**
     * Same path as getProxyView but sent as POST with no body; it carries only the header and the
     * mobile.
     */
    @POST("user/m/proxy/view")
    Observable<StatusInfo> postProxyView(@Header("Authorization") String authHeader, @Query("mobile") String mobile);

    /**
     * 用户信息
     */
    @GET("user/api/detail/v2/{eid}")
    Observable<UserProfile> getUserDetail(@Header("Authorization") String authHeader, @Path("eid") String eid, @Query("mobile") String mobile);


    /**
     * 搜索
     */
    @GET("user/api/search")
    Observable<UserSummary> searchUsers(@Query("words") String search_word, @Query("mobile") String mobile);

    /**
     * Unlike postProxyView, this adds the other party's eid as the obj_eid query parameter.
     */
    @GET("user/m/proxy/view")
    Observable<StatusInfo> getProxyView(@Header("Authorization") String authHeader, @Query("obj_eid") String objEid, @Query("mobile") String mobile);


    /**
     * 获得客服信息
     */
    @GET("user/api/m/service/staff")
    Observable<ContactInfo> getServiceStaff(@Query("department") String department, @Query("mobile") String mobile);

    /**
     * 更新token
     */
    @FormUrlEncoded
    @POST("user/api/token/android")
    Observable<StatusInfo> updateToken(@Header("Authorization") String authHeader, @Field("token") String token, @Query("mobile") String mobile);

    /**
     * The eid fills the {eid} path segment, so an eid of "42" requests user/api/mobile/v2/42.
     * Retrofit URL-encodes the value.
     */
    @GET("user/api/mobile/v2/{eid}")
    Observable<MobileSettings> getMobileDetail(@Header("Authorization") String authHeader, @Path("eid") String eid, @Query("mobile") String mobile);

    /**
     * 用户信息
     */
    @FormUrlEncoded
    @POST("user/api/fetch/info")
    Observable<UserSummary> fetchInfo(@Header("Authorization") String authHeader, @Field("accid") String accid, @Query("mobile") String mobile);
}
