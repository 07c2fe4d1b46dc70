/*
 * Extends ListView with paging and pull-down refresh, both driven by its own scroll and touch
 * events. An internal scroll listener passes events on to any listener set by the caller. It then
 * asks once for the next page when the last row is visible, more items may come and no load is
 * running. The caller ends that load with onFinishLoading. A header hidden by negative top padding
 * is dragged into view by onTouchEvent. Releasing it past its full height calls onReflash, and the
 * header stays open until reflashComplete.
 */
package com.galvovik.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeria.nmp.R;

import java.util.List;

/**
 * A ListView that asks for the next page when its last row comes into view (Pagingable), shows a
 * loading row while more pages may come, and, when enabled, refreshes on a pull-down (ReflashListener).
 */
public class PagingListView extends ListView {

    /**
     * Called from onScroll at most once per load; isLoading stays true until onFinishLoading or
     * setIsLoading(false) clears it.
     */
    public interface Pagingable {
        void onLoadMoreItems();
    }

    public interface ReflashListener {
        void onReflash();
    }

    /**
     * Pull-refresh states: DONE hides the header, PULL and RELEASE follow the finger, and
     * REFLASHING pins the header open and ignores touches until reflashComplete.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFLASHING = 3;

    private boolean isLoading;
    private boolean hasMoreItems;
    private Pagingable pagingableListener;
    private LoadingView loadingView;
    /**
     * Tracks whether loadingView is attached, so the footer is added or removed only when
     * hasMoreItems actually changes it.
     */
    private boolean footerShown;
    /**
     * The caller's listener, kept here because setOnScrollListener is overridden to leave the
     * internal paging listener installed.
     */
    private OnScrollListener onScrollListener;

    private boolean canReflash;
    private ReflashListener reflashListener;
    private HeadView headView;
    private int headHeight;
    private int state = STATE_DONE;
    /**
     * Y of the touch where the pull started; -1 means no pull is tracked, as when a gesture begins
     * with the list scrolled below its top.
     */
    private float startY = -1;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
        requestLayout();   // a list laid out before the listener came asks at this layout (onScroll)
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        if (!hasMoreItems && footerShown) {
            removeFooterView(loadingView);
            footerShown = false;
        } else if (hasMoreItems && !footerShown) {
            addFooterView(loadingView);
            footerShown = true;
        }
    }

    public boolean hasMoreItems() {
        return this.hasMoreItems;
    }

    /**
     * Ends a page load: new items go to the PagingBaseAdapter, and the loading row stays only when
     * more items may come.
     */
    public void onFinishLoading(boolean hasMoreItems, List<? extends Object> newItems) {
        setHasMoreItems(hasMoreItems);
        setIsLoading(false);
        if (newItems != null && newItems.size() > 0) {
            ListAdapter adapter = getAdapter();
            // ListView wraps the adapter in a HeaderViewListAdapter once header or footer views
            // exist, so the inner adapter is taken out first. Any adapter other than a
            // PagingBaseAdapter gets no new rows here.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof PagingBaseAdapter) {
                ((PagingBaseAdapter) adapter).addMoreItems(newItems);
            }
        }
    }

    /**
     * Turns the pull-down refresh on or off.
     */
    public void setCanReflash(boolean canReflash) {
        this.canReflash = canReflash;
    }

    public void setReflashListener(ReflashListener reflashListener) {
        this.reflashListener = reflashListener;
    }

    /**
     * Hides the refresh header after a pull-down refresh has been handled.
     */
    public void reflashComplete() {
        setState(STATE_DONE);
    }

    private void init() {
        isLoading = false;
        loadingView = new LoadingView(getContext());
        addFooterView(loadingView);
        footerShown = true;

        headView = new HeadView(getContext());
        // Measuring with unspecified size (0, 0) gives the header's natural height, and the
        // negative top padding uses that height to push the header fully out of view.
        headView.measure(0, 0);
        headHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headHeight, 0, 0);
        addHeaderView(headView, null, false);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // totalItemCount includes the header and footer rows. For example, first 5, 8
                // visible and 13 in total puts the last row, the loading footer, on screen, so 13
                // == 13 starts a load.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                if (!isLoading && hasMoreItems && lastVisibleItem == totalItemCount && pagingableListener != null) {
                    // Set before the callback so scroll events fired during the load cannot start
                    // a second one.
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the listener; the listener installed in init keeps calling it, so paging
        // still works when callers set their own.
        onScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canReflash && state != STATE_REFLASHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only when the gesture starts at the top of the list;
                    // otherwise startY stays -1 until a move reaches the top.
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        // Halving the drag makes the header follow at half the finger's speed.
                        // With headHeight 100, a 150 px drag gives pull 75, padding -25 and state
                        // PULL; a drag of 200 px or more gives RELEASE.
                        int pull = (int) ((ev.getY() - startY) / 2);
                        if (pull > 0) {
                            headView.setPadding(0, pull - headHeight, 0, 0);
                            setState(pull >= headHeight ? STATE_RELEASE : STATE_PULL);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    // Only a release past the full header height starts a refresh; a shorter pull
                    // snaps the header back through STATE_DONE.
                    if (state == STATE_RELEASE) {
                        setState(STATE_REFLASHING);
                        if (reflashListener != null) {
                            reflashListener.onReflash();
                        }
                    } else {
                        setState(STATE_DONE);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Sets the header's tip text, its progress bar and, for two states, its padding. Top padding 0
     * shows the header fully while refreshing, and -headHeight hides it for DONE. PULL and RELEASE
     * keep the padding set during the move.
     */
    private void setState(int newState) {
        state = newState;
        TextView tip = (TextView) headView.findViewById(R.id.tip);
        View progress = headView.findViewById(R.id.progress_bar);
        progress.setVisibility(newState == STATE_REFLASHING ? View.VISIBLE : View.GONE);
        switch (newState) {
            case STATE_PULL:
                tip.setText("下拉可以刷新");
                break;
            case STATE_RELEASE:
                tip.setText("松开立即刷新");
                break;
            case STATE_REFLASHING:
                tip.setText("正在刷新...");
                headView.setPadding(0, 0, 0, 0);
                break;
            default:
                headView.setPadding(0, -headHeight, 0, 0);
                break;
        }
    }
}
