/*
 * Callback receiving a FlowTagLayout and the list of selected tag ids.
 */
package com.melmeria.nmp.customWidget;

import java.util.List;

public interface OnTagSelectedListener {
    void onTagsSelected(FlowTagLayout layout, List<Integer> selectIds);
}
