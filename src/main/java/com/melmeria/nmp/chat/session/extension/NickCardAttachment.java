/*
 * Carries a contact card in a custom message: accid, nick, eid, avatar and area, all as text. The
 * public constructor fills every field for sending. CustomAttachParser uses the package-private
 * one, and parseData restores the same five keys.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class NickCardAttachment extends CustomAttachment {

    private String accid;
    private String nick;
    private String eid;
    private String avatar;
    private String area;

    NickCardAttachment() {
        super(CustomAttachParser.TYPE_NICK_CARD);
    }

    public NickCardAttachment(String accid, String nick, String eid, String avatar, String area) {
        this();
        this.accid = accid;
        this.nick = nick;
        this.eid = eid;
        this.avatar = avatar;
        this.area = area;
    }

    public String getAccid() {
        return accid;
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

    public String getArea() {
        return area;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Keys match the field names one for one, and parseData reads the same five keys, so a
        // card round-trips unchanged.
        data.put("accid", accid);
        data.put("nick", nick);
        data.put("eid", eid);
        data.put("avatar", avatar);
        data.put("area", area);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every value is read as a string; an absent key gives null.
        accid = data.getString("accid");
        nick = data.getString("nick");
        eid = data.getString("eid");
        avatar = data.getString("avatar");
        area = data.getString("area");
    }
}
