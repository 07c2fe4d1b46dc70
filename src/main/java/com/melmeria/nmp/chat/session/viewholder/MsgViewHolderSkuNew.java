/*
 * Renders a chat message carrying a SkuAttachment, using one of two card layouts that both live in
 * the inflated view. The inflate step looks up both sets of views. The bind step shows the block
 * chosen by the attachment's version number and hides the other. The newer block also fills view
 * and proxy counts, an auth-type badge and a private-chat button, and sets side margins from the
 * message direction and session type. Its picture loads through an RxJava chain that checks the
 * row is still bound to the same message, and a tap opens a web detail page for the attachment id.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.session.extension.SkuAttachment;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Custom guide message ViewHolder for SKU messages
 */

public class MsgViewHolderSkuNew extends MsgViewHolderCustom {
    /**
     * Both the old and the new view references are kept because bindContentView toggles between
     * the two blocks of the same layout on every bind.
     */
    private ImageView skuPic, skuPicOld;
    private LinearLayout contentView;
    private LinearLayout contentViewOld;
    private TextView skuName;
    private TextView skuNameOld;
    private TextView tvDesc;
    private TextView tvDescOld;
    private LinearLayout privateChat;
    /**
     * Badge whose visibility and icon come from the attachment's auth type in bindContentView.
     */
    private ImageView skuType;
    private TextView viewNum, proxyNum;


    public MsgViewHolderSkuNew(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView(int ix) {
        // Every lookup happens once, against the holder's view; bindContentView uses these fields
        // without null checks, so an id missing from the layout would fail there.
        skuPic = (ImageView) view.findViewById(R.id.sku_pic);
        skuName = (TextView) view.findViewById(R.id.sku_name);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        privateChat = (LinearLayout) view.findViewById(R.id.private_chat);
        viewNum = (TextView) view.findViewById(R.id.view_num);
        proxyNum = (TextView) view.findViewById(R.id.proxy_num);
        skuType = (ImageView) view.findViewById(R.id.sku_type);
        contentView = (LinearLayout) view.findViewById(R.id.content_chat);

        skuPicOld = (ImageView) view.findViewById(R.id.sku_pic_old);
        skuNameOld = (TextView) view.findViewById(R.id.sku_name_old);
        tvDescOld = (TextView) view.findViewById(R.id.tv_desc_old);
        contentViewOld = (LinearLayout) view.findViewById(R.id.content_chat_old);
    }

    /**
     * Called only from the newer-style branch, and only when the picture URL is not blank.
     */
    private void setSkuPic(String pic) {

        // Picasso's get() blocks, so the load runs inside flatMap on the io scheduler set by
        // subscribeOn. The bitmap is then handed back on the main thread for the view calls,
        // unless the row has been bound to another message meanwhile.
        final IMMessage asked = message;
        Observable.just(pic)
                .flatMap(new Function<String, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(String pic) throws Exception {
                        return Observable.just(Picasso.with(context).load(pic).get());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingObserver<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (message != asked) {
                            return;
                        }
                        skuPic.setImageBitmap(bitmap);

                        //Image aspect ratio compression
                        // Height is 60% of the measured width, e.g. a 500px-wide image gets 300px
                        // of height. It is set after the next layout, when the width is measured.
                        skuPic.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams lp = skuPic.getLayoutParams();
                                lp.height = (int) (0.6 * skuPic.getMeasuredWidth());
                                skuPic.setLayoutParams(lp);
                            }
                        });

                    }

