/*
 * Carries the full record of one activity as Gson parses it: title, place, times, creator,
 * enrolled users, capacity and counts, price, sponsors, tags, cover images, ticket SKUs, documents
 * and several flags. Fields with @SerializedName take their JSON key from the annotation. The rest
 * (id, title, area, address, summary, isOpen, isEnrollHid, isCancel, isPublic) use the field name
 * itself as the key. Nothing is computed or checked: getters return the stored value, setters
 * overwrite it, and state codes stay as strings to be compared against the constants declared
 * here.
 */
package com.melmeria.nmp.active.model;

import com.melmeria.nmp.mix.model.Document;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class ActiveInfo extends StatusInfo {

    /**
     * Integer rather than int, so an activity with no id in the JSON leaves this null instead of
     * 0. The same holds for limitNum, enrollNum, lowestPrice and activityType.
     */
    private Integer id;
    private String title;
    private com.melmeria.nmp.area.Area area;
    private String address;
    /**
     * Times arrive and stay as raw strings. Nothing here parses them, checks their format or
     * compares start with end.
     */
    @SerializedName("start_time") private String startTime;
    @SerializedName("end_time") private String endTime;
    /**
     * The JSON key creator fills this field, which is typed as UserSummary.
     */
    @SerializedName("creator")  private UserSummary user;
    private String summary;
    /**
     * Package-private, unlike its neighbours, so classes in this package can read it directly as
     * well as through getEnrollList.
     */
    @SerializedName("enroll_json") List<UserProfile> enrollList;
    /**
     * limitNum and enrollNum are independent: nothing here keeps enrollNum at or below limitNum.
     */
    @SerializedName("limit_num")  private Integer limitNum;
    @SerializedName("enroll_num") private Integer enrollNum;
    @SerializedName("lowest_price") private Integer lowestPrice;
    @SerializedName("sponsor_json") private List<OptionItem> sponsor;
    @SerializedName("tags_json") private List<OptionItem> tags;
    @SerializedName("cover_pic_80")  private String coverPicSm;
    @SerializedName("cover_pic_lg") private String coverPicLg;
    /**
     * A string, not a boolean, so callers must compare it as text. The same applies to isEnroll
     * and enrollPub.
     */
    @SerializedName("has_ticket") private String hasTicket;
    /**
     * Has no annotation, so Gson looks for a JSON key named isOpen. A missing key leaves the
     * primitive false.
     */
    private boolean isOpen;
    /**
     * Read from the key earest_json exactly as written. If that key is absent, the list stays
     * null.
     */
    @SerializedName("earest_json") private  List<Sku> skus;
    @SerializedName("time_state") private String timeState;
    @SerializedName("enroll_state") private String enrollState;
    @SerializedName("cover_pic") private String coverPic;
    /**
     * Primitive boolean, so an absent key means false, unlike needDetail, which is a Boolean and
     * can be null.
     */
    @SerializedName("is_private") private boolean isPrivate;
    @SerializedName("is_enroll") private String isEnroll;
    private boolean isEnrollHid;
    private boolean isCancel;
    @SerializedName("activity_type") private Integer activityType;
    @SerializedName("documents") private List<Document> docs;
    /**
     * Boxed so three cases stay apart: true, false and not sent (null). Unboxing a null value
     * throws NullPointerException.
     */
    @SerializedName("need_detail") private Boolean needDetail;
    @SerializedName("enroll_end_time")   private String enrollEndTime;
    @SerializedName("enroll_pub")    private String enrollPub;
    private boolean isPublic;

    /**
     * Codes for timeState, kept as strings because the field is a String, so compare them with
     * equals. For example, TIME_STATE_OVER_DATE.equals(info.getTimeState()) is true only for "3".
     */
    public static final String  TIME_STATE_UN_START = "1";
    public static final String  TIME_STATE_ON_GONING="2";
    public static final String  TIME_STATE_OVER_DATE="3";
    public static final String  TIME_STATE_CANCELED="4";

    /**
     * Codes matching the String type of enrollState. They share the values "1" to "4" with the
     * time-state codes, so a value alone does not tell which set it belongs to.
     */
    public static final String ENROLL_STATE_NO_PAY = "1";
    public static final String ENROLL_STATE_PAY_FAILED = "2";
    public static final String ENROLL_STATE_PAY_SUCCESS = "3";
    public static final String ENROLL_STATE_DRAWBACK_ING = "4";
    public static final String ENROLL_STATE_DRAWBACK_REFUSED = "5";


    public Integer getActivityType() {
        return activityType;
    }

    public String getAddress() {
        return address;
    }

    public com.melmeria.nmp.area.Area getArea() {
        return area;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCoverPicLg() {
        return coverPicLg;
    }

    public String getCoverPicSm() {
        return coverPicSm;
    }

    public List<Document> getDocs() {
        return docs;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEnrollEndTime() {
        return enrollEndTime;
    }

    public List<UserProfile> getEnrollList() {
        return enrollList;
    }

    public Integer getEnrollNum() {
        return enrollNum;
    }

    public String getEnrollPub() {
        return enrollPub;
    }

    public String getEnrollState() {
        return enrollState;
    }

    public String getHasTicket() {
        return hasTicket;
    }

    public Integer getId() {
        return id;
    }

    public String getIsEnroll() {
        return isEnroll;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public Integer getLowestPrice() {
        return lowestPrice;
    }

    public Boolean getNeedDetail() {
        return needDetail;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public List<OptionItem> getSponsor() {
        return sponsor;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public List<OptionItem> getTags() {
        return tags;
    }

    public String getTimeState() {
        return timeState;
    }

    public String getTitle() {
        return title;
    }

    public UserSummary getUser() {
        return user;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isEnrollHid() {
        return isEnrollHid;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(com.melmeria.nmp.area.Area area) {
        this.area = area;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCoverPicLg(String coverPicLg) {
        this.coverPicLg = coverPicLg;
    }

    public void setCoverPicSm(String coverPicSm) {
        this.coverPicSm = coverPicSm;
    }

    public void setDocs(List<Document> docs) {
        this.docs = docs;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnrollEndTime(String enrollEndTime) {
        this.enrollEndTime = enrollEndTime;
    }

    public void setEnrollList(List<UserProfile> enrollList) {
        this.enrollList = enrollList;
    }

    public void setEnrollNum(Integer enrollNum) {
        this.enrollNum = enrollNum;
    }

    public void setEnrollPub(String enrollPub) {
        this.enrollPub = enrollPub;
    }

    public void setEnrollState(String enrollState) {
        this.enrollState = enrollState;
    }

    public void setHasTicket(String hasTicket) {
        this.hasTicket = hasTicket;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setIsEnroll(String isEnroll) {
        this.isEnroll = isEnroll;
    }

    public void setIsEnrollHid(boolean enrollHid) {
        isEnrollHid = enrollHid;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public void setIsPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public void setLowestPrice(Integer lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setNeedDetail(Boolean needDetail) {
        this.needDetail = needDetail;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public void setSponsor(List<OptionItem> sponsor) {
        this.sponsor = sponsor;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(List<OptionItem> tags) {
        this.tags = tags;
    }

    public void setTimeState(String timeState) {
        this.timeState = timeState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(UserSummary user) {
        this.user = user;
    }
}
