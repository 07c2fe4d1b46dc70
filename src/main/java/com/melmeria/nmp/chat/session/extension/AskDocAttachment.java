package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class AskDocAttachment extends CustomAttachment {

    private Integer id;
    private String name;
    private String adva;
    private String pic;

    AskDocAttachment() {
        super(CustomAttachParser.TYPE_ASK_DOC);
    }

    public AskDocAttachment(Integer id, String name, String adva, String pic) {
        this();
        this.id = id;
        this.name = name;
        this.adva = adva;
        this.pic = pic;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdva() {
        return adva;
    }

    public String getPic() {
        return pic;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("name", name);
        data.put("adva", adva);
        data.put("pic", pic);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getInteger("id");
        name = data.getString("name");
        adva = data.getString("adva");
        pic = data.getString("pic");
    }
}
