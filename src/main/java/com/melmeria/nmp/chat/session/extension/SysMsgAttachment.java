/*
 * Carries a system notice in a chat attachment: id, msgType, title, content, url, pic and
 * noticeType, plus the expo, expoDetail, sku and expoUuid strings. packData writes every field
 * under its wire key, and parseData reads the same keys back. The keys mix camelCase (msgType)
 * with snake_case (notice_type, expo_detail, expo_uuid), so a rename must be matched in both
 * methods. The public constructor fills only seven fields, so expo, expoDetail, sku and expoUuid
 * stay null in locally built instances and are packed as null values.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class SysMsgAttachment extends CustomAttachment {

    public final static int TYPE_APPLY_AUTH = 1;
    public final static int TYPE_APPLY_REFUND = 2;
    private Integer id;
    private Integer msgType;
    private int noticeType;
    private String title;
    private String content;
    private String url;
    private String pic;
    private String expo;
    private String expoDetail;
    private String sku;
    private String expoUuid;
    /**
     * Passes 7 to CustomAttachment; parseData fills instances created here, and the public
     * constructor chains here.
     */
    SysMsgAttachment() {
        super(7);
    }

    public String getContent() {
        return content;
    }

    public String getExpo() {
        return expo;
    }

    public String getExpoDetail() {
        return expoDetail;
    }

    public String getExpoUuid() {
        return expoUuid;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getPic() {
        return pic;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id",id);
        data.put("msgType",msgType);
        data.put("title",title);
        data.put("content",content);
        data.put("url",url);
        data.put("pic",pic);
        data.put("notice_type",noticeType);
        data.put("sku",sku);
        data.put("expo",expo);
        data.put("expo_detail",expoDetail);
        data.put("expo_uuid",expoUuid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.expo = data.getString("expo");
        this.expoDetail = data.getString("expo_detail");
        this.sku = data.getString("sku");
        this.expoUuid = data.getString("expo_uuid");
        // getIntValue maps a missing "id" or "msgType" to 0 instead of null.
        this.id = data.getIntValue("id");
        this.msgType = data.getIntValue("msgType");
        this.title = data.getString("title");
        this.content = data.getString("content");
        this.url = data.getString("url");
        this.pic = data.getString("pic");
        this.noticeType = data.getInteger("notice_type");
    }

    /**
     * The snake_case parameters map to camelCase fields; notice_type must be non-null because it
     * is unboxed into the int field noticeType.
     */
    public SysMsgAttachment(Integer id, Integer msg_type, String title, String content, String url, String pic, Integer notice_type) {
        this();
        this.id = id;
        this.msgType = msg_type;
        this.noticeType = notice_type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.pic = pic;
    }
}
