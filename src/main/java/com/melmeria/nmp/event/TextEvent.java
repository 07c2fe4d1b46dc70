package com.melmeria.nmp.event;

/**
 * The WeChat login code (null when the user refused or cancelled), posted by wxapi.WXEntryActivity
 * for LoginActivity.
 */
public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
