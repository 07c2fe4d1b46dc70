/*
 * Gson-mapped, shorter user record extending StatusInfo, holding identity, contact, area, auth
 * flags and a last-view value, with channels as OptionItem objects. Fields are set either by Gson
 * from snake_case keys or through two convenience constructors that fill only the identifying
 * strings, leaving every other field null, false or 0. isEnterprise is exposed through two
 * getter/setter pairs that share one field.
 */
package com.melmeria.nmp.user.model;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.u.bean.OptionItem;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class UserSummary extends StatusInfo {

    private String eid;
    private String nick;
    private String mobile;
    private String avatar;
    @SerializedName("avatar_lg")
    private String avatarLg;
    private String company;
    private String accid;
    /**
     * Boxed Boolean, so it is null when is_enterprise is absent, unlike the primitive flags that
     * default to false.
     */
    @SerializedName("is_enterprise")
    private Boolean isEnterprise;
    private Area area;
    private List<OptionItem> channels;
    @SerializedName("company_auth")
    private boolean companyAuth;
    @SerializedName("personal_auth")
    private boolean personalAuth;
    @SerializedName("sku_num")
    private Integer skuNum;
    @SerializedName("member_open")
    private int memberOpen;
    @SerializedName("personal_open")
    private int personalOpen;
    @SerializedName("mobile_open")
    private boolean mobileOpen;
    /**
     * Mapped from id_auth_status; the field and its accessors keep the underscore in their names.
     */
    @SerializedName("id_auth_status")
    private int idAuth_status;
    @SerializedName("vip_open")
    private int vipOpen;
    @SerializedName("is_vip_manager")
    private boolean isVipManager;
    @SerializedName("is_manager")
    private boolean isManager;
    /**
     * The JSON key is lastest_view, spelled as written, and the value is kept as an unparsed
     * String.
     */
    @SerializedName("lastest_view")
    private String lastestView;

    /**
     * No-argument constructor, available to Gson and to callers that fill the object through
     * setters.
     */
    public UserSummary() {
    }

    public String getAccid() {
        return accid;
    }

    public Area getArea() {
        return area;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarLg() {
        return avatarLg;
    }

    public List<OptionItem> getChannels() {
        return channels;
    }

    public String getCompany() {
        return company;
    }

    public String getEid() {
        return eid;
    }

    /**
     * getEnterprise and getIsEnterprise return the same field and may return null; unboxing the
     * result into a boolean without a check throws NullPointerException.
     */
    public Boolean getEnterprise() {
        return isEnterprise;
    }

    public int getIdAuth_status() {
        return idAuth_status;
    }

    public Boolean getIsEnterprise() {
        return isEnterprise;
    }

    public String getLastestView() {
        return lastestView;
    }

    public int getMemberOpen() {
        return memberOpen;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick() {
        return nick;
    }

    public int getPersonalOpen() {
        return personalOpen;
    }

    public Integer getSkuNum() {
        return skuNum;
    }

    public int getVipOpen() {
        return vipOpen;
    }

    public boolean isCompanyAuth() {
        return companyAuth;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isMobileOpen() {
        return mobileOpen;
    }

    public boolean isPersonalAuth() {
        return personalAuth;
    }

    public boolean isVipManager() {
        return isVipManager;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarLg(String avatarLg) {
        this.avatarLg = avatarLg;
    }

    public void setChannels(List<OptionItem> channels) {
        this.channels = channels;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyAuth(boolean companyAuth) {
        this.companyAuth = companyAuth;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * setEnterprise and setIsEnterprise both write isEnterprise, so either name may be used.
     */
    public void setEnterprise(Boolean enterprise) {
        isEnterprise = enterprise;
    }

    public void setIdAuth_status(int idAuth_status) {
        this.idAuth_status = idAuth_status;
    }

    public void setIsEnterprise(Boolean isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public void setLastestView(String lastestView) {
        this.lastestView = lastestView;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setMemberOpen(int memberOpen) {
        this.memberOpen = memberOpen;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileOpen(boolean mobileOpen) {
        this.mobileOpen = mobileOpen;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPersonalAuth(boolean personalAuth) {
        this.personalAuth = personalAuth;
    }

    public void setPersonalOpen(int personalOpen) {
        this.personalOpen = personalOpen;
    }

    public void setSkuNum(Integer skuNum) {
        this.skuNum = skuNum;
    }

    public void setVipManager(boolean vipManager) {
        isVipManager = vipManager;
    }

    public void setVipOpen(int vipOpen) {
        this.vipOpen = vipOpen;
    }


    /**
     * Builds a minimal record from id, nick and avatar only; accid and all other fields stay at
     * their defaults.
     */
    public UserSummary(String eid, String nick, String avatar) {
        this.eid = eid;
        this.nick = nick;
        this.avatar = avatar;
    }

    /**
     * Argument order is eid, nick, accid, avatar; all four are String, so swapping accid and
     * avatar still compiles but stores each in the other's field.
     */
    public UserSummary(String eid, String nick, String accid,String avatar) {
        this.eid = eid;
        this.nick = nick;
        this.accid = accid;
        this.avatar = avatar;
    }
}
