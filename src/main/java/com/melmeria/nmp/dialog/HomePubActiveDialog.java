/*
 * Full-screen white dialog that shows a drawable and a title chosen by the pubType string passed
 * to the constructor. onCreate inflates the layout, binds the views, picks the content from one of
 * three known keys, stretches the window and makes the back icon dismiss the dialog.
 */
package com.melmeria.nmp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;

/**
 * 首页发布活动 弹框
 */
public class HomePubActiveDialog extends Dialog {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.iv_content)
    ImageView ivContent;
    @Bind(R.id.tv)
    TextView tv;

    private Context context;
    /**
     * Read only in onCreate. It must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private String pubType;

    public HomePubActiveDialog(Context context, String pubType) {
        super(context);
        this.context = context;
        this.pubType = pubType;
    }

    private void setFullScreen() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.white);
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_pub_active);
        ButterKnife.bind(this);

        // A key that matches no case leaves the title and image as the layout defines them.
        switch (pubType) {
            case "HOME_ACTIVE":
                tv.setText("发布活动");
                // Picasso loads the drawable resource into ivContent, which is why binding must
                // happen before this switch.
                Picasso.with(context).load(R.drawable.act_hd).into(ivContent);
                break;
            case "HOME_ABOUT_ME":
                Picasso.with(context).load(R.drawable.act_gwm).into(ivContent);
                tv.setText("关于我们");
                break;
            case "VER_INTRODUCTION":
                tv.setText("版本介绍");
                Picasso.with(context).load(R.drawable.sp_g).into(ivContent);
                break;
        }
        setFullScreen();
        // The back icon is bound only as a field, so its click handler is attached here.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
