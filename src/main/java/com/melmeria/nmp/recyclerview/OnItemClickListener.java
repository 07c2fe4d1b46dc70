/*
 * Callback given the clicked view and its RecyclerView layout position.
 */
package com.melmeria.nmp.recyclerview;

import android.view.View;

public interface OnItemClickListener {

	void onItemClick(View v, int position);
}
