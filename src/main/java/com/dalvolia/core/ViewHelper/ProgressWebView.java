/*
 * WebView that draws its own thin horizontal progress bar over the page and swaps in a short
 * inline HTML message when a load fails. ProgressChromeClient feeds page progress into the bar and
 * hides it at 100. onScrollChanged moves the bar to the current scroll offset so it stays at the
 * top of the visible area. The single constructor sets both clients, so views inflated from XML
 * get this behaviour.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melmeria.nmp.R;

public class ProgressWebView extends WebView 
{

    private ProgressBar progressBar;

    private boolean loadFinished = false;

	public ProgressWebView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height of 8 is in pixels; onScrollChanged later casts these params to AbsoluteLayout
        // params, so they must be of that type once the bar is added.
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8));
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.webview_progress_drawable));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
        
        setWebViewClient(new WebViewClient()
        {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) 
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				String errorStr = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body><h3 style='text-align:center;'>加载失败，请重新尝试。</h3></body></html>";
				// Replaces the failed page with the inline error page; the null encoding means the
				// data is not read as base64.
				view.loadData(errorStr, "text/html; charset=UTF-8", null);
			}
        });
    }

    public class ProgressChromeClient extends WebChromeClient 
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress) 
        {
        	// loadFinished is set back to false whenever a later load reports progress below 100,
        	// so the bar shows again for each new page.
        	if (!loadFinished || newProgress < 100) 
        	{
                if (newProgress == 100) 
                {
                	// Example: reports of 30, 70, 100, 100 show 30, then 70, hide the bar at the
                	// first 100 and skip the second; a later report of 10 shows the bar again.
                	loadFinished = true;
                    progressBar.setVisibility(View.GONE);
                } else 
                {
                	loadFinished = false;
                    if (progressBar.getVisibility() == View.GONE)
                    {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) 
    {
    	// Pins the bar to the scroll origin, since the web view lays out its children in content
    	// coordinates.
    	android.widget.AbsoluteLayout.LayoutParams lp = (android.widget.AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
    	lp.x = l;
    	lp.y = t;
    	progressBar.setLayoutParams(lp);

        super.onScrollChanged(l, t, oldl, oldt);
    }

}
