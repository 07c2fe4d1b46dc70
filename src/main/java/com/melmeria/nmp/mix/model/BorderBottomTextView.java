/*
 * Shows text with an optional line along its bottom edge. The constructors that take attributes
 * read the line's color, width and visibility in readAttributes, which then builds the paint
 * through initPaint. onDraw paints the line before the text, and setTextColor recolors the line to
 * match the text.
 */
package com.melmeria.nmp.mix.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.melmeria.nmp.R;

public class BorderBottomTextView extends AppCompatTextView{
    private int underlineColor;
    private float underlineWidth;
    private Paint underlinePaint;
    private boolean showUnderline;

    /**
     * Without attributes the fields keep their defaults of color 0, width 0 and showUnderline
     * false, so no line is drawn until setShowUnderline(true) is called.
     */
    public BorderBottomTextView(Context context) {
        super(context);
        initPaint();
    }
    public BorderBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }
    public BorderBottomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BorderBottomTextView);
        // Index 0 is visibility (default true), 1 is color (default the current text color) and 2
        // is width, read as a dimension with a default of 5 pixels.
        underlineColor = ta.getInt(1, getCurrentTextColor());
        underlineWidth = ta.getDimension(2, 5);
        showUnderline = ta.getBoolean(0, true);
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlinePaint.setColor(underlineColor);
        underlinePaint.setStrokeWidth(underlineWidth);
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public float getUnderlineWidth() {
        return underlineWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showUnderline) {
            // The line is centred on y equal to the measured height, so half of its stroke lies
            // below the view's bottom edge.
            canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), underlinePaint);
            canvas.save();
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    public void setShowUnderline(boolean showUnderline) {
        this.showUnderline = showUnderline;
    }

    @Override
    public void setTextColor(int color) {
        setUnderlineColor(color);
        super.setTextColor(color);
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        this.underlinePaint.setColor(underlineColor);
    }

    public void setUnderlineWidth(float underlineWidth) {
        this.underlineWidth = underlineWidth;
        this.underlinePaint.setStrokeWidth(underlineWidth);
    }
}
