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

import f.a.g_2;

import j.s.a_2;
import j.s.b_2;
import j.s.c_2;
import j.s.e_2;
import j.s.f_2;
import j.s.i_2;
import j.s.j_2;
import j.s.l;
import j.s.m;
import j.s.q;
import j.s.r;
import j.s.s;
import j.s.v;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface SkuService {
    
    /**
     * Reads one product by Integer id. updateSku sends a product body to the same path. getSkuV2
     * reads by UUID under "sku/api/pub/v2/{uuid}", and getSkuDetail reads by a String id under
     * "sku/api/detail/{skuId}", all returning Sku.
     */
    @f_2("sku/api/pub/{skuId}")
    g_2<Sku> getSku(@i_2("Authorization") final String auth,
                    @q("skuId") final Integer skuId,
                    @r("mobile") final String mobile);
    
    /**
     * 删除产品图片
     *
     * @param auth     auth
     * @param skuID    产品ID
     * @param pic_uuid 图片UUID
     * @param mobile   登录手机号码
     * @return 操作结果
     */
    @b_2("sku/api/pic/delete/{skuId}/{picIds}")
    g_2<StatusInfo> deleteSkuPics(@i_2("Authorization") final String auth,
                                  @q("skuId") Integer skuID,
                                  @q("picIds") String pic_uuid,
                                  @r("mobile") final String mobile);
    
    /**
     * 拉取产品详情
     *
     * @param auth   auth
     * @param uuid   产品UUID
     * @param mobile 登录手机号码
     * @return 产品详情
     */
    @f_2("sku/api/detail/{skuId}")
    g_2<Sku> getSkuDetail(@i_2("Authorization") final String auth,
                          @q("skuId") String uuid,
                          @r("mobile") final String mobile);
    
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
    @m("sku/api/shop/proxy")
    @e_2
    g_2<CompanySkuProxy> applyShopProxy(@i_2("Authorization") final String auth,
                                        @c_2("sku") final Integer sku,
                                        @c_2("areas") final String areas,
                                        @c_2("content") final String content,
                                        @c_2("shop") final Integer shop,
                                        @c_2("client") final Integer client,
                                        @r("mobile") final String mobile);
    
    /**
     * 推荐列表
     *
     * @param auth   auth
     * @param mobile 登录手机号码
     * @return 产品列表
     */
    @f_2("index/api/recommend")
    g_2<RecommendSku> listRecommendSkus(@i_2("Authorization") final String auth,
                                        @r("mobile") final String mobile);
    
    /**
     * 升级状态
     *
     * @param auth   auth
     * @param mobile 登录手机号码
     * @return 升级状态
     */
    @f_2("sku/api/up/status")
    g_2<SkuUpStatus> getUpStatus(@i_2("Authorization") final String auth,
                                 @r("mobile") final String mobile);
    
    /**
     * 个人代理列表
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param page   页码
     * @param mobile 登录手机号码
     * @return 代理列表
     */
    @f_2("sku/api/m/personal/proxy/list")
    g_2<PersonalAgentPage> listPersonalProxies(@i_2("Authorization") final String auth,
                                               @r("uuid") final String skuId,
                                               @r("page") final Integer page,
                                               @r("mobile") final String mobile);
    
    /**
     * 企业代理列表
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param page   页码
     * @param mobile 登录手机号码
     * @return 代理列表
     */
    @f_2("sku/api/m/enterprise/proxy/list")
    g_2<EnterpriseAgentPage> listEnterpriseProxies(@i_2("Authorization") final String auth,
                                                   @r("uuid") final String skuId,
                                                   @r("page") final Integer page,
                                                   @r("mobile") final String mobile);
    
    /**
     * 管理的代理列表
     *
     * @param auth   auth
     * @param page   页码
     * @param mobile 登录手机号码
     * @return 代理列表
     */
    @f_2("sku/api/m/manager/proxy/list")
    g_2<EnterpriseAgentPage> listManagerProxies(@i_2("Authorization") final String auth,
                                                @r("page") final int page,
                                                @r("mobile") final String mobile);
    
    /**
     * 取消产品收藏
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @b_2("collection/api/create/sku/{id}")
    g_2<StatusInfo> removeCollectionBySkuId(@i_2("Authorization") final String auth,
                                            @q("id") final String skuId,
                                            @r("mobile") final String mobile);
    
    /**
     * 产品收藏
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @m("collection/api/create/sku/{id}")
    g_2<StatusInfo> addCollectionBySkuId(@i_2("Authorization") final String auth,
                                         @q("id") final String skuId,
                                         @r("mobile") final String mobile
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
    @e_2
    @m("sku/api/pro/delete/{skuId}")
    g_2<StatusInfo> deleteSkuArea(@i_2("Authorization") final String auth,
                                  @q("skuId") Integer skuId,
                                  @c_2("area") Integer area,
                                  @c_2("hop_mode") Integer hop_mode,
                                  @r("mobile") final String mobile);
    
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
    @e_2
    @m("sku/api/pro/finish/{skuId}")
    g_2<StatusInfo> finishSkuArea(@i_2("Authorization") final String auth,
                                  @q("skuId") Integer skuId,
                                  @c_2("area") Integer area,
                                  @c_2("finish") String mode,
                                  @r("mobile") final String mobile);

    /**
     * 拉取产品领域
     *
     * @param auth  auth
     * @param mobile 登录手机号码
     * @return 产品领域
     */
    @f_2("sku/api/pro/area/{skuId}")
    g_2<List<SkuPro>> listSkuAreas(@i_2("Authorization") final String auth,
                                   @q("skuId") final Integer skuId,
                                   @r("mobile") final String mobile);
    
    /**
     * 创建产品
     * @param auth auth
     * @param product 产品
     * @param mobile 手机
     * @return 产品
     */
    @m("sku/api/pub")
    g_2<Sku> createSku(@i_2("Authorization") final String auth,
                       @a_2 final Sku product,
                       @r("mobile") final String mobile);
    
    /**
     * 更新产品
     * @param auth auth
     * @param skuId 产品ID
     * @param product 产品
     * @param mobile 手机
     * @return 产品
     */
    @l("sku/api/pub/{skuId}")
    g_2<Sku> updateSku(@i_2("Authorization") final String auth,
                       @q("skuId") final Integer skuId,
                       @a_2 final Sku product,
                       @r("mobile") final String mobile);
    
    /**
     * 精彩列表
     * @param auth auth
     * @param type 类型
     * @param p page
     * @param mobile 手机
     * @return home page
     */
    @f_2("index/api/items/v2")
    g_2<HomeTabPage> listHomeItems(@i_2("Authorization") final String auth,
                                   @r("type") final int type,
                                   @r("page") final Integer p,
                                   @r("system") final String system,
                                   @r("mobile") final String mobile);
    /**
     * 申请代理
     *
     * @param auth      auth
     * @param proxyInfo 代理信息
     * @param mobile    登录手机号码
     * @return 操作结果
     */
    @m("sku/api/proxy/apply/phone")
    g_2<StatusInfo> applyPhoneProxy(@i_2("Authorization") final String auth,
                                    @a_2 final PhoneProxyBody proxyInfo,
                                    @r("mobile") final String mobile);
    
    /**
     * 产品领域添加
     *
     * @param auth   auth
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @j_2("Content-type:application/json; charset=utf-8")
    @m("sku/api/pro/area/{skuId}")
    g_2<StatusInfo> updateSkuArea(@i_2("Authorization") final String auth,
                                  @q("skuId") Integer skuID,
                                  @a_2 JsonObject body,
                                  @r("mobile") final String mobile);

    /***
     * 产品领域 说明
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param items  说明列表
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @j_2("Content-type:application/json; charset=utf-8")
    @m("sku/api/pro/pro/{skuId}")
    g_2<StatusInfo> updateSkuPro(@i_2("Authorization") final String auth,
                                 @q("skuId") Integer skuId,
                                 @a_2 JsonObject items,
                                 @r("mobile") final String mobile);

    /***
     * 更新产品说明
     * @param auth auth
     * @param skuId 产品ID
     * @param items 领域说明列表
     * @param mobile 手机
     * @return 结果
     */
    @j_2("Content-type:application/json; charset=utf-8")
    @m("sku/api/pro/area/v2/{uuid}")
    g_2<StatusInfo> updateSkuAreaV2(@i_2("Authorization") final String auth,
                                    @q("uuid") String skuId,
                                    @a_2 SkuProMode items,
                                    @r("mobile") final String mobile);
    
    /**
     * 拉取产品领域说明
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param mobile 登录手机号码
     * @return 产品领域说明
     */
    @f_2("sku/api/pro/area/v2/{uuid}")
    g_2<List<SkuPro>> listSkuAreasV2(@i_2("Authorization") final String auth,
                                     @q("uuid") final String skuId,
                                     @r("mobile") final String mobile);

    /**
     * 兄弟领域列表
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param mobile 登录手机号码
     * @return 兄弟领域
     */
    @f_2("sku/api/pro/pro/{skuId}")
    g_2<List<SkuPro>> listSkuPros(@i_2("Authorization") final String auth,
                                  @q("skuId") final Integer skuId,
                                  @r("mobile") final String mobile);

    /**
     * 兄弟领域列表V2
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param mobile 登录手机号码
     * @return 兄弟领域
     */
    @f_2("sku/api/pro/pro/v2/{uuid}")
    g_2<List<SkuPro>> listSkuProsV2(@i_2("Authorization") final String auth,
                                    @q("uuid") final String skuId,
                                    @r("mobile") final String mobile);

    /***
     * 更新兄弟领域列表V2
     * @param auth auth
     * @param skuId 产品UUID
     * @param items 兄弟领域
     * @param mobile 手机
     * @return 结果
     */
    @j_2("Content-type:application/json; charset=utf-8")
    @m("sku/api/pro/pro/v2/{uuid}")
    g_2<StatusInfo> updateSkuProListV2(@i_2("Authorization") final String auth,
                                       @q("uuid") final String skuId,
                                       @a_2 List<SkuProPostV2> items,
                                       @r("mobile") final String mobile);

    /**
     * 获取展示页
     * @param auth auth
     * @param area area
     * @param system system
     * @param mobile mobile
     * @return page
     */
    @f_2("index/api/show/v2")
    g_2<HomePage> getHomeShow(@i_2("Authorization") final String auth,
                              @r("area") final Integer area,
                              @r("system") final String system,
                              @r("mobile") final String mobile);

    /**
     * 提交代理反馈
     *
     * @param auth     auth
     * @param feedback 信息
     * @param mobile   登录手机号码
     * @return 操作结果
     */
    @l("sku/api/proxy/feedback")
    g_2<StatusInfo> submitProxyFeedback(@i_2("Authorization") final String auth,
                                        @a_2 final SkuBack feedback,
                                        @r("mobile") final String mobile);

    /**
     * 投资代理
     *
     * @param auth     auth
     * @param invest   投资对象
     * @param mobile   登录手机号码
     * @return 操作结果
     */
    @l("sku/api/invest/manage")
    g_2<SkuInvest> manageInvest(@i_2("Authorization") final String auth,
                                @a_2 final SkuInvest invest,
                                @r("mobile") final String mobile);
    
    /**
     * 产品上架
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @l("sku/api/up/v2/{skuId}")
    g_2<StatusInfo> upSku(@i_2("Authorization") final String auth,
                          @q("skuId") final Integer skuId,
                          @r("mobile") final String mobile);

    /**
     * 产品上架V3
     *
     * @param auth   auth
     * @param skuId  产品UUID
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @l("sku/api/up/v3/{skuId}")
    g_2<StatusInfo> upSkuV3(@i_2("Authorization") final String auth,
                            @q("skuId") final String skuId,
                            @r("mobile") final String mobile);
    /**
     * 创建订单
     *
     * @param auth   auth
     * @param order  订单信息
     * @param mobile 登录手机号码
     * @return 操作结果
     */
    @j_2("Content-type:application/json; charset=utf-8")
    @l("sku/api/skuorder")
    g_2<StatusInfo> createSkuOrder(@i_2("Authorization") final String auth,
                                   @a_2 JsonElement order,
                                   @r("mobile") final String mobile);

    
    /**
     * 投资比例管理
     *
     * @param auth         auth
     * @param mobile       登录手机号码
     * @return 操作结果
     */
    @f_2("sku/api/invest/manage/list")
    g_2<List<SkuManage>> listInvestManages(@i_2("Authorization") final String auth,
                                           @r("mobile") final String mobile);
    
    
    /**
     * 产品更新
     *
     * @param auth        auth
     * @param skuID          产品ID
     * @param items          产品参数
     * @param mobile         登录手机号码
     * @return 操作结果
     */
    @l("sku/api/pub/v2/{uuid}")
    g_2<StatusInfo> updateSkuV2(@i_2("Authorization") final String auth,
                                @q("uuid") String skuID,
                                @a_2 HashMap<String, Object> items,
                                @r("mobile") final String mobile);
    
    
    /**
     * 获取产品
     *
     * @param auth        auth
     * @param uuid        产品UUID
     * @param mobile         登录手机号码
     * @return 产品信息
     */
    @f_2("sku/api/pub/v2/{uuid}")
    g_2<Sku> getSkuV2(@i_2("Authorization") final String auth,
                      @q("uuid") String uuid,
                      @r("mobile") final String mobile);
    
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
    @f_2("sku/api/invest/list")
    g_2<SkuManagePage> listInvests(@i_2("Authorization") final String auth,
                                   @r("sku_id") final Integer skuId,
                                   @r("enterprise_id") final Integer enterpriseId,
                                   @r("page") final Integer page,
                                   @r("mobile") final String mobile);
    
    /**
     * 产品收藏
     *
     * @param auth         auth
     * @param skuId        产品ID
     * @param mobile       登录手机号码
     * @return 操作结果
     */
    @m("collection/api/create/sku/{id}")
    g_2<StatusInfo> createCollection(@i_2("Authorization") final String auth,
                                     @q("id") final Integer skuId,
                                     @r("mobile") final String mobile);
    
    /**
     * 产品取消收藏
     *
     * @param auth         auth
     * @param skuId        产品ID
     * @param mobile       登录手机号码
     * @return 操作结果
     */
    @b_2("collection/api/create/sku/{id}")
    g_2<StatusInfo> deleteCollection(@i_2("Authorization") final String auth,
                                     @q("id") final Integer skuId,
                                     @r("mobile") final String mobile);
    
    
    /**
     * 我的产品列表
     *
     * @param auth         auth
     * @param page         页码
     * @param mobile       登录手机号码
     * @return 产品列表
     */
    @f_2("sku/api/list/mine")
    g_2<SkuPage> listMySkus(@i_2("Authorization") final String auth,
                            @r("page") final Integer page,
                            @r("mobile") final String mobile);
    
    /**
     * 产品单独修改
     *
     * @param auth        auth
     * @param skuID       产品ID
     * @param items       参数
     * @param mobile      登录手机号码
     * @return 操作结果
     */
    @j_2("Content-type:application/json; charset=utf-8")
    @m("sku/api/ind/{skuId}")
    g_2<StatusInfo> updateSkuInd(@i_2("Authorization") final String auth,
                                 @q("skuId") String skuID,
                                 @a_2 JsonObject items,
                                 @r("mobile") final String mobile);
    
    /**
     * 产品的个体参数列表
     *
     * @param auth   auth
     * @param skuId  产品ID
     * @param mobile 登录手机号码
     * @return 个体参数
     */
    @f_2("sku/api/ind/{skuId}")
    g_2<List<SkuInd>> listSkuInds(@i_2("Authorization") final String auth,
                                  @q("skuId") final String skuId,
                                  @r("mobile") final String mobile);


    /**
     * 产品简单列表
     *
     * @param auth        auth
     * @param query       其他参数
     * @return 列表
     */
    @f_2("sku/api/new/list")
    g_2<SkuPage> listNewSkus(@i_2("Authorization") final String auth,
                             @s Map<String, String> query);

    /**
     * 获取产品招募状态
     *
     * @param skuId        skuId
     * @param mobile       登录手机号码
     * @return 招募状态
     */
    @f_2("sku/api/status/{pk}")
    g_2<Sku.HasManager> getSkuStatus(@q("pk") Integer skuId,
                                     @r("mobile") final String mobile);
    /**
     * 投资比例管理
     *
     * @param auth         auth
     * @param manage 比例请求参数
     * @param mobile       登录手机号码
     * @return 操作结果
     */
    @l("sku/api/invest/update/{pk}")
    g_2<SkuInvest> updateInvest(@i_2("Authorization") final String auth,
                                @q("pk") final Integer pk,
                                @a_2 SkuInvest manage,
                                @r("mobile") final String mobile);

    /**
     * 海报模板列表
     *
     * @param auth         auth
     * @param mobile       登录手机号码
     * @return 模板列表
     */
    @f_2("poster/api/template/list")
    g_2<List<SkuPoster>> listPosterTemplates(@i_2("Authorization") final String auth,
                                             @r("mobile") final String mobile);
    /**
     * 产品收藏
     *
     * @param auth         auth
     * @return 收藏列表
     */
    @f_2("collection/api/my/sku")
    g_2<List<Sku>> listMyCollectedSkus(@i_2("Authorization") final String auth);

    /**
     * 产品收藏
     *
     * @param auth         auth
     * @param mobile       登录手机号码
     * @return 收藏列表
     */
    @f_2("collection/api/my/sku")
    g_2<List<Sku>> listCollectedSkuItems(@i_2("Authorization") final String auth,
                                         @r("mobile") final String mobile);

    /**
     * 更新产品海报
     *
     * @param auth         auth
     * @param uuid       产品ID
     * @param poster       海报数据
     * @return 海报
     */
    @m("poster/api/sku/{pk}")
    g_2<SkuPoster> updateSkuPoster(@i_2("Authorization") final String auth,
                                   @q("pk") final Integer uuid,
                                   @a_2 SkuPoster poster,
                                   @r("mobile") final String mobile);

    /**
     * 添加产品图片
     *
     * @param auth        auth
     * @param addpic      pic
     * @param mobile      登录手机号码
     * @return 操作结果
     */
    @e_2
    @m("sku/api/pic/{skuId}")
    g_2<StatusInfo> addSkuPic(@i_2("Authorization") final String auth,
                              @q("skuId") Integer skuID,
                              @c_2("ad_pic") String addpic,
                              @r("mobile") final String mobile);

    /**
     * 按地址拉取产品分页
     *
     * @param host        Host
     * @param newUrl      请求地址
     * @param mobile      登录手机号码
     * @return 产品分页
     */
    @f_2
    g_2<SkuPageBean> fetchSkuPageByUrl(@i_2("Host") final String host,
                                       @v String newUrl,
                                       @r("mobile") final String mobile);

    /**
     * 提交产品广告信息
     *
     * @param auth        auth
     * @param key         ad_msg
     * @param mobile      登录手机号码
     * @return bean
     */
    @e_2
    @l("sku/api/msg/{skuId}")
    g_2<HashMap<String, String>> sendSkuAdMessage(@i_2("Authorization") final String auth,
                                                  @q("skuId") Integer skuID,
                                                  @c_2("ad_msg") String key,
                                                  @r("mobile") final String mobile);

    /**
     * 批量上下架
     *
     * @param auth        auth
     * @param mobile      登录手机号码
     * @return 操作结果
     */
    @m("sku/api/up/bulk")
    g_2<StatusInfo> bulkUpSkus(@i_2("Authorization") final String auth,
                               @r("mobile") final String mobile);

    /**
     * 删除产品
     *
     * @param auth        auth
     * @param skuId         skuId
     * @param mobile      登录手机号码
     * @return 操作结果
     */
    @b_2("sku/api/delete/{skuId}")
    g_2<StatusInfo> deleteSku(@i_2("Authorization") final String auth,
                              @q("skuId") Integer skuId,
                              @r("mobile") final String mobile);

    /**
     * 发布产品V2
     *
     * @param auth auth
     * @param product   产品
     * @param mobile 手机
     * @return 产品UUID
     */
    @m("sku/api/pub/v2")
    g_2<SkuUuid> publishSkuV2(@i_2("Authorization") final String auth,
                              @a_2 final Sku product,
                              @r("mobile") final String mobile);
    
    /**
     * 上传图片
     *
     * @param auth  auth
     * @param pic   图片
     * @param mobile 登录手机号码
     * @return 图片ID
     */
    @m("user/api/shop/pic")
    @e_2
    g_2<HashMap<String, String>> uploadShopPic(@i_2("Authorization") final String auth,
                                               @c_2("pic") final String pic,
                                               @r("mobile") final String mobile);

    /**
     * 查询企业代理列表
     *
     * @param auth  auth
     * @param mobile 登录手机号码
     * @return 关系企业列表
     */
    @f_2("user/api/proxy/enterprise/list2")
    g_2<CompanySummaryPage> listEnterpriseProxyCompanies(@i_2("Authorization") final String auth,
                                                         @r("mobile") final String mobile);

    /**
     * 上传产品图片
     *
     * @param auth  auth
     * @param pic  图片的base64
     * @param mobile 登录手机号码
     * @return 图片的名称
     */
    @m("sku/api/pic/v2")
    @e_2
    g_2<SkuPicV2> uploadSkuPicV2(@i_2("Authorization") final String auth,
                                 @c_2("pic") final String pic,
                                 @r("mobile") final String mobile);

    /**
     * 店铺产品列表
     *
     * @param page  页码
     * @param eid  企业ID
     * @return 产品列表
     */
    @f_2("sku/api/list/shop")
    g_2<SkuPage> listShopSkus(@r("page") final Integer page,
                              @r("eid") final String eid);
    
}
