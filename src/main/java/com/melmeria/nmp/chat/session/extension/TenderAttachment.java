/*
 * Carries a tender's id, nick and title, plus an avatar flag, packed under "id", "title", "nick"
 * and "showAvatar" and read back by parseData.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class TenderAttachment extends CustomAttachment {
    private Integer id;
    private String nick;
    private String title;
    private boolean isShowAvatar = true;

    /**
     * Passes 18 to CustomAttachment; the public constructor chains here and leaves the avatar flag
     * at true.
     */
    TenderAttachment() {
        super(18);
    }

    public Integer getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowAvatar() {
        return isShowAvatar;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id",id);
        data.put("title",title);
        data.put("nick",nick);
        data.put("showAvatar",isShowAvatar);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue maps a missing "id" to 0.
        this.id = data.getIntValue("id");
        this.nick = data.getString("nick");
        this.title = data.getString("title");
        // Only an explicit false hides the avatar: {"showAvatar":false} gives false, while a
        // missing key gives null, and !FALSE.equals(null) is true.
        this.isShowAvatar = !Boolean.FALSE.equals(data.getBoolean("showAvatar"));
    }

    public void setShowAvatar(boolean showAvatar) {
        isShowAvatar = showAvatar;
    }

    public TenderAttachment(Integer id, String nick, String title) {
        this();
        this.id = id;
        this.nick = nick;
        this.title = title;
    }
}
