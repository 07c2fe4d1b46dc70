/*
 * Retrofit endpoints for a product list, sent with an Authorization header and option query
 * parameters, and for one product's detail by id, both returned as Observables.
 */
package com.melmeria.nmp.network.service;

import com.melmeria.nmp.data.model.Product;
import com.melmeria.nmp.data.model.ProductPage;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ProductService {

    /**
     * 产品列表
     */
    @GET("product/api/list")
    Observable<ProductPage> getProductList(@Header("Authorization") String authHeader,
                                    @QueryMap Map<String, Object> options,
                                    @Query("mobile") String mobile);

    /**
     * 产品详情
     */
    @GET("product/api/detail/{productId}")
    Observable<Product> getProductDetail(@Path("productId") Integer productId, @Query("mobile") String mobile);
}
