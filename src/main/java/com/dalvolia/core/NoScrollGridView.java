/*
 * Grid view that measures itself to its full content height and can report touches that land where
 * no item is. onMeasure lets the grid grow to fit every row instead of scrolling inside its own
 * bounds. onTouchEvent hands touches with no item under them to an optional listener.
 */
package com.dalvolia.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    private OnTouchInvalidPositionListener touchInvalidListener;

    public NoScrollGridView(Context context) {
        super(context);
        initListener();
    }


    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {
        setOnTouchInvalidPositionListener(touchInvalidListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec carry the mode, so Integer.MAX_VALUE shifted right by
        // two is the largest size that fits; AT_MOST with that size lets the grid take as much
        // height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 无效触摸监听
     */
    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }

    /**
     * 设置无效触摸监听
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchInvalidListener == null) {
            return super.onTouchEvent(ev);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        final int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

        // Default handling still runs so that pressed and scroll state stay consistent. The
        // listener receives the masked action, and its return value decides whether the event
        // counts as consumed.
        if (motionPosition == INVALID_POSITION) {
            super.onTouchEvent(ev);
            return touchInvalidListener.onTouchInvalidPosition(ev.getActionMasked());
        }

        return super.onTouchEvent(ev);
    }
}
