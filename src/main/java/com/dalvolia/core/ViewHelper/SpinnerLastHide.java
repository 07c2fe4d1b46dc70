/*
 * Spinner whose getSelectedItemPosition maps a position equal to the item count to 0, while every
 * other position, including INVALID_POSITION, passes through unchanged.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SpinnerLastHide extends Spinner
{
	public SpinnerLastHide(Context context) 
	{
		super(context);
	}
	
	public SpinnerLastHide(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public SpinnerLastHide(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public SpinnerLastHide(Context context, AttributeSet attrs, int defStyle,
			int mode) {
		super(context, attrs, defStyle, mode);
	}

	@Override
	public int getSelectedItemPosition() 
	{
		int pos = super.getSelectedItemPosition();

		// Example: with 5 items, positions 0 to 4 are returned as they are and 5 becomes 0.
		return pos == getCount() ? 0 : pos;		
	}
}
