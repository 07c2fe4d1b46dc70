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

import f.a.g_2;

import j.s.a_2;
import j.s.b_2;
import j.s.c_2;
import j.s.e_2;
import j.s.f_2;
import j.s.i_2;
import j.s.m;
import j.s.q;
import j.s.r;

import java.util.HashMap;

/**
 * Activity, enrollment and order calls. Each takes the full Authorization value and a mobile
 * value.
 */
public interface ActivityApi {

  /**
   * areas, province and day are plain strings, so the caller builds their format.
   */
  @f_2("activity/api/list")
  g_2<ActiveListResponse> listActivities(@i_2("Authorization") String authorization,
      @r("type") Integer type, @r("page") Integer page, @r("areas") String areas,
      @r("province") String province, @r("day") String day,
      @r("mobile") String mobile);

  @f_2("activity/api/detail/{activityId}")
  g_2<ActiveInfo> getActivityDetail(@i_2("Authorization") String authorization,
      @q("activityId") Integer activityId, @r("mobile") String mobile);

  @f_2("activity/api/enrollcolumn/{activity_id}")
  g_2<ActiveTicketResponse> getEnrollColumns(@i_2("Authorization") String authorization,
      @q("activity_id") Integer activityId, @r("mobile") String mobile);

  /**
   * Same annotation and path as getActivityEnroll; only the type the reply is parsed into differs.
   */
  @f_2("activity/api/enroll/{activity_id}")
  g_2<ActiveEnrollStatus> getEnrollStatus(@i_2("Authorization") String authorization,
      @q("activity_id") Integer activityId, @r("mobile") String mobile);

  @f_2("activity/api/enroll/{activity_id}")
  g_2<EnrollDetail> getActivityEnroll(@i_2("Authorization") String authorization,
      @q("activity_id") Integer activityId, @r("mobile") String mobile);

  /**
   * The body is a raw HashMap, so nothing here checks its keys or value types.
   */
  @m("activity/api/enroll/{activity_id}")
  g_2<EnrollDetail> enrollActivity(@i_2("Authorization") String authorization,
      @q("activity_id") Integer activityId, @a_2 HashMap body,
      @r("mobile") String mobile);

  @f_2("comment/api/messageboard/list/activity/{activity_id}")
  g_2<ActiveMsgListResponse> listActivityMessages(@i_2("Authorization") String authorization,
      @q("activity_id") Integer activityId, @r("page") Integer page, @r("mobile") String mobile);

  @f_2("activity/api/enrolllist/mine")
  g_2<MyActiveListResponse> getMyEnrollments(@i_2("Authorization") String authorization,
      @r("page") Integer page, @r("mobile") String mobile);

  @f_2("orders/api/mine")
  g_2<OrderListResponse> getMyOrders(@i_2("Authorization") String authorization, @r("page") Integer page,
      @r("mobile") String mobile);

  /**
   * Unlike the other calls, aid and trade_type go through c_2 and the method carries e_2. The
   * order comes back as WXPayOrder.
   */
  @e_2
  @m("orders/api/wechat/pay/activity")
  g_2<WXPayOrder> payActivity(@i_2("Authorization") String authorization,
      @c_2("aid") Integer activityId, @c_2("trade_type") String tradeType, @r("mobile") String mobile);

  /**
   * Shares the enroll path with the get and enroll calls; only the annotation tells them apart.
   */
  @b_2("activity/api/enroll/{activity_id}")
  g_2<StatusInfo> cancelActivityEnroll(@i_2("Authorization") String authorization,
      @q("activity_id") Integer activityId, @r("mobile") String mobile);

  /**
   * The placeholder here is {aid}, not {activity_id}; keep it matching the name given with the id.
   */
  @f_2("activity/api/team/{aid}")
  g_2<ActiveRecord> getActivityTeam(@i_2("Authorization") String authorization, @q("aid") Integer aid,
      @r("mobile") String mobile);
}
