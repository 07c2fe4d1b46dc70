/*
 * Spinner that reports the position one past its last item as 0, so a selection placed after the
 * adapter's items reads as the first item.
 */
package com.dalvolia.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SpinnerLastHide extends Spinner {
    public SpinnerLastHide(Context context) {
        super(context);
    }

    public SpinnerLastHide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerLastHide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpinnerLastHide(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    public int getSelectedItemPosition() {
        // For example, with getCount() of 3, a selected position of 3 returns 0, while positions 0
        // to 2 come back unchanged.
        int selectedItemPosition = super.getSelectedItemPosition();
        if(selectedItemPosition == getCount()) {
            selectedItemPosition = 0;
        }
        return selectedItemPosition;
    }
}
