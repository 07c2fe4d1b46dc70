/*
 * Shows a title and a message in a popup two thirds of the display wide, centred over a parent
 * view, and dims the host activity while it is open. The constructor stores the activity and both
 * texts, then builds and configures the popup once in initView. toggle then switches between
 * showing and dismissing it. Tapping the message text dismisses the popup, and the dismiss
 * listener restores the window's alpha and clears the dim flag that toggle set.
 */
package com.melmeria.nmp.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmeria.nmp.R;

public class ConfirmPopupWindow extends PopupWindow {

    private Activity activity = null;
    private View contentView;
    private TextView titleView;
    private TextView confirmView;

    private String message;
    private String title;

    public ConfirmPopupWindow(Activity activity, String title, String message) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.message = message;
        initView();
    }

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.layout_confirm_popup, null);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        confirmView = (TextView) contentView.findViewById(R.id.confirm_tv);
        setContentView(contentView);
        // Integer maths with the multiply before the divide, so a 1080 px wide display gives 1080
        // * 2 / 3 = 720 px.
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The drawable is fully transparent, so only the inflated layout's own background is
        // visible around the content.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        titleView.setText(title);
        confirmView.setText(message);
        confirmView.setOnClickListener(dismissClickListener);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // The alpha change only takes effect once the edited attributes are passed back
                // through setAttributes, which undoes what toggle applied on show.
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }
        });
    }

    public void toggle(View parent) {
        if (!isShowing()) {
            // Dims the host activity while the popup is up, on every show. The dismiss listener
            // puts the alpha back to 1.
            activity.getWindow().getAttributes().alpha = 0.4f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
