/*
 * Image view that clips its drawing to its own bounds with rounded corners of radius 10 pixels.
 */
package com.melmeria.nmp.customWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCropImageView extends ImageView {
    public RoundCropImageView(Context context) {
        super(context);
    }

    public RoundCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // The radii are raw pixels, not dp, so corners look smaller on denser screens. The clip is
        // applied before super.onDraw so the image is drawn inside it.
        clipPath.addRoundRect(new RectF(0, 0, w, h), 10, 10, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
