/*
 * Wraps an application made for a SKU: the applicant's name, mobile, content and area, plus a
 * SkuShort. The four strings travel as plain JSON values. The SkuShort is turned into a JSON
 * string with Gson in packData and parsed back with Gson in parseData, so "sku" holds a nested
 * string, not a nested object.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.melmeria.nmp.data.model.SkuShort;
import com.google.gson.Gson;

public class SysSkuApplyAttachment extends CustomAttachment {

    private String name;
    private String mobile;
    private String content;
    private String area;
    private SkuShort sku;
    /**
     * Each instance holds its own Gson, used only to convert the sku field.
     */
    private Gson gson = new Gson();

    SysSkuApplyAttachment() {
        super(20);
    }

    public String getArea() {
        return area;
    }

    public String getContent() {
        return content;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public SkuShort getSku() {
        return sku;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("name",name);
        data.put("mobile",mobile);
        data.put("content",content);
        data.put("area",area);
        // A null sku becomes the string "null", which Gson reads back as null in parseData.
        data.put("sku",gson.toJson(sku));
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.name = data.getString("name");
        this.mobile = data.getString("mobile");
        this.content = data.getString("content");
        this.area = data.getString("area");
        // The "sku" value must be a JSON string that Gson can map onto SkuShort; a missing key
        // yields a null sku.
        this.sku = gson.fromJson(data.getString("sku"),SkuShort.class);
    }

    public SysSkuApplyAttachment(String name, String mobile, String content, String area, SkuShort skuShort) {
        this();
        this.name = name;
        this.mobile = mobile;
        this.content = content;
        this.area = area;
        this.sku = skuShort;
    }
}
