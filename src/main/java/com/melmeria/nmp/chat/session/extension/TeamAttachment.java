/*
 * Carries a team's id, name and description in a chat attachment, with the id stored under the key
 * "tid" in both packData and parseData.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class TeamAttachment extends CustomAttachment {
    private String id;
    private String name;
    private String desc;

    /**
     * Passes 13 to CustomAttachment; the public constructor chains here.
     */
    TeamAttachment() {
        super(13);
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("tid",id);
        data.put("name",name);
        data.put("desc",desc);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.id = data.getString("tid");
        this.name = data.getString("name");
        this.desc = data.getString("desc");
    }

    public TeamAttachment(String id, String name, String desc) {
        this();
        this.id = id;
        this.name = name;
        this.desc = desc;
    }
}
