/*
 * Carries a proxy card with nick, eid, avatar and a description, all as text and with no numeric
 * id. The public constructor is for sending, and CustomAttachParser creates the empty instance
 * that parseData fills.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ProxyAttachment extends CustomAttachment {

    private String nick;
    private String eid;
    private String avatar;
    private String desc;

    ProxyAttachment() {
        super(CustomAttachParser.TYPE_PROXY);
    }

    public ProxyAttachment(String nick, String eid, String avatar, String desc) {
        this();
        this.nick = nick;
        this.eid = eid;
        this.avatar = avatar;
        this.desc = desc;
    }

    public String getNick() {
        return nick;
    }

    public String getEid() {
        return eid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    protected JSONObject packData() {
        // Each field goes out under its own name, and parseData reads the same four keys back.
        JSONObject data = new JSONObject();
        data.put("nick", nick);
        data.put("eid", eid);
        data.put("avatar", avatar);
        data.put("desc", desc);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // An absent key leaves that field null instead of failing.
        nick = data.getString("nick");
        eid = data.getString("eid");
        avatar = data.getString("avatar");
        desc = data.getString("desc");
    }
}
