package com.stx.xhb.xbanner.entity;

/* Stand-in for XBanner (com.xhb:xbanner, not served): one banner model. */
public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
