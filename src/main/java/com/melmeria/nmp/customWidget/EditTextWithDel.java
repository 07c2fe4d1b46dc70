/*
 * Subclasses the AppCompat edit text so that a finger lifted over the right compound drawable
 * clears the field and notifies the listener, instead of handing the touch to normal handling.
 */
package com.melmeria.nmp.customWidget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear button at its right end: a tap on it empties the text and tells the
 * OnTextCleanListener.
 */
public class EditTextWithDel extends AppCompatEditText {

    public interface OnTextCleanListener {
        void onTextCleared();
    }

    private OnTextCleanListener onTextCleanListener;

    public EditTextWithDel(Context context) {
        super(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextCleanListener(OnTextCleanListener listener) {
        onTextCleanListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables() is the right drawable. The hit area runs from the
        // width minus the total right padding (which includes that drawable) to the edge. For
        // example, width 300 with padding 48 matches any x above 252.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            if (onTextCleanListener != null) {
                onTextCleanListener.onTextCleared();
            }
            // Returning true consumes the event, so super.onTouchEvent never sees this ACTION_UP.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
