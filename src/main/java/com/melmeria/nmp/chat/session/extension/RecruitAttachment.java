/*
 * Holds an id, title and description as a TYPE_RECRUIT custom attachment, packed into and parsed
 * from a JSON object under the keys id, title and desc.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class RecruitAttachment extends CustomAttachment {

    private Integer id;
    private String title;
    private String desc;

    RecruitAttachment() {
        super(CustomAttachParser.TYPE_RECRUIT);
    }

    /**
     * Runs the package-private constructor first so the attachment type is set before the three
     * fields are filled.
     */
    public RecruitAttachment(Integer id, String title, String desc) {
        this();
        this.id = id;
        this.title = title;
        this.desc = desc;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("title", title);
        data.put("desc", desc);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getInteger("id");
        title = data.getString("title");
        desc = data.getString("desc");
    }
}
