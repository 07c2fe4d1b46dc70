/*
 * STAND-IN for android-viewbadger's BadgeView (no Maven artifact exists): a small TextView badge,
 * laid out in the layout or attached over a target view's corner. Only the members the app calls.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;
    private int position = POSITION_TOP_RIGHT;
    private int marginH, marginV;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        // The background is a plain red rectangle, where the library draws a rounded red shape.
        setBackgroundColor(Color.RED);
    }

    /** A badge over target, shown with show(). */
    public BadgeView(Context context, View target) {
        this(context, (AttributeSet) null);
        this.target = target;
        setVisibility(GONE);
    }

    public View getTarget() {
        return target;
    }

    public void setBadgePosition(int position) {
        this.position = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        marginH = horizontal;
        marginV = vertical;
    }

    public void show() {
        // The target is wrapped in a FrameLayout only on the first show(), not when the badge is
        // built as in the library, and position and margins are read only at that point.
        if (target != null && getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            FrameLayout frame = new FrameLayout(getContext());
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(frame, index, target.getLayoutParams());
            frame.addView(target);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity());
            lp.setMargins(marginH, marginV, marginH, marginV);
            frame.addView(this, lp);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private int gravity() {
        switch (position) {
            case POSITION_TOP_LEFT: return android.view.Gravity.TOP | android.view.Gravity.LEFT;
            case POSITION_BOTTOM_LEFT: return android.view.Gravity.BOTTOM | android.view.Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT: return android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT;
            case POSITION_CENTER: return android.view.Gravity.CENTER;
            default: return android.view.Gravity.TOP | android.view.Gravity.RIGHT;
        }
    }
}
