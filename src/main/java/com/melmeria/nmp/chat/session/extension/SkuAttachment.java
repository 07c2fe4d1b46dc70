/*
 * Carries SKU details as a chat attachment, using fastjson. The public constructor fills the
 * fields from caller values and stamps currentVersion with 4.8. packData writes the fields into a
 * JSONObject under wire keys, and parseData reads the same keys back into an instance made with
 * the package-private constructor. Several wire keys differ from the field names (sku_type,
 * view_num, proxy_num, auth_type, eid, version, nick), so a key change must be made in both
 * methods. showAvatar is the only field with a setter; every other field is set only by a
 * constructor or by parseData.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class SkuAttachment extends CustomAttachment {
    public final static int SKU_AUTH_TYPE_NORMAL = 0;
    public final static int SKU_AUTH_TYPE_VIP = 1;
    public final static int SKU_AUTH_TYPE_COMPANY = 2;

    private Integer id;
    private String name;
    private String pic;
    private String specs;
    private Integer skuType;
    /**
     * The 0 defaults last only for instances that never pass through parseData; parseData
     * overwrites these fields with getInteger, which yields null when a key is absent.
     */
    private Integer viewNum = 0;
    private Integer proxyNum = 0;
    private String adva;
    private String chatUserEid;
    private String chatUserNick;
    private Integer skuAuthType;
    private String factory;
    /**
     * Stays 0.0 for parsed data without a readable "version" entry; the public constructor sets
     * 4.8 instead.
     */
    private double currentVersion = 0.0;
    private boolean showAvatar = true;
    /**
     * Passes 5 to the CustomAttachment constructor; the public constructor chains here through
     * this(), so every instance gets that value.
     */
    SkuAttachment() {
        super(5);
    }

    public String getAdva() {
        return adva;
    }

    public String getChatUserEid() {
        return chatUserEid;
    }

    public String getChatUserNick() {
        return chatUserNick;
    }

    public double getCurrentVersion() {
        return currentVersion;
    }

    public String getFactory() {
        return factory;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public Integer getProxyNum() {
        return proxyNum;
    }

    public Integer getSkuAuthType() {
        return skuAuthType;
    }

    public Integer getSkuType() {
        return skuType;
    }

    public String getSpecs() {
        return specs;
    }

    public Integer getViewNum() {
        return viewNum;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id",id);
        data.put("name",name);
        data.put("pic",pic);
        data.put("specs",specs);
        data.put("showAvatar",showAvatar);
        data.put("sku_type",skuType);
        data.put("view_num",viewNum);
        data.put("proxy_num",proxyNum);
        data.put("adva",adva);
        data.put("auth_type",skuAuthType);
        data.put("eid",chatUserEid);
        data.put("factory",factory);
        data.put("version",currentVersion);
        data.put("nick",chatUserNick);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue yields 0, not null, when "id" is missing, so a parsed id is never null,
        // unlike the Integer fields read with getInteger below.
        this.id = data.getIntValue("id");
        this.name = data.getString("name");
        this.pic = data.getString("pic");
        this.specs = data.getString("specs");
        try{
            // getBoolean returns a Boolean; when the key is absent, unboxing null throws, and the
            // empty catch keeps the field's default of true.
            this.showAvatar = data.getBoolean("showAvatar");
        } catch (Exception e) {

        }
        // Missing keys leave these fields null, so viewNum and proxyNum lose their 0 defaults
        // after parsing.
        this.skuType = data.getInteger("sku_type");
        this.viewNum = data.getInteger("view_num");
        this.proxyNum = data.getInteger("proxy_num");
        this.adva = data.getString("adva");
        this.skuAuthType = data.getInteger("auth_type");
        this.chatUserEid = data.getString("eid");
        this.factory = data.getString("factory");
        try{
            // As with showAvatar, a missing "version" makes unboxing fail, and the catch keeps the
            // current value, which is 0.0 on a fresh instance.
            this.currentVersion = data.getDouble("version");
        } catch (Exception e) {

        }
        try {
            this.chatUserNick = data.getString("nick");
        } catch (Exception e) {

        }
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public SkuAttachment(Integer id, String name, String pic, String specs, String factory, String adva,
                         Integer viewNum, Integer proxyNum, Integer skuType, String chatUserEid, String chatUserNick, Integer skuAuthType) {
        this();
        this.id = id;
        this.name = name;
        this.pic = pic;
        this.specs = specs;
        this.skuType = skuType;
        this.viewNum = viewNum;
        this.proxyNum = proxyNum;
        this.adva = adva;
        this.chatUserEid = chatUserEid;
        this.skuAuthType = skuAuthType;
        this.chatUserNick = chatUserNick;
        this.factory = factory;
        // Locally built attachments always carry 4.8 under "version", while instances filled by
        // parseData start from 0.0.
        this.currentVersion = 4.8;
    }
}
