/*
 * Builds a dialog with an optional title, message or custom view, and up to two text buttons, all
 * from one inflated layout. The Builder collects strings and listeners through chained setters.
 * create() inflates the layout and fills or hides each part depending on which fields are
 * non-null. It then wires button clicks to the listeners and returns the dialog without showing
 * it. Builder fields are read only inside create(), so set everything before calling it.
 */
package com.melmeria.nmp.customWidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeria.nmp.R;

/**
 * Dialog whose look comes from the theme passed in; the Builder always passes R.style.app_dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        /**
         * With the default false, create() makes the dialog ignore both the back key and touches
         * outside it.
         */
        private boolean cancelable = false;

        private String positiveText;
        private OnClickListener positiveListener;

        private String negativeText;
        private OnClickListener negativeListener;

        /**
         * Used only when message is null; if both are set, the message wins.
         */
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text hides the button. A text with a null listener shows a button that does
         * nothing when tapped.
         */
        public Builder setPositiveButton(String text,
                                         OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Returns a new dialog on each call without showing it; call show() on the result.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CustomDialog dialog = new CustomDialog(context,
                    R.style.app_dialog);
            dialog.setCancelable(cancelable);

            View layout = inflater.inflate(R.layout.app_dialog, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.positive))
                        .setText(positiveText);
                // The click does not dismiss the dialog; the listener receives the dialog and must
                // dismiss it if needed. BUTTON1 has the same value as BUTTON_POSITIVE.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.positive))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON1);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positive).setVisibility(View.GONE);
                // The view with id lv_dialogdivBtn is hidden together with the positive button,
                // but stays visible when only the negative button is missing.
                layout.findViewById(R.id.lv_dialogdivBtn).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.negative))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.negative))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // BUTTON2 has the same value as BUTTON_NEGATIVE, so listeners
                                    // can compare against either constant.
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON2);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negative).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(com.netease.nim.uikit.R.id.message)).setText(message);
            } else if (customView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            // set the title
            if (title != null) {
                ((TextView) layout.findViewById(R.id.title_text)).setText(title);
                ((TextView) layout.findViewById(com.netease.nim.uikit.R.id.message))
                        .setGravity(Gravity.LEFT);
            } else {
                // if not title just do not show it
                layout.findViewById(R.id.title_text).setVisibility(View.GONE);
            }
            // Makes the filled layout the dialog's only content. It is the same view instance
            // added above, so every text, visibility and listener change made in this method
            // shows.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
