/*
 * ImageView that, once it holds a drawable, takes the width offered by its parent and sets its
 * height to keep the drawable's aspect ratio.
 */
package com.melmeria.nmp.mix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImagView extends ImageView {

	public ResizableImagView(Context context) {
		super(context);
	}

	public ResizableImagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 with a 400x200 drawable gives ceil(300*200/400) = 150; the
            // measure mode is ignored.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
