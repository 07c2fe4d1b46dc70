/*
 * Linear layout that inflates, into itself, whatever layout resource id the caller passes, giving
 * a reusable placeholder container.
 */
package com.dalvolia.core;

import android.content.Context;
import android.widget.LinearLayout;

public class LoadingView extends LinearLayout {

    public LoadingView(Context context, int layoutId) {
        super(context);
        inflateLayout(layoutId);
    }

    private void inflateLayout(int layoutId) {
        inflate(getContext(), layoutId, this);
    }
}
