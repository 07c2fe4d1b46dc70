/*
 * A contact record with ids, avatar, mobiles, name, nick and remark, plus the status fields of
 * StatusInfo. Every field has a plain getter and setter. isChecked is a selection flag:
 * ContactAdapter reads it to show the check icon and to build its list of checked contacts.
 */
package com.melmeria.nmp.contact.model;

import com.dalvolia.core.bean.StatusInfo;

public class Contact extends StatusInfo {
    private String accid;
    private String avatar;
    private String eid;
    private String mobiles;
    private String name;
    private String nick;
    private String remark;
    /**
     * The setter is named setIsChecked, the getter isChecked.
     */
    private boolean isChecked;

    public String getAccid() {
        return accid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEid() {
        return eid;
    }

    public String getMobiles() {
        return mobiles;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
