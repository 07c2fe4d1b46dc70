package com.melmeria.nmp.proxy;

import com.melmeria.nmp.sku.model.SkuInd;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.google.gson.JsonObject;
import com.dalvolia.core.bean.StatusInfo;

import j.s.m;
import j.s.q;
import j.s.r;
import j.s.s;

import java.util.List;
import java.util.Map;

/**
 * Paths are relative. Most calls take the token as an explicit "Authorization" parameter plus a
 * mobile value; getProxyList and getProxyDetailV2 take neither. getProxyList sends the whole map
 * as query options.
 */
public interface ProxyApi {
	@j.s.f_2("user/api/proxy")
	f.a.g_2<ProxyListResponse> getProxyList(@s Map<String, String> queryOptions);

	@m("sms/api/send/sku")
	@j.s.e_2
	f.a.g_2<SubmitResult> sendSkuSms(@j.s.i_2("Authorization") String token, @j.s.c_2("eid") String proxyEid,
								 @r("mobile") String mobile);

	/**
	 * {eid} in the path is filled from proxyEid, whose annotation names the same key. The same
	 * holds for {areaId} in deleteArea.
	 */
	@j.s.f_2("user/api/proxy/detail/{eid}")
	f.a.g_2<ProxyDetail> getProxyDetail(@j.s.i_2("Authorization") String token, @q("eid") String proxyEid,
									@r("need_rcmd") Integer needRcmd,
									@r("mobile") String mobile);

	@j.s.f_2("user/api/proxy/status")
	f.a.g_2<UserInfo2> getProxyStatus(@j.s.i_2("Authorization") String token, @r("mobile") String mobile);

	@j.s.f_2("user/api/ind/follow")
	f.a.g_2<List<SkuInd>> getFollowedInds(@j.s.i_2("Authorization") String token, @r("mobile") String mobile);

	@j.s.f_2("user/api/area/follow")
	f.a.g_2<List<ProxyAreaItem2>> getFollowedAreas(@j.s.i_2("Authorization") String token, @r("mobile") String mobile);

	/**
	 * followInd declares a JSON content type for its body. followArea, which also sends a
	 * JsonObject, declares none.
	 */
	@j.s.j_2("Content-type:application/json; charset=utf-8")
	@m("user/api/ind/follow")
	f.a.g_2<StatusInfo> followInd(@j.s.i_2("Authorization") String token, @j.s.a_2 JsonObject data, @r("mobile") String mobile);

	// 删除
	@j.s.e_2
	@m("user/api/area/delete/{areaId}")
	f.a.g_2<StatusInfo> deleteArea(@j.s.i_2("Authorization") String token, @q("areaId") Integer areaId, @j.s.c_2("hop_mode") Integer hopMode, @r("mobile") String mobile);

	// 添加
	@m("user/api/area/follow")
	f.a.g_2<StatusInfo> followArea(@j.s.i_2("Authorization") String token, @j.s.a_2 JsonObject data, @r("mobile") String mobile);

	@j.s.f_2("user/api/detail/v2/{eid}")
	f.a.g_2<ProxyProfile> getProxyDetailV2(@q("eid") String proxyEid);
}
