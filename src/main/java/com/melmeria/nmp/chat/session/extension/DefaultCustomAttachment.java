package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A custom message of a type this version does not know; its data is kept as it came.
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private JSONObject data;

    DefaultCustomAttachment(int type) {
        super(type);
    }

    public String getContent() {
        return data == null ? "" : data.toJSONString();
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
