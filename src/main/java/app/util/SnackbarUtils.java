/*
 * Shows a short Snackbar on a view with white text and a background color that getSnackbarColor
 * picks from a behavior code; both colors are resolved against the application context from
 * AppContextHolder.
 */
package app.util;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmeria.nmp.AppContextHolder;
import com.netease.nim.uikit.R;

public class SnackbarUtils {
    public static void showSnackbar(View v, String text, int behavior) {
        Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_SHORT);
        // The view a Snackbar creates is a SnackbarLayout, which is a FrameLayout, so its message
        // TextView can be found by the snackbar_text id.
        FrameLayout sl = (Snackbar.SnackbarLayout) snackbar.getView();
        sl.setBackgroundColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), getSnackbarColor(behavior)));
        TextView tv = (TextView) sl.findViewById(R.id.snackbar_text);
        tv.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), R.color.white));
        snackbar.show();
    }

    /**
     * Codes 2 and 3 pick their own color resources; every other code keeps the default one.
     */
    private static int getSnackbarColor(int behavior) {
        int resultColor = 2131099677;
        switch (behavior) {
            case 2:
                resultColor = 2131099880;
                break;
            case 3:
                resultColor = 2131099787;
                break;
        }
        return resultColor;
    }
}
