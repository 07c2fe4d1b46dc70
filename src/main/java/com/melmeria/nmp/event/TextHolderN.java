/*
 * Holds one String fixed at construction and exposed through getText.
 */
package com.melmeria.nmp.event;

public class TextHolderN {

    private String text;

    public TextHolderN(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
