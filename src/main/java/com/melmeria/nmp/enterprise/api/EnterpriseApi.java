package com.melmeria.nmp.enterprise.api;

import com.melmeria.nmp.company.model.Banner;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.company.model.CompanyChangePage;
import com.melmeria.nmp.company.model.CompanyPage;
import com.melmeria.nmp.company.model.ManagerAreaPage;
import com.melmeria.nmp.news.model.NewsPage;
import com.melmeria.nmp.recruit.model.RecruitResponse;
import com.melmeria.nmp.sku.model.SkuPage;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

/**
 * 企业-接口
 */
public interface EnterpriseApi {
    // 企业列表
    @GET("enterprise/api/list")
    Observable<CompanyPage> getEnterprises(@Header("Authorization") String token, @Query("page") Integer page, @Query("search") String search, @Query("mobile") String mobile);

    // 企业动态
    @GET("enterprise/api/trends")
    Observable<CompanyChangePage> loadCompanyResources(@Header("Authorization") String token, @Query("page") Integer page, @Query("mobile") String mobile);

    // Banner图
    @GET("enterprise/api/banner/list")
    Observable<List<Banner>> getBanners(@Header("Authorization") String token, @Query("mobile") String mobile);

    // Enterprise details
    @GET("enterprise/api/detail")
    Observable<Company> getEnterpriseDetail(@Header("Authorization") String token, @Query("eid") String key, @Query("mobile") String mobile);

    // Enterprise details
    @GET("enterprise/api/detail")
    Observable<Company> getEnterpriseDetailById(@Header("Authorization") String token, @Query("id") Integer key, @Query("mobile") String mobile);

    // Enterprise news
    @GET("enterprise/new/api/list")
    Observable<NewsPage> getCompanyNews(@Header("Authorization") String token, @Query("enterprise") Integer enterpriseId, @Query("page") Integer page, @Query("mobile") String mobile);

    /**
     * This is the only call here that sends no Authorization header. It identifies the shop by eid
     * text, as getEnterpriseDetail does. getEnterpriseDetailById, getCompanyNews and
     * getCompanyRecruits take a numeric enterprise id instead. searchEnterprises uses the same path as
     * getEnterprises but sends no mobile value, and getEnterpriseDetail and
     * getEnterpriseDetailById share one path, differing only in eid versus id.
     */
    @GET("sku/api/list/shop")
    Observable<SkuPage> getCompanySkus(@Query("page") Integer page, @Query("eid") String eid, @Query("mobile") String mobile);

    // 企业招聘列表
    @GET("enterprise/hiring/api/list")
    Observable<RecruitResponse> getCompanyRecruits(@Header("Authorization") String token, @Query("enterprise") Integer enterpriseId, @Query("page") Integer page, @Query("mobile") String mobile);

    // 商品招商列表
    @GET("sku/api/invest/mobile/list")
    Observable<ManagerAreaPage> getInvestList(@Header("Authorization") String token, @Query("sku") Integer skuId, @Query("area") String areaKey, @Query("page") Integer page, @Query("mobile") String mobile);

    // 订阅企业
    @POST("enterprise/api/sub/{enterprise}")
    Observable<StatusInfo> subscribeEnterprise(@Header("Authorization") String token, @Path("enterprise") Integer enterpriseId, @Query("mobile") String mobile);

    // 删除订阅
    @DELETE("enterprise/api/sub/delete/{enterprise}")
    Observable<StatusInfo> unsubscribeEnterprise(@Header("Authorization") String token, @Path("enterprise") Integer enterpriseId, @Query("mobile") String mobile);

    // 按关键词搜索企业
    @GET("enterprise/api/list")
    Observable<CompanyPage> searchEnterprises(@Header("Authorization") String token, @Query("page") Integer page, @Query("search") String search);

}
