/*
 * Renders a chat message carrying a SkuProxyAttachment: the product name, an area line with the
 * area name coloured, optional order text and a picture. A tap fetches the SKU detail on the io
 * scheduler. On the main thread it then copies the attachment's picture into the result and opens
 * the web detail page, with mode 3 for enterprise users and 1 otherwise. A failed fetch shows a
 * toast. There is no bubble background.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.extension.SkuProxyAttachment;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Custom message ViewHolder for SKU proxy messages
 */

public class MsgViewHolderSkuProxy extends MsgViewHolderBase {
    private ImageView skuPic;
    private TextView skuName;
    private TextView tvOrder;
    private TextView tvAreas;


    public MsgViewHolderSkuProxy(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView(int i) {
        skuPic = (ImageView) view.findViewById(R.id.sku_pic);
        skuName = (TextView) view.findViewById(R.id.tv_sku_name);
        tvOrder = (TextView) view.findViewById(R.id.tv_order);
        tvAreas = (TextView) view.findViewById(R.id.tv_areas);

    }


    @Override
    protected void bindContentView() {
        final SkuProxyAttachment attachment = (SkuProxyAttachment) message.getAttachment();
        skuName.setText(attachment.getSkuName());
        String areas = "在" + attachment.getAreas() + "区域的代理";
        SpannableString sp = new SpannableString(areas);
        // The span covers the area name after the one-character prefix: for an area "Beijing"
        // (length 7) it colours indices 1 to 8 of the built string.
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 1, attachment.getAreas().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAreas.setText(sp);

        // The order line is set when the order is non-null and non-empty, and cleared otherwise.
        if (attachment.getOrder() != null && !"".equals(attachment.getOrder())) {
            String order = "意向 ：" + attachment.getOrder();
            tvOrder.setText(order);
        } else {
            tvOrder.setText("");
        }
        // A URL that is null or only whitespace loads the holder drawable directly; otherwise that
        // same drawable is the placeholder and error image.
        if (attachment.getSkuPic() == null || "".equals(attachment.getSkuPic().trim())) {
            Picasso.with(context).load(R.drawable.sku_holder_pic).into(skuPic);
        } else {
            Picasso.with(context).load(attachment.getSkuPic()).placeholder(R.drawable.sku_holder_pic).error(R.drawable.sku_holder_pic).into(skuPic);
        }

        // Avatars are only hidden here, never shown again by this method.
        if (!attachment.isShowAvatar()) {
            avatarLeft.setVisibility(View.GONE);
            avatarRight.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.item_msg_proxy_sku_new;
    }

    @Override
    protected void onItemClick(final int position) {
        super.onItemClick(position);
        final SkuProxyAttachment attachment = (SkuProxyAttachment) message.getAttachment();
        // The numeric id is turned into a string for the detail request.
        String skuUuid = String.valueOf(attachment.getSkuId());

        SkuRequests.getSkuDetail(context, skuUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<Sku>() {
                    @Override
                    public void onSuccess(Sku sku) {
                        // The fetched Sku's picture is replaced with the attachment's before the
                        // Sku is handed to the activity.
                        sku.setPic(attachment.getSkuPic());
                        WebActivity.setBridgeEnabled(true);
                        // Both branches build the same URL from the fetched uuid and account; only
                        // the mode argument differs, and the clicked position is forwarded.
                        if (sku.getUser().getIsEnterprise()) {
                            String url = "https://www.app.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + AuthPrefs.create(context).getAccount();
                            WebSkuActivity.startSkuWebWithArea(context, "from_sku_list", url, sku.getName(), 3, sku, null, position);
                        } else {
                            String url = "https://www.app.example/sku/m/detail/v2/" + sku.getUuid() + "?mobile=" + AuthPrefs.create(context).getAccount();
                            WebSkuActivity.startSkuWebWithArea(context, "from_sku_list", url, sku.getName(), 1, sku, null, position);
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        // On failure nothing is opened; only the toast appears.
                        Toast.makeText(context, R.string.cheng_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void setVariousGravity(ViewGroup view) {
        // Uses absolute LEFT/RIGHT gravity with the same 96 offsets as the SKU card, and 0 and 0
        // when avatars are hidden.
        if (!((SkuProxyAttachment) message.getAttachment()).isShowAvatar()) {
            setGravity(view, Gravity.LEFT, 0, 0);
        } else if (isReceivedMessage()) {
            setGravity(view, Gravity.RIGHT, 0, 96);
        } else {
            setGravity(view, Gravity.LEFT, 96, 0);
        }
        contentContainer.setBackgroundResource(0);

    }


    @Override
    protected int leftBackground() {
        // Zero means no bubble drawable on either side.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
