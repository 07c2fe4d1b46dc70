/*
 * Banner entry for the XBanner widget, whose getXBannerUrl hands back adPic, read from the JSON
 * key ad_pic, as the image to load.
 */
package com.melmeria.nmp.region.model;

import com.google.gson.annotations.SerializedName;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class BannerItem extends SimpleBannerInfo {
    @SerializedName("ad_pic")
    private String adPic;

    @Override
    public Object getXBannerUrl() {
        return adPic;
    }

    public String getAdPic() {
        return adPic;
    }
}
