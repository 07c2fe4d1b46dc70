/*
 * Vertical index bar of A–Z plus "#" that draws each label in an equal-height slot and maps touch
 * positions to a label. While a finger moves over it, each change of slot calls the letter
 * listener, updates an optional hint TextView and highlights the label. Lifting or cancelling
 * clears the highlight and hides the hint.
 */
package com.melmeria.nmp.customWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SidebarView extends View {

    // 选择项
    private int selectedIndex = -1;
    private OnLetterClickedListener letterClickedListener = null;

    /**
     * Public, and read by both onDraw and onTouchEvent, so changing it changes the slots and the
     * touch mapping together.
     */
    public String[] letters = {
            "A","B","C","D","E","F","G",
            "H","I","J","K","L","M","N",
            "O","P","Q","R","S","T","U",
            "V","W","X","Y","Z","#"};

    private TextView letterHintView;

    public SidebarView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 将A-Z的26个字母 + #
        super.onDraw(canvas);
        //获取所占控件宽度单位像素
        int width = getWidth();
        //获取所占控件高度单位像素
        int height = getHeight();
        //获取每项item的高度
        int itemHeight = height / letters.length;

        Paint tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setTypeface(Typeface.DEFAULT);

        for(int i=0; i<letters.length; i++) {
            tempPaint.setColor(Color.GRAY); // 设置画笔颜色
            tempPaint.setTextSize(40);
            if (i == selectedIndex) { // 显示选中字体的样式
                tempPaint.setColor(Color.WHITE); // 设置选中的颜色
                tempPaint.setFakeBoldText(true);
            }
            // 获取单个字母绘制的时候开始的x坐标
            float itemOffsetX = (width - tempPaint.measureText(letters[i])) / 2;
            // Each slot is height / 27 pixels, using integer division, and each label's baseline
            // sits at the bottom of its slot. With a height of 540, "A" sits at 20 and "#" at 540.
            canvas.drawText(letters[i], itemOffsetX, itemHeight * (i + 1),
                    tempPaint);

            // reset clears the bold flag and color left by a selected label; color and size are
            // set again at the top of each pass.
            tempPaint.reset();

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a touch at y 100 on a 540-pixel bar gives 100 / 540 × 27 = 5, the label "F".
        // Indices outside 0 to 26 are ignored below.
        int i = (int) (event.getY() / getHeight() * letters.length);
        int oldSelectedIndex = selectedIndex;

        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.parseColor("#00ffffff"));
                if(letterHintView != null) {
                    letterHintView.setVisibility(GONE);
                }
                selectedIndex = -1;
                invalidate();

                break;

            default:

                setBackgroundColor(Color.parseColor("#2f666666"));
                // 判断选择区域发生变化的时候进行回调
                if (oldSelectedIndex != i && i >= 0 && i < letters.length) {
                    if (letterClickedListener != null) {
                        letterClickedListener.onLetterClicked(letters[i]);
                    }
                    if (letterHintView != null) {
                        letterHintView.setVisibility(VISIBLE);
                        letterHintView.setText(letters[i]);
                    }
                    selectedIndex = i; // 改变选中的索引位置
                    invalidate();// 刷新样式
                }
                break;
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view.
        return true;

    }

    /**
     * 设置监听事件
     *
     * @param listener
     */
    public void setOnLetterClickedListener(OnLetterClickedListener listener) {
        this.letterClickedListener = listener;
    }

    public void setTextDialog(TextView view) {
        this.letterHintView = view;
    }

    /**
     * 接口
     */
    public interface OnLetterClickedListener {
        void onLetterClicked(String letter);
    }

}
