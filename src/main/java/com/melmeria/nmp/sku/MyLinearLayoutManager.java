package com.melmeria.nmp.sku;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean D() {
        return false;
    }

    @Override
    public int b(int dx, RecyclerView.u recycler, RecyclerView.z state) {
        // Any Exception from the superclass is printed and turned into 0, so nothing reaches
        // callers.
        try {
            return super.b(dx, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void e(RecyclerView.u recycler, RecyclerView.z state) {
        // Only IndexOutOfBoundsException is swallowed here; other exceptions still propagate.
        try {
            super.e(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
