/*
 * GridView that measures to the full height of its content instead of scrolling. It can report
 * touches that land outside any item to an InvalidPositionListener. The listener stays null until
 * setOnTouchInvalidPositionListener gets a non-null value, and while it is null every touch goes
 * straight to normal GridView handling.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView
{
	public interface InvalidPositionListener
	{
		public boolean onInvalidTouch(int action);
	}

	private InvalidPositionListener invalidPositionListener;

	public NoScrollGridView(Context context)
	{
		super(context);
		initListener();
	}

	public NoScrollGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initListener();
	}

	private void initListener()
	{
		setOnTouchInvalidPositionListener(invalidPositionListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 is 536870911, small enough for the size field of a MeasureSpec,
		// so AT_MOST with it lets the grid grow as tall as all its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (invalidPositionListener == null)
		{
			return super.onTouchEvent(ev);
		}
		if (!isEnabled())
		{
			// A disabled grid still consumes the touch if it is clickable or long clickable, but
			// does nothing with it.
			return isClickable() || isLongClickable();
		}
		if(this.pointToPosition((int)ev.getX(), (int)ev.getY()) == INVALID_POSITION)
		{
			// The grid still processes the event, but this method reports the listener's result
			// for the masked action, such as ACTION_DOWN or ACTION_UP.
			super.onTouchEvent(ev);
			return invalidPositionListener.onInvalidTouch(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}

	public void setOnTouchInvalidPositionListener(InvalidPositionListener listener)
	{
		invalidPositionListener = listener;
	}
}
