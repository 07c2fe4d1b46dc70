/*
 * Serializable value holding the left and right texts of a two-column row plus an optional color
 * for the right text.
 */
package com.dalvolia.core.bean;

import java.io.Serializable;

public class ColoredTextItem implements Serializable {
    protected String textLeft;
    protected String textRight;
    /**
     * Stays 0 unless setColor is called, and the colored adapter treats 0 as no color chosen.
     */
    protected int color;

    public ColoredTextItem(String textLeft, String textRight) {
        this.textLeft = textLeft;
        this.textRight = textRight;
    }

    public int getColor() {
        return color;
    }

    public String getTextLeft() {
        return textLeft;
    }

    public String getTextRight() {
        return textRight;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextLeft(String textLeft) {
        this.textLeft = textLeft;
    }

    public void setTextRight(String textRight) {
        this.textRight = textRight;
    }
}
