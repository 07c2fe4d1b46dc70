/*
 * Carries a news-style system message: id, msgType, title, content, url and pic, plus a JSONArray
 * of news entries. packData writes these under the same keys that parseData reads. The array is
 * held and packed by reference, so changes made through getNews show up in the next packData call.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SysNewsAttachment extends CustomAttachment {
    private Integer id;
    private Integer msgType;
    private String title;
    private String content;
    private String url;
    private String pic;
    private JSONArray news;
    /**
     * Passes 8 to CustomAttachment; the public constructor chains here.
     */
    SysNewsAttachment() {
        super(8);
    }

    public String getContent() {
        return content;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public JSONArray getNews() {
        return news;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id",id);
        data.put("msgType",msgType);
        data.put("title",title);
        data.put("content",content);
        data.put("url",url);
        data.put("pic",pic);
        data.put("news",news);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue returns 0 for a missing "id" or "msgType", while missing string fields and
        // news stay null.
        this.id = data.getIntValue("id");
        this.msgType = data.getIntValue("msgType");
        this.title = data.getString("title");
        this.content = data.getString("content");
        this.url = data.getString("url");
        this.pic = data.getString("pic");
        // getJSONArray gives null when "news" is absent.
        this.news = data.getJSONArray("news");
    }

    /**
     * Stores the caller's JSONArray itself rather than a copy, so later edits to it reach this
     * attachment.
     */
    public SysNewsAttachment(Integer id, Integer msgType, String title, String content, String url, String pic, JSONArray news) {
        this();
        this.id = id;
        this.msgType = msgType;
        this.title = title;
        this.content = content;
        this.url = url;
        this.pic = pic;
        this.news = news;
    }
}
