/*
 * LinearLayout, built only from code, that inflates whichever layout resource rId names directly
 * into itself as children.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class LoadingView extends LinearLayout
{
	public LoadingView(Context context, int rId)
	{
		super(context);
		inflateLayout(rId);
		
	}
	
	private void inflateLayout(int rId)
	{
		LayoutInflater.from(getContext()).inflate(rId, this);
	}
}
