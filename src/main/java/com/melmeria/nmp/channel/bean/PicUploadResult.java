package com.melmeria.nmp.channel.bean;

/**
 * Answer to a picture upload: the id the picture is published under.
 */
public class PicUploadResult {
    private Integer id;

    public Integer getId() {
        return id;
    }
}
