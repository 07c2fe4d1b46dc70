/*
 * Swipe-menu list view that pages in more rows as the user reaches the end. A loading footer is
 * attached when the view is built. An internal scroll listener forwards every callback to the
 * caller's listener. It calls the load-more listener when the last row is visible, paging is on
 * and no load is running. Callers set isLoading back to false once a page arrives, and call
 * setHasMoreItems to turn paging and the footer on or off.
 */
package com.dalvolia.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.melmeria.nmp.R;

public class SuperListView extends SwipeMenuListView {

    /**
     * This is set true just before onLoadMore and cleared only by setIsLoading, so each load fires
     * once until the caller resets the flag.
     */
    private boolean isLoading;
    /**
     * This starts false, so no load-more call happens until setHasMoreItems(true) is called.
     */
    private boolean hasMoreItems;
    private boolean footerAdded;
    private com.galvovik.listview.LoadingView loadingView;
    private OnLoadMoreListener loadMoreListener;

    public SuperListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SuperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuperListView(Context context) {
        super(context);
        initView();
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    private AbsListView.OnScrollListener scrollListener;

    public void setPagingableListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Turning paging off removes the footer. Turning it on re-adds the footer only when it was
     * removed, then, once an adapter is set, sets the wrapped adapter again so the header and
     * footer wrapper is rebuilt.
     */
    public void setHasMoreItems(boolean hasMore) {
        this.hasMoreItems = hasMore;
        if (!hasMoreItems) {
            this.removeFooterView(loadingView);
            footerAdded = false;
        } else if (!footerAdded) {
            this.addFooterView(loadingView, null, false);
            footerAdded = true;
            if (getAdapter() instanceof HeaderViewListAdapter)
                this.setAdapter(((HeaderViewListAdapter) getAdapter()).getWrappedAdapter());
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private void initView() {
        this.isLoading = false;
        loadingView = new com.galvovik.listview.LoadingView(getContext());
        this.addFooterView(loadingView, null, false);
        footerAdded = true;
        // super is called here because this class's own setOnScrollListener only stores the
        // caller's listener for forwarding.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (scrollListener != null)
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                if (isLoading || !hasMoreItems) return;

                // totalItemCount includes the footer. For example, a first visible index of 10
                // plus 5 visible rows equals a total of 15, which means the footer row is on
                // screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Without a load-more listener, isLoading stays false and the check runs again
                    // on each scroll.
                    if (loadMoreListener != null) {
                        isLoading = true;
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // The listener is only stored for forwarding, so the internal paging listener stays
        // installed.
        this.scrollListener = onScrollListener;
    }
}
