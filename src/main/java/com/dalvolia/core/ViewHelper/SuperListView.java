/*
 * Swipe-menu list that asks a PagingListener for more data when the user scrolls to the end. Each
 * constructor adds a non-selectable loading footer and installs an internal scroll listener
 * through super. The overridden setOnScrollListener only stores the caller's listener, which the
 * internal listener forwards every callback to. Paging starts only after setHasMoreItems(true),
 * since hasMore starts false. After each onLoadMore the caller must call setIsLoading(false)
 * before another page can be requested.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.melmeria.nmp.R;

public class SuperListView extends SwipeMenuListView
{
    private PagingListener pagingListener;

    public interface PagingListener
    {
        void onLoadMore();
    }

    private com.galvovik.listview.LoadingView loadingView;
    private boolean loading;
    private boolean hasMore;
    private boolean footerAdded;

    private void setupFooterAndScroll()
    {
        // footer
        loading = false;
        loadingView = new com.galvovik.listview.LoadingView(getContext());
        addFooterView(loadingView, null, false);
        footerAdded = true;

        // scroll
        super.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (externalScrollListener != null)
                {
                    externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Load next pieces of data
                if (!loading && hasMore && (firstVisibleItem + visibleItemCount == totalItemCount) && pagingListener != null)
                {
                    // Reached when the last row is visible, for example first 10 plus visible 8
                    // equals total 18 with the footer counted; setting loading before the call
                    // keeps later scroll callbacks from repeating onLoadMore.
                    loading = true;
                    pagingListener.onLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (externalScrollListener != null)
                {
                    externalScrollListener.onScrollStateChanged(view, scrollState);
                }
            }
        });
    }

    public void setHasMoreItems(boolean hasMore)
    {
        this.hasMore = hasMore;
        if (!hasMore)
        {
            // With no more items the footer is removed; footerAdded lets a later call with true
            // add it back exactly once.
            removeFooterView(loadingView);
            footerAdded = false;
        }
        else if (!footerAdded)
            {
                addFooterView(loadingView, null, false);
                footerAdded = true;

                // Re-apply the wrapped adapter
                if (getAdapter() instanceof HeaderViewListAdapter)
                {
                    // Setting the inner adapter again lets the list wrap it anew with the current
                    // footer list, so the footer added after the adapter appears.
                    ListAdapter adapter =
                            ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
                    setAdapter(adapter);
                }
            }
    }

    public void setIsLoading(boolean isLoading)
    {
        this.loading = isLoading;
    }

    public SuperListView(Context context)
    {
        super(context);
        setupFooterAndScroll();
    }

    public SuperListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupFooterAndScroll();
    }

    public SuperListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupFooterAndScroll();
    }

    private AbsListView.OnScrollListener externalScrollListener;

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        // The internal listener from setupFooterAndScroll stays installed; passing null here only
        // stops the forwarding.
        externalScrollListener = listener;
    }

    public void setPagingableListener(PagingListener pagingListener)
    {
        this.pagingListener = pagingListener;
    }

}
