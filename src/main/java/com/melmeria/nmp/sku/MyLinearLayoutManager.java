/*
 * Linear RecyclerView layout that turns off predictive animations and catches exceptions from
 * vertical scrolling and child layout, printing them rather than propagating.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * With false, RecyclerView skips the pre-layout pass used for predictive item animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dx, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            // Zero tells RecyclerView that nothing scrolled on this call.
            return 0;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
