/*
 * Requests an SMS code off the caller's thread and reports back through a Messenger. startRegister
 * and startPassword pack a parameter and a Messenger into an intent carrying one of two actions.
 * onHandleIntent turns the action into "reg" or "pwd", and handleRequest calls the SMS API with
 * it. The result, or an error built from a thrown CompanyListResponse, is then handed to
 * sendResult with that same Messenger.
 */
package com.melmeria.nmp.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.dalvolia.core.BaseIntentService;
import com.dalvolia.core.CompanyListResponse;

public class SmsIntentService extends BaseIntentService {
    /**
     * Created in onCreate, which runs before any intent is handled, so handleRequest can rely on
     * it.
     */
    private SmsHelper smsHelper;
    @Override
    public void onCreate() {
        super.onCreate();
        smsHelper = new SmsHelper(SmsIntentService.class);
    }
    public static final String ACTION_REG = "com.melmeria.nmp.sms.action.REG";
    public static final String ACTION_PWD = "com.melmeria.nmp.sms.action.PWD";
    /**
     * Keys that both start methods write and handleRequest reads back.
     */
    public static final String EXTRA_PARAM = "com.melmeria.nmp.sms.extra.PARAM";
    public static final String EXTRA_MESSENGER = "com.melmeria.nmp.sms.extra.MESSENGER";
    /**
     * The reply arrives later through messenger, not as a return value.
     */
    public static void startRegister(Context context, String param, Messenger messenger) {
        Intent intent = new Intent(context, SmsIntentService.class);
        intent.setAction(ACTION_REG);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }
    public static void startPassword(Context context, String param, Messenger messenger) {
        Intent intent = new Intent(context, SmsIntentService.class);
        intent.setAction(ACTION_PWD);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }
    public SmsIntentService() {
        super("SmsIntentService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            Bundle extras=intent.getExtras();
            // Any action besides these two falls through, and no reply is sent.
            switch (action) {
                case ACTION_REG:
                    handleRequest(extras,"reg");
                    break;
                case ACTION_PWD:
                    handleRequest(extras, "pwd");
                    break;
            }
        }
    }
    private void handleRequest(Bundle bundle, String action) {
        // Without extras there is neither a parameter nor a Messenger, so the request is dropped
        // with no reply.
        if (bundle != null) {
            Messenger messenger= (Messenger) bundle.get(EXTRA_MESSENGER);
            try {
                // On success or failure the caller gets exactly one reply through the same
                // Messenger.
                Object result = smsHelper.getApi().requestCode(action, bundle.getString(EXTRA_PARAM));
                sendResult(messenger, result);
            } catch (CompanyListResponse e) {
                sendResult(messenger, errorResult(e));
            }
        }
    }
}
