/*
 * Runs the APK download as an intent service. startDownload packs the UpgradeInfo into an intent
 * with the download action, and onHandleIntent passes it to the shared ApkUpdater. On Android O
 * and later the service is started in the foreground and calls startForeground when created.
 */
package com.melmeria.nmp.mix.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.melmeria.nmp.mix.model.UpgradeInfo;
import com.dalvolia.core.BaseIntentService;

public class MixIntentService extends BaseIntentService {
    private static final String ACTION_DOWNLOAD = "com.melmeria.nmp.mix.action.ACTION_DOWNLOAD";
    private static final String EXTRA_PARAM = "com.melmeria.nmp.mix.extra.PARAM";

    public MixIntentService() {
        super("MixIntentService");
    }

    public static void startDownload(Context context, UpgradeInfo info) {
        Intent intent = new Intent(context, MixIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_PARAM, info);
        // A service started with startForegroundService must call startForeground soon after,
        // which onCreate does on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }else{
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, new Notification());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            Bundle extras = intent.getExtras();
            switch (action) {
                // Only the download action is handled; any other action is ignored.
                case ACTION_DOWNLOAD:
                    handleDownload(extras);
                    break;
                default:
                    break;

            }
        }
    }

    private void handleDownload(Bundle extras) {
        if (extras != null) {
            UpgradeInfo info = (UpgradeInfo) extras.getSerializable(EXTRA_PARAM);
            // getInstance keeps the first info it sees, so later intents reuse the updater built
            // for the first version.
            ApkUpdater updater = ApkUpdater.getInstance(this, info);
            // Blocks this worker thread only on the resume path; a fresh download keeps running on
            // its own thread after onHandleIntent returns.
            updater.download();
        }
    }
}
