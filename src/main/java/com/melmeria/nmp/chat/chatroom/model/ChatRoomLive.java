/*
 * Gson-mapped bean holding a chat room's live, banner, recorded and share details, on top of
 * whatever StatusInfo carries. Each field's JSON key comes from its @SerializedName, not its Java
 * name, so renaming a field leaves parsing unchanged, while editing an annotation changes which
 * key it reads. The accessors only get and set, with no checks. Keys missing from the JSON leave
 * object fields null and the boolean false.
 */
package com.melmeria.nmp.chat.chatroom.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ChatRoomLive extends StatusInfo {
    
    @SerializedName("live_channel")
    private String channelName;
    /**
     * The banner fields come from the banner_* keys and are plain strings. Nothing here checks
     * that type, object id and picture agree with each other.
     */
    @SerializedName("banner_type")
    private String bannerType;
    @SerializedName("banner_object_id")
    private String bannerObjId;
    @SerializedName("banner_pic")
    private String bannerPic;
    
    @SerializedName("live_link")
    private String liveLink;
    @SerializedName("live_push_link")
    private String livePushLink;
    @SerializedName("live_fake_link")
    private String liveFakeLink;
    /**
     * Boxed Integer, so it stays null when "live_type" is absent or null. Unboxing getLiveType()
     * into an int in that case throws NullPointerException.
     */
    @SerializedName("live_type")
    private Integer liveType;
    
    /**
     * The recorded fields read the recorded_* keys even though two of them are named record*. When
     * tracing data, search by key rather than by field name.
     */
    @SerializedName("recorded_link")
    private String recordLink;
    @SerializedName("recorded_cover")
    private String recordedCover;
    @SerializedName("recorded_name")
    private String recordName;
    @SerializedName("share_pic")
    private String sharePic;
    /**
     * Accessors follow this field's spelling as getShareLInk and setShareLInk. Renaming the field
     * does not touch the "share_link" key.
     */
    @SerializedName("share_link")
    private String shareLInk;
    /**
     * Primitive boolean, so a missing "living_status" key reads as false, which cannot be told
     * apart from an explicit false.
     */
    @SerializedName("living_status")
    private boolean livingStatus;
    
    public String getBannerObjId() {
        return bannerObjId;
    }
    
    public String getBannerPic() {
        return bannerPic;
    }
    
    public String getBannerType() {
        return bannerType;
    }
    
    public String getChannelName() {
        return channelName;
    }
    
    public String getLiveFakeLink() {
        return liveFakeLink;
    }
    
    public String getLiveLink() {
        return liveLink;
    }
    
    public String getLivePushLink() {
        return livePushLink;
    }
    
    public Integer getLiveType() {
        return liveType;
    }
    
    public String getRecordLink() {
        return recordLink;
    }
    
    public String getRecordName() {
        return recordName;
    }
    
    public String getRecordedCover() {
        return recordedCover;
    }
    
    public String getShareLInk() {
        return shareLInk;
    }
    
    public String getSharePic() {
        return sharePic;
    }
    
    public boolean isLivingStatus() {
        return livingStatus;
    }
    
    public void setBannerObjId(String bannerObjId) {
        this.bannerObjId = bannerObjId;
    }
    
    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }
    
    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }
    
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    
    public void setLiveFakeLink(String liveFakeLink) {
        this.liveFakeLink = liveFakeLink;
    }
    
    public void setLiveLink(String liveLink) {
        this.liveLink = liveLink;
    }
    
    public void setLivePushLink(String livePushLink) {
        this.livePushLink = livePushLink;
    }
    
    public void setLiveType(Integer liveType) {
        this.liveType = liveType;
    }
    
    public void setLivingStatus(boolean livingStatus) {
        this.livingStatus = livingStatus;
    }
    
    public void setRecordLink(String recordLink) {
        this.recordLink = recordLink;
    }
    
    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }
    
    public void setRecordedCover(String recordedCover) {
        this.recordedCover = recordedCover;
    }
    
    public void setShareLInk(String shareLInk) {
        this.shareLInk = shareLInk;
    }
    
    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }
}
