/*
 * Serializes a shop card as a TYPE_SHOP custom attachment. The public constructor fills twelve
 * fields, packData writes them into a JSON object under keys such as shop_type and view_count, and
 * parseData reads the same keys back. The product list is nested as a JSON string rather than as
 * an array, so packData and parseData must change together if that encoding changes.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melmeria.nmp.sku.model.SkuShort;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop card: a personal shop (shopType 0, id = owner's eid) or a company (shopType 1, id = company id),
 * with a few of its products. nick/eid are the sender's.
 */
public class ShopAttachment extends CustomAttachment {

    private String id;
    private String name;
    private String logo;
    private Integer shopType;
    private Integer level;
    private String desc;
    private Integer viewCount;
    private Integer proxyCount;
    private ArrayList<SkuShort> skus;
    private String nick;
    private String eid;
    private Integer skuCount;

    ShopAttachment() {
        super(CustomAttachParser.TYPE_SHOP);
    }

    /**
     * Takes primitive ints, which are boxed into the Integer fields, so a card built here has no
     * null count, level or type. Only parseData can leave them null, when a key is missing.
     */
    public ShopAttachment(String id, String name, String logo, int shopType, int level, String desc, int viewCount,
                          int proxyCount, ArrayList<SkuShort> skus, String nick, String eid, int skuCount) {
        this();
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.shopType = shopType;
        this.level = level;
        this.desc = desc;
        this.viewCount = viewCount;
        this.proxyCount = proxyCount;
        this.skus = skus;
        this.nick = nick;
        this.eid = eid;
        this.skuCount = skuCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getShopType() {
        return shopType;
    }

    public String getDesc() {
        return desc;
    }

    public String getNick() {
        return nick;
    }

    public String getEid() {
        return eid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("name", name);
        data.put("logo", logo);
        data.put("shop_type", shopType);
        data.put("level", level);
        data.put("desc", desc);
        data.put("view_count", viewCount);
        data.put("proxy_count", proxyCount);
        // The whole list goes in as one JSON string; for example, two products become a string
        // holding a two-element array. A null list is stored as a null value.
        data.put("skus", skus == null ? null : JSON.toJSONString(skus));
        data.put("nick", nick);
        data.put("eid", eid);
        data.put("sku_count", skuCount);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString("id");
        name = data.getString("name");
        logo = data.getString("logo");
        shopType = data.getInteger("shop_type");
        level = data.getInteger("level");
        desc = data.getString("desc");
        viewCount = data.getInteger("view_count");
        proxyCount = data.getInteger("proxy_count");
        String list = data.getString("skus");
        // A missing key gives null, which stays null. Otherwise the string is parsed back into
        // SkuShort objects.
        List<SkuShort> parsed = list == null ? null : JSON.parseArray(list, SkuShort.class);
        // Copied into an ArrayList because the field is declared as ArrayList, while parseArray
        // returns a List.
        skus = parsed == null ? null : new ArrayList<SkuShort>(parsed);
        nick = data.getString("nick");
        eid = data.getString("eid");
        skuCount = data.getInteger("sku_count");
    }
}
