/*
 * A ScrollView that passes each scroll-position change to one optional listener, with the new and
 * previous offsets and the view itself. Callers register the listener with setScrollViewListener;
 * with none set, scrolling behaves as in a plain ScrollView.
 */
package com.melmeria.nmp.details.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Implement an interface to set the scroll event listener
 */
public class MyScrollView extends ScrollView {
    /**
     * Only one listener is held. A later setScrollViewListener call replaces it, and null turns
     * forwarding off.
     */
    private ScrollViewListener listener = null;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    public interface ScrollViewListener {
        void onScrollChanged2(MyScrollView scrollView, int x, int y,
                             int oldx, int oldy);
    }


}
