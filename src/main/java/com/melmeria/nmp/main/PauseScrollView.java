/*
 * A ScrollView whose touch scrolling can be turned off at runtime, and which reports every scroll
 * change to one listener. While scrolling is off, both touch entry points return false. The view
 * then neither takes gestures from its children nor consumes touches itself.
 */
package com.melmeria.nmp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PauseScrollView extends ScrollView {

	private boolean scrollEnabled=true; // 是否滚动的标志位
	
	public PauseScrollView(Context context) {
		super(context);
	}

	public PauseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PauseScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scrolling is off, returning false lets children keep receiving the whole gesture.
		// Scrolling started from code is not blocked by this flag.
		if (scrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		}

		return false;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		// The super call runs first so the view's own scroll handling is done before the listener
		// is notified. The listener gets the new and old offsets in that order.
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (listener != null) {
			listener.onScrollChanged3(left, top, oldLeft, oldTop);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollEnabled) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}
	//设置是否可以滚动
	public void setCanScroll(boolean value){
		scrollEnabled=value;
	}
	// 滚动的回调接口
	public interface OnScrollListener {
		public void onScrollChanged3(int left, int top, int oldLeft, int oldTop);
	}

	/**
	 * Null until setOnScrollListener is called. onScrollChanged checks for null, so scroll changes
	 * before that are simply not reported.
	 */
	private OnScrollListener listener = null;

}
