/*
 * Wraps one String; the field is package-private, so same-package code may reassign it.
 */
package com.melmeria.nmp.event;

public class TextHolderM {

    String text;

    public TextHolderM(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
