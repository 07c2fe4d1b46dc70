/*
 * Abstract base for a doodle action that stores color, size and a start point, with the stop point
 * set equal to the start; subclasses must implement onMove and onDraw, while onStart does nothing
 * and isSequentialAction returns false by default.
 */
package com.melmeria.nmp.chat.rts.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {

    protected float startX, startY, stopX, stopY;

    protected int color = Color.BLACK;

    protected int size;

    Action(float sx, float sy, int color, int size) {
        startX = sx;
        startY = sy;
        stopX = sx;
        stopY = sy;

        this.color = color;
        this.size = size;
    }

    public boolean isSequentialAction() {
        return false;
    }

    public void onStart(Canvas canvas) {
    }

    public abstract void onMove(float x, float y);

    public abstract void onDraw(Canvas canvas);
}
