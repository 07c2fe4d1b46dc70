/*
 * Rows built with the two-argument constructor register the holder as their item view's click
 * listener. onClick then passes the view and its layout position on.
 */
package com.melmeria.nmp.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder that forwards clicks on its item view to an {@link OnItemClickListener}.
 */
public class ItemClickViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {

	private OnItemClickListener listener;

	public ItemClickViewHolder(View itemView, OnItemClickListener listener) {
		super(itemView);
		this.listener = listener;
		itemView.setOnClickListener(this);
	}

	/**
	 * Registers no click listener and leaves listener null, so clicks on the item view are not
	 * forwarded.
	 */
	public ItemClickViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void onClick(View view) {
		if (this.listener != null) {
			// A negative layout position (RecyclerView.NO_POSITION) means the row is not laid out,
			// so the click is dropped.
			if (getLayoutPosition() < 0) {
				return;
			}
			listener.onItemClick(view, getLayoutPosition());
		}
	}
}
