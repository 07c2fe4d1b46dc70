/*
 * Compound loading indicator: both constructors inflate the loading layout into this LinearLayout,
 * so it behaves the same from XML and from code.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melmeria.nmp.R;

public class Loading extends LinearLayout
{
	public Loading(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		inflateLayout();
	}
	
	public Loading(Context context) 
	{
		super(context);
		inflateLayout();
	}
	
	private void inflateLayout()
	{
		// Passing this as the root attaches the inflated content directly as children of this
		// layout.
		LayoutInflater.from(getContext()).inflate(R.layout.loading, this);
	}
}
