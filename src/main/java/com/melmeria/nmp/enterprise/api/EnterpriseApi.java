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

import f.a.g_2;

import j.s.b_2;
import j.s.f_2;
import j.s.i_2;
import j.s.m;
import j.s.q;
import j.s.r;

import java.util.List;

/**
 * 企业-接口
 */
public interface EnterpriseApi {
    // 企业列表
    @f_2("enterprise/api/list")
    g_2<CompanyPage> getEnterprises(@i_2("Authorization") String token, @r("page") Integer page, @r("search") String search, @r("mobile") String mobile);

    // 企业动态
    @f_2("enterprise/api/trends")
    g_2<CompanyChangePage> getTrends(@i_2("Authorization") String token, @r("page") Integer page, @r("mobile") String mobile);

    // Banner图
    @f_2("enterprise/api/banner/list")
    g_2<List<Banner>> getBanners(@i_2("Authorization") String token, @r("mobile") String mobile);

    // Enterprise details
    @f_2("enterprise/api/detail")
    g_2<Company> getEnterpriseDetail(@i_2("Authorization") String token, @r("eid") String key, @r("mobile") String mobile);

    // Enterprise details
    @f_2("enterprise/api/detail")
    g_2<Company> getEnterpriseDetailById(@i_2("Authorization") String token, @r("id") Integer key, @r("mobile") String mobile);

    // Enterprise news
    @f_2("enterprise/new/api/list")
    g_2<NewsPage> getEnterpriseNews(@i_2("Authorization") String token, @r("enterprise") Integer enterpriseId, @r("page") Integer page, @r("mobile") String mobile);

    /**
     * This is the only call here that sends no Authorization header. It identifies the shop by eid
     * text, as getEnterpriseDetail does. getEnterpriseDetailById, getEnterpriseNews and
     * getHiringList take a numeric enterprise id instead. searchEnterprises uses the same path as
     * getEnterprises but sends no mobile value, and getEnterpriseDetail and
     * getEnterpriseDetailById share one path, differing only in eid versus id.
     */
    @f_2("sku/api/list/shop")
    g_2<SkuPage> getShopSkus(@r("page") Integer page, @r("eid") String eid, @r("mobile") String mobile);

    // 企业招聘列表
    @f_2("enterprise/hiring/api/list")
    g_2<RecruitResponse> getHiringList(@i_2("Authorization") String token, @r("enterprise") Integer enterpriseId, @r("page") Integer page, @r("mobile") String mobile);

    // 商品招商列表
    @f_2("sku/api/invest/mobile/list")
    g_2<ManagerAreaPage> getInvestList(@i_2("Authorization") String token, @r("sku") Integer skuId, @r("area") String areaKey, @r("page") Integer page, @r("mobile") String mobile);

    // 订阅企业
    @m("enterprise/api/sub/{enterprise}")
    g_2<StatusInfo> subscribeEnterprise(@i_2("Authorization") String token, @q("enterprise") Integer enterpriseId, @r("mobile") String mobile);

    // 删除订阅
    @b_2("enterprise/api/sub/delete/{enterprise}")
    g_2<StatusInfo> unsubscribeEnterprise(@i_2("Authorization") String token, @q("enterprise") Integer enterpriseId, @r("mobile") String mobile);

    // 按关键词搜索企业
    @f_2("enterprise/api/list")
    g_2<CompanyPage> searchEnterprises(@i_2("Authorization") String token, @r("page") Integer page, @r("search") String search);

}
