/*
 * ExpandableListView that adds nothing of its own; its three constructors only forward to the
 * matching ExpandableListView constructors.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class SectionListView extends ExpandableListView
{
	public SectionListView(Context context)
	{
		super(context);
	}

	public SectionListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SectionListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
