/*
 * Declares the Retrofit endpoints for biddings, their comments and order status, each returning an
 * RxJava Observable. Most calls take the token as Authorization plus a mobile query value.
 * listBiddings instead takes an arbitrary query map, and getBiddingComments takes no mobile value.
 * Bodies reuse the bidding model classes, with CommentBody sent both to update a bidding and to
 * post a comment.
 */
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface BiddingApi {
  /**
   * All filters and paging for the public list come from the caller's map, one query parameter per
   * entry.
   */
  @GET("bidding/api/list")
  Observable<BiddingPage> listBiddings(@Header("Authorization") String token,
      @QueryMap Map<String, String> params);

  @GET("bidding/api/{pk}")
  Observable<Bidding> getBidding(@Header("Authorization") String auth, @Path("pk") Integer id,
      @Query("mobile") String isMobile);

  /**
   * Same DELETE on bidding/api/{pk} as withdrawBidding, and both return StatusInfo.
   */
  @DELETE("bidding/api/{pk}")
  Observable<StatusInfo> deleteBidding(@Header("Authorization") String auth, @Path("pk") Integer id,
      @Query("mobile") String isMobile);

  @PUT("bidding/api/{pk}")
  Observable<BiddingStatus> updateBidding(@Header("Authorization") String auth,
      @Path("pk") Integer id, @Body CommentBody body, @Query("mobile") String isMobile);

  @POST("bidding/api/up/{pk}")
  Observable<StatusInfo> bidUp(@Header("Authorization") String auth, @Path("pk") Integer id,
      @Query("mobile") String isMobile);

  @GET("bidding/api/mine/list")
  Observable<BiddingPage> listMyBiddings(@Header("Authorization") String auth,
      @Query("page") Integer page, @Query("mobile") String isMobile);

  /**
   * The commentModel string is written straight into the path, so one method serves every comment
   * model the server accepts; the reply is parsed back into CommentBody.
   */
  @POST("comment/api/{commentModel}/v3")
  Observable<CommentBody> postComment(@Header("Authorization") String auth,
      @Path("commentModel") String commentModel, @Body CommentBody body,
      @Query("mobile") String isMobile);

  @GET("comment/api/bidding/{id}")
  Observable<CommentPage> getBiddingComments(@Header("Authorization") String auth,
      @Path("id") Integer id);

  @POST("bidding/api/mobile")
  Observable<BiddingPost> createBidding(@Header("Authorization") String auth,
      @Body BiddingPost body, @Query("mobile") String isMobile);

  @DELETE("bidding/api/{pk}")
  Observable<StatusInfo> withdrawBidding(@Header("Authorization") String authorization,
      @Path("pk") Integer pk, @Query("mobile") String mobile);

  /**
   * Sends no body; only the header and the mobile query go with the request.
   */
  @POST("bidding/api/status")
  Observable<Bidding> submitBiddingStatus(@Header("Authorization") String authorization,
      @Query("mobile") String mobile);

  @GET("bidding/api/up/status")
  Observable<BidUpPermission> getUpStatus(@Header("Authorization") String authorization,
      @Query("mobile") String mobile);

  /**
   * Looks up an order by its code, with pay_type passed as a query value next to it.
   */
  @GET("orders/api/status/{order_code}")
  Observable<OrderResult> getOrderStatus(@Header("Authorization") String authorization,
      @Path("order_code") String orderCode, @Query("pay_type") String type,
      @Query("mobile") String mobile);
}
