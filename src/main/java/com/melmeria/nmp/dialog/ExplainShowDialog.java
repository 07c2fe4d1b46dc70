/*
 * A fixed-content notice dialog whose text or image depends on the type string passed to the
 * constructor. onCreate inflates and binds the layout and sizes the window. bindContent then
 * chooses one of three presentations and wires the OK button as the only way to close the dialog.
 */
package com.melmeria.nmp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;

public class ExplainShowDialog extends Dialog {
    @Bind(R.id.tv_head)
    TextView tvHead;
    @Bind(R.id.tv_first)
    TextView tvFirst;
    @Bind(R.id.tv_second)
    TextView tvSecond;
    @Bind(R.id.tv_third)
    TextView tvThird;
    @Bind(R.id.tv_fourth)
    TextView tvFourth;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.bt_ok)
    BootstrapButton btOk;
    @Bind(R.id.ll_INfo)
    LinearLayout llINfo;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.scroller)
    ScrollView scroller;

    /**
     * Read once, in bindContent during onCreate, so setBitmap must be called before the dialog is
     * first shown. Only the Meeting type uses it.
     */
    private Bitmap bitmap;
    private Context context;
    /**
     * Compared case-sensitively against TENDER, BID and Meeting. Any other value, including null,
     * skips all three branches and leaves the layout's default visibilities.
     */
    private String type;

    public ExplainShowDialog(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;

    }

    private void bindContent() {
        // TENDER and BID show the text list and hide the scrolling image; Meeting does the reverse
        // and also shows the centered title.
        if ("TENDER".equals(type)) {
            llINfo.setVisibility(View.VISIBLE);
            scroller.setVisibility(View.GONE);
            tvTitleCenter.setVisibility(View.GONE);
            tvHead.setText(context.getString(R.string.info_title_tender));
            tvFirst.setText(context.getString(R.string.warning_title_return));
            tvSecond.setText(context.getString(R.string.warning_confim_return));
            tvThird.setText(context.getString(R.string.warning_tender_end));
            tvFourth.setText(context.getString(R.string.warning_confim_tender_end));
        } else if ("BID".equals(type)) {
            llINfo.setVisibility(View.VISIBLE);
            scroller.setVisibility(View.GONE);
            tvTitleCenter.setVisibility(View.GONE);
            tvHead.setText(context.getString(R.string.info));
            tvFirst.setText(context.getString(R.string.warning_moneybid_first));
            tvSecond.setText(context.getString(R.string.warning_moneybid_second));
            tvThird.setText(context.getString(R.string.warning_moneybid_third));
        } else if ("Meeting".equals(type)) {
            llINfo.setVisibility(View.GONE);
            scroller.setVisibility(View.VISIBLE);
            tvTitleCenter.setVisibility(View.VISIBLE);
            iv.setImageBitmap(bitmap);
        }
        // BID 类型隐藏第四个提示语
        tvFourth.setVisibility("BID".equals(type) ? View.GONE : View.VISIBLE);
        btOk.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(context));
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_explain_show);
        ButterKnife.bind(this);
        setupWindow();
        bindContent();
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full screen width, and
        // its height is sized to the content.
        lp.width = -1;
        lp.height = -2;
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Neither the back key nor an outside touch closes the dialog, so the OK button's dismiss
        // is the only exit.
        setCancelable(false);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }
}
