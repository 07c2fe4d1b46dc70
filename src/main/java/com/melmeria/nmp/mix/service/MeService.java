/*
 * Background intent service whose onHandleIntent switches on the action with only a default
 * branch, so each intent it receives is ignored.
 */
package com.melmeria.nmp.mix.service;

import android.content.Intent;

import com.dalvolia.core.BaseIntentService;

public class MeService extends BaseIntentService {
    public MeService() {
        super("MeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            switch (action) {

                default:
                    break;

            }
        }
    }

}
