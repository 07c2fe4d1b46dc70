/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
package com.netease.nim.uikit.recent.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/* A recent conversation row: name, unread count and the digest of the last message (the callback's for custom and tip messages). */
public abstract class RecentViewHolder extends TViewHolder {
    private RecentContact recent;
    private TextView name;
    private TextView unread;
    private TextView digest;

    /**
     * The row has no avatar and no message time, unlike the kit's recent row, which shows both.
     */
    @Override
    protected View inflate() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 12, 16, 12);
        LinearLayout top = new LinearLayout(context);
        name = new TextView(context);
        top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        unread = new TextView(context);
        unread.setTextColor(Color.WHITE);
        unread.setBackgroundColor(Color.RED);
        top.addView(unread);
        row.addView(top);
        digest = new TextView(context);
        row.addView(digest);
        return row;
    }

    @Override
    public void refresh(Object item) {
        recent = (RecentContact) item;
        refreshCurrentItem();
    }

    public void refreshCurrentItem() {
        name.setText(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
        unread.setText(String.valueOf(recent.getUnreadCount()));
        unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        RecentContactsCallback callback = ((RecentContactAdapter) adapter).getCallback();
        String text = null;
        if (callback != null && recent.getMsgType() == MsgTypeEnum.custom && recent.getAttachment() != null) {
            text = callback.getDigestOfAttachment(recent, recent.getAttachment());
        } else if (callback != null && recent.getMsgType() == MsgTypeEnum.tip) {
            text = callback.getDigestOfTipMsg(recent);
        }
        digest.setText(text != null ? text : recent.getContent() == null ? "" : recent.getContent());
    }
}
