/*
 * Vertical ticker of strings that rotates the list and scrolls a short distance every nine
 * seconds. setData creates one 40dp text row per string, sets the view's height to 20dp and starts
 * a Handler loop. Each tick moves the first string to the end and rebinds every row. It then
 * animates a 10dp upward scroll over 2.5 seconds through the Scroller that computeScroll applies.
 */
package com.melmeria.nmp.customWidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.callback.ItemClickListener;
import com.melmeria.nmp.sku.model.Sku;

import java.util.List;

public class ScrollVertical extends LinearLayout {


    /**
     * The caller's list is reordered in place on each tick, so it must be mutable.
     */
    private List<String> items = null;

    private Scroller scroller;

    public ScrollVertical(Context context) {
        super(context);

        initScroller();
    }

    @Override
    public void computeScroll() {


        if (scroller.computeScrollOffset()) {

            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            postInvalidate();
        }


        super.computeScroll();
    }


    Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Removing pending ticks first keeps only one tick in the queue.
            autoScrollHandler.removeMessages(0);

            if (items == null) return;

            autoScrollHandler.sendEmptyMessageDelayed(0, 9000);

            // Rows are rebound before the new scroll starts, and that scroll runs from Y 0 to
            // 10dp.
            rotateItems();

            scrollByOffset(0, dp2px(10));

        }
    };

    public void setData(List<String> items) {

        this.items = items;

        if (items != null) {

            removeAllViews();

            for (int i = 0; i < items.size(); i++) {

                bindItemView(i);
            }


            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.height = dp2px(20);

            stopScroll();

            if (!items.isEmpty()) {
                // An empty list posts no tick, so rotateItems never calls get(0) on it.
                autoScrollHandler.sendEmptyMessageDelayed(0, 9000);
            }
        }

    }

    private void initScroller() {

        scroller = new Scroller(getContext());
    }

    public ScrollVertical(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScroller();

    }

    public void stopScroll() {
        autoScrollHandler.removeMessages(0);
    }


    public void scrollByOffset(int dx, int dy) {

        // The start Y is the literal 0, so each scroll begins at the top rather than at the
        // current offset.
        scroller.startScroll(scroller.getFinalX(), 0, dx, dy, 2500);

        invalidate();
    }

    private void rotateItems() {

        if (items == null) {

            stopScroll();
            return;
        }

        String tmp = items.get(0);
        items.remove(0);
        items.add(tmp);

        for (int i = 0; i < items.size(); i++) {

            bindItemView(i);

        }
    }


    private void bindItemView(int index) {

        ViewHolder holder = null;

        // Existing rows are reused by index; new rows are appended with a height of 40dp.
        if (index >= getChildCount()) {

            holder = new ViewHolder();

            View view = View.inflate(getContext(), R.layout.view_system_banner_desc, null);

            holder.textView = (TextView) view.findViewById(R.id.desc);

            view.setTag(holder);

            addView(view, -1, dp2px(40));

        } else {

            holder = (ViewHolder) getChildAt(index).getTag();

        }

        final String string = items.get(index);

        holder.textView.setText(string);

    }

    /**
     * Rounds to the nearest pixel; at density 2, 10dp gives 20.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private class ViewHolder {

        TextView textView;

    }

    public void setClickListener(ItemClickListener<Sku> skuItemClickListener) {

    }
}
