/*
 * Shows a proxy card message and, when tapped, looks up the proxy profile over the network before
 * opening the user detail screen. It reuses the nick-card layout and fills the title from a fixed
 * string resource. The click request runs on the io scheduler and delivers its result on the main
 * thread, so the success and error callbacks can show UI.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.session.extension.ProxyAttachment;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.proxy.ProxyApi;
import com.melmeria.nmp.proxy.ProxyProfile;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.bean.StatusResult;

public class MsgViewHolderProxy extends MsgViewHolderBase {

    private BootstrapCircleThumbnail avatar;
    private TextView tvTitle;
    private TextView tvNick;
    private TextView tvDesc;

    public MsgViewHolderProxy(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return  R.layout.message_item_nickcard;
    }

    @Override
    protected void inflateContentView(int position) {
        avatar = (BootstrapCircleThumbnail) view.findViewById(R.id.header_image);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvNick = (TextView) view.findViewById(R.id.tv_nick);
        // The description goes into the layout's area view, because this holder shares the
        // nick-card layout.
        tvDesc = (TextView) view.findViewById(R.id.tv_area);
    }

    @Override
    protected void bindContentView() {
        ProxyAttachment attachment = (ProxyAttachment) message.getAttachment();

        tvTitle.setText(R.string.chat_prophet);
        tvNick.setText(attachment.getNick());
        tvDesc.setText(attachment.getDesc());

        // An empty avatar URL loads the default avatar, so a recycled row drops the previous
        // image.
        if(TextUtils.isEmpty(attachment.getAvatar()) == true) {
            Picasso.with(context).load(R.drawable.default_avatar).into(avatar);
        } else {
            Picasso.with(context).load(attachment.getAvatar()).into(avatar);
        }

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        ProxyAttachment attachment = (ProxyAttachment) message.getAttachment();
        // The attachment's eid is sent to getProxy. On success, the detail screen opens with the
        // eid returned in the profile rather than the attachment's, along with the value 1.
        RetrofitClient.getInstance().create(ProxyApi.class).getProxy(attachment.getEid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<ProxyProfile>() {
                    @Override
                    public void onSuccess(ProxyProfile proxyProfile) {
                        ChatUserDetailActivity.startChatUserDetailActivity(context, proxyProfile.getEid(), 1);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // A failure reported through handleError only shows a short loading-failed
                        // toast, and no screen is opened.
                        Toast.makeText(context, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    protected void setVariousGravity(ViewGroup contentContainer) {
        if (isReceivedMessage()) {
            setGravity(contentContainer, Gravity.RIGHT, 0, 96);
        } else {
            setGravity(contentContainer, Gravity.LEFT, 96, 0);
        }
        // Clearing the background, with both background methods returning 0, removes the message
        // bubble around the card.
        this.contentContainer.setBackgroundResource(0);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
