/*
 * Retrofit interface for the authorization screens. Every call sends the token as the
 * Authorization header and the mobile as a query, and the three list calls take a page number.
 */
package com.melmeria.nmp.authorize.api;

import com.melmeria.nmp.authorize.model.AuthorizeApplyPage;
import com.melmeria.nmp.authorize.model.AuthorizeRecord;
import com.melmeria.nmp.authorize.model.AuthorizeRecordPage;
import com.melmeria.nmp.authorize.model.ShopListResult;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.Observable;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Shop authorizations of the user's products: applications, authorized shops and their products.
 */
public interface AuthorizeApi {

    /**
     * Lists pending applications page by page. AuthorizeApplyPage.next is null on the last page,
     * which tells the caller to stop asking.
     */
    @GET("authorize/api/apply/list")
    Observable<AuthorizeApplyPage> listApplies(@Header("Authorization") String auth,
                                               @Query("page") Integer page,
                                               @Query("mobile") String mobile);

    /**
     * state 2 agrees, 3 rejects.
     */
    @FormUrlEncoded
    @PUT("authorize/api/apply/{id}")
    Observable<AuthorizeRecord> updateAuthState(@Header("Authorization") String auth,
                                                @Path("id") Integer id,
                                                @Field("state") Integer state,
                                                @Query("mobile") String mobile);

    /**
     * Lists the shops that already hold an authorization; a shop id from this list is what
     * listShopSkus takes.
     */
    @GET("authorize/api/shop/list")
    Observable<ShopListResult> listShops(@Header("Authorization") String auth,
                                         @Query("page") Integer page,
                                         @Query("mobile") String mobile);

    /**
     * Lists the authorized products of one shop, paged like the other lists.
     */
    @GET("authorize/api/shop/{shopId}/sku")
    Observable<AuthorizeRecordPage> listShopSkus(@Header("Authorization") String auth,
                                                 @Path("shopId") Integer shopId,
                                                 @Query("page") Integer page,
                                                 @Query("mobile") String mobile);

    /**
     * Removes one authorization by its id; the answer carries only a status.
     */
    @DELETE("authorize/api/{id}")
    Observable<StatusResult> deleteAuthorize(@Header("Authorization") String auth,
                                             @Path("id") Integer id,
                                             @Query("mobile") String mobile);
}
