/*
 * Shows custom toasts that are cancelled after a given number of milliseconds. Both methods share
 * one static Toast and one pending dismiss task. Each call removes the earlier dismiss, swaps in a
 * freshly inflated layout, shows the toast and schedules a cancel after time ms.
 */
package com.melmeria.nmp.customWidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmeria.nmp.R;

public class ToastUtils {

    /**
     * Built with the no-argument constructor, so it needs a looper on the thread that first loads
     * this class and posts there.
     */
    private static Handler handler = new Handler();

    /**
     * Reads the static toast when it runs; it is only scheduled after toast has been assigned.
     */
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    /**
     * Created once with the application context and then reused by both methods; only its view and
     * gravity change between calls.
     */
    private static Toast toast;

    public static void showCompoundIconToast(Context context, String msg, int drawableId, int time){

        if(context==null) return;

        View layout = LayoutInflater.from(context).inflate(R.layout.view_compound_icon_toast_comp, null);

        TextView textView = (TextView) layout.findViewById(R.id.id_7f090afa);


        Drawable drawable= context.getResources().getDrawable(drawableId);

        // setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());


        // Dropping the earlier dismiss gives a new message its full time, so the previous timer
        // does not cut it off.
        handler.removeCallbacks(dismissRunnable);

        if (toast != null) {

            textView.setText(msg);
            textView.setCompoundDrawables(drawable, null, null, null);

        }else{

            toast = new Toast(context.getApplicationContext());

            textView.setText(msg);
            textView.setCompoundDrawables(drawable, null, null, null);
        }

        handler.postDelayed(dismissRunnable,time);

        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setView(layout);
        toast.show();

    }



    public static void showImageToast(Context context, String msg, int drawableId, int time){

        if(context==null) return;

        View layout = LayoutInflater.from(context).inflate(R.layout.view_image_toast_comp, null);

        TextView textView = (TextView) layout.findViewById(R.id.text);

        ImageView imageView = (ImageView) layout.findViewById(R.id.image);


        handler.removeCallbacks(dismissRunnable);

        if (toast != null) {

            textView.setText(msg);
            imageView.setImageResource(drawableId);

        }else{

            toast = new Toast(context.getApplicationContext());

            textView.setText(msg);
            imageView.setImageResource(drawableId);
        }

        handler.postDelayed(dismissRunnable,time);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();

    }
}
