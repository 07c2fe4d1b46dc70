/*
 * Extends BasePage with one page of posts: the results key fills momentsList, banner fills
 * bannerList, and the unannotated main binds to the key main. The fields are public, so the
 * getters and setters are just an alternative to direct field access.
 */
package com.melmeria.nmp.channel.bean;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BasePage;

import java.util.ArrayList;
import java.util.List;

public class MomentsPage extends BasePage {
    @SerializedName("results")
    public List<Moment> momentsList;
    @SerializedName("banner")
    public ArrayList<BannerItem> bannerList;
    public Moment main;

    public ArrayList<BannerItem> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerItem> bannerList) {
        this.bannerList = bannerList;
    }

    public List<Moment> getMomentsList() {
        return momentsList;
    }

    public void setMomentsList(List<Moment> momentsList) {
        this.momentsList = momentsList;
    }

    public Moment getMain() {
        return main;
    }

    public void setMain(Moment main) {
        this.main = main;
    }
}
