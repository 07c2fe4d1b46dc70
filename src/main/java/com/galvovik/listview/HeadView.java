/*
 * A LinearLayout that fills itself with the list_head_view layout in both constructors, so it
 * works whether built in code or from XML.
 */
package com.galvovik.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melmeria.nmp.R;

public class HeadView extends LinearLayout {


    public HeadView(Context context) {
        super(context);
        inflateLayout();
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }


    private void inflateLayout() {

        // Passing this as the root attaches the inflated children directly to this view.
        LinearLayout.inflate(getContext(), R.layout.list_head_view, this);
    }

}
