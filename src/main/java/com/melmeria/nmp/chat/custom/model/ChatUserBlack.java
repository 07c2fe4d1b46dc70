/*
 * Adds the black value to StatusInfo. Its only constructor takes the value that StatusInfo
 * receives, so there is no way to build one without it.
 */
package com.melmeria.nmp.chat.custom.model;

import com.dalvolia.core.bean.StatusInfo;

public class ChatUserBlack extends StatusInfo {

    private String black;

    public ChatUserBlack(String value) {
        super(value);
    }

    public String getBlack() {
        return black;
    }

    public void setBlack(String black) {
        this.black = black;
    }
}
