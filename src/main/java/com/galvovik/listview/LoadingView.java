package com.galvovik.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melmeria.nmp.R;

/**
 * The "loading" row shown at the end of a PagingListView while more items may come.
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.loading_view, this);
    }
}
