/*
 * Grid that lays out to the full height of its rows, because onMeasure replaces the height spec
 * with an AT_MOST bound too large to clip content.
 */
package com.melmeria.nmp.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SkuGridView extends GridView {

	public SkuGridView(Context context, AttributeSet attrs){
	    super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    
		// Integer.MAX_VALUE>>2 keeps the size within the bits a MeasureSpec reserves for size,
		// since its top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
	            MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
