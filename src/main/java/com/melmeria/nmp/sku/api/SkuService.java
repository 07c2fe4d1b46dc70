package com.melmeria.nmp.sku.api;

import com.melmeria.nmp.company.model.CompanySummaryPage;
import com.melmeria.nmp.home.model.HomePage;
import com.melmeria.nmp.home.model.HomeTabPage;
import com.melmeria.nmp.sku.model.CompanySkuProxy;
import com.melmeria.nmp.sku.model.EnterpriseAgentPage;
import com.melmeria.nmp.sku.model.PersonalAgentPage;
import com.melmeria.nmp.sku.model.PhoneProxyBody;
import com.melmeria.nmp.sku.model.RecommendSku;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuBack;
import com.melmeria.nmp.sku.model.SkuInd;
import com.melmeria.nmp.sku.model.SkuInvest;
import com.melmeria.nmp.sku.model.SkuManage;
import com.melmeria.nmp.sku.model.SkuManagePage;
import com.melmeria.nmp.sku.model.SkuPage;
import com.melmeria.nmp.sku.model.SkuPageBean;
import com.melmeria.nmp.sku.model.SkuPicV2;
import com.melmeria.nmp.sku.model.SkuPoster;
import com.melmeria.nmp.sku.model.SkuPro;
import com.melmeria.nmp.sku.model.SkuProMode;
import com.melmeria.nmp.sku.model.SkuProPostV2;
import com.melmeria.nmp.sku.model.SkuUpStatus;
import com.melmeria.nmp.sku.model.SkuUuid;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface SkuService {
    
    /**
     * Reads one product by Integer id. updateSku sends a product body to the same path. getSkuV2
     * reads by UUID under "sku/api/pub/v2/{uuid}", and getSkuDetail reads by a String id under
     * "sku/api/detail/{skuId}", all returning Sku.
     */
    @GET("sku/api/pub/{skuId}")
    Observable<Sku> getSku(@Header("Authorization") final String auth,
                    @Path("skuId") final Integer skuId,
                    @Query("mobile") final String mobile);
    
    /**
     * 删除产品图片
     *
     * @param auth     auth
     * @param skuID    产品ID
     * @param pic_uuid 图片UUID
     * @param mobile   登录手机号码
     * @return 操作结果
     */
    @DELETE("sku/api/pic/delete/{skuId}/{picIds}")
    Observable<StatusInfo> deletePics(@Header("Authorization") final String auth,
                                  @Path("skuId") Integer skuID,
                                  @Path("picIds") String pic_uuid,
                                  @Query("mobile") final String mobile);
    
    /**
     * 拉取产品详情
     *
     * @param auth   auth
     * @param uuid   产品UUID
     * @param mobile 登录手机号码
     * @return 产品详情
     */
    @GET("sku/api/detail/{skuId}")
    Observable<Sku> getSkuDetail(@Header("Authorization") final String auth,
                          @Path("skuId") String uuid,
                          @Query("mobile") final String mobile);
    
    /**
     * 申请代理
     *
     * @param auth   auth
     * @param sku    产品ID
     * @param areas  领域列表
     * @param content 留言
     * @param shop 商铺
     * @param client 客户 ID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @POST("sku/api/shop/proxy")
    @FormUrlEncoded
    Observable<CompanySkuProxy> submitSkuProxy(@Header("Authorization") final String auth,
                                        @Field("sku") final Integer sku,
                                        @Field("areas") final String areas,
                                        @Field("content") final String content,
                                        @Field("shop") final Integer shop,
                                        @Field("client") final Integer client,
                                        @Query("mobile") final String mobile);
    
    /**
     * 推荐列表
     *
     * @param auth   auth
     * @param mobile 登录手机号码
     * @return 产品列表
     */
    @GET("index/api/recommend")
    Observable<RecommendSku> getRecommendSku(@Header("Authorization") final String auth,
                                        @Query("mobile") final String mobile);
    
    /**
     * 升级状态
     *
     * @param auth   auth
     * @param mobile 登录手机号码
     * @return 升级状态
     */
    @GET("sku/api/up/status")
    Observable<SkuUpStatus> getUpStatus(@Header("Authorization") final String auth,
                                 @Query("mobile") final String mobile);
    
    /**
     * 个人代理列表
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param page   页码
     * @param mobile 登录手机号码
     * @return 代理列表
     */
    @GET("sku/api/m/personal/proxy/list")
    Observable<PersonalAgentPage> getPersonalAgentPage(@Header("Authorization") final String auth,
                                               @Query("uuid") final String skuId,
                                               @Query("page") final Integer page,
                                               @Query("mobile") final String mobile);
    
    /**
     * 企业代理列表
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param page   页码
     * @param mobile 登录手机号码
     * @return 代理列表
     */
    @GET("sku/api/m/enterprise/proxy/list")
    Observable<EnterpriseAgentPage> getEnterpriseAgentPage(@Header("Authorization") final String auth,
                                                   @Query("uuid") final String skuId,
                                                   @Query("page") final Integer page,
                                                   @Query("mobile") final String mobile);
    
    /**
     * 管理的代理列表
     *
     * @param auth   auth
     * @param page   页码
     * @param mobile 登录手机号码
     * @return 代理列表
     */
    @GET("sku/api/m/manager/proxy/list")
    Observable<EnterpriseAgentPage> getAllEnterpriseAgentPage(@Header("Authorization") final String auth,
                                                @Query("page") final int page,
                                                @Query("mobile") final String mobile);
    
    /**
     * 取消产品收藏
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @DELETE("collection/api/create/sku/{id}")
    Observable<StatusInfo> removeCollectionBySkuId(@Header("Authorization") final String auth,
                                            @Path("id") final String skuId,
                                            @Query("mobile") final String mobile);
    
    /**
     * 产品收藏
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @POST("collection/api/create/sku/{id}")
    Observable<StatusInfo> addCollectionBySkuId(@Header("Authorization") final String auth,
                                         @Path("id") final String skuId,
                                         @Query("mobile") final String mobile
    );
    
    /**
     * 产品领域删除
     *
     * @param auth     auth
     * @param skuId    产品ID
     * @param area     领域ID
     * @param hop_mode 模式
     * @param mobile   登录手机号码
     * @return 操作结果
     */
    @FormUrlEncoded
    @POST("sku/api/pro/delete/{skuId}")
    Observable<StatusInfo> deleteSkuArea(@Header("Authorization") final String auth,
                                  @Path("skuId") Integer skuId,
                                  @Field("area") Integer area,
                                  @Field("hop_mode") Integer hop_mode,
                                  @Query("mobile") final String mobile);
    
    /**
     * 产品领域完成操作
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param area   领域ID
     * @param mode   产品模式
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @FormUrlEncoded
    @POST("sku/api/pro/finish/{skuId}")
    Observable<StatusInfo> finishSkuArea(@Header("Authorization") final String auth,
                                  @Path("skuId") Integer skuId,
                                  @Field("area") Integer area,
                                  @Field("finish") String mode,
                                  @Query("mobile") final String mobile);

    /**
     * 拉取产品领域
     *
     * @param auth  auth
     * @param mobile 登录手机号码
     * @return 产品领域
     */
    @GET("sku/api/pro/area/{skuId}")
    Observable<List<SkuPro>> listSkuAreas(@Header("Authorization") final String auth,
                                   @Path("skuId") final Integer skuId,
                                   @Query("mobile") final String mobile);
    
    /**
     * 创建产品
     * @param auth auth
     * @param product 产品
     * @param mobile 手机
     * @return 产品
     */
    @POST("sku/api/pub")
    Observable<Sku> createSku(@Header("Authorization") final String auth,
                       @Body final Sku product,
                       @Query("mobile") final String mobile);
    
    /**
     * 更新产品
     * @param auth auth
     * @param skuId 产品ID
     * @param product 产品
     * @param mobile 手机
     * @return 产品
     */
    @PUT("sku/api/pub/{skuId}")
    Observable<Sku> updateSku(@Header("Authorization") final String auth,
                       @Path("skuId") final Integer skuId,
                       @Body final Sku product,
                       @Query("mobile") final String mobile);
    
    /**
     * 精彩列表
     * @param auth auth
     * @param type 类型
     * @param p page
     * @param mobile 手机
     * @return home page
     */
    @GET("index/api/items/v2")
    Observable<HomeTabPage> listHomeItems(@Header("Authorization") final String auth,
                                   @Query("type") final int type,
                                   @Query("page") final Integer p,
                                   @Query("system") final String system,
                                   @Query("mobile") final String mobile);
    /**
     * 申请代理
     *
     * @param auth      auth
     * @param proxyInfo 代理信息
     * @param mobile    登录手机号码
     * @return 操作结果
     */
    @POST("sku/api/proxy/apply/phone")
    Observable<StatusInfo> applyPhoneProxy(@Header("Authorization") final String auth,
                                    @Body final PhoneProxyBody proxyInfo,
                                    @Query("mobile") final String mobile);
    
    /**
     * 产品领域添加
     *
     * @param auth   auth
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @Headers("Content-type:application/json; charset=utf-8")
    @POST("sku/api/pro/area/{skuId}")
    Observable<StatusInfo> updateSkuArea(@Header("Authorization") final String auth,
                                  @Path("skuId") Integer skuID,
                                  @Body JsonObject body,
                                  @Query("mobile") final String mobile);

    /***
     * 产品领域 说明
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param items  说明列表
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @Headers("Content-type:application/json; charset=utf-8")
    @POST("sku/api/pro/pro/{skuId}")
    Observable<StatusInfo> updateSkuPro(@Header("Authorization") final String auth,
                                 @Path("skuId") Integer skuId,
                                 @Body JsonObject items,
                                 @Query("mobile") final String mobile);

    /***
     * 更新产品说明
     * @param auth auth
     * @param skuId 产品ID
     * @param items 领域说明列表
     * @param mobile 手机
     * @return 结果
     */
    @Headers("Content-type:application/json; charset=utf-8")
    @POST("sku/api/pro/area/v2/{uuid}")
    Observable<StatusInfo> updateSkuAreaV2(@Header("Authorization") final String auth,
                                    @Path("uuid") String skuId,
                                    @Body SkuProMode items,
                                    @Query("mobile") final String mobile);
    
    /**
     * 拉取产品领域说明
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param mobile 登录手机号码
     * @return 产品领域说明
     */
    @GET("sku/api/pro/area/v2/{uuid}")
    Observable<List<SkuPro>> listSkuAreasV2(@Header("Authorization") final String auth,
                                     @Path("uuid") final String skuId,
                                     @Query("mobile") final String mobile);

    /**
     * 兄弟领域列表
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param mobile 登录手机号码
     * @return 兄弟领域
     */
    @GET("sku/api/pro/pro/{skuId}")
    Observable<List<SkuPro>> listSkuPros(@Header("Authorization") final String auth,
                                  @Path("skuId") final Integer skuId,
                                  @Query("mobile") final String mobile);

    /**
     * 兄弟领域列表V2
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param mobile 登录手机号码
     * @return 兄弟领域
     */
    @GET("sku/api/pro/pro/v2/{uuid}")
    Observable<List<SkuPro>> listSkuProsV2(@Header("Authorization") final String auth,
                                    @Path("uuid") final String skuId,
                                    @Query("mobile") final String mobile);

    /***
     * 更新兄弟领域列表V2
     * @param auth auth
     * @param skuId 产品UUID
     * @param items 兄弟领域
     * @param mobile 手机
     * @return 结果
     */
    @Headers("Content-type:application/json; charset=utf-8")
    @POST("sku/api/pro/pro/v2/{uuid}")
    Observable<StatusInfo> updateSkuProListV2(@Header("Authorization") final String auth,
                                       @Path("uuid") final String skuId,
                                       @Body List<SkuProPostV2> items,
                                       @Query("mobile") final String mobile);

    /**
     * 获取展示页
     * @param auth auth
     * @param area area
     * @param system system
     * @param mobile mobile
     * @return page
     */
    @GET("index/api/show/v2")
    Observable<HomePage> getHomeShow(@Header("Authorization") final String auth,
                              @Query("area") final Integer area,
                              @Query("system") final String system,
                              @Query("mobile") final String mobile);

    /**
     * 提交代理反馈
     *
     * @param auth     auth
     * @param feedback 信息
     * @param mobile   登录手机号码
     * @return 操作结果
     */
    @PUT("sku/api/proxy/feedback")
    Observable<StatusInfo> submitProxyFeedback(@Header("Authorization") final String auth,
                                        @Body final SkuBack feedback,
                                        @Query("mobile") final String mobile);

    /**
     * 投资代理
     *
     * @param auth     auth
     * @param invest   投资对象
     * @param mobile   登录手机号码
     * @return 操作结果
     */
    @PUT("sku/api/invest/manage")
    Observable<SkuInvest> manageInvest(@Header("Authorization") final String auth,
                                @Body final SkuInvest invest,
                                @Query("mobile") final String mobile);
    
    /**
     * 产品上架
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @PUT("sku/api/up/v2/{skuId}")
    Observable<StatusInfo> upSku(@Header("Authorization") final String auth,
                          @Path("skuId") final Integer skuId,
                          @Query("mobile") final String mobile);

    /**
     * 产品上架V3
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @PUT("sku/api/up/v3/{skuId}")
    Observable<StatusInfo> upSkuV3(@Header("Authorization") final String auth,
                            @Path("skuId") final String skuId,
                            @Query("mobile") final String mobile);
    /**
     * 创建订单
     *
     * @param auth   auth
     * @param order  订单信息
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @Headers("Content-type:application/json; charset=utf-8")
    @PUT("sku/api/skuorder")
    Observable<StatusInfo> createSkuOrder(@Header("Authorization") final String auth,
                                   @Body JsonElement order,
                                   @Query("mobile") final String mobile);

    
    /**
     * 投资比例管理
     *
     * @param auth         auth
     * @param mobile       登录手机号码
     * @return 操作结果
     */
    @GET("sku/api/invest/manage/list")
    Observable<List<SkuManage>> listInvestManages(@Header("Authorization") final String auth,
                                           @Query("mobile") final String mobile);
    
    
    /**
     * 产品更新
     *
     * @param auth        auth
     * @param skuID          产品ID
     * @param items          产品参数
     * @param mobile         登录手机号码
     * @return 操作结果
     */
    @PUT("sku/api/pub/v2/{uuid}")
    Observable<StatusInfo> updateSkuV2(@Header("Authorization") final String auth,
                                @Path("uuid") String skuID,
                                @Body HashMap<String, Object> items,
                                @Query("mobile") final String mobile);
    
    
    /**
     * 获取产品
     *
     * @param auth        auth
     * @param uuid        产品UUID
     * @param mobile         登录手机号码
     * @return 产品信息
     */
    @GET("sku/api/pub/v2/{uuid}")
    Observable<Sku> getSkuV2(@Header("Authorization") final String auth,
                      @Path("uuid") String uuid,
                      @Query("mobile") final String mobile);
    
    /**
     * 投资管理列表
     *
     * @param auth         auth
     * @param skuId        产品ID
     * @param enterpriseId 企业ID
     * @param page         页码
     * @param mobile       登录手机号码
     * @return 投资列表
     */
    @GET("sku/api/invest/list")
    Observable<SkuManagePage> listInvests(@Header("Authorization") final String auth,
                                   @Query("sku_id") final Integer skuId,
                                   @Query("enterprise_id") final Integer enterpriseId,
                                   @Query("page") final Integer page,
                                   @Query("mobile") final String mobile);
    
    /**
     * 产品收藏
     *
     * @param auth         auth
     * @param skuId        产品ID
     * @param mobile       登录手机号码
     * @return 操作结果
     */
    @POST("collection/api/create/sku/{id}")
    Observable<StatusInfo> createCollection(@Header("Authorization") final String auth,
                                     @Path("id") final Integer skuId,
                                     @Query("mobile") final String mobile);
    
    /**
     * 产品取消收藏
     *
     * @param auth         auth
     * @param skuId        产品ID
     * @param mobile       登录手机号码
     * @return 操作结果
     */
    @DELETE("collection/api/create/sku/{id}")
    Observable<StatusInfo> deleteCollection(@Header("Authorization") final String auth,
                                     @Path("id") final Integer skuId,
                                     @Query("mobile") final String mobile);
    
    
    /**
     * 我的产品列表
     *
     * @param auth         auth
     * @param page         页码
     * @param mobile       登录手机号码
     * @return 产品列表
     */
    @GET("sku/api/list/mine")
    Observable<SkuPage> listMySkus(@Header("Authorization") final String auth,
                            @Query("page") final Integer page,
                            @Query("mobile") final String mobile);
    
    /**
     * 产品单独修改
     *
     * @param auth        auth
     * @param skuID       产品ID
     * @param items       参数
     * @param mobile      登录手机号码
     * @return 操作结果
     */
    @Headers("Content-type:application/json; charset=utf-8")
    @POST("sku/api/ind/{skuId}")
    Observable<StatusInfo> updateSkuInd(@Header("Authorization") final String auth,
                                 @Path("skuId") String skuID,
                                 @Body JsonObject items,
                                 @Query("mobile") final String mobile);
    
    /**
     * 产品的个体参数列表
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param mobile 登录手机号码
     * @return 个体参数
     */
    @GET("sku/api/ind/{skuId}")
    Observable<List<SkuInd>> listSkuInds(@Header("Authorization") final String auth,
                                  @Path("skuId") final String skuId,
                                  @Query("mobile") final String mobile);


    /**
     * 产品简单列表
     *
     * @param auth        auth
     * @param query       其他参数
     * @return 列表
     */
    @GET("sku/api/new/list")
    Observable<SkuPage> listNewSkus(@Header("Authorization") final String auth,
                             @QueryMap Map<String, String> query);

    /**
     * 获取产品招募状态
     *
     * @param skuId        skuId
     * @param mobile       登录手机号码
     * @return 招募状态
     */
    @GET("sku/api/status/{pk}")
    Observable<Sku.HasManager> getSkuStatus(@Path("pk") Integer skuId,
                                     @Query("mobile") final String mobile);
    /**
     * 投资比例管理
     *
     * @param auth         auth
     * @param manage 比例请求参数
     * @param mobile       登录手机号码
     * @return 操作结果
     */
    @PUT("sku/api/invest/update/{pk}")
    Observable<SkuInvest> updateInvest(@Header("Authorization") final String auth,
                                @Path("pk") final Integer pk,
                                @Body SkuInvest manage,
                                @Query("mobile") final String mobile);

    /**
     * 海报模板列表
     *
     * @param auth         auth
     * @param mobile       登录手机号码
     * @return 模板列表
     */
    @GET("poster/api/template/list")
    Observable<List<SkuPoster>> listPosterTemplates(@Header("Authorization") final String auth,
                                             @Query("mobile") final String mobile);
    /**
     * 产品收藏
     *
     * @param auth         auth
     * @return 收藏列表
     */
    @GET("collection/api/my/sku")
    Observable<List<Sku>> listMyCollectedSkus(@Header("Authorization") final String auth);

    /**
     * 产品收藏
     *
     * @param auth         auth
     * @param mobile       登录手机号码
     * @return 收藏列表
     */
    @GET("collection/api/my/sku")
    Observable<List<Sku>> listCollectedSkuItems(@Header("Authorization") final String auth,
                                         @Query("mobile") final String mobile);

    /**
     * 更新产品海报
     *
     * @param auth         auth
     * @param uuid       产品ID
     * @param poster       海报数据
     * @return 海报
     */
    @POST("poster/api/sku/{pk}")
    Observable<SkuPoster> updateSkuPoster(@Header("Authorization") final String auth,
                                   @Path("pk") final Integer uuid,
                                   @Body SkuPoster poster,
                                   @Query("mobile") final String mobile);

    /**
     * 添加产品图片
     *
     * @param auth        auth
     * @param addpic      pic
     * @param mobile      登录手机号码
     * @return 操作结果
     */
    @FormUrlEncoded
    @POST("sku/api/pic/{skuId}")
    Observable<StatusInfo> uploadPic(@Header("Authorization") final String auth,
                              @Path("skuId") Integer skuID,
                              @Field("ad_pic") String addpic,
                              @Query("mobile") final String mobile);

    /**
     * 按地址拉取产品分页
     *
     * @param host        Host
     * @param newUrl      请求地址
     * @param mobile      登录手机号码
     * @return 产品分页
     */
    @GET
    Observable<SkuPageBean> fetchSkuPageByUrl(@Header("Host") final String host,
                                       @Url String newUrl,
                                       @Query("mobile") final String mobile);

    /**
     * 提交产品广告信息
     *
     * @param auth        auth
     * @param key         ad_msg
     * @param mobile      登录手机号码
     * @return bean
     */
    @FormUrlEncoded
    @PUT("sku/api/msg/{skuId}")
    Observable<HashMap<String, String>> updateAdMsg(@Header("Authorization") final String auth,
                                                  @Path("skuId") Integer skuID,
                                                  @Field("ad_msg") String key,
                                                  @Query("mobile") final String mobile);

    /**
     * 批量上下架
     *
     * @param auth        auth
     * @param mobile      登录手机号码
     * @return 操作结果
     */
    @POST("sku/api/up/bulk")
    Observable<StatusInfo> bulkUpSkus(@Header("Authorization") final String auth,
                               @Query("mobile") final String mobile);

    /**
     * 删除产品
     *
     * @param auth        auth
     * @param skuId         skuId
     * @param mobile      登录手机号码
     * @return 操作结果
     */
    @DELETE("sku/api/delete/{skuId}")
    Observable<StatusInfo> deleteSku(@Header("Authorization") final String auth,
                              @Path("skuId") Integer skuId,
                              @Query("mobile") final String mobile);

    /**
     * 发布产品V2
     *
     * @param auth auth
     * @param product   产品
     * @param mobile 手机
     * @return 产品UUID
     */
    @POST("sku/api/pub/v2")
    Observable<SkuUuid> publishSkuV2(@Header("Authorization") final String auth,
                              @Body final Sku product,
                              @Query("mobile") final String mobile);
    
    /**
     * 上传图片
     *
     * @param auth  auth
     * @param pic   图片
     * @param mobile 登录手机号码
     * @return 图片ID
     */
    @POST("user/api/shop/pic")
    @FormUrlEncoded
    Observable<HashMap<String, String>> uploadShopPic(@Header("Authorization") final String auth,
                                               @Field("pic") final String pic,
                                               @Query("mobile") final String mobile);

    /**
     * 查询企业代理列表
     *
     * @param auth  auth
     * @param mobile 登录手机号码
     * @return 关系企业列表
     */
    @GET("user/api/proxy/enterprise/list2")
    Observable<CompanySummaryPage> listEnterpriseProxyCompanies(@Header("Authorization") final String auth,
                                                         @Query("mobile") final String mobile);

    /**
     * 上传产品图片
     *
     * @param auth  auth
     * @param pic  图片的base64
     * @param mobile 登录手机号码
     * @return 图片的名称
     */
    @POST("sku/api/pic/v2")
    @FormUrlEncoded
    Observable<SkuPicV2> uploadSkuPicV2(@Header("Authorization") final String auth,
                                 @Field("pic") final String pic,
                                 @Query("mobile") final String mobile);

    /**
     * 店铺产品列表
     *
     * @param page  页码
     * @param eid  企业ID
     * @return 产品列表
     */
    @GET("sku/api/list/shop")
    Observable<SkuPage> listShopSkus(@Query("page") final Integer page,
                              @Query("eid") final String eid);
    
}
