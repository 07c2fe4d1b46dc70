/*
 * A TextView whose three constructors pass straight through to TextView and which always reports
 * itself focused.
 */
package com.melmeria.nmp.moments.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true lets TextView behaviour that depends on focus, such as marquee scrolling, run
     * without the view actually holding focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
