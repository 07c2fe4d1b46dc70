/*
 * Expandable list view that adds no behaviour; each constructor only passes its arguments to the
 * matching ExpandableListView constructor.
 */
package com.dalvolia.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class SectionListView extends ExpandableListView {
    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
