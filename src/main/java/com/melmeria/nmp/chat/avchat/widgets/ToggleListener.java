/*
 * Callback contract for a widget switching between on, off and disabled.
 */
package com.melmeria.nmp.chat.avchat.widgets;

import android.view.View;

/**
 * 开关状态回调
 */
public interface ToggleListener {

    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}
