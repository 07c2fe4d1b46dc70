/*
 * List view that attaches a Loading view as a footer when it is built and can remove it later. A
 * single boolean serves as the guard for that removal, so the footer is taken off at most once
 * while the flag stays true.
 */
package com.dalvolia.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LoadingListView extends ListView {
    private Loading loadingFooter;
    private boolean loading;

    public LoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoadingListView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        loadingFooter = new Loading(getContext());
        addFooterView(loadingFooter);
        loading = true;
    }

    public void hideFooter() {
        if (loading) {
            removeFooterView(loadingFooter);
            loading = false;
        }
    }

    /**
     * This changes only the flag and neither adds nor removes the footer, but it decides whether
     * the next hideFooter call removes it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
