package com.melmeria.nmp.customWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text line with a dot on its left; a highlighted line draws the dot and the text in the accent
 * colour (the perk rows of the WeChat share dialog).
 */
public class LeftDotTextView extends TextView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean highLight;

    public LeftDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (14 * density), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        dotPaint.setColor(Color.GRAY);
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
        int color = highLight ? Color.parseColor("#FF6D00") : Color.GRAY;
        dotPaint.setColor(color);
        setTextColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        canvas.drawCircle(5 * density, getHeight() / 2f, (highLight ? 4 : 3) * density, dotPaint);
        super.onDraw(canvas);
    }
}
