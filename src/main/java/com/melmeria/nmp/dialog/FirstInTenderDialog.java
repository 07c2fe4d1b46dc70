/*
 * A full-screen transparent overlay that shows one of two tips chosen by tipType: a tender tip
 * with close and publish images, or an SKU tip placed marginTop pixels down. onCreate binds the
 * layout, sizes the window, repositions the SKU image, sets visibility and installs click
 * handlers, and every handler dismisses the dialog. The publish image first opens a
 * HomePubNewDialog, and the SKU image first calls clearFirstInSku.
 */
package com.melmeria.nmp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.prefs.AppPrefs;

/**
 * 显示招标提示或 SKU 提示的窗口
 */
public class FirstInTenderDialog extends Dialog {

          @Bind(R.id.iv)
          ImageView iv;
          @Bind(R.id.iv_pub)
          ImageView ivPub;
          @Bind(R.id.rl_tender_tip)
          RelativeLayout rlTenderTip;
          @Bind(R.id.iv_sku_up_tip)
          ImageView ivSkuUpTip;
          private Context context;
          /**
           * Created in the constructor from the same context. Only the SKU tip's tap handler uses
           * it, so the close and publish taps leave these prefs unchanged.
           */
          private AppPrefs skuManager;
          /**
           * SKU 提示图的上边距
           */
          private int marginTop;
          /**
           * Compared with equals, so a null tipType throws in onCreate. A value that matches
           * neither tip hides both of them.
           */
          private String tipType;

          public FirstInTenderDialog(Context context, String tipType) {
                    super(context);
                    this.context = context;
                    this.tipType = tipType;
                    skuManager = new AppPrefs(context);
          }

          @Override
          protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    setContentView(R.layout.layout_tender_first_in);
                    ButterKnife.bind(this);
                    setupWindow();

                    //设置布局参数间距
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ivSkuUpTip.getLayoutParams());
                    layoutParams.setMargins(layoutParams.leftMargin, marginTop, layoutParams.rightMargin, layoutParams.bottomMargin);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                    ivSkuUpTip.setLayoutParams(params);
                    rlTenderTip.setVisibility(tipType.equals("TIPS_TENDER_FIRST") ? View.VISIBLE : View.GONE);
                    ivSkuUpTip.setVisibility(tipType.equals("TIPS_SKU_UP") ? View.VISIBLE : View.GONE);

                    iv.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                        dismiss();
                              }
                    });
                    ivPub.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                        // The new dialog is shown from the stored context before
                                        // this one closes.
                                        new HomePubNewDialog(context).show();
                                        dismiss();
                              }
                    });

                    ivSkuUpTip.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                        skuManager.clearFirstInSku();
                                        dismiss();
                              }
                    });
          }

          public void setMarginTop(int marginTop) {
                    this.marginTop = marginTop;
          }


          private void setupWindow() {
                    Window window = getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    setCanceledOnTouchOutside(false);
                    setCancelable(true);
                    window.setAttributes(layoutParams);
          }

          @Override
          public boolean onKeyDown(int keyCode, KeyEvent event) {
                    return false;
          }
}
