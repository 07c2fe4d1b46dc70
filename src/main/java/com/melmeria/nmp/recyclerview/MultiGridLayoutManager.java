/*
 * GridLayoutManager whose measuring ignores the height constraint from its parent. The
 * constructors pass their arguments straight to GridLayoutManager.
 */
package com.melmeria.nmp.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MultiGridLayoutManager extends GridLayoutManager {

	// Measure with a near-unbounded height so all rows take their full size
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int wSpec, int hSpec) {
		// wSpec passes through unchanged while hSpec is discarded, so a fixed or bounded parent
		// height never limits the measured height.
		super.onMeasure(recycler, state, wSpec,
				View.MeasureSpec.makeMeasureSpec(0x1FFFFFFF, View.MeasureSpec.AT_MOST));
	}

	public MultiGridLayoutManager(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public MultiGridLayoutManager(Context context, int spanCount,
			int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	public MultiGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
