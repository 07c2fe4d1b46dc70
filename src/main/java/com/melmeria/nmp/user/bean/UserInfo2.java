/*
 * Carries the user profile returned by UserApi.login: identifiers, two session tokens, avatar
 * links, chat room ids, province and a set of role and permission flags, all filled by Gson from
 * the JSON body. Snake-case keys are mapped with SerializedName, and the other fields match by
 * name. Boolean flags are primitives, so a key missing from the response reads as false, whereas
 * Integer, String, List and Area fields stay null.
 */
package com.melmeria.nmp.user.bean;

import com.melmeria.nmp.area.Area;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class UserInfo2 extends StatusInfo {
    private String eid;
    private String token;
    private String accid;
    private String avatar;
    @SerializedName("avatar_lg")
    private String avatarLg;
    /**
     * This is null, not empty, when the response has no chatrooms key, so any code that loops over
     * it must check first.
     */
    @SerializedName("chatrooms")
    private List<Integer> chatRooms;//聊天室id列表
    private Integer enterprise;
    private String info;
    private String mobile;
    private String nick;
    private String ntoken;
    private Area province;
    /**
     * The JSON key comes from the annotation, so the field and its getUserTYpe and setUserTYpe
     * accessors keep their spelling independently of parsing.
     */
    @SerializedName("user_type")
    private Integer userTYpe;
    /**
     * Each is-prefixed boolean exposes a getter such as isOperator() and a setter that drops the
     * prefix, such as setOperator(); Gson binds by field, so the annotated keys still govern
     * parsing.
     */
    @SerializedName("is_operator")
    private boolean isOperator; //是否是操作人员
    @SerializedName("is_proxy")
    private boolean isProxy;//是否是代理商
    @SerializedName("bm_moments")
    private boolean bmMoments;//是否具有发分享权限
    /**
     * The key here is personal_auth, not is_personal_auth as in MemberFee, so the two
     * personal-auth flags come from differently named keys.
     */
    @SerializedName("personal_auth")
    private boolean isPersonalAuth;//用户是否完成个人实名认证
    @SerializedName("is_vip_manager")
    private boolean isVipManager;//是否是VIP属性
    public String getAccid() {
        return accid;
    }

    public String getEid() {
        return eid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarLg() {
        return avatarLg;
    }

    public List<Integer> getChatRooms() {
        return chatRooms;
    }

    public Integer getEnterprise() {
        return enterprise;
    }

    public String getInfo() {
        return info;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick() {
        return nick;
    }

    public String getNtoken() {
        return ntoken;
    }

    public Area getProvince() {
        return province;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserTYpe() {
        return userTYpe;
    }

    public boolean isBmMoments() {
        return bmMoments;
    }

    public boolean isOperator() {
        return isOperator;
    }

    public boolean isPersonalAuth() {
        return isPersonalAuth;
    }

    public boolean isProxy() {
        return isProxy;
    }

    public boolean isVipManager() {
        return isVipManager;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarLg(String avatarLg) {
        this.avatarLg = avatarLg;
    }

    public void setBmMoments(boolean bmMoments) {
        this.bmMoments = bmMoments;
    }

    public void setChatRooms(List<Integer> chatRooms) {
        this.chatRooms = chatRooms;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEnterprise(Integer enterprise) {
        this.enterprise = enterprise;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNtoken(String ntoken) {
        this.ntoken = ntoken;
    }

    public void setOperator(boolean operator) {
        isOperator = operator;
    }

    public void setPersonalAuth(boolean personalAuth) {
        isPersonalAuth = personalAuth;
    }

    public void setProvince(Area province) {
        this.province = province;
    }

    public void setProxy(boolean proxy) {
        isProxy = proxy;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserTYpe(Integer userTYpe) {
        this.userTYpe = userTYpe;
    }

    public void setVipManager(boolean vipManager) {
        isVipManager = vipManager;
    }
}
