/* STAND-IN for the NetEase IM UI kit (com.netease.nim.uikit, a customised source module not in the tree): only what the app calls. */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The kit's terms dialog: title, message, links to the user agreement and the privacy policy
 * (listeners set through the public fields), a positive and a negative button. Not cancelable.
 */
public class QxAlertDialog extends Dialog {
    public View.OnClickListener tvShowProtocalListener;
    public View.OnClickListener tvShowPrivacyListener;

    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;

    public QxAlertDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(18);
        message = new TextView(context);
        LinearLayout links = new LinearLayout(context);
        links.addView(link(context, "《使用协议》", v -> {
            if (tvShowProtocalListener != null) tvShowProtocalListener.onClick(v);
        }));
        links.addView(link(context, "《隐私政策》", v -> {
            if (tvShowPrivacyListener != null) tvShowPrivacyListener.onClick(v);
        }));
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(message);
        root.addView(links);
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView link(Context context, String text, View.OnClickListener l) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFF1E88E5);
        tv.setOnClickListener(l);
        return tv;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void addPositiveButton(CharSequence text, View.OnClickListener l) {
        addButton(text, l);
    }

    public void addNegativeButton(CharSequence text, View.OnClickListener l) {
        addButton(text, l);
    }

    private void addButton(CharSequence text, View.OnClickListener l) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(l);
        buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
