/*
 * Web view that draws a thin horizontal progress bar over its content and swaps in a short inline
 * error page when a load fails. The chrome client updates the bar from page progress and hides it
 * at 100. onScrollChanged moves the bar to the current scroll offsets so it stays at the top of
 * the visible area.
 */
package com.dalvolia.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melmeria.nmp.R;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width and 8 pixels tall.
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8));
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.web_progress_bar_states));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page is built from a string held in this class, so showing it needs no
                // network request.
                view.loadData(errorPage, "text/html; charset=UTF-8", null);
            }
        });
    }

    private final String errorPage = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body><h3 style='text-align:center;'>加载失败，请重新尝试。</h3></body></html>";

    /**
     * This flag skips repeated reports of 100. For example, progress 30 shows the bar at 30, and
     * 100 hides it and sets loaded. A second 100 is then skipped, and a new load reporting 10
     * clears loaded and shows the bar again.
     */
    private boolean loaded = false;

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden once progress reaches 100. A later load reporting progress below
            // 100 resets loaded and shows the bar again.
            if (!loaded || newProgress < 100) {
                if (newProgress == 100) {
                    loaded = true;
                    progressBar.setVisibility(GONE);
                } else {
                    loaded = false;
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar's x and y are set to the scroll offsets l and t. After scrolling to t = 500, the
        // bar sits at y = 500, which is the top edge of what is shown.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
