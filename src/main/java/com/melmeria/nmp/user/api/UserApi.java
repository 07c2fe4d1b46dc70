package com.melmeria.nmp.user.api;

import com.melmeria.nmp.realNameAuth.IdAuthInfo;
import com.melmeria.nmp.realNameAuth.RealNameAuthResult;
import com.melmeria.nmp.user.model.ContactInfo;
import com.melmeria.nmp.user.model.MobileSettings;
import com.melmeria.nmp.user.model.NickRequest;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;
import com.dalvolia.core.bean.StatusInfo;

import f.a.g_2;

import j.s.a_2;
import j.s.c_2;
import j.s.e_2;
import j.s.f_2;
import j.s.i_2;
import j.s.l;
import j.s.m;
import j.s.q;
import j.s.r;

import java.util.HashMap;
import java.util.List;

/**
 * 用户相关信息
 */
public interface UserApi {
    /**
     * 个人信息
     */
    @f_2("user/api/mine")
    g_2<UserProfile> getMine(
            @i_2("Authorization") String header
    );
    /**
     * 个人信息
     */
    @l("user/api/mine")
    g_2<StatusInfo> updateMine(
            @i_2("Authorization") String header, @a_2 NickRequest nickRequest, @r("mobile") String mobile
    );

    /**
     * 个人信息
     */
    @f_2("user/api/mine")
    g_2<UserProfile> getMineByMobile(
            @i_2("Authorization") String header, @r("mobile") String mobile
    );

    /**
     * 个人信息
     */
    @e_2
    @m("user/api/avatar")
    g_2<UserSummary> uploadAvatar(
            @i_2("Authorization") String header, @c_2("avatar") String avatar, @r("mobile") String mobile
    );


    /**
     * 上传名片
     */
    @m("user/api/card/upload/")
    @e_2
    g_2<StatusInfo> uploadCard(@i_2("Authorization") String authHeader,
                                      @c_2("file") String file,
                                      @c_2("ground") String ground, @r("mobile") String mobile);


    /**
     * 申请vip会员
     */
    @m("user/company/vip/apply/")
    @e_2
    g_2<StatusInfo> applyCompanyVip(@i_2("Authorization") String authHeader,
                                           @c_2("apply_name") String truename,
                                           @c_2("apply_company") String company,
                                           @c_2("apply_mobile") String phone, @r("mobile") String mobile);

    /**
     * Sends the real name, ID number and both ID images under the id_* keys. Callers pass the
     * stored account as "mobile", as elsewhere in this interface.
     */
    @m("user/api/auth/")
    @e_2
    g_2<RealNameAuthResult> submitRealNameAuth(@i_2("Authorization") String authHeader,
                                                      @c_2("id_name") String realName,
                                                      @c_2("id_num") String idNum,
                                                      @c_2("id_front") String idFront,
                                                      @c_2("id_back") String idBack, @r("mobile") String mobile);

    /**
     * The body is a map from string keys to lists of integer ids, as the path "catg_with_chan"
     * expects.
     */
    @l("user/api/mine/catg_with_chan")
    g_2<StatusInfo> updateCategories(
            @i_2("Authorization") String header,
            @a_2 HashMap<String, List<Integer>> maps, @r("mobile") String mobile
    );

    /**
     * This is the only account update here with no Authorization header. Every field travels
     * inside the map, so the caller must fill all of them.
     */
    @l("user/api/reset/pwd")
    g_2<StatusInfo> resetPassword(
            @a_2 HashMap<String, String> maps
    );


    /**
     * 客服
     */
    @f_2("enterprise/api/customerservice")
    g_2<UserSummary> getCustomerService(@r("mobile") String mobile);

    /**
     * 实名认证信息
     */
    @f_2("user/api/real/name/auth/")
    g_2<IdAuthInfo> getRealNameAuthStatus(
            @i_2("Authorization") String auth, @r("mobile") String mobile);


    /**
     * Looks a user up by "eid", while fetchInfo uses "accid" on a different path. The two keys are
     * not interchangeable.
     */
    @m("user/api/fetch/acc")
    @e_2
    g_2<UserSummary> fetchAccount(@i_2("Authorization") String authHeader,
                                         @c_2("eid") String eid, @r("mobile") String mobile);


    /**
     * 修改密码
     */
    @m("user/api/pwd")
    @e_2
    g_2<StatusInfo> changePassword(@i_2("Authorization") String authHeader,
                                          @c_2("oldpwd") String oldPass,
                                          @c_2("password") String newPass, @r("mobile") String mobile);


    /**
     * 注册
     *
     * @param nick    用户昵称
     * @param pwd     密码
     * @param name    姓名
     */
    @m("user/api/register")
    @e_2
    g_2<StatusInfo> register(@c_2("account") String account,
                                    @c_2("nick") String nick,
                                    @c_2("password") String pwd,
                                    @c_2("name") String name,
                                    @c_2("code") String code);


    /**
     * This shares its path with getProxyView but uses a different annotation and sends no obj_eid.
     * Keep the two methods distinct.
     */
    @m("user/m/proxy/view")
    g_2<StatusInfo> postProxyView(@i_2("Authorization") String authHeader, @r("mobile") String mobile);

    /**
     * 用户信息
     */
    @f_2("user/api/detail/v2/{eid}")
    g_2<UserProfile> getUserDetail(@i_2("Authorization") String authHeader, @q("eid") String eid, @r("mobile") String mobile);


    /**
     * 搜索
     */
    @f_2("user/api/search")
    g_2<UserSummary> searchUsers(@r("words") String search_word, @r("mobile") String mobile);

    /**
     * obj_eid names the user being viewed. The caller's own account goes separately as "mobile".
     */
    @f_2("user/m/proxy/view")
    g_2<StatusInfo> getProxyView(@i_2("Authorization") String authHeader, @r("obj_eid") String objEid, @r("mobile") String mobile);


    /**
     * 获得客服信息
     */
    @f_2("user/api/m/service/staff")
    g_2<ContactInfo> getServiceStaff(@r("department") String department, @r("mobile") String mobile);

    /**
     * 更新token
     */
    @e_2
    @m("user/api/token/android")
    g_2<StatusInfo> updateToken(@i_2("Authorization") String authHeader, @c_2("token") String token, @r("mobile") String mobile);

    /**
     * eid fills the {eid} placeholder in the path. This parallels getUserDetail on the v2 path but
     * returns MobileSettings.
     */
    @f_2("user/api/mobile/v2/{eid}")
    g_2<MobileSettings> getMobileDetail(@i_2("Authorization") String authHeader, @q("eid") String eid, @r("mobile") String mobile);

    /**
     * 用户信息
     */
    @e_2
    @m("user/api/fetch/info")
    g_2<UserSummary> fetchInfo(@i_2("Authorization") String authHeader, @c_2("accid") String accid, @r("mobile") String mobile);
}
