/*
 * Immutable pairing of an Integer id with an Android Bitmap; the bitmap reference is stored and
 * returned as given.
 */
package com.melmeria.nmp.event;

import android.graphics.Bitmap;

public class ImageItem {

    private Bitmap image;
    private Integer id;

    public ImageItem(Integer id, Bitmap image) {
        this.id = id;
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public Integer getId() {
        return id;
    }
}
