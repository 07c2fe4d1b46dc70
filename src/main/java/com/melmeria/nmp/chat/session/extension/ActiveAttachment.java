/*
 * Carries an activity card in a custom message: id, cover picture, title and description. The
 * public constructor builds one to send. The package-private one lets CustomAttachParser create an
 * empty instance that parseData fills from the data object.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ActiveAttachment extends CustomAttachment {

    private Integer id;
    private String cover;
    private String title;
    private String desc;

    ActiveAttachment() {
        super(CustomAttachParser.TYPE_ACTIVE);
    }

    public ActiveAttachment(Integer id, String cover, String title, String desc) {
        this();
        this.id = id;
        this.cover = cover;
        this.title = title;
        this.desc = desc;
    }

    public Integer getId() {
        return id;
    }

    public String getCover() {
        return cover;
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
        data.put("cover", cover);
        data.put("title", title);
        data.put("desc", desc);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getInteger yields null when id is missing, and the string reads do likewise, so a
        // partial payload leaves those fields null rather than failing.
        id = data.getInteger("id");
        cover = data.getString("cover");
        title = data.getString("title");
        desc = data.getString("desc");
    }
}
