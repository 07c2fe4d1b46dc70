/*
 * ViewPager that keeps a map from page position to page View, filled by callers through
 * setObjectForPosition. On each scroll callback it looks up the views for the current position and
 * the one after it, then runs the normal ViewPager handling. A position that was never registered
 * gives null, and registering a position again replaces its view.
 */
package com.melmeria.nmp.news;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyJazzyViewPager extends ViewPager {

    private HashMap<Integer, View> objectsByPosition = new LinkedHashMap<>();

    private View currentPageView, nextPageView;

    public MyJazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isNearZero(positionOffset)) {
        }

        currentPageView = getObjectForPosition(position);
        nextPageView = getObjectForPosition(position + 1);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void setObjectForPosition(View obj, int position) {
        objectsByPosition.put(position, obj);
    }

    public View getObjectForPosition(int position) {
        return objectsByPosition.get(position);
    }


    private boolean isNearZero(float value) {
        // A scroll offset below 0.0001 in either direction counts as zero.
        final double NEAR_ZERO = 0.0001;
        return Math.abs(value) < NEAR_ZERO;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
