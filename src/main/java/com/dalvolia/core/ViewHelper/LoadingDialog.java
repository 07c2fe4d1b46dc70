/*
 * Modal loading dialog with a spinning image and an optional message, shown only if work lasts
 * long enough. showDelayed posts a task that shows the dialog after 1000 ms. dismiss and cancel
 * remove that pending task, so work that finishes sooner never shows the dialog. The shown flag is
 * set once and never cleared, so showDelayed shows a given instance at most once.
 */
package com.dalvolia.core.ViewHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;

public class LoadingDialog extends Dialog 
{
	private boolean shown = false;
	private Handler handler;
	private Runnable showTask;
	Context context;
	private String message = "";
	
	public LoadingDialog(Context context, int theme, String message) 
	{
		super(context, theme);
		this.message = message;
		this.context = context;
	}
	
	@Override
	public void cancel() 
	{
		// With a null context, cancel and dismiss both return early and leave any posted show task
		// in place.
		if(context == null) return;
		
		if(handler != null && showTask != null) handler.removeCallbacks(showTask);
		super.cancel();
	}
	
	@Override
	public void dismiss() 
	{
		if(context == null) return;
		
		if(handler != null && showTask != null) handler.removeCallbacks(showTask);
		super.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_dialog);
		ImageView loadingImageView = (ImageView) findViewById(R.id.loading_dialog_imageview);
		Animation loadingAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.loading);
		loadingImageView.startAnimation(loadingAnimation);

		// A null or empty message keeps whatever text the layout itself defines.
		if(this.message != null && !"".equals(this.message))
		{
			((TextView) findViewById(R.id.loading_tv)).setText(this.message);
		}
		
	}
	
	public static LoadingDialog create(Context context, String message)
	{
		return new LoadingDialog(context, R.style.dialog, message);
	}
	
	
	
	public void showDelayed()
	{
		// The handler is created on the first call, so the first showDelayed must run on a thread
		// with a Looper, normally the UI thread.
		if(handler == null)
		{
			handler = new Handler();
		}
		// One Runnable is reused, so a single removeCallbacks in dismiss or cancel clears every
		// pending post, even after several showDelayed calls.
		if(showTask == null)
		{
			showTask = new Runnable() 
			{
				@Override
				public void run() 
				{
					// The cast requires the dialog to be built with an Activity context; if that
					// Activity is finishing, the show is skipped.
					if (!((Activity) context).isFinishing() && !shown)
					{
						show();
						shown = true;
					}
				}
			};
		}
		handler.postDelayed(showTask, 1000);
	}
}
