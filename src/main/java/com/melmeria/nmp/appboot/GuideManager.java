/*
 * Holds, in one shared instance, the configuration for a full-screen guide overlay. Callers set
 * the activity, the anchor view, the arrow drawable, the pointer direction, the arrow position and
 * dimAlpha, then call show. createGuideView first computes targetRect from the anchor's on-screen
 * position and size, then builds a GuideView that copies all these values from this instance at
 * construction. show adds that view to the activity's window, and a tap removes it, resets
 * customRect and notifies the listener. setActivity also registers a lifecycle callback that drops
 * the activity and anchor references when that activity is destroyed.
 */
package com.melmeria.nmp.appboot;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class GuideManager {

    /**
     * An eager singleton. All settings are shared and carry over to the next guide; only
     * customRect is reset, when the overlay is dismissed.
     */
    private static GuideManager instance = new GuideManager();
    private float dimAlpha = 0.5f;
    private Rect customRect = null;
    private float scaleX = 0f;
    private float scaleY = 0f;
    private GuideView.PointDirection pointDirection = GuideView.PointDirection.POINTTOTOP;
    private GuideView.ArrowPosition arrowPosition= GuideView.ArrowPosition.BUGLE_LT;
    private DismissListener listener;
    private Rect targetRect;
    private Activity activity;
    private View anchorView;
    private Drawable drawable;

    private GuideManager() {
    }

    public static GuideManager getInstance() {
        return instance;
    }

    /**
     * Fills the whole window; RGBA_8888 lets the translucent background and the cleared area blend
     * over the activity.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams l = new WindowManager.LayoutParams();
        l.width = WindowManager.LayoutParams.MATCH_PARENT;
        l.height = WindowManager.LayoutParams.MATCH_PARENT;
        l.format = PixelFormat.RGBA_8888;
        return l;
    }

    /**
     * The top of the visible display frame is the height taken by the status bar. It is subtracted
     * to turn screen coordinates into window coordinates.
     */
    private int getStatusBarHeight() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private View createGuideView() {
        if (customRect==null) {
            // Example: an anchor at screen position (100, 300) with size 200x80 and a status bar
            // of 60 gives the rect (100, 240, 300, 320).
            int[] loc = getLocationAndSize(anchorView);
            targetRect = new Rect(loc[0],
                    loc[1] - getStatusBarHeight(),
                    loc[0] + loc[2],
                    loc[1] + loc[3] - getStatusBarHeight());
        }else {
            targetRect = customRect;
        }
        // Must come after targetRect is set, because GuideView reads getTargetRect in its field
        // initializers.
        GuideView g = new GuideView(activity.getApplicationContext());
        setDismissOnClick(g);
        return g;
    }
    public Drawable getDrawable() {
        return drawable;
    }
    public float getScaleX() {
        return scaleX;
    }
    public float getScaleY() {
        return scaleY;
    }
    /**
     * A customRect, when set, takes precedence over the rect measured from the anchor.
     */
    public Rect getTargetRect() {
        if (customRect==null){
            return targetRect;
        }else {
            return customRect;
        }
    }
    public GuideView.ArrowPosition getArrowPosition(){
        return arrowPosition;
    }
    /**
     * Shows the guide overlay when the app is in the foreground and the activity is not finishing.
     */
    public void show() {
        // Requires setActivity to have been called with a non-null activity. When the app is not
        // in the foreground or the activity is finishing, nothing is shown.
        if (isAppInForeground(activity)&&!activity.isFinishing()){
            activity.getWindowManager().addView(createGuideView(), createLayoutParams());
        }    }

    /**
     * set up guide view dismiss after click it.
     */
    private void setDismissOnClick(final View guideView) {
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the exact view instance that was added. Clearing customRect makes the
                // next show measure the anchor again.
                activity.getWindowManager().removeView(guideView);
                customRect =null;
                if (null != listener) {
                    listener.onDismiss();
                }

            }
        });
    }
    public  GuideView.PointDirection getPointDirection(){
        return pointDirection;
    }

    /**
     * @param v 需要定位的控件
     */
    private int[] getLocationAndSize(View v) {

        int[] local = new int[4];
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Measuring with UNSPECIFIED yields the size the view asks for, which can differ from its
        // laid-out size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        local[0] = location[0];
        local[1] = location[1];
        local[2] = v.getMeasuredWidth();
        local[3] = v.getMeasuredHeight();

        return local;
    }
    public interface DismissListener {
        void onDismiss();
    }
    public void setAnchorView(View anchorView){
        this.anchorView = anchorView;
    }
    public void setActivity(Activity activity){
        this.activity = activity;
        // Passing null clears the activity without registering a callback.
        if (activity != null) {
            releaseOnDestroy(activity);
        }
    }

    private void releaseOnDestroy(final Activity target) {
        final Application app = target.getApplication();
        // Each setActivity call registers its own callback, which removes itself when its target
        // activity is destroyed.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != target) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                // The references are cleared only if the manager still points at this target, so a
                // later setActivity for another activity is not undone.
                if (activity == target) {
                    activity = null;
                    anchorView = null;
                }
            }
        });
    }
    public void setDrawable(Drawable drawable){
        this.drawable = drawable;
    }
    /**
     * The Float is unboxed into the field, so a null argument throws NullPointerException.
     */
    public void setDimAlpha(Float dimAlpha){
        this.dimAlpha = dimAlpha;
    }
    public void setPointDirection(GuideView.PointDirection direction){
        this.pointDirection = direction;
    }
    public void setArrowPosition(GuideView.ArrowPosition arrowPosition){
        this.arrowPosition = arrowPosition;
    }
    /**
     * GuideView reads this value as its arrow scale factor, not as a background alpha.
     */
    public float getDimAlpha() {
        return dimAlpha;
    }
    /**
     * 应用是否位于前台
     */
    public static boolean isAppInForeground(Context context){
        // Scans the running processes for the one named after this package. It returns true only
        // when that process's importance is foreground, and false when the process is not listed.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : apps) {
            if (info.processName.equals(context.getPackageName())) {
                // 100 == IMPORTANCE_FOREGROUND
                return info.importance == 100;
            }
        }
        return false;
    }
}
