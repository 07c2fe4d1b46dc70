/*
 * STAND-IN for XBanner's banner model base (com.xhb:xbanner is not served). Not part of the app.
 */
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    /** The picture of the slide. */
    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
