/*
 * TextView for text with ClickableSpan links. While linkOnly is true, it reports a touch as
 * handled only when the touch hit a link, so other touches fall through to parent views. The
 * nested LinkTouchMovement finds the span under the finger, highlights it on press, fires it on
 * release and sets linkClicked. That flag only changes when LinkTouchMovement is the view's
 * movement method, because onTouchEvent clears it and reads it back after the superclass
 * dispatches the event.
 */
package com.dalvolia.core.ViewHelper;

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

/**
 * A {@link TextView} for displaying spannable text with clickable {@link ClickableSpan}s.
 */
public class SpannableTextView extends TextView {

    public SpannableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context) {
        super(context);
    }

    @Override public boolean hasFocus() {
        // Never report focus.
        return false;
    }

    boolean linkOnly = true, linkClicked;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Cleared before each dispatch so that a link hit from an earlier event does not carry
        // over to this one.
        linkClicked = false;

        boolean touched = super.onTouchEvent(event);
        if (linkOnly)
            return linkClicked;
        return touched;
    }

    public static class LinkTouchMovement extends LinkMovementMethod {

        /**
         * Lazily creates one instance that all views share.
         */
        public static LinkTouchMovement getInstance() {
            if (instance == null)
                instance = new LinkTouchMovement();

            return instance;
        }

        static LinkTouchMovement instance;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns the touch point into text layout coordinates; for example, x 120 with 16
                // px total left padding and scrollX 0 gives 104.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range at off returns the spans that cover or touch that character
                // offset; only the first is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    if (widget instanceof SpannableTextView)
                        ((SpannableTextView)widget).linkClicked = true;
                    return true;
                } else {
                    // A press or release outside any link clears the highlight and goes to Touch
                    // for scrolling, yet returns false so the touch counts as unhandled.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            // Moves, cancels and every other action never reach a link and go straight to Touch.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
