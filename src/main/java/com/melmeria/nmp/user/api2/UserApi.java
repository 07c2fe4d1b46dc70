package com.melmeria.nmp.user.api2;

import com.melmeria.nmp.user.bean.MemberInfo;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.user.bean.WechatUserInfo;
import com.melmeria.nmp.share.WXPayOrder;
import com.dalvolia.core.bean.StatusInfo;

import f.a.g_2;

import j.s.c_2;
import j.s.e_2;
import j.s.f_2;
import j.s.i_2;
import j.s.m;
import j.s.r;

import java.util.HashMap;

public interface UserApi {

    /*微信授权*/
    @e_2
    @m("user/api/wechat/auth")
    g_2<WechatUserInfo> wechatAuth(@c_2("code") String code);

    @m("user/api/wechat/reg")
    g_2<HashMap<String, String>> registerWechat(@j.s.a_2 HashMap<String, String> params);

    /**
     * Calls that carry the token send it under "Authorization". Login, registration and wechatAuth
     * take none.
     */
    @f_2("clogout")
    g_2<StatusInfo> logout(@i_2("Authorization") String token, @r("mobile") String mobile);

    @m("clogin")
    g_2<UserInfo2> login(@j.s.a_2 HashMap<String, String> params);

    @f_2("user/api/member/info")
    g_2<MemberInfo> getMemberInfo(@i_2("Authorization") String token, @r("type") String type);

    @f_2("enterprise/api/user/member/info")
    g_2<MemberInfo> getEnterpriseMemberInfo(@i_2("Authorization") String token, @r("mobile") String mobile);

    /**
     * This map is a raw type, so keys and values of any type can go in unchecked.
     */
    @m("orders/api/wechat/pay/personal_auth")
    g_2<WXPayOrder> payPersonalAuth(@i_2("Authorization") String token,
                                              @j.s.a_2 HashMap params,
                                              @r("mobile") String mobile);

}
