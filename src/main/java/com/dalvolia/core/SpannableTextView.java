/*
 * Text view that triggers clickable spans while passing touches outside any link on to its parent,
 * when its movement method is LinkTouchMethod. LinkTouchMethod maps each down or up touch to a
 * text offset, selects or clicks the span there, and sets linkClicked on this view. onTouchEvent
 * clears that flag, runs the normal handling, and then reports only whether a link was hit.
 */
package com.dalvolia.core;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpannableTextView extends TextView {

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While this is true, onTouchEvent returns whether a link was hit instead of the default
     * result.
     */
    boolean consumeTouch = true;
    boolean linkClicked;

    public static class LinkTouchMethod extends LinkMovementMethod {
        /**
         * A single instance is shared by every widget that uses it and is created on the first
         * getInstance call.
         */
        static LinkTouchMethod instance;

        public static LinkTouchMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            boolean result;
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates are relative to the view, so removing padding and adding
                // scroll gives a point in the text layout. For example, a touch at x 50 with 16 of
                // left padding and no scroll lands at layout x 34.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // These are the spans covering the touched offset, and only the first one found is
                // used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    if (widget instanceof SpannableTextView) {
                        ((SpannableTextView) widget).linkClicked = true;
                    }
                    result = true;
                } else {
                    // With no link under the touch, any highlight left by a down event is cleared
                    // and the Touch helper may scroll, but the touch is reported as unhandled.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    result = false;
                }
            } else {
                result = Touch.onTouchEvent(widget, buffer, event);
            }
            return result;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkClicked = false;
        boolean superEvent = super.onTouchEvent(event);
        // With consumeTouch on, a tap outside any link returns false, so a parent such as a list
        // row can still handle it.
        return consumeTouch ? linkClicked : superEvent;
    }

    @Override
    public boolean hasFocus() {
        // This reports no focus regardless of the view's real focus state.
        return false;
    }
}
