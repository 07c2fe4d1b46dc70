/*
 * Result of one background image load: the source URL, the page index it belongs to and the
 * decoded bitmap, plus the status fields inherited from StatusInfo.
 */
package com.dalvolia.gallery;

import android.graphics.Bitmap;

import com.dalvolia.core.bean.StatusInfo;

public class GalleryImageInfo extends StatusInfo {
    /**
     * Null until set; the loader sets it to the fetched bitmap, or to null when the load fails.
     */
    private Bitmap bitmap;
    private Integer index;
    private String url;

    public GalleryImageInfo(String url, Integer index) {
        this.url = url;
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Integer getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
