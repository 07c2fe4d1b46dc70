/*
 * Draws lines on any chosen edges of a LinearLayout, picked by XML flags. readAttributes reads the
 * four flags, the color and the width, then builds the paint in initPaint; onDraw draws each
 * enabled edge before the layout's own drawing.
 */
package com.melmeria.nmp.mix.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melmeria.nmp.R;

public class BorderLinearLayout extends LinearLayout {
    private Paint borderPaint;
    private int borderColor;
    private float borderWidth;
    private boolean leftBorder = false;
    private boolean topBorder = false;
    private boolean rightBorder = false;
    private boolean bottomBorder = false;

    public BorderLinearLayout(Context context) {
        super(context);
        initPaint();
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void initPaint() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        // Layouts skip onDraw by default, so clearing this flag is what lets the borders be drawn
        // at all.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each line is centred on its edge, so half of its stroke falls outside the layout, and
        // children, drawn after onDraw, can cover the inner half.
        if (leftBorder) {
            canvas.drawLine(0, getMeasuredHeight(), 0, 0, borderPaint);
        }
        if (topBorder) {
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, borderPaint);
        }
        if (rightBorder) {
            canvas.drawLine(getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight(), borderPaint);
        }
        if (bottomBorder) {
            canvas.drawLine(getMeasuredWidth(), getMeasuredHeight(), 0, getMeasuredHeight(), borderPaint);
        }
        canvas.save();
        super.onDraw(canvas);
        canvas.restore();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BorderLinearLayout);
        // Attribute indices are 3 left, 5 top, 4 right and 2 bottom, all defaulting to false; 0 is
        // the color, defaulting to a resource color, and 1 the width, defaulting to 5 pixels.
        leftBorder = ta.getBoolean(3, false);
        topBorder = ta.getBoolean(5, false);
        rightBorder = ta.getBoolean(4, false);
        bottomBorder = ta.getBoolean(2, false);
        borderColor = ta.getInt(0, context.getResources().getColor(2131099867));
        borderWidth = ta.getDimension(1, 5);
        ta.recycle();
        initPaint();
    }


}
