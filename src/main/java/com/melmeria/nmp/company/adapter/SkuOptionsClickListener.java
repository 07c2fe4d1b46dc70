/*
 * Opens a full-screen options dialog for one product when its view-count label is tapped. The
 * dialog offers a top action and a favorite action, whose label shows whether the product id is in
 * the logged-in user's saved favorite set. Each action is handled by its own listener class, which
 * reaches back through this listener for the adapter and the product.
 */
package com.melmeria.nmp.company.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeria.nmp.sku.model.Sku;
import com.netease.nim.uikit.R;

class SkuOptionsClickListener implements View.OnClickListener {

    /**
     * These fields are package-visible so TopOptionListener and FavoriteToggleListener can read
     * the adapter and the product.
     */
    final CompanyDetailAdapter adapter;
    final Sku sku;

    SkuOptionsClickListener(CompanyDetailAdapter adapter, Sku sku) {
        this.adapter = adapter;
        this.sku = sku;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(adapter.context);

        //去掉dialog自带的上部间隔线
        int colorId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        // If no divider view is found, the call below throws; the exception is caught and printed,
        // and the dialog still opens.
        View  topDivider = dialog.findViewById(colorId);
        try {
            topDivider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The content view must be set before the findViewById calls below, which look up ids
        // inside this layout.
        dialog.setContentView(R.layout.item_sku_top);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Match-parent size, a transparent background and zero decor padding let the layout cover
        // the whole screen.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setAttributes(p);
        dialog.show();
        dialog.setCancelable(true);


        TextView topText = (TextView) dialog.findViewById(R.id.tv_sku_top_text);

        View collectLine = dialog.findViewById(R.id.tv_colloct_line);
        TextView collectText = (TextView) dialog.findViewById(R.id.tv_sku_collect);

        collectLine.setVisibility(View.VISIBLE);
        collectText.setVisibility(View.VISIBLE);

        topText.setText("顶");
        String collect;
        // Logged-out users always see 收藏. For logged-in users the shared set is reloaded from the
        // cache, and 取消收藏 appears only if it contains this product's id.
        if (adapter.userSession.isLoggedIn()) {
            CompanyDetailAdapter.favoriteIds = CompanyDetailAdapter.favoriteManager.loadIntSet(adapter.userSession.getAuthUser().getNick());
            if (CompanyDetailAdapter.favoriteIds != null && !CompanyDetailAdapter.favoriteIds.isEmpty()
                    && CompanyDetailAdapter.favoriteIds.contains(sku.getId())) {
                collect = "取消收藏";
            } else {
                collect = "收藏";
            }
        } else {
            collect = "收藏";
        }

        collectText.setText(collect);

        LinearLayout layoutCancel = (LinearLayout) dialog.findViewById(R.id.layout_search_result2);
        // Tapping this area closes the dialog without taking any action.
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        topText.setOnClickListener(new TopOptionListener(this, dialog));
        collectText.setOnClickListener(new FavoriteToggleListener(this, dialog));
    }
}
