/*
 * Carries the home page summary decoded from JSON: a set of counters, the time of the latest news,
 * an activity flag, and lists of meetings, SKUs, enterprises, activities and ad items. Annotated
 * fields take their values from the named snake_case keys. Fields without an annotation, such as
 * skus and adlets_new, match keys spelled exactly like the field. Nothing is computed here; each
 * getter returns what was decoded or last set.
 */
package com.melmeria.nmp.home.model;

import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.sku.model.Sku;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class HomePage extends StatusInfo {
    @SerializedName("sku_count")
    private int skuCount;
    @SerializedName("proxy_count")
    private int proxyCount;
    @SerializedName("activity_count")
    private int activityCount;
    @SerializedName("enterprise_count")
    private int enterpriseCount;
    @SerializedName("yibao_count")
    private int yibaoCount;
    /**
     * Read from latest_news_time even though the field is named lastNewsTime; kept as the raw
     * string and never parsed here.
     */
    @SerializedName("latest_news_time")
    private String lastNewsTime;
    @SerializedName("note_count")
    private int noteCount;
    @SerializedName("job_count")
    private int jobCount;
    /**
     * Primitive, so an unset value reads as false.
     */
    @SerializedName("has_activity")
    private boolean hasActivity;
    /**
     * Meetings arrive under the key expo_list, not meetings.
     */
    @SerializedName("expo_list")
    private List<Meeting> meetings;

    public int getProxyCount() {
        return proxyCount;
    }

    /**
     * Unannotated lists, matched to JSON keys named skus, enterprises and activities; each stays
     * null rather than empty when unset.
     */
    private List<Sku> skus;
    private List<Company> enterprises;
    private List<ActiveInfo> activities;

    public int getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public void setProxyCount(int proxyCount) {
        this.proxyCount = proxyCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getEnterpriseCount() {
        return enterpriseCount;
    }

    public void setEnterpriseCount(int enterpriseCount) {
        this.enterpriseCount = enterpriseCount;
    }

    public int getYibaoCount() {
        return yibaoCount;
    }

    public void setYibaoCount(int yibaoCount) {
        this.yibaoCount = yibaoCount;
    }

    public String getLastNewsTime() {
        return lastNewsTime;
    }

    public void setLastNewsTime(String lastNewsTime) {
        this.lastNewsTime = lastNewsTime;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public boolean isHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public List<Meeting> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<Meeting> meetings) {
        this.meetings = meetings;
    }


    public List<Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public List<Company> getEnterprises() {
        return enterprises;
    }

    public void setEnterprises(List<Company> enterprises) {
        this.enterprises = enterprises;
    }

    public List<ActiveInfo> getActivities() {
        return activities;
    }

    public void setActivities(List<ActiveInfo> activities) {
        this.activities = activities;
    }

    /**
     * Ad items read from the key adlets_new; the accessors keep the same spelling, getadlets_new
     * and setadlets_new.
     */
    private List<AdletsBean> adlets_new;

    public List<AdletsBean> getadlets_new() {
        return adlets_new;
    }

    public void setadlets_new(List<AdletsBean> adlets_new) {
        this.adlets_new = adlets_new;
    }

    /**
     * Static nested, so it can be created without a HomePage instance. Its fields carry no
     * annotations, so each one is matched to a JSON key spelled exactly like the field, e.g.
     * view_num and create_time.
     */
    public static class AdletsBean {
        private int id;
        private String pic;
        private String title;
        /**
         * Kept as a raw string; nothing here parses it.
         */
        private String create_time;
        private String description;
        private int comment_num;
        private int view_num;

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
