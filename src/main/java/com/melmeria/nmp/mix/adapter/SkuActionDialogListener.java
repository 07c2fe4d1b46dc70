/*
 * Opens a full-screen action dialog for one row's sku when its view count is tapped. The dialog
 * offers a bump ('顶') button and a favorite button whose label reflects the cached favorite set.
 * The two buttons get TopClickListener and FavoriteClickListener, which read adapter, sku and
 * position from this object and dismiss the same dialog.
 */
package com.melmeria.nmp.mix.adapter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeria.nmp.sku.model.Sku;
import com.netease.nim.uikit.R;

class SkuActionDialogListener implements View.OnClickListener{

    final MyDocSkuAdapter adapter;
    final Sku sku;
    final int position;

    SkuActionDialogListener(MyDocSkuAdapter adapter, Sku sku, int position) {
        this.adapter = adapter;
        this.sku = sku;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(view.getContext());
        // Looks up the platform title divider by name to make it transparent. If it is not found
        // the view is null, and the resulting exception is only printed, so the dialog still
        // opens.
        int dividerId = dialog.getContext().getResources().getIdentifier(
                "android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        try {
            divider.setBackgroundColor(0x00000000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_layout_fav_and_top);
        Window dialogWindow = dialog.getWindow();
        // Padding is cleared and the window is made MATCH_PARENT in both directions, so the
        // dialogBg color covers the whole screen behind the layout.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.dialogBg);
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog.setCancelable(true);

        final TextView top = (TextView) dialog.findViewById(R.id.tv_top);
        View bottomLine = dialog.findViewById(R.id.ll_bottom_line);
        final TextView fav = (TextView) dialog.findViewById(R.id.tv_fav);
        bottomLine.setVisibility(View.VISIBLE);
        fav.setVisibility(View.VISIBLE);
        top.setText("顶");
        String favorite = "收藏";
        // The favorite set is reloaded from the shared cache on each open, so a toggle made
        // through an earlier dialog is reflected; logged-out users always see '收藏'.
        if (adapter.session.isLoggedIn()) {
            // 从缓存获取收藏
            adapter.favoriteIds = MyDocSkuAdapter.favoriteStore.loadIntSet(adapter.session.getAuthUser().getNick());
            if (adapter.favoriteIds != null && !adapter.favoriteIds.isEmpty()) {
                if (adapter.favoriteIds.contains(sku.getId())) {
                    favorite = "取消收藏";
                }
            }
        }
        fav.setText(favorite);
        LinearLayout outDialog = (LinearLayout) dialog.findViewById(R.id.ll_out_dialog);
        outDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        top.setOnClickListener(new TopClickListener(this, dialog));

        fav.setOnClickListener(new FavoriteClickListener(this, dialog));

    }
}
