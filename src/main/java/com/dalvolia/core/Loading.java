/*
 * Compound view that inflates the loading layout resource into itself as soon as it is built,
 * whichever constructor is used.
 */
package com.dalvolia.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melmeria.nmp.R;

public class Loading extends LinearLayout {

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Loading(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.loading, this);
    }

}
