/*
 * Gson-mapped user profile extending StatusInfo, mostly plain getters and setters over fields
 * whose JSON keys are set by @SerializedName, several under names that differ from the field.
 * Boxed Integer counters stay null when their key is missing, while primitive int and boolean
 * fields fall back to 0 and false. The only derived value is the proxy type label: proxyType holds
 * a numeric code and getProxyTypeName turns it, or any given code, into display text. Category
 * entries are deserialized into the inner Category2 type.
 */
package com.melmeria.nmp.user.model;

import com.melmeria.nmp.area.Area;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class UserProfile extends StatusInfo {
    private String accid;
    private String aid;
    private String eid;
    private String avatar;
    @SerializedName("avatar_lg")
    private String avatarLg;
    private String name;
    private String mobile;
    @SerializedName("mobile_open")
    private boolean mobileOpen;
    private String company;
    private Area area;
    private String introduction;
    private String nick;

    public boolean isBm() {
        return bm;
    }

    private boolean bm;
    /**
     * Filled from personal_auth; two getters, isIspersonalAuth and ispersonalAuth, both return
     * this same field.
     */
    @SerializedName("personal_auth")
    private boolean ispersonalAuth;
   @SerializedName("company_auth")
    private boolean companyAuth;
    /**
     * Despite the key personal_vip_days, the value lands in personalVipResidueTime and is kept as
     * a String, not parsed into a number.
     */
    @SerializedName("personal_vip_days")
    private String personalVipResidueTime;
    @SerializedName("personal_auth_expire_time")
    private String personalVipExpireTime;
    @SerializedName("personal_open")
    private int personalOpen;
    @SerializedName("member_open")
    private int memberOpen;
    @SerializedName("vip_open")
    private int vipOpen;
    @SerializedName("id_auth_status")
    private int idAuthStatus;
    @SerializedName("id_name")
    private String idName;
    /**
     * These counters are Integer rather than int, so a response without the key leaves them null
     * and callers unboxing them must check first.
     */
    @SerializedName("ind_num")
    private Integer indNum;
    @SerializedName("sku_num")
    private Integer skuNum;
    @SerializedName("hop_kf_num")
    private Integer hopKfNum;
    @SerializedName("hop_sl_num")
    private Integer hopSlNum;
    /**
     * The JSON key hiring_num maps to the shorter field hirNum, read through getHirNum.
     */
    @SerializedName("hiring_num")
    private Integer hirNum;
    @SerializedName("province_num")
    private Integer provinceNum;
    @SerializedName("city_num")
    private Integer cityNum;
    /**
     * Numeric code decoded by getProxyTypeName(): 1, 2 and 3 have labels, anything else shows as
     * four dashes.
     */
    @SerializedName("proxy_type")
    private Integer proxyType;
    @SerializedName("pics_list")
    private List<String> picsList;
    /**
     * Elements are the inner Category2 type, while channels below is a plain list of Integer
     * codes.
     */
    private List<Category2> categories;
    private List<Integer> channels;
    @SerializedName("is_vip_manager")
    private boolean isVipManager;
    @SerializedName("is_manager")
    private boolean isManager;
    /**
     * Both fields start with a capital letter, so their setters assign them without this, since
     * the parameter names differ in case.
     */
    @SerializedName("vip_manager_days")
    private String VipManagerDays;
    @SerializedName("vip_manager_expire_time")
    private String VipManagerExpireTime;



    /**
     * Inner (non-static) class extending StatusInfo that holds one category's id and name;
     * creating one in code needs an enclosing UserProfile instance.
     */
    public class Category2 extends StatusInfo{

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getAccid() {
        return accid;
    }

    public String getAid() {
        return aid;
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

    /**
     * Returns the stored list itself, so changes made by the caller show up in this profile.
     */
    public List<Category2> getCategories() {

        return categories;
    }

    public List<Integer> getChannels() {
        return channels;
    }

    public Integer getCityNum() {
        return cityNum;
    }

    public String getCompany() {
        return company;
    }

    public String getEid() {
        return eid;
    }

    public Integer getHirNum() {
        return hirNum;
    }

    public Integer getHopKfNum() {
        return hopKfNum;
    }

    public Integer getHopSlNum() {
        return hopSlNum;
    }

    public int getIdAuthStatus() {
        return idAuthStatus;
    }

    public String getIdName() {
        return idName;
    }

    public Integer getIndNum() {
        return indNum;
    }

    public String getIntroduction() {
        return introduction;
    }
    public int getMemberOpen() { return memberOpen;}
    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public int getPersonalOpen() {
        return personalOpen;
    }
    public String getPersonalVipExpireTime() {
        return personalVipExpireTime;
    }
    public String getPersonalVipResidueTime() {
        return personalVipResidueTime;
    }
    public List<String> getPicsList() {
        return picsList;
    }

    public Integer getProvinceNum() {
        return provinceNum;
    }

    public Integer getProxyType() {
        return proxyType;
    }
    /**
     * Maps the profile's own proxyType to a label; for example proxyType 2 gives the case 2 label,
     * 3 the case 3 label, and 1 the two joined with 、, while 0 or 7 fall to the default.
     */
    public String getProxyTypeName() {
        String name;
        // Switching on the Integer unboxes it, so a null proxyType (never set, or set to null)
        // throws NullPointerException instead of reaching the default.
        switch (proxyType){
            case 1:
                name="药品、器械";
                break;
            case 2:
                name="药品";
                break;
            case 3:
                name="器械";
                break;
            // Every code other than 1, 2 and 3, including 0 and negatives, gets the placeholder
            // ----.
            default:
                name="----";
        }
        return name;
    }
    /**
     * Same mapping as the no-argument version but on the given code, without reading proxyType; a
     * null argument also throws NullPointerException on unboxing. The two switches must be edited
     * together to keep labels consistent.
     */
    public String getProxyTypeName(Integer type) {
        String name;
        switch (type){
            case 1:
                name="药品、器械";
                break;
            case 2:
                name="药品";
                break;
            case 3:
                name="器械";
                break;
            default:
                name="----";
        }
        return name;
    }
    public Integer getSkuNum() {
        return skuNum;
    }
    public String getVipManagerDays() {
        return VipManagerDays;
    }

    public String getVipManagerExpireTime() {
        return VipManagerExpireTime;
    }

    public int getVipOpen() {
        return vipOpen;
    }

    public boolean isCompanyAuth() {
        return companyAuth;
    }

    public boolean isIspersonalAuth() {
        return ispersonalAuth;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isMobileOpen() {
        return mobileOpen;
    }

    public boolean isVipManager() {
        return isVipManager;
    }

    /**
     * Second getter for the same ispersonalAuth field as isIspersonalAuth above.
     */
    public boolean ispersonalAuth() {
        return ispersonalAuth;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public void setBm(boolean bm) {
        this.bm = bm;
    }

    public void setCategories(List<Category2> categories) {
        this.categories = categories;
    }

    public void setChannels(List<Integer> channels) {
        this.channels = channels;
    }

    public void setCityNum(Integer cityNum) {
        this.cityNum = cityNum;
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

    public void setHirNum(Integer hirNum) {
        this.hirNum = hirNum;
    }

    public void setHopKfNum(Integer hopKfNum) {
        this.hopKfNum = hopKfNum;
    }

    public void setHopSlNum(Integer hopSlNum) {
        this.hopSlNum = hopSlNum;
    }

    public void setIdAuthStatus(int idAuthStatus) {
        this.idAuthStatus = idAuthStatus;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setIndNum(Integer indNum) {
        this.indNum = indNum;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIspersonalAuth(boolean ispersonalAuth) {
        this.ispersonalAuth = ispersonalAuth;
    }

    /**
     * Writes isManager; the setter drops the is prefix, matching isManager().
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPersonalOpen(int personalOpen) {
        this.personalOpen = personalOpen;
    }

    public void setPersonalVipExpireTime(String personalVipExpireTime) {
        this.personalVipExpireTime = personalVipExpireTime;
    }

    public void setPersonalVipResidueTime(String personalVipResidueTime) {
        this.personalVipResidueTime = personalVipResidueTime;
    }

    public void setPicsList(List<String> picsList) {
        this.picsList = picsList;
    }

    public void setProvinceNum(Integer provinceNum) {
        this.provinceNum = provinceNum;
    }

    /**
     * Accepts null, after which getProxyTypeName() with no argument throws on unboxing.
     */
    public void setProxyType(Integer proxyType) {
        this.proxyType = proxyType;
    }


    public void setSkuNum(Integer skuNum) {
        this.skuNum = skuNum;
    }

    public void setVipManager(boolean vipManager) {
        isVipManager = vipManager;
    }

    public void setVipManagerDays(String vipManagerDays) {
        VipManagerDays = vipManagerDays;
    }

    public void setVipManagerExpireTime(String vipManagerExpireTime) {
        VipManagerExpireTime = vipManagerExpireTime;
    }

    public void setVipOpen(int vipOpen) {
        this.vipOpen = vipOpen;
    }

}
