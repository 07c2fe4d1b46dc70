/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/* One row of the message list: avatars left/right, sender name, and the holder's own content. The app's
   kit takes inflateContentView(int) and has both onItemClick() and onItemClick(int). */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected View view;
    protected Context context;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    protected ImageView avatarLeft;
    protected ImageView avatarRight;
    protected TextView nameTextView;
    private boolean inflated;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView(int position);

    protected abstract void bindContentView();

    /** Called by onItemClick(int). */
    protected void onItemClick() {
    }

    protected void onItemClick(int position) {
        onItemClick();
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * Both background hooks return 0 in this stub, so convert sets no bubble background unless a
     * subclass overrides them; the kit's holder returns its left and right bubble drawables.
     */
    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected void setVariousGravity(ViewGroup container) {
        if (isReceivedMessage()) setGravity(container, Gravity.LEFT, 0, 96);
        else setGravity(container, Gravity.RIGHT, 96, 0);
    }

    protected void setGravity(View container, int gravity, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.gravity = gravity;
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        container.setLayoutParams(lp);
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public View createView(ViewGroup parent) {
        context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(8, 8, 8, 8);
        avatarLeft = avatar();
        avatarRight = avatar();
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        nameTextView = new TextView(context);
        contentContainer = new FrameLayout(context);
        body.addView(nameTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(avatarLeft, new LinearLayout.LayoutParams(48, 48));
        row.addView(body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(avatarRight, new LinearLayout.LayoutParams(48, 48));
        if (getContentResId() != 0) LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        view = row;
        return row;
    }

    private ImageView avatar() {
        ImageView avatar = new ImageView(context);
        avatar.setBackgroundColor(Color.LTGRAY);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NimUIKit.getSessionListener() != null) NimUIKit.getSessionListener().onAvatarClicked(context, message);
            }
        });
        return avatar;
    }

    /**
     * Unlike the kit's row, this one shows no time, send status, read receipt or resend button,
     * only avatars, the team sender name and the holder's content.
     */
    public void convert(IMMessage message, final int position) {
        this.message = message;
        if (!inflated) {
            inflateContentView(position);
            inflated = true;
        }
        boolean received = isReceivedMessage();
        avatarLeft.setVisibility(received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(received ? View.GONE : View.VISIBLE);
        nameTextView.setVisibility(received && message.getSessionType() == SessionTypeEnum.Team ? View.VISIBLE : View.GONE);
        nameTextView.setText(UserInfoHelper.getUserName(message.getFromAccount()));
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) contentContainer.setBackgroundResource(background);
        setVariousGravity(contentContainer);
        bindContentView();
        // Only a click is wired to the content; the kit's holder also handles a long click on it.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }
}
