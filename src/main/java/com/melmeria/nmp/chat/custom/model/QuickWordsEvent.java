/*
 * Mutable holder pairing a Phrase with an edit flag and a list position, filled at construction or
 * later through the setters.
 */
package com.melmeria.nmp.chat.custom.model;

public class QuickWordsEvent {

    private Phrase phrase;
    private boolean isEdit;
    private int position;

    /**
     * This constructor leaves isEdit false and position 0, the Java field defaults, so such an
     * event cannot be told apart from a non-edit event at index 0.
     */
    public QuickWordsEvent(Phrase phrase) {
        this.phrase = phrase;
    }

    public QuickWordsEvent(Phrase phrase, boolean isEdit, int position) {
        this.phrase = phrase;
        this.isEdit = isEdit;
        this.position = position;
    }

    public Phrase getPhrase() {
        return phrase;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setPhrase(Phrase phrase) {
        this.phrase = phrase;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
