/*
 * Carries a news card in a custom message: id, picture, title, description and link. The public
 * constructor is for sending. The package-private one gives CustomAttachParser an empty instance
 * for parseData.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class NewsAttachment extends CustomAttachment {

    private Integer id;
    private String picUrl;
    private String title;
    private String desc;
    private String url;

    NewsAttachment() {
        super(CustomAttachParser.TYPE_NEWS);
    }

    public NewsAttachment(Integer id, String picUrl, String title, String desc, String url) {
        this();
        this.id = id;
        this.picUrl = picUrl;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    public Integer getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        // The picture is stored under the key pic, not picUrl. parseData reads the same key, so
        // both sides must change together.
        data.put("pic", picUrl);
        data.put("title", title);
        data.put("desc", desc);
        data.put("url", url);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys leave the matching fields null.
        id = data.getInteger("id");
        picUrl = data.getString("pic");
        title = data.getString("title");
        desc = data.getString("desc");
        url = data.getString("url");
    }
}
