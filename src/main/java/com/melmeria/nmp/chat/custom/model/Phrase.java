/*
 * Holds one quick-reply phrase as deserialized: a numeric id, read-only here, and its text, which
 * setPhrase may replace.
 */
package com.melmeria.nmp.chat.custom.model;

import java.io.Serializable;

/**
 * A quick-reply phrase of the user (chat/api/phrase/list).
 */
public class Phrase implements Serializable {

    private int id;
    private String phrase;

    public int getId() {
        return id;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }
}
