/*
 * One shared instance receives the results of JPush operations. Each handler builds a short
 * description from its operation's fields and passes it to log(), which picks info or warning
 * level from the error code. The Context arguments are accepted but not read.
 */
package com.melmeria.nmp.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Handles the results of JPush alias, tag and mobile-number operations: success and failure are
 * logged with the operation's sequence number and error code (0 = success).
 */
public class JPushOperatorHelper {
    private static final String TAG = "JPushOperatorHelper";
    /**
     * Created when the class loads, so getInstance() returns the same object without any locking.
     */
    private static final JPushOperatorHelper instance = new JPushOperatorHelper();

    private JPushOperatorHelper() {
    }

    public static JPushOperatorHelper getInstance() {
        return instance;
    }

    public void handleAliasOperatorResult(Context context, JPushMessage message) {
        log("alias " + message.getAlias(), message);
    }

    public void handleCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag " + message.getCheckTag() + " bound=" + message.getTagCheckStateResult(), message);
    }

    public void handleMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number " + message.getMobileNumber(), message);
    }

    public void handleTagOperatorResult(Context context, JPushMessage message) {
        log("tags " + message.getTags(), message);
    }

    /**
     * For example, error code 0 with sequence 7 logs "alias x ok, sequence 7" at info level. Any
     * nonzero code logs at warning level with the code appended.
     */
    private void log(String what, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            Log.i(TAG, what + " ok, sequence " + message.getSequence());
        } else {
            Log.w(TAG, what + " failed, sequence " + message.getSequence() + ", error " + message.getErrorCode());
        }
    }
}
