/* STAND-IN for the NetEase IM UI kit (com.netease.nim.uikit, a customised source module not in the tree): only what the app calls. */
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

/** The kit's pinyin table loader; the stand-in has no table (validate() reports whether init ran). */
public class PinYin {
    private static boolean inited;

    public static void init(Context context) {
        inited = context != null;
    }

    public static boolean validate() {
        return inited;
    }
}
