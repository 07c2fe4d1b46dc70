/*
 * Carries one string, content, as a TYPE_RTS custom attachment. packData writes it under the key
 * "content" and parseData reads it back from that key, so the two must keep the same key.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class RTSAttachment extends CustomAttachment {

    private String content;

    RTSAttachment() {
        super(CustomAttachParser.TYPE_RTS);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
    }
}
