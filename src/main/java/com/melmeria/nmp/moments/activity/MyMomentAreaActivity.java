/*
 * Shows the moments-area layout under the base toolbar activity, with no behavior of its own.
 */
package com.melmeria.nmp.moments.activity;

import com.melmeria.nmp.R;
import com.dalvolia.core.ToolBarActivity;

public class MyMomentAreaActivity extends ToolBarActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_moments_area;
    }
}
