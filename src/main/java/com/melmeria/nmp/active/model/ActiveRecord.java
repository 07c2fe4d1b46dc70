/*
 * Holds one record that links an activity id to a creation time, its own id and a tid string, all
 * read from JSON by Gson.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ActiveRecord extends StatusInfo {
   /**
    * Primitive ints, so a missing activity or id key becomes 0 rather than null, and cannot be
    * told apart from a real 0.
    */
   private int activity;
   @SerializedName("create_time") private String createTime;
   private int id;
   private String tid;

    public int getActivity() {
        return activity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
