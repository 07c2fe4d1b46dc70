/*
 * Single-String carrier with no setter; the text stays as constructed.
 */
package com.melmeria.nmp.event;

public class TextHolderP {

    private String text;

    public TextHolderP(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
