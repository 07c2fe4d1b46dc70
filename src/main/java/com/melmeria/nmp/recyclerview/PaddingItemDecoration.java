/*
 * Adds spacing around items of a RecyclerView laid out by a LinearLayoutManager, with extra edge
 * space at the ends of the list. getItemOffsets picks an offset for each side from the orientation
 * and the item's position, then mirrors the offsets for reverse layouts.
 */
package com.melmeria.nmp.recyclerview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melmeria.nmp.R;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;
	private int edgeSpacing;

	/**
	 * Both dimensions are read once here and truncated to whole pixels by the int cast.
	 */
	public PaddingItemDecoration(Activity activity) {
		Resources resources = activity.getResources();
		this.spacing = ((int) resources.getDimension(R.dimen.padding_small));
		this.edgeSpacing = ((int) resources.getDimension(R.dimen.padding_medium));
	}

	private int getOrientation(RecyclerView parent) {
		// GridLayoutManager extends LinearLayoutManager, so grids pass this check; any other
		// layout manager throws.
		if (!(parent.getLayoutManager() instanceof LinearLayoutManager))
			throw new IllegalStateException("PaddingItemDecoration can only be used with a LinearLayoutManager.");
		return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
	}

	private boolean isReverseLayout(RecyclerView parent) {
		if (!(parent.getLayoutManager() instanceof LinearLayoutManager))
			throw new IllegalStateException("PaddingItemDecoration can only be used with a LinearLayoutManager.");
		return ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int itemPosition = parent.getChildAdapterPosition(view);
		// -1 means the view is no longer in the adapter; its offsets stay as super set them.
		if (itemPosition == -1) return;
		int orientation = getOrientation(parent), totalCount = state.getItemCount();

		int leftSpace, topSpace, rightSpace, bottomSpace;

		if (orientation == LinearLayoutManager.HORIZONTAL) {
			rightSpace = leftSpace = spacing;
			bottomSpace = topSpace = 0;

			// Example with spacing 8, edgeSpacing 16 and three items: the (left, right) offsets
			// are (24, 8), (8, 8) and (8, 24), so neighbours sit 16 apart. With only one item,
			// just the left edge gets the extra space, because the else-if is skipped.
			if (itemPosition == 0) { //is first node
				leftSpace = spacing + edgeSpacing;
			} else if (totalCount > 0 && itemPosition == totalCount - 1) { //is last node
				rightSpace = spacing + edgeSpacing;
			}
		} else {
			leftSpace = rightSpace = topSpace = 0;
			bottomSpace = spacing;

			// A single vertical item at position 0 keeps the plain spacing; otherwise the last
			// item gets spacing plus edgeSpacing below it. No item gets a top offset.
			if (itemPosition != 0 && totalCount > 0 && itemPosition == totalCount - 1) { //is last node
				bottomSpace = spacing + edgeSpacing;
			}
		}

		if (!isReverseLayout(parent)) {
			outRect.set(leftSpace, topSpace, rightSpace, bottomSpace);
		} else {
			// Reverse layout swaps left with right and top with bottom, so the edge space lands on
			// the visual ends of the list.
			outRect.set(rightSpace, bottomSpace, leftSpace, topSpace);
		}
	}
}