                    // The same snapshot check keeps a late failure from putting the default
                    // picture on a row that now shows another message.
                    @Override
                    public void handleError(StatusResult statusResult) {
                        //If error occurs, load the default picture
                        if (message == asked) {
                            skuPic.setImageResource(R.drawable.sku_pic_default);
                        }
                    }
                });
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if the message carries another attachment type.
        final SkuAttachment attachment = (SkuAttachment) message.getAttachment();
        /**
         *  For compatibility with older versions, show the old style
         */
        if (attachment.getCurrentVersion() < 4.8) {

            // Versions are compared as floating point. Below 4.8 uses the old block; 4.8 and
            // later use the new one.
            contentViewOld.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

            skuNameOld.setText(attachment.getName());
            // spec starts empty and takes getSpecs() under the adva check. The factory is appended
            // after " | " when spec is non-empty, so "500g" and "Acme" give "500g | Acme". When
            // spec is empty, the factory is used alone.
            String spec = "";
            if (!TextUtils.isEmpty(attachment.getAdva())) {
                spec = attachment.getSpecs();
            }
            if (!TextUtils.isEmpty(attachment.getFactory())) {
                spec = "".equals(spec) ? attachment.getFactory() : spec + " | " + attachment.getFactory();
            }

            tvDescOld.setText(spec);
            // A URL that is null or only whitespace loads the holder drawable directly; otherwise
            // that same drawable serves as placeholder and error image.
            if (attachment.getPic() == null || "".equals(attachment.getPic().trim())) {
                Picasso.with(context).load(R.drawable.sku_holder_pic).into(skuPicOld);
            } else {
                Picasso.with(context).load(attachment.getPic()).placeholder(R.drawable.sku_holder_pic).error(R.drawable.sku_holder_pic).into(skuPicOld);
            }

            // Both avatars are only ever hidden here; nothing in this method makes them visible
            // again.
            if (!attachment.isShowAvatar()) {
                avatarLeft.setVisibility(View.GONE);
                avatarRight.setVisibility(View.GONE);
            }
        }
        /**
         * show new style guide message view
         */
        else {
            contentView.setVisibility(View.VISIBLE);
            contentViewOld.setVisibility(View.GONE);

            // Name and specs are joined with no separator, so "Tea" and "500g" show as "Tea500g";
            // null specs leave the name alone.
            String specs = attachment.getSpecs();
            if (specs == null) {
                specs = attachment.getName();
            } else {
                specs = attachment.getName() + attachment.getSpecs();
            }

            skuName.setText(specs);

            // A null adva clears the text so the row does not keep the previous message's
            // description.
            String adva = attachment.getAdva();
            if (adva != null) {
                tvDesc.setText(adva);
            } else {
                tvDesc.setText("");
            }

            // No placeholder is set before setSkuPic, so the image view keeps its current content
            // until the bitmap or the error arrives.
            if (attachment.getPic() == null || "".equals(attachment.getPic().trim())) {
                Picasso.with(context).load(R.drawable.sku_pic).into(skuPic);
            } else {
                setSkuPic(attachment.getPic());
            }

            if (!attachment.isShowAvatar()) {
                avatarLeft.setVisibility(View.GONE);
                avatarRight.setVisibility(View.GONE);
            }

            /*浏览数*/
            int numView = attachment.getViewNum();
            // Zero or negative counts hide the label; a positive count such as 12 is shown as "12"
            // followed by the fixed suffix.
            if (numView > 0) {
                String view = attachment.getViewNum() + "次浏览";
                viewNum.setText(view);
                viewNum.setVisibility(View.VISIBLE);
            } else {
                viewNum.setVisibility(View.GONE);
            }
            /*申请代理数*/
            int numProxy = attachment.getProxyNum();
            // Same rule as the view count: only a positive number is shown, followed by its
            // suffix.
            if (numProxy > 0) {
                String proxy = attachment.getProxyNum() + "人申请代理";
                proxyNum.setText(proxy);
                proxyNum.setVisibility(View.VISIBLE);
            } else {
                proxyNum.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so it uses the current attachment. A click
            // first sends a notification with the chat user's nick and the logged-in user's nick,
            // then opens a P2P session by the chat user's eid.
            privateChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionHelper.sendPrivateChatNotification(attachment.getChatUserNick(), AuthPrefs.create(context).getAuthUser().getNick());
                    SessionHelper.startP2PSessionByEid(context, attachment.getChatUserEid());
                }
            });

            int type = attachment.getSkuAuthType();
            // Type 0 hides the badge and types 1 and 2 pick an icon; any other value leaves the
            // visibility and icon from the previous binding.
            switch (type) {
                case 0:
                    skuType.setVisibility(View.GONE);
                    break;
                case 1:
                    skuType.setVisibility(View.VISIBLE);
                    skuType.setImageResource(R.drawable.icon_guide_area);
                    break;
                case 2:
                    skuType.setVisibility(View.VISIBLE);
                    skuType.setImageResource(R.drawable.icon_guide_area_global);
                    break;
            }

            // Received team messages show the private-chat button with zero margins. Received
            // non-team messages hide it and reserve 49dp on the right, and sent messages reserve
            // 49dp on the left.
            if (isReceivedMessage()) {
                if (message.getSessionType() == SessionTypeEnum.Team) {
                    privateChat.setVisibility(View.VISIBLE);
                    // The copy keeps width and height only; LinearLayout fields such as weight and
                    // gravity start from their defaults.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentView.getLayoutParams());
                    layoutParams.setMargins(0, 0, 0, 0);
                    contentView.setLayoutParams(layoutParams);
                } else {
                    privateChat.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentView.getLayoutParams());
                    layoutParams.setMargins(0, 0, AppUtils2.dpToPx(context, 49f), 0);
                    contentView.setLayoutParams(layoutParams);
                }
            } else {
                privateChat.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentView.getLayoutParams());
                layoutParams.setMargins(AppUtils2.dpToPx(context, 49f), 0, 0, 0);
                contentView.setLayoutParams(layoutParams);
            }

        }
    }

    @Override
    protected int getContentResId() {
        // One layout holds both the old and the new block.
        return R.layout.item_msg_sku_new;
    }

    @Override
    protected void onItemClick() {
        // The base handling runs first. The detail URL then ends with the attachment id and the
        // stored account as the mobile query value, and the id is also passed as the last
        // argument.
        super.onItemClick();
        SkuAttachment attachment = (SkuAttachment) message.getAttachment();
        String url = "https://www.app.example/sku/m/detail/v2/" + attachment.getId() + "?mobile=" + AuthPrefs.create(context).getAccount();
        WebSkuActivity.startSkuWebById(context, "from_sku_chat", url, "", 1, attachment.getId());
    }

    @Override
    protected void setVariousGravity(ViewGroup view) {

        // Without avatars the card uses START with 25 and 25. Received cards use END with 0 and
        // 96, and sent cards use START with 96 and 0.
        if (!((SkuAttachment) message.getAttachment()).isShowAvatar()) {
            setGravity(view, Gravity.START, 25, 25);
        } else if (isReceivedMessage()) {
            setGravity(view, Gravity.END, 0, 96);
        } else {
            setGravity(view, Gravity.START, 96, 0);
        }
        // Resource 0 removes the container background, matching the zero bubble backgrounds below.
        contentContainer.setBackgroundResource(0);

    }

    @Override
    protected int leftBackground() {
        // Zero means no bubble drawable for either side.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
