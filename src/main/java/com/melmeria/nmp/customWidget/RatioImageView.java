/*
 * Image view whose measured height is its measured width times a ratio set through setRatio, drawn
 * with center-crop scaling.
 */
package com.melmeria.nmp.customWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float ratio = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;
        // With ratio 0 the parent's height spec is kept. Otherwise the height is forced exactly: a
        // width of 300 and a ratio of 0.5 give 150.
        if (ratio != 0) {
            height = (int) (widthSpecSize * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;

        // Center-crop fills the forced box and crops any overflow instead of leaving empty bands.
        setScaleType(ScaleType.CENTER_CROP);
    }
}
