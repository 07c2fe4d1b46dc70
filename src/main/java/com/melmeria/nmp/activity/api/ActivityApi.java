/*
 * Declares the Retrofit endpoints for activities, enrollment, the message board, the user's orders
 * and WeChat payment, each returning an RxJava Observable of a model parsed from the reply. Every
 * method takes the token as the Authorization header and a mobile query value, so callers pass
 * both on each call. Paths are relative and resolve against the base URL of the Retrofit instance
 * that builds this interface. The resource activity/api/enroll/{activity_id} is read, written and
 * deleted through four separate methods.
 */
package com.melmeria.nmp.activity.api;

import com.melmeria.nmp.active.model.ActiveEnrollStatus;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.active.model.ActiveListResponse;
import com.melmeria.nmp.active.model.ActiveMsgListResponse;
import com.melmeria.nmp.active.model.ActiveRecord;
import com.melmeria.nmp.active.model.ActiveTicketResponse;
import com.melmeria.nmp.active.model.EnrollDetail;
import com.melmeria.nmp.active.model.MyActiveListResponse;
import com.melmeria.nmp.active.model.OrderListResponse;
import com.melmeria.nmp.share.WXPayOrder;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.HashMap;

public interface ActivityApi {

  /**
   * Returns one page of activities; Retrofit leaves any null filter, such as areas, province or
   * day, out of the query string.
   */
  @GET("activity/api/list")
  Observable<ActiveListResponse> listActivities(@Header("Authorization") String authorization,
      @Query("type") Integer type, @Query("page") Integer page, @Query("areas") String areas,
      @Query("province") String province, @Query("day") String day,
      @Query("mobile") String mobile);

  @GET("activity/api/detail/{activityId}")
  Observable<ActiveInfo> getActivityDetail(@Header("Authorization") String authorization,
      @Path("activityId") Integer activityId, @Query("mobile") String mobile);

  @GET("activity/api/enrollcolumn/{activity_id}")
  Observable<ActiveTicketResponse> getEnrollColumns(@Header("Authorization") String authorization,
      @Path("activity_id") Integer activityId, @Query("mobile") String mobile);

  /**
   * Hits the same GET endpoint as getActivityEnroll but parses the reply into ActiveEnrollStatus,
   * so the two differ only in the model the same response is read into.
   */
  @GET("activity/api/enroll/{activity_id}")
  Observable<ActiveEnrollStatus> getEnrollStatus(@Header("Authorization") String authorization,
      @Path("activity_id") Integer activityId, @Query("mobile") String mobile);

  @GET("activity/api/enroll/{activity_id}")
  Observable<EnrollDetail> getActivityEnroll(@Header("Authorization") String authorization,
      @Path("activity_id") Integer activityId, @Query("mobile") String mobile);

  /**
   * Posts the enrollment form to the same path; the raw HashMap body is serialized by the Retrofit
   * converter, with the map keys used as the field names sent.
   */
  @POST("activity/api/enroll/{activity_id}")
  Observable<EnrollDetail> enrollActivity(@Header("Authorization") String authorization,
      @Path("activity_id") Integer activityId, @Body HashMap body,
      @Query("mobile") String mobile);

  /**
   * Served under the comment service rather than activity/api, and paged by the page query like
   * the other list calls.
   */
  @GET("comment/api/messageboard/list/activity/{activity_id}")
  Observable<ActiveMsgListResponse> listActivityMessages(@Header("Authorization") String authorization,
      @Path("activity_id") Integer activityId, @Query("page") Integer page, @Query("mobile") String mobile);

  @GET("activity/api/enrolllist/mine")
  Observable<MyActiveListResponse> getMyEnrollments(@Header("Authorization") String authorization,
      @Query("page") Integer page, @Query("mobile") String mobile);

  @GET("orders/api/mine")
  Observable<OrderListResponse> getMyOrders(@Header("Authorization") String authorization, @Query("page") Integer page,
      @Query("mobile") String mobile);

  /**
   * Unlike the other calls, aid and trade_type go through @Field and the method carries
   * @FormUrlEncoded. The order comes back as WXPayOrder.
   */
  @FormUrlEncoded
  @POST("orders/api/wechat/pay/activity")
  Observable<WXPayOrder> payActivity(@Header("Authorization") String authorization,
      @Field("aid") Integer activityId, @Field("trade_type") String tradeType, @Query("mobile") String mobile);

  /**
   * Removes the caller's enrollment with DELETE on the same resource that getEnrollStatus reads
   * and enrollActivity creates.
   */
  @DELETE("activity/api/enroll/{activity_id}")
  Observable<StatusInfo> cancelActivityEnroll(@Header("Authorization") String authorization,
      @Path("activity_id") Integer activityId, @Query("mobile") String mobile);

  @GET("activity/api/team/{aid}")
  Observable<ActiveRecord> getActivityTeam(@Header("Authorization") String authorization, @Path("aid") Integer aid,
      @Query("mobile") String mobile);
}
