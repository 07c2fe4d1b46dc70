/*
 * Serializable value holding the left, middle and right texts of one row shown by the triple-text
 * adapter; each text can be changed after construction.
 */
package com.dalvolia.core.bean;

import java.io.Serializable;

public class TripleTextItem implements Serializable {
    protected String textLeft;
    protected String textMiddle;
    protected String textRight;

    /**
     * No argument is checked, so null texts are stored as given and passed on to the text views.
     */
    public TripleTextItem(String textLeft, String textMiddle, String textRight) {
        this.textLeft = textLeft;
        this.textMiddle = textMiddle;
        this.textRight = textRight;
    }

    public String getTextLeft() {
        return textLeft;
    }

    public String getTextMiddle() {
        return textMiddle;
    }

    public String getTextRight() {
        return textRight;
    }

    public void setTextLeft(String textLeft) {
        this.textLeft = textLeft;
    }

    public void setTextMiddle(String textMiddle) {
        this.textMiddle = textMiddle;
    }

    public void setTextRight(String textRight) {
        this.textRight = textRight;
    }
}
