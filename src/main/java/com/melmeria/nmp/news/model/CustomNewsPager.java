/*
 * A ViewPager whose touch handling is off until setIsScrollable(true) is called. While the flag is
 * false, both touch hooks return false, so the pager neither intercepts nor consumes gestures and
 * they go to its children or parents. Page changes made in code are not blocked.
 */
package com.melmeria.nmp.news.model;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomNewsPager extends ViewPager {
    private boolean isScrollable = false;

    public CustomNewsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNewsPager(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the parent's interception logic entirely while swiping is
        // disabled.
        return isScrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isScrollable && super.onTouchEvent(event);

    }

    @Override
    public void removeView(View view) {

    }

    public void setIsScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }
}
