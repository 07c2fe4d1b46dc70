/*
 * ListView that carries a Loading footer from construction on; the loading flag records whether
 * that footer is still attached, and removeLoadingFooter detaches it at most once.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LoadingListView extends ListView
{
	private boolean loading;
	private Loading loadingFooter;

	public LoadingListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		addLoadingFooter();
	}
	
	public LoadingListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		addLoadingFooter();
	}
	
	public LoadingListView(Context context) 
	{

		super(context);
		addLoadingFooter();
	}
	
	
	private void addLoadingFooter()
	{
		loadingFooter = new Loading(getContext());
		addFooterView(loadingFooter);
		this.loading = true;
	}
	
	public void removeLoadingFooter()
	{
		if (this.loading)
		{
			this.removeFooterView(loadingFooter);
			this.loading = false;
		}
	}
	
	/**
	 * Changes only the flag, not the footer: after setLoading(false), a later removeLoadingFooter
	 * does nothing and the footer stays.
	 */
	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}
}
