/*
 * Describes one entry in a home tab list, decoded from JSON, and gathers keys for several kinds of
 * entry in a single bean: picture, title and text fields, counters, user and enterprise details,
 * categories and an area. Only the keys a given JSON entry carries are filled. The rest stay null,
 * or false for authOk. The Boolean enterprise flag and the enterprise string are separate fields
 * that share the setter name setEnterprise and are told apart by argument type.
 */
package com.melmeria.nmp.home.model;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class HomeTabBean extends StatusInfo {
    private Integer id;
    private String pic;
    private String title;
    /**
     * SerializedName maps snake_case keys such as cover_pic onto camelCase fields; unannotated
     * fields match keys spelled like the field.
     */
    @SerializedName("cover_pic")
    private String coverPic;
    private String uuid;
    private String name;
    private String nick;
    @SerializedName("last_login")
    private String lastLogin;
    private String eid;
    private String description;
    private String content;
    @SerializedName("view_num")
    private Integer viewNum;
    /**
     * Primitive, so a missing value reads as false, while isEnterprise below is boxed and can stay
     * null.
     */
    @SerializedName("auth_ok")
    private boolean authOk;
    @SerializedName("is_enterprise")
    private Boolean isEnterprise;
    @SerializedName("comment_num")
    private Integer commentNum;
    @SerializedName("proxy_num")
    private Integer proxyNum;
    private String adva;

    /**
     * String read from the enterprise key and set through setEnterprise(String); it is separate
     * from the Boolean isEnterprise.
     */
    @SerializedName("enterprise")
    private String enterprise;
    private String avatar;
    private UserSummary user;
    @SerializedName("user_nick")
    private String userNick;
    /**
     * Categories as ObjectItems, each one an id and a name.
     */
    private List<ObjectItems> categories;

    /**
     * Reuses Area, so comparing this field follows Area's name-based equals.
     */
    private Area area;
    @SerializedName("update_time")
    private String updateTime;

    @SerializedName("latest_time")
    private String latestTime;

    /**
     * Non-static inner class, so code that builds one needs an enclosing HomeTabBean, written
     * outer.new ObjectItems(); its int id reads 0 when unset.
     */
    public class ObjectItems extends StatusInfo {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public String getAdva() {
        return adva;
    }

    public Area getArea() {
        return area;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<ObjectItems> getCategories() {
        return categories;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getDescription() {
        return description;
    }

    public String getEid() {
        return eid;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public Integer getId() {
        return id;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getPic() {
        return pic;
    }

    public Integer getProxyNum() {
        return proxyNum;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public UserSummary getUser() {
        return user;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getViewNum() {
        return viewNum;
    }

    public boolean isAuthOk() {
        return authOk;
    }

    public boolean isEnterPrise() {
        // Null-safe unboxing: a null flag reads as false instead of throwing a
        // NullPointerException, so the result is true only when the flag is present and true.
        return isEnterprise != null && isEnterprise;
    }

    public void setAdva(String adva) {
        this.adva = adva;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setAuthOk(boolean authOk) {
        this.authOk = authOk;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategories(List<ObjectItems> categories) {
        this.categories = categories;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Sets the Boolean flag behind isEnterPrise. setEnterprise(String) shares the name, so a bare
     * setEnterprise(null) is ambiguous and will not compile; cast the null to Boolean or String.
     */
    public void setEnterprise(Boolean isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProxyNum(Integer proxyNum) {
        this.proxyNum = proxyNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUser(UserSummary user) {
        this.user = user;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setViewNum(Integer viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Sets the enterprise string, not the flag; this overload is chosen by passing a String.
     */
    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }
}
