package com.melmeria.nmp.bidding.api;

import com.melmeria.nmp.bidding.model.Bidding;
import com.melmeria.nmp.bidding.model.BiddingPage;
import com.melmeria.nmp.bidding.model.BiddingPost;
import com.melmeria.nmp.bidding.model.BiddingStatus;
import com.melmeria.nmp.bidding.model.BidUpPermission;
import com.melmeria.nmp.bidding.model.CommentBody;
import com.melmeria.nmp.comment.model.CommentPage;
import com.melmeria.nmp.mix.model.OrderResult;
import com.dalvolia.core.bean.StatusInfo;

import f.a.g_2;

import j.s.a_2;
import j.s.b_2;
import j.s.f_2;
import j.s.i_2;
import j.s.l;
import j.s.m;
import j.s.q;
import j.s.r;
import j.s.s;

import java.util.Map;

/**
 * Bidding and comment calls. Each takes the full Authorization value from the caller, and most
 * also pass a mobile value.
 */
public interface BiddingApi {
  /**
   * This call has no separate mobile argument; any such value has to go in params.
   */
  @f_2("bidding/api/list")
  g_2<BiddingPage> listBiddings(@i_2("Authorization") String token,
      @s Map<String, String> params);

  @f_2("bidding/api/{pk}")
  g_2<Bidding> getBidding(@i_2("Authorization") String auth, @q("pk") Integer id,
      @r("mobile") String isMobile);

  /**
   * Same annotation and path as withdrawBidding, so the two calls send the same request.
   */
  @b_2("bidding/api/{pk}")
  g_2<StatusInfo> deleteBidding(@i_2("Authorization") String auth, @q("pk") Integer id,
      @r("mobile") String isMobile);

  /**
   * Shares the {pk} path with getBidding and deleteBidding; only the annotation tells them apart.
   */
  @l("bidding/api/{pk}")
  g_2<BiddingStatus> updateBidding(@i_2("Authorization") String auth,
      @q("pk") Integer id, @a_2 CommentBody body, @r("mobile") String isMobile);

  @m("bidding/api/up/{pk}")
  g_2<StatusInfo> bidUp(@i_2("Authorization") String auth, @q("pk") Integer id,
      @r("mobile") String isMobile);

  @f_2("bidding/api/mine/list")
  g_2<BiddingPage> listMyBiddings(@i_2("Authorization") String auth,
      @r("page") Integer page, @r("mobile") String isMobile);

  /**
   * commentModel fills {commentModel} in the path; the reply is parsed back into CommentBody.
   */
  @m("comment/api/{commentModel}/v3")
  g_2<CommentBody> postComment(@i_2("Authorization") String auth,
      @q("commentModel") String commentModel, @a_2 CommentBody body,
      @r("mobile") String isMobile);

  @f_2("comment/api/bidding/{id}")
  g_2<CommentPage> getBiddingComments(@i_2("Authorization") String auth,
      @q("id") Integer id);

  /**
   * Returns the posted body type, so the reply's id and create_time land in BiddingPost.
   */
  @m("bidding/api/mobile")
  g_2<BiddingPost> createBidding(@i_2("Authorization") String auth,
      @a_2 BiddingPost body, @r("mobile") String isMobile);

  @b_2("bidding/api/{pk}")
  g_2<StatusInfo> withdrawBidding(@i_2("Authorization") String authorization,
      @q("pk") Integer pk, @r("mobile") String mobile);

  /**
   * Takes no body, yet the reply is read as a full Bidding.
   */
  @m("bidding/api/status")
  g_2<Bidding> submitBiddingStatus(@i_2("Authorization") String authorization,
      @r("mobile") String mobile);

  @f_2("bidding/api/up/status")
  g_2<BidUpPermission> getUpStatus(@i_2("Authorization") String authorization,
      @r("mobile") String mobile);

  @f_2("orders/api/status/{order_code}")
  g_2<OrderResult> getOrderStatus(@i_2("Authorization") String authorization,
      @q("order_code") String orderCode, @r("pay_type") String type,
      @r("mobile") String mobile);
}
