/*
 * Tracks the doodle brush's type, color, size and action history, and parks the pen's color and
 * size while the eraser is in use. useEraser saves them only when entering eraser mode, setType
 * puts them back on leaving it, and setColor is ignored in between.
 */
package com.melmeria.nmp.chat.rts.doodle;

import android.graphics.Color;

import com.melmeria.nmp.chat.rts.doodle.action.Action;

import java.util.ArrayList;
import java.util.List;

class BrushState {
    public int type = 0;
    public int color = Color.BLACK;
    public int size = 5;
    public Action currentAction; //笔刷当前对应的动作
    public List<Action> actions; //笔刷所有历史动作

    // 使用橡皮擦前的颜色和粗细，退出橡皮擦时恢复。
    public int savedColor = Color.BLACK;
    public int savedSize = 5;

    public BrushState() {
        actions = new ArrayList<>();
    }

    public void setType(int type) {
        if (this.type == SupportActionType.getInstance().getEraserType()) {
            color = savedColor;
            size = savedSize;
        }
        this.type = type;
    }

    public void useEraser(int color, int size) {
        if (this.type != SupportActionType.getInstance().getEraserType()) {
            savedColor = this.color;
            savedSize = this.size;
        }
        this.type = SupportActionType.getInstance().getEraserType();
        this.color = color;
        // A size of zero or less keeps the current size, so the eraser can inherit the pen's
        // width.
        if (size > 0) {
            this.size = size;
        }
    }

    public void setColor(String color) {
        if (this.type == SupportActionType.getInstance().getEraserType()) {
            return;
        }

        this.color = Color.parseColor(color);
    }
}
