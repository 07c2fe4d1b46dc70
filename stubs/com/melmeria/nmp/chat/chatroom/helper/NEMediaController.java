package com.melmeria.nmp.chat.chatroom.helper;

import android.content.Context;
import android.widget.MediaController;

/**
 * Stand-in for the NetEase live player's media controller: the platform MediaController that
 * tells listeners when it is shown or hidden.
 */
public class NEMediaController extends MediaController {
    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;

    public NEMediaController(Context context) {
        super(context);
    }

    public void setOnShownListener(OnShownListener listener) {
        onShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        onHiddenListener = listener;
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (onShownListener != null) {
            onShownListener.onShown();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (onHiddenListener != null) {
            onHiddenListener.onHidden();
        }
    }
}
