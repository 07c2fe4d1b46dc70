/*
 * STAND-IN for com.zcw:togglebutton-library's ToggleButton (not served): an on/off switch view that
 * flips on tap and reports the new state. Only the members the app calls.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean on;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        show();
    }

    public void toggle() {
        on = !on;
        show();
        if (listener != null) listener.onToggle(on);
    }

    public void setToggleOn() {
        on = true;
        show();
    }

    public void setToggleOff() {
        on = false;
        show();
    }

    public boolean isToggleOn() {
        return on;
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    private void show() {
        // Only a flat background colour, with no animation, unlike the library's view, which draws
        // a sliding rounded switch.
        setBackgroundColor(on ? Color.rgb(76, 217, 100) : Color.LTGRAY);
    }
}
