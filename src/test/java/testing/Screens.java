package testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for tests that follow the app's screens: texts shown, taps by text, the next started screen. */
public class Screens {
    /** The texts of the shown TextViews (buttons included) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        // on screen only: hidden views and pages scrolled out of a pager are left out
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The shown view under root whose text is exactly text (null if none). */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the shown view with that text (or the nearest parent that takes clicks). */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + texts(root));
        // as a finger would: the text, or the nearest parent that takes clicks
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps the shown view with that text as a finger would: a touch at its middle on the screen, which reaches
     *  it (or the view under it that takes the tap) only where it has a size there. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + texts(root));
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(shown) || shown.isEmpty()) throw new AssertionError("not on the screen: " + text);
        long t = android.os.SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Waits (running the main looper) until the activity starts another one, and returns that intent. */
    public static Intent waitForNext(Activity a) {
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags the form, as a finger would, until the view is wholly on the 320x470dp screen; returns it. */
    public static View swipeTo(View v) {
        View scroll = v;
        while (!(scroll instanceof android.widget.ScrollView) && scroll.getParent() instanceof View) scroll = (View) scroll.getParent();
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < 30 && !(v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight() && v.getHeight() > 0); i++) {
            int[] at = new int[2], view = new int[2];
            scroll.getLocationOnScreen(at);
            v.getLocationOnScreen(view);
            float x = scroll.getWidth() / 2f, y = scroll.getHeight() / 2f, dy = view[1] < at[1] ? 100 : -100;
            long t = android.os.SystemClock.uptimeMillis();
            scroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 4; step++)
                scroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * step, android.view.MotionEvent.ACTION_MOVE, x, y + dy * step / 4, 0));
            scroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        if (!(v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight() && v.getHeight() > 0)) throw new AssertionError("not reachable on the screen: " + v);
        return v;
    }

    /** Drags the list up from its bottom edge, as a finger would, until a row with the text is shown (ten drags at most). */
    public static void dragUntilShown(View list, String text) {
        for (int i = 0; i < 10 && !texts(list).contains(text); i++) {
            long t = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, list.getHeight() - 1, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, 10, 1, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 10, 1, 0));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }
}
