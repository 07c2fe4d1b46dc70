/*
 * Holds a sticker's catalog and chartlet strings as a TYPE_STICKER attachment, written to and read
 * from JSON under those same two keys. Only the package-private constructor exists, so the fields
 * get their values through parseData.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class StickerAttachment extends CustomAttachment {

    private String catalog;
    private String chartlet;

    StickerAttachment() {
        super(CustomAttachParser.TYPE_STICKER);
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        catalog = data.getString("catalog");
        chartlet = data.getString("chartlet");
    }
}
