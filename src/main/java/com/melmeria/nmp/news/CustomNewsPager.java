/*
 * ViewPager whose swipe paging stays off until setIsScrollable(true) is called. While scrollable
 * is false, both touch methods return false without reaching the ViewPager logic, so the pager
 * neither intercepts nor consumes touches and they go to its children.
 */
package com.melmeria.nmp.news;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomNewsPager extends ViewPager {

    private boolean scrollable = false;

    public CustomNewsPager(Context context) {
        super(context);
    }

    public CustomNewsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.scrollable && super.onTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.scrollable && super.onInterceptTouchEvent(event);
    }
}
