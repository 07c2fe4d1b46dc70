/*
 * Holds SKU proxy details (id, name, picture, areas, order) for a chat attachment. packData packs
 * them into a fastjson JSONObject under camelCase keys that parseData reads back one for one. The
 * public constructor chains to the package-private one, which passes 16 to CustomAttachment, and
 * leaves the avatar flag at its default of true; after that, only setShowAvatar changes it.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class SkuProxyAttachment extends CustomAttachment {

    private Integer skuId;
    private String skuName;
    private String skuPic;
    private String areas;
    private String order;
    /**
     * Written and read under the key "showAvatar", not "isShowAvatar".
     */
    private boolean isShowAvatar = true;

    SkuProxyAttachment() {
        super(16);
    }

    public String getAreas() {
        return areas;
    }

    public String getOrder() {
        return order;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuPic() {
        return skuPic;
    }

    public boolean isShowAvatar() {
        return isShowAvatar;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("skuId",skuId);
        data.put("skuName",skuName);
        data.put("skuPic",skuPic);
        data.put("areas",areas);
        data.put("order",order);
        data.put("showAvatar",isShowAvatar);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue turns a missing "skuId" into 0, so skuId is never null after parsing even
        // though the field is an Integer.
        this.skuId = data.getIntValue("skuId");
        this.skuName = data.getString("skuName");
        this.skuPic = data.getString("skuPic");
        this.areas = data.getString("areas");
        this.order = data.getString("order");
        this.isShowAvatar = data.getBoolean("showAvatar");
    }

    public void setShowAvatar(boolean showAvatar) {
        isShowAvatar = showAvatar;
    }

    public SkuProxyAttachment(Integer skuId, String skuName, String skuPic, String areas, String order) {
        this();
        this.skuId = skuId;
        this.skuName = skuName;
        this.skuPic = skuPic;
        this.areas = areas;
        this.order = order;
    }
}
