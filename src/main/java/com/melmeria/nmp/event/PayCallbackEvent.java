package com.melmeria.nmp.event;

/**
 * A WeChat payment started by a screen that waits for it (AppPrefs' last pay source
 * "WX_PAY_CALLBACK") succeeded: posted by share.WXPayEntryActivity, heard by MemberOpenActivity.
 */
public class PayCallbackEvent {
}
