package com.melmeria.nmp.meeting.api;

import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.meeting.model.MeetingAdvertising;
import com.melmeria.nmp.meeting.model.MeetingDetail;
import com.melmeria.nmp.meeting.model.MeetingDetailAd;
import com.melmeria.nmp.meeting.model.MeetingDetailBean;
import com.melmeria.nmp.meeting.model.MeetingMineSku;
import com.melmeria.nmp.meeting.model.MeetingPage;

import com.dalvolia.core.bean.StatusInfo;

import f.a.g_2;

import j.s.a_2;
import j.s.b_2;
import j.s.f_2;
import j.s.i_2;
import j.s.m;
import j.s.q;
import j.s.r;

import java.util.HashMap;
import java.util.List;

/**
 * Every call sends the account's mobile under the name "mobile". The Authorization header is not
 * added here: each caller passes it in. The ad list and the two detail fetches take no header at
 * all.
 */
public interface MeetingApi {

    // 用户申请一个专场
    @m("expo/api/m/sku/apply")
    g_2<Meeting> applySku(@i_2("Authorization") String authHeader, @a_2 HashMap slots, @r("mobile") String mobile);

    // 获取专场资讯列表
    @f_2("expo/m/news/list/")
    g_2<List<MeetingAdvertising>> fetchNews(@i_2("Authorization") String authHeader, @r("mobile") String mobile);


    // 获取专场广告
    @f_2("/expo/api/adv/list")
    g_2<List<MeetingDetailAd>> fetchAdList(@r("expo") String expo, @r("mobile") String mobile);

    /**
     * Detail of one sku under a meeting. Besides the uuid in the path, it also carries mode, page
     * and eid. Like fetchDetail, it sends no Authorization header.
     */
    @f_2("/expo/api/m/detail/sku/{uuid}")
    g_2<MeetingDetailBean> fetchSkuDetail(@q("uuid") String uuid, @r("mode") String mode, @r("page") int page, @r("eid") String eid, @r("mobile") String mobile);
    // 获取专场列表
    @f_2("expo/api/m/list")
    g_2<MeetingPage> fetchPage(@i_2("Authorization") String authHeader, @r("mine") String mine, @r("mobile") String mobile);
    // 获取专场详情
    @f_2("/expo/api/m/detail/{uuid}")
    g_2<MeetingDetail> fetchDetail(@q("uuid") String uuid, @r("mobile") String mobile);
    // 获取用户在某个专场的所有申请专场列表
    @f_2("expo/api/m/mine/skus")
    g_2<MeetingMineSku> fetchMineSkus(@i_2("Authorization") String authHeader, @r("expo") String expo, @r("mobile") String mobile);

    // 订阅一个专场
    @m("expo/api/subscribe")
    g_2<StatusInfo> subscribe(@i_2("Authorization") String authHeader, @a_2 HashMap slots, @r("mobile") String mobile);

    // 取消订阅一个专场
    @b_2("expo/api/subscribe/{expo}")
    g_2<StatusInfo> unsubscribe(@i_2("Authorization") String authHeader, @q("expo") String expo, @r("mobile") String mobile);

    // 获取订阅专场的更新
    @f_2("/expo/api/m/my/sub/update/")
    g_2<Meeting> fetchUpdate(@i_2("Authorization") String authHeader, @r("mobile") String mobile);

    // 检测是否订阅以及专场状态
    @f_2("expo/api/m/subscribe/check/{expo}")
    g_2<Meeting> checkSubscribe(@i_2("Authorization") String authHeader, @q("expo") String expo, @r("mobile") String mobile);
}
