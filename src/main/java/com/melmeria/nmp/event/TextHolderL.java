/*
 * Immutable wrapper around a single String, returned by getText.
 */
package com.melmeria.nmp.event;

public class TextHolderL {

    private String text;

    public TextHolderL(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
