package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
    public ArrayList<OptionsButton> buttons;
    public boolean withSticker;

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** A button on the chat screen's toolbar. */
    public static abstract class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
